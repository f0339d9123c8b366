/*
 * Formats a card-number field as groups of four digits separated by spaces while the user types,
 * and keeps the caret in a sensible place. caseId picks the owning fragment: 0 for
 * LoadCardFragment and any other value for CardEntryFragment. beforeTextChanged records whether a
 * single space is being deleted. afterTextChanged rebuilds the digits with spaces and repositions
 * the caret, stepping back one extra place when a space was deleted. In case 0, text containing
 * "x" or "*" is treated as a masked number: it is not reformatted, and the alias input is restored
 * instead.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import app.cardcontrol.CardEntryFragment;
import androidx.fragment.app.Fragment;

/**
 * Add space every four char
 */
public final class CardNumberTextWatcher implements TextWatcher {
    public final int caseId;
    public final Fragment owner;
    public final EditText editText;
    /**
     * True when the edit about to happen replaces exactly one space, for example a backspace over
     * a separator. It is read and reset in afterTextChanged.
     */
    public boolean skipSpace;

    public CardNumberTextWatcher(Fragment fragment, AutoCompleteTextView editText, int caseId) {
        this.caseId = caseId;
        this.owner = fragment;
        this.editText = editText;
    }

    @Override
    public final void beforeTextChanged (CharSequence s, int start, int count, int after) {
        switch (caseId) {
            case 0: {
                String source = editText.getText().toString();
                if(!(source.contains("x") || source.contains("*")))
                    skipSpace = " ".equals( s.subSequence(start, start+count).toString() );
                break;
            }
            default: {
                String source = editText.getText().toString();
                if(!(source.contains("x") || source.contains("*")))
                    skipSpace = " ".equals( s.subSequence(start, start+count).toString() );
                break;
            }
        }
    }
    @Override
    public final void onTextChanged (CharSequence s, int start, int before, int count) {
        switch (caseId) {
            case 0:
                break;
            default: {
                String stringValue = s.toString();
                // This sees the raw typed text. Fifteen digits format to "1234 5678 9012 345" (18
                // chars), and the sixteenth makes 19, which locks the field against further input.
                if(stringValue.length() > 18) {
                    editText.setEnabled(false);
                    editText.setFocusable(false);
                }
                break;
            }
        }
    }
    @Override
    public final void afterTextChanged (Editable editable) {
        StringBuilder digits;
        switch (caseId) {
            case 0: {
                String source = editText.getText().toString();
                if (source.contains("x") || source.contains("*"))
                    ((LoadCardFragment) owner).aliasInput.setText(((LoadCardFragment) owner).cardAlias);
                else {
                    LoadCardFragment loadCardFragment = (LoadCardFragment) owner;
                    String pendingMessage = LoadCardFragment.pendingMessage;
                    // Any edit to an unmasked number clears the earlier verification.
                    loadCardFragment.cardVerified = false;
                    source = source.replace(" ", "");
                    // The listener is removed so that the setText below does not re-enter this
                    // method. It is added back at the end.
                    editText.removeTextChangedListener(this);
                    int curPos = editText.getSelectionStart();
                    digits = new StringBuilder();
                    for (int k = 0, i = 0; k < editable.length(); k++) {
                        if (Character.isDigit(editable.charAt(k))) {
                            // A space goes before every fourth digit after the first group.
                            // Non-digits, including old spaces, are dropped. For example, "12345"
                            // becomes "1234 5".
                            if (i % 4 == 0 && i > 0) digits.append(" ");
                            digits.append(editable.charAt(k));
                            i++;
                        }
                    }
                    String formatted = digits.toString();
                    editText.setText(formatted);
                    // The caret moves by the number of characters the reformat added. Typing
                    // "12345" with the caret at 5 gives "1234 5", so the caret lands at (6 - 5) +
                    // 5 = 6.
                    editText.setSelection((formatted.length() - editable.length()) + curPos);
                    if (skipSpace) {
                        // After a space was deleted, stepping back one more place puts the caret
                        // before the separator, so the backspace does not appear to stall on it.
                        editText.setSelection(editText.getSelectionStart() - 1);
                        skipSpace = false;
                    }
                    editText.addTextChangedListener(this);
                }
                break;
            }
            default: {
                String source = editText.getText().toString();
                CardEntryFragment cardEntryFragment = (CardEntryFragment) owner;
                int i = CardEntryFragment.unusedCode;
                source = source.replace(" ", "");
                editText.removeTextChangedListener(this);
                int curPos = editText.getSelectionStart();
                digits = new StringBuilder();
                for (int k = 0, digitCount = 0; k < editable.length(); k++) {
                    if (Character.isDigit(editable.charAt(k))) {
                        if (digitCount % 4 == 0 && digitCount > 0) digits.append(" ");
                        digits.append(editable.charAt(k));
                        digitCount++;
                    }
                }
                String formatted = digits.toString();
                editText.setText(formatted);
                editText.setSelection((formatted.length() - editable.length()) + curPos);
                if (skipSpace) {
                    editText.setSelection(editText.getSelectionStart() - 1);
                    skipSpace = false;
                }
                editText.addTextChangedListener(this);
                break;
            }
        }
    }
}
