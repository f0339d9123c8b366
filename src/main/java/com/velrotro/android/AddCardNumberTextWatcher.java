/*
 * Formats a card-number field as the user types and keeps the card preview on AddCardActivity in
 * step. beforeTextChanged notes whether a lone space is being removed, and onTextChanged copies
 * the raw text into the preview title. afterTextChanged then switches the preview face, toggles
 * the extra containers and rewrites the field as groups of four digits, restoring the cursor.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class AddCardNumberTextWatcher implements TextWatcher {
	public final AddCardActivity activity;
	public boolean skipSpace;

	public AddCardNumberTextWatcher(AddCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		AddCardActivity addCardActivity = this.activity;
		String cardNumberText = addCardActivity.cardNumberInput.getText().toString();
		addCardActivity.getClass();
		String digits = cardNumberText.replace(" ", "");
		// Six or more digits show the back face with a logo chosen from the digit string; fewer
		// return to the front face.
		if (digits.length() >= 6) {
			int logoRes = BankLogoHelper.getLogoResource(digits);
			addCardActivity.cardFrontLayout.setVisibility(View.GONE);
			addCardActivity.cardBackLayout.setVisibility(View.VISIBLE);
			addCardActivity.cardLogo.setImageResource(logoRes);
			TextView textView = addCardActivity.cardTitleText;
			textView.setTextColor(ContextCompat.getColor(addCardActivity, android.R.color.white));
		} else {
			addCardActivity.cardFrontLayout.setVisibility(View.VISIBLE);
			addCardActivity.cardBackLayout.setVisibility(View.GONE);
			TextView cardTitleText = addCardActivity.cardTitleText;
			cardTitleText.setTextColor(ContextCompat.getColor(addCardActivity, R.color.default_button));
		}
		if (com.google.android.gms.internal.measurement.AppUtils.isCreditCardNumber(digits)) {
			addCardActivity.firstContainer.setVisibility(View.VISIBLE);
			addCardActivity.secondContainer.setVisibility(View.VISIBLE);
		} else {
			addCardActivity.firstContainer.setVisibility(View.GONE);
			addCardActivity.secondContainer.setVisibility(View.GONE);
		}
		// Detached while the text is rewritten, since setText would call this watcher again and
		// recurse.
		this.activity.cardNumberInput.removeTextChangedListener(this);
		AddCardActivity addCardActivity2 = this.activity;
		int selectionStart = addCardActivity2.cardNumberInput.getSelectionStart();
		addCardActivity2.getClass();
		// Keep only digits and group them in blocks of four.
		int digitCount = 0;
		StringBuilder sb = new StringBuilder();
		for (int index = 0; index < editable.length(); index++) {
			if (Character.isDigit(editable.charAt(index))) {
				if (digitCount % 4 == 0 && digitCount > 0) {
					sb.append(" ");
				}
				sb.append(editable.charAt(index));
				digitCount++;
			}
		}
		String formatted = sb.toString();
		this.activity.cardNumberInput.setText(formatted);
		// The cursor shifts by the length change: typing a fifth digit turns "12345" with the
		// cursor at 5 into "1234 5", so it lands at 6 - 5 + 5 = 6.
		this.activity.cardNumberInput.setSelection((formatted.length() - editable.length()) + selectionStart);
		// Deleting the space in "1234 5" leaves "12345" with the cursor at 4, which regroups to
		// "1234 5" with the cursor at 5; stepping back puts it at 4, before the space.
		if (this.skipSpace) {
			EditText editText = this.activity.cardNumberInput;
			editText.setSelection(editText.getSelectionStart() - 1);
			this.skipSpace = false;
		}
		this.activity.cardNumberInput.addTextChangedListener(this);
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
		// True only when the replaced range is exactly one space; an insertion has count 0 and
		// gives an empty range.
		this.skipSpace = " ".equals(charSequence.subSequence(start, count + start).toString());
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		AddCardActivity addCardActivity = this.activity;
		addCardActivity.hintText.setBackgroundResource(R.color.form_label_text);
		addCardActivity.cardTitleText.setText(addCardActivity.cardNumberInput.getText().toString());
	}
}
