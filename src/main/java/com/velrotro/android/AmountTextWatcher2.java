package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * Amount field auto-formatter. Groups thousands while typing,
 * preserves decimals when present, and keeps the cursor in a sensible position.
 */
public final class AmountTextWatcher2 implements TextWatcher {

    /**
     * Selects which host's field afterTextChanged formats. Each constructor fixes it, and the
     * default branch handles 6.
     */
    public final int mode;

    // mode 0 -> LoaderFragment, 1 -> LoanFormFragment, 2 -> MobiLoanRequestFragment,
    // 3 -> PaymentPinFragment, 4 -> BillPaymentFragment, 5 -> WesternUnionFragment,
    // 6 -> WithdrawFragment
    public final Fragment host;

    // Formats used
    public final DecimalFormat plainFormat;
    /**
     * Keeps at most two fraction digits when formatting. For example, 1234.567 is formatted as
     * "1,234.57".
     */
    public final DecimalFormat decimalFormat;

    // Internal state
    public boolean hasDecimal;
    /**
     * Set in onTextChanged, which runs before afterTextChanged for the same edit, so the reformat
     * always sees flags for the text it is about to format.
     */
    public boolean suppressFormat;

    // =========================
    // Constructors
    // =========================

    public AmountTextWatcher2(LoaderFragment host) {
        // Every constructor sets the same two patterns. Only the mode and host differ between
        // them.
        this.mode = 0;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountTextWatcher2(WithdrawFragment withdrawFragment) {
        this.mode = 6;
        this.host = withdrawFragment;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountTextWatcher2(PaymentPinFragment host) {
        this.mode = 3;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountTextWatcher2(FundTransferScreen host) {
        this.mode = 5;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountTextWatcher2(BillPaymentFragment host) {
        this.mode = 4;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountTextWatcher2(LoanFormFragment host) {
        this.mode = 1;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountTextWatcher2(MobiLoanRequestFragment host) {
        this.mode = 2;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    // =========================
    // Common init
    // =========================

    {
        // This initializer runs before every constructor body, so each watcher starts with both
        // flags false.
        hasDecimal = false;
        suppressFormat = false;
    }

    // =========================
    // TextWatcher
    // =========================

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    /**
     * The first check wins. When it matches, the text is left as typed but still marked as having
     * a decimal part.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Decide how the next reformat treats the decimal part
        if (com.google.android.gms.internal.clearcut.FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
            // The reformat skips setText, so the new and old lengths match and the cursor stays
            // where it is.
            suppressFormat = true;
            hasDecimal = true;
        } else if (com.google.android.gms.internal.clearcut.FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
            hasDecimal = true;
            suppressFormat = false;
        } else {
            hasDecimal = false;
            suppressFormat = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each branch casts host to the fragment type its mode was built with. A mismatched mode
        // and host would throw ClassCastException.
        switch (mode) {
            case 0:
                reformatAmountP(s);
                break;

            case 1:
                reformatAmountT(s);
                break;

            case 2: {
                MobiLoanRequestFragment f = (MobiLoanRequestFragment) host;
                // setText would call this watcher again. Detaching first stops the reformat from
                // recursing, and the listener is re-added after the try so it comes back even when
                // parsing fails.
                f.amountInput.removeTextChangedListener(this);

                try {
                    // Measured before any setText, so the cursor can be shifted by how much
                    // formatting grew or shrank the text.
                    int originalLength = f.amountInput.getText().length();
                    String originalString = s.toString();

                    String groupingSeparator = String.valueOf(
                            decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                    // Separators are stripped so the parse sees one plain number. For example,
                    // "12,3456" becomes "123456", which is shown as "123,456".
                    originalString = originalString.replace(groupingSeparator, "");

                    // An empty or non-numeric string throws ParseException. The catch below then
                    // leaves the field unchanged.
                    Number n = decimalFormat.parse(originalString);

                    int cursorPosition = f.amountInput.getSelectionStart();

                    if (!suppressFormat) {
                        if (hasDecimal) {
                            f.amountInput.setText(decimalFormat.format(n));
                        } else {
                            f.amountInput.setText(plainFormat.format(n));
                        }
                    }

                    int newLength = f.amountInput.getText().length();
                    // Typing "1234" with the cursor at 4 gives "1,234". The length grows by 1, so
                    // the cursor moves to 5, just after the last digit.
                    int selectionPosition = cursorPosition + (newLength - originalLength);

                    // A negative position or one past the end falls through to the fallback below.
                    if (selectionPosition >= 0 && selectionPosition <= f.amountInput.getText().length()) {
                        f.amountInput.setSelection(selectionPosition);
                    } else {
                        f.amountInput.setSelection(f.amountInput.getText().length() - 1);
                    }

                } catch (NumberFormatException ignored) {
                } catch (ParseException ignored) {
                }

                // Re-attached after the try block, so later edits are watched even when this one
                // failed to parse.
                f.amountInput.addTextChangedListener(this);
                break;
            }

            case 3: {
                PaymentPinFragment f = (PaymentPinFragment) host;
                // Same sequence as the other modes: detach, reformat, move the cursor, reattach,
                // so setText cannot re-enter this watcher.
                f.amountInput.removeTextChangedListener(this);

                try {
                    int originalLength = f.amountInput.getText().length();
                    String originalString = s.toString();

                    String groupingSeparator = String.valueOf(
                            decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                    originalString = originalString.replace(groupingSeparator, "");

                    Number n = decimalFormat.parse(originalString);

                    int cursorPosition = f.amountInput.getSelectionStart();

                    if (!suppressFormat) {
                        if (hasDecimal) {
                            f.amountInput.setText(decimalFormat.format(n));
                        } else {
                            f.amountInput.setText(plainFormat.format(n));
                        }
                    }

                    int newLength = f.amountInput.getText().length();
                    int selectionPosition = cursorPosition + (newLength - originalLength);

                    if (selectionPosition >= 0 && selectionPosition <= f.amountInput.getText().length()) {
                        f.amountInput.setSelection(selectionPosition);
                    } else {
                        f.amountInput.setSelection(f.amountInput.getText().length() - 1);
                    }

                } catch (NumberFormatException ignored) {
                } catch (ParseException ignored) {
                }

                f.amountInput.addTextChangedListener(this);
                break;
            }

            case 4: {
                BillPaymentFragment f = (BillPaymentFragment) host;
                // This host's field is amountField. Detaching it stops setText from calling back
                // into this watcher.
                f.amountField.removeTextChangedListener(this);

                try {
                    int originalLength = f.amountField.getText().length();
                    String rawString = s.toString();

                    String groupingSeparator = String.valueOf(
                            decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                    rawString = rawString.replace(groupingSeparator, "");

                    Number n = decimalFormat.parse(rawString);

                    int cursorPosition = f.amountField.getSelectionStart();

                    if (!suppressFormat) {
                        if (hasDecimal) {
                            f.amountField.setText(decimalFormat.format(n));
                        } else {
                            f.amountField.setText(plainFormat.format(n));
                        }
                    }

                    int newLength = f.amountField.getText().length();
                    int selectionPosition = cursorPosition + (newLength - originalLength);

                    if (selectionPosition >= 0 && selectionPosition <= f.amountField.getText().length()) {
                        f.amountField.setSelection(selectionPosition);
                    } else {
                        f.amountField.setSelection(f.amountField.getText().length() - 1);
                    }

                } catch (NumberFormatException ignored) {
                } catch (ParseException ignored) {
                }

                f.amountField.addTextChangedListener(this);
                break;
            }

            case 5: {
                FundTransferScreen f = (FundTransferScreen) host;
                // This host's field is amountEditText. It follows the same detach and reattach
                // rule as the other branches.
                f.amountEditText.removeTextChangedListener(this);

                try {
                    int originalLength = f.amountEditText.getText().length();
                    String raw = s.toString();

                    String groupingSeparator = String.valueOf(
                            decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                    raw = raw.replace(groupingSeparator, "");

                    Number n = decimalFormat.parse(raw);

                    int cursorPosition = f.amountEditText.getSelectionStart();

                    if (!suppressFormat) {
                        if (hasDecimal) {
                            f.amountEditText.setText(decimalFormat.format(n));
                        } else {
                            f.amountEditText.setText(plainFormat.format(n));
                        }
                    }

                    int newLength = f.amountEditText.getText().length();
                    int selectionPosition = cursorPosition + (newLength - originalLength);

                    if (selectionPosition >= 0 && selectionPosition <= f.amountEditText.getText().length()) {
                        f.amountEditText.setSelection(selectionPosition);
                    } else {
                        f.amountEditText.setSelection(f.amountEditText.getText().length() - 1);
                    }

                } catch (NumberFormatException ignored) {
                } catch (ParseException ignored) {
                }

                f.amountEditText.addTextChangedListener(this);
                break;
            }

            default: {
                WithdrawFragment f = (WithdrawFragment) host;
                // Reached for mode 6 and for any mode without its own case.
                f.amountInput.removeTextChangedListener(this);

                try {
                    int originalLength = f.amountInput.getText().length();
                    String raw = s.toString();

                    String groupingSeparator = String.valueOf(
                            decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                    raw = raw.replace(groupingSeparator, "");

                    Number n = decimalFormat.parse(raw);

                    int cursorPosition = f.amountInput.getSelectionStart();

                    if (!suppressFormat) {
                        if (hasDecimal) {
                            f.amountInput.setText(decimalFormat.format(n));
                        } else {
                            f.amountInput.setText(plainFormat.format(n));
                        }
                    }

                    int newLength = f.amountInput.getText().length();
                    int selectionPosition = cursorPosition + (newLength - originalLength);

                    if (selectionPosition >= 0 && selectionPosition <= f.amountInput.getText().length()) {
                        f.amountInput.setSelection(selectionPosition);
                    } else {
                        f.amountInput.setSelection(f.amountInput.getText().length() - 1);
                    }

                } catch (NumberFormatException ignored) {
                } catch (ParseException ignored) {
                }

                f.amountInput.addTextChangedListener(this);
                break;
            }
        }
    }

    // =========================
    // Formatting implementations
    // =========================

    /** Reformats the LoaderFragment amount field. */
    private void reformatAmountP(Editable s) {
        // Same sequence as afterTextChanged's inline branches. The listener is removed first so
        // setText cannot retrigger formatting.
        LoaderFragment f = (LoaderFragment) host;
        f.amountInput.removeTextChangedListener(this);

        try {
            int originalLength = f.amountInput.getText().length();
            String originalString = s.toString();

            String groupingSeparator = String.valueOf(
                    decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
            originalString = originalString.replace(groupingSeparator, "");

            // Separators were removed above, so a value such as "1,000" parses as 1000.
            Number n = decimalFormat.parse(originalString);
            int cursorPosition = f.amountInput.getSelectionStart();

            // Reformat only when not suppressed
            if (!suppressFormat) {
                if (hasDecimal) {
                    f.amountInput.setText(decimalFormat.format(n));
                } else {
                    f.amountInput.setText(plainFormat.format(n));
                }
            }

            // If formatting was suppressed, this equals originalLength and the cursor keeps its
            // position.
            int newLength = f.amountInput.getText().length();
            int selectionPosition = cursorPosition + (newLength - originalLength);

            if (selectionPosition >= 0 && selectionPosition <= f.amountInput.getText().length()) {
                f.amountInput.setSelection(selectionPosition);
            } else {
                // If position is out of bounds, keep cursor near end
                f.amountInput.setSelection(f.amountInput.getText().length() - 1);
            }

        } catch (NumberFormatException ignored) {
        } catch (ParseException ignored) {
        }

        // Outside the try block, so the watcher is always reattached, including after a
        // ParseException.
        f.amountInput.addTextChangedListener(this);
    }

    /** Reformats the LoanFormFragment amount field, then lets the form capture its inputs. */
    private void reformatAmountT(Editable s) {
        LoanFormFragment f = (LoanFormFragment) host;
        // Removed so that setText below cannot re-enter this method.
        f.amountInput.removeTextChangedListener(this);

        try {
            int originalLength = f.amountInput.getText().length();
            String originalString = s.toString();

            String groupingSeparator = String.valueOf(
                    decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
            originalString = originalString.replace(groupingSeparator, "");

            Number n = decimalFormat.parse(originalString);
            int cursorPosition = f.amountInput.getSelectionStart();

            if (!suppressFormat) {
                if (hasDecimal) {
                    f.amountInput.setText(decimalFormat.format(n));
                } else {
                    f.amountInput.setText(plainFormat.format(n));
                }
            }

            int newLength = f.amountInput.getText().length();
            int selectionPosition = cursorPosition + (newLength - originalLength);

            if (selectionPosition >= 0 && selectionPosition <= f.amountInput.getText().length()) {
                f.amountInput.setSelection(selectionPosition);
            } else {
                f.amountInput.setSelection(f.amountInput.getText().length() - 1);
            }

        } catch (NumberFormatException e) {
            // The exception text is read but not used, so a failed parse leaves the field as
            // typed.
            String s1 = e.toString();
        } catch (ParseException e) {
            String s1 = e.toString();
        }

        f.amountInput.addTextChangedListener(this);
        // Runs after the listener is back and even when parsing failed, so the form always
        // captures the current text.
        LoanFormFragment.captureInputs(f);
    }
}
