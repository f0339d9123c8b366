/*
 * Reformats the amount field of LoadCardFragment as the user types, adding grouping separators and
 * keeping the cursor in place. onTextChanged classifies the new text with the FieldUtils checks
 * and sets the two flags; afterTextChanged then acts on them. While decimals are being typed the
 * text is left alone. Text with a decimal part is reformatted with the #,###.## pattern, and any
 * other text with the fragment's amountFormat.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;

public final class CardNumberWatcher implements TextWatcher
{
	 
	 public final LoadCardFragment loadCardFragment;
	 public final DecimalFormat decimalFormat;
	 public boolean isAlpha;
	 public boolean isDigit;
	 
	 public CardNumberWatcher(final LoadCardFragment loadCardFragment) {
		 this.isAlpha = false;
		 this.isDigit = false;
		this.loadCardFragment = loadCardFragment;
		this.decimalFormat = new DecimalFormat("#,###.##");
		this.isAlpha = false;
		this.isDigit = false;
	}
	 
	public void afterTextChanged(final Editable editable) {
		// Detaches itself so the setText calls below do not re-enter this method; it is reattached
		// at the end even when parsing fails.
		this.loadCardFragment.amountField.removeTextChangedListener((TextWatcher)this);
		
		try {
			int inputLength = this.loadCardFragment.amountField.getText().length();
			// Strips the default locale's grouping separator so parse sees a plain number:
			// "1,234.5" becomes "1234.5".
			final String plainAmount = editable.toString().replace(String.valueOf(this.decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
			// Empty or non-numeric text makes parse throw ParseException, which is caught, leaving
			// the text unchanged.
			final Number amount = this.decimalFormat.parse(plainAmount);
			final int selectionStart = this.loadCardFragment.amountField.getSelectionStart();
			if (!this.isDigit) {
				if (this.isAlpha) {
					this.loadCardFragment.amountField.setText((CharSequence)this.decimalFormat.format(amount));
				}
				else {
					this.loadCardFragment.amountField.setText((CharSequence)this.loadCardFragment.amountFormat.format(amount));
				}
			}
			// Moves the cursor by however much the text grew: typing 1234 with the cursor at 4
			// becomes "1,234" (length 5), so 4 + 5 - 4 = 5.
			final int newCursorPosition = selectionStart + this.loadCardFragment.amountField.getText().length() - inputLength;
			if (newCursorPosition > 0 && newCursorPosition <= this.loadCardFragment.amountField.getText().length()) {
				this.loadCardFragment.amountField.setSelection(newCursorPosition);
			}
			else {
				final EditText amountField = this.loadCardFragment.amountField;
				// Positions outside 1..length, including 0, are clamped into the text's bounds.
				amountField.setSelection(Math.max(0, Math.min(newCursorPosition, amountField.getText().length())));
			}
		}
		catch (NumberFormatException ex) {}
		catch (ParseException ex) {}
		
		this.loadCardFragment.amountField.addTextChangedListener((TextWatcher)this);
	}
	 
	public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
	}
	 
	public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
		if (com.google.android.gms.internal.clearcut.FieldUtils.isTypingDecimals(this.decimalFormat, charSequence.toString())) {
			this.isDigit = true;
			this.isAlpha = true;
		}
		else if (com.google.android.gms.internal.clearcut.FieldUtils.hasDecimalPart(this.decimalFormat, charSequence.toString())) {
			this.isAlpha = true;
			this.isDigit = false;
		}
		else {
			this.isAlpha = false;
			this.isDigit = false;
		}
	}
}
