/*
 * Reformats an amount field while the user types so that the digits carry grouping separators. For
 * each edit, onTextChanged runs first and sets the two flags from the new text. afterTextChanged
 * then strips the grouping separators, parses the number, rewrites the text with either the
 * whole-number pattern or the two-decimal pattern (or leaves it as typed when skipFormat is set),
 * and moves the cursor by however much the length changed. kind 0 drives fragment.depositInput and
 * every other kind drives fragment.amountInput.
 */
package app.talteno;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.gms.internal.clearcut.FieldUtils;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * One instance serves one field, chosen by kind, and the flags persist between onTextChanged and
 * afterTextChanged of the same edit.
 */
public final class GroupingTextWatcher implements TextWatcher {
    /**
     * When true, afterTextChanged formats with groupedFormat so up to two fraction digits survive;
     * when false, wholeFormat drops any fraction.
     */
    public boolean decimalInput;
    public final DecimalFormat groupedFormat;
    public final int kind;
    public final OpenTalteNoFragment fragment;
    /**
     * When true, afterTextChanged leaves the text exactly as typed but still runs the cursor
     * adjustment.
     */
    public boolean skipFormat;
    public final DecimalFormat wholeFormat;

    public GroupingTextWatcher(OpenTalteNoFragment fragment, int kind) {
        this.kind = kind;

        String pattern;
        // Both branches build the same formats, so kind only matters later, when choosing which
        // input field to rewrite.
        switch (kind) {
            case 1: {
                pattern = "#,###";
                this.fragment = fragment;
                wholeFormat = new DecimalFormat(pattern);
                groupedFormat = new DecimalFormat("#,###.##");
                decimalInput = false;
                skipFormat = false;
                return;
            }
            default: {
                pattern = "#,###";
                this.fragment = fragment;
                wholeFormat = new DecimalFormat(pattern);
                groupedFormat = new DecimalFormat("#,###.##");
                decimalInput = false;
                skipFormat = false;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
                OpenTalteNoFragment fragment = this.fragment;
                // setText fires this field's watchers again, so the watcher detaches first and
                // reattaches below; the reattach at the end also runs after a caught parse
                // failure.
                fragment.depositInput.removeTextChangedListener(this);
                try {
                    int inilen, endlen;
                    // Length before reformatting, compared with the length afterwards to shift the
                    // cursor.
                    inilen = fragment.depositInput.getText().length();
                    // The separator comes from the format's symbols, so it follows the device
                    // locale; stripping it leaves plain digits, e.g. "12,345" becomes "12345"
                    // where the comma groups.
                    String plainAmount = editable.toString()
                            .replace(String.valueOf(groupedFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    // Throws ParseException when the text does not start with a number, e.g. after
                    // everything is deleted; the catch then leaves the field untouched.
                    Number amount = groupedFormat.parse(plainAmount);
                    int cursorPosition = fragment.depositInput.getSelectionStart();
                    if (this.skipFormat) {
                    } else {
                        if (this.decimalInput) {
                            fragment.depositInput.setText(this.groupedFormat.format(amount));
                        } else {
                            fragment.depositInput.setText(this.wholeFormat.format(amount));
                        }
                    }
                    endlen = fragment.depositInput.getText().length();
                    // Example: "1234" with the cursor at 4 becomes "1,234", so sel = 4 + (5 - 4) =
                    // 5 and the cursor stays after the last digit.
                    int sel = (cursorPosition + (endlen - inilen));
                    if (sel < 0 || sel > fragment.depositInput.getText().length()) {
                        fragment.depositInput.setSelection(fragment.depositInput.getText().length() - 1);
                    } else {
                        fragment.depositInput.setSelection(sel);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }

                fragment.depositInput.addTextChangedListener(this);
                return;
            default:
                OpenTalteNoFragment fragment2 = this.fragment;
                // Same steps as the deposit branch, applied to amountInput.
                fragment2.amountInput.removeTextChangedListener(this);
                try {
                    int inilen, endlen;
                    inilen = fragment2.amountInput.getText().length();
                    String plainAmount = editable.toString()
                            .replace(String.valueOf(groupedFormat.getDecimalFormatSymbols().getGroupingSeparator()), "");
                    Number amount = groupedFormat.parse(plainAmount);
                    int cursorPosition = fragment2.amountInput.getSelectionStart();
                    if (this.skipFormat) {
                    } else {
                        if (this.decimalInput) {
                            fragment2.amountInput.setText(this.groupedFormat.format(amount));
                        } else {
                            fragment2.amountInput.setText(this.wholeFormat.format(amount));
                        }
                    }
                    endlen = fragment2.amountInput.getText().length();
                    // The cursor moves by the change in length, the same way as in the deposit
                    // branch.
                    int sel = (cursorPosition + (endlen - inilen));
                    if (sel < 0 || sel > fragment2.amountInput.getText().length()) {
                        fragment2.amountInput.setSelection(fragment2.amountInput.getText().length() - 1);
                    } else {
                        fragment2.amountInput.setSelection(sel);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }

                fragment2.amountInput.addTextChangedListener(this);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs before afterTextChanged for the same edit, so the flags describe the text that is
        // about to be reformatted.
        switch (this.kind) {
            case 0:
                // If the text passes isTypingDecimals, it is left unformatted while still counting
                // as decimal; otherwise hasDecimalPart decides between the decimal and whole
                // patterns.
                if (FieldUtils.isTypingDecimals(groupedFormat, s.toString())) {
                    skipFormat = true;
                    decimalInput = true;
                } else {
                    if (FieldUtils.hasDecimalPart(groupedFormat, s.toString())) {
                        decimalInput = true;
                        skipFormat = false;
                    } else {
                        decimalInput = false;
                        skipFormat = false;
                    }
                }
                return;
            default:
                // Same flag logic for amountInput.
                if (FieldUtils.isTypingDecimals(groupedFormat, s.toString())) {
                    skipFormat = true;
                    decimalInput = true;
                } else {
                    if (FieldUtils.hasDecimalPart(groupedFormat, s.toString())) {
                        decimalInput = true;
                        skipFormat = false;
                    } else {
                        decimalInput = false;
                        skipFormat = false;
                    }
                }
        }
    }
}
