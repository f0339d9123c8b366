/*
 * Reformats a money amount in an EditText owned by one of seven fragment or screen types each time
 * the user edits it, grouping thousands and keeping up to two decimals. Each constructor ties the
 * watcher to one host and records a mode number, which afterTextChanged uses to pick that host's
 * field. onTextChanged sets the hasDecimal and suppressFormat flags. afterTextChanged, which the
 * platform calls next for the same edit, reads them to choose between leaving the text alone, the
 * plain grouped format and the format with decimals. Every path detaches the watcher while it
 * rewrites the field, attaches it again afterwards, and moves the cursor by however much the text
 * grew or shrank.
 */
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
public final class AmountGroupingTextWatcher implements TextWatcher {

    /**
     * Chooses the branch of afterTextChanged and so the type that host is cast to; a value that
     * does not match the host's real type would make that cast throw ClassCastException. Only the
     * constructors set it, and each sets the value that matches its parameter type.
     */
    public final int mode;

    // mode 0 -> LoaderFragment, 1 -> LoanFormFragment, 2 -> MobiLoanRequestFragment,
    // 3 -> PaymentPinFragment, 4 -> BillPaymentFragment, 5 -> FundTransferScreen,
    // 6 -> WithdrawFragment
    public final Fragment host;

    // Formats used
    public final DecimalFormat plainFormat;
    /**
     * Used for more than output: every branch also parses with it and takes the grouping separator
     * from its symbols. Its pattern prints at most two fraction digits and drops trailing zeros,
     * so 1234.50 is shown as 1,234.5. Both formats take their symbols from the default locale, so
     * the separator is not always a comma.
     */
    public final DecimalFormat decimalFormat;

    // Internal state
    public boolean hasDecimal;
    /**
     * Both flags are written by onTextChanged and read by afterTextChanged for the same edit;
     * suppressFormat true leaves the typed text as it is, otherwise hasDecimal picks decimalFormat
     * over plainFormat.
     */
    public boolean suppressFormat;

    // =========================
    // Constructors
    // =========================

    public AmountGroupingTextWatcher(LoaderFragment host) {
        // All seven constructors build the same two patterns and differ only in the mode they
        // record, which must match the host type they receive.
        this.mode = 0;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    /**
     * Mode 6 has no case label of its own in afterTextChanged; it reaches the WithdrawFragment
     * code through the default branch.
     */
    public AmountGroupingTextWatcher(WithdrawFragment withdrawFragment) {
        this.mode = 6;
        this.host = withdrawFragment;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountGroupingTextWatcher(PaymentPinFragment host) {
        this.mode = 3;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountGroupingTextWatcher(FundTransferScreen host) {
        this.mode = 5;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountGroupingTextWatcher(BillPaymentFragment host) {
        this.mode = 4;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountGroupingTextWatcher(LoanFormFragment host) {
        this.mode = 1;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    public AmountGroupingTextWatcher(MobiLoanRequestFragment host) {
        this.mode = 2;
        this.host = host;
        this.plainFormat = new DecimalFormat("#,###");
        this.decimalFormat = new DecimalFormat("#,###.##");
    }

    // =========================
    // Common init
    // =========================

    {
        // Runs before each constructor body; the values match Java's defaults, so until the first
        // onTextChanged call a reformat would use plainFormat.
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
     * Called before afterTextChanged for each edit. The checks are tried in order and the first
     * that passes wins; every branch writes both flags, so nothing carries over from an earlier
     * edit. Only the first outcome sets suppressFormat, and only the last clears hasDecimal.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Decide how the next reformat treats the decimal part
        if (com.google.android.gms.internal.clearcut.FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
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
        // Modes 0 and 1 go to the private methods below and 2 to 5 are handled inline. Any other
        // value, 6 included, falls to the default branch, which casts host to WithdrawFragment.
        // All branches run the same steps on a different field.
        switch (mode) {
            case 0:
                reformatAmountP(s);
                break;

            case 1:
                reformatAmountT(s);
                break;

            case 2: {
                MobiLoanRequestFragment mobiLoanRequestFragment = (MobiLoanRequestFragment) host;
                // The watcher must be detached before setText, because replacing the field's text
                // fires its TextWatchers again and would call this method recursively. It is
                // attached again after the try block, so it comes back even when parsing throws.
                mobiLoanRequestFragment.amountInput.removeTextChangedListener(this);

                try {
                    // Measured before any rewrite; the difference from the length after the
                    // rewrite is how far the cursor has to move.
                    int originalLength = mobiLoanRequestFragment.amountInput.getText().length();
                    String originalString = s.toString();

                    String groupingSeparator = String.valueOf(
                            decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                    // Removes the separators left by the previous reformat so the number is
                    // regrouped from its digits alone; for example 1,2345 becomes 12345.
                    originalString = originalString.replace(groupingSeparator, "");

                    // DecimalFormat.parse reads the longest valid prefix, so trailing characters
                    // it cannot read are dropped on the rewrite. An empty field throws
                    // ParseException, which the catch swallows, leaving text and cursor as they
                    // were.
                    Number parsedAmount = decimalFormat.parse(originalString);

                    // Read before setText because replacing the text resets the selection.
                    int cursorPosition = mobiLoanRequestFragment.amountInput.getSelectionStart();

                    // When suppressed the text is not replaced, the length difference is zero and
                    // the cursor is put back where it was.
                    if (!suppressFormat) {
                        if (hasDecimal) {
                            mobiLoanRequestFragment.amountInput.setText(decimalFormat.format(parsedAmount));
                        } else {
                            // plainFormat prints no fraction digits, so any fractional part parsed
                            // here is rounded off rather than shown.
                            mobiLoanRequestFragment.amountInput.setText(plainFormat.format(parsedAmount));
                        }
                    }

                    int newLength = mobiLoanRequestFragment.amountInput.getText().length();
                    // Shifts the old cursor by the change in length. Typing 5 after 1,234 gives
                    // 1,2345 with length 6 and cursor 6; it parses to 12345 and is rewritten as
                    // 12,345, still length 6, so the cursor stays at 6. Typing 4 at the end of 123
                    // gives length 4 and cursor 4, then 1,234 of length 5, so the cursor moves to
                    // 5.
                    int selectionPosition = cursorPosition + (newLength - originalLength);

                    // A negative position or one past the end falls through to the fallback below.
                    if (selectionPosition >= 0 && selectionPosition <= mobiLoanRequestFragment.amountInput.getText().length()) {
                        mobiLoanRequestFragment.amountInput.setSelection(selectionPosition);
                    } else {
                        mobiLoanRequestFragment.amountInput.setSelection(mobiLoanRequestFragment.amountInput.getText().length() - 1);
                    }

                } catch (NumberFormatException ignored) {
                } catch (ParseException ignored) {
                }

                // Reattached on every path, after success or after a swallowed exception, so later
                // edits are still formatted.
                mobiLoanRequestFragment.amountInput.addTextChangedListener(this);
                break;
            }

            // Same steps as mode 2, on PaymentPinFragment's amountInput.
            case 3: {
                PaymentPinFragment paymentPinFragment = (PaymentPinFragment) host;
                paymentPinFragment.amountInput.removeTextChangedListener(this);

                try {
                    int originalLength = paymentPinFragment.amountInput.getText().length();
                    String originalString = s.toString();

                    String groupingSeparator = String.valueOf(
                            decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                    originalString = originalString.replace(groupingSeparator, "");

                    Number parsedAmount = decimalFormat.parse(originalString);

                    int cursorPosition = paymentPinFragment.amountInput.getSelectionStart();

                    if (!suppressFormat) {
                        if (hasDecimal) {
                            paymentPinFragment.amountInput.setText(decimalFormat.format(parsedAmount));
                        } else {
                            paymentPinFragment.amountInput.setText(plainFormat.format(parsedAmount));
                        }
                    }

                    int newLength = paymentPinFragment.amountInput.getText().length();
                    int selectionPosition = cursorPosition + (newLength - originalLength);

                    if (selectionPosition >= 0 && selectionPosition <= paymentPinFragment.amountInput.getText().length()) {
                        paymentPinFragment.amountInput.setSelection(selectionPosition);
                    } else {
                        paymentPinFragment.amountInput.setSelection(paymentPinFragment.amountInput.getText().length() - 1);
                    }

                } catch (NumberFormatException ignored) {
                } catch (ParseException ignored) {
                }

                paymentPinFragment.amountInput.addTextChangedListener(this);
                break;
            }

            // Same steps as mode 2, on BillPaymentFragment's amountField.
            case 4: {
                BillPaymentFragment billPaymentFragment = (BillPaymentFragment) host;
                billPaymentFragment.amountField.removeTextChangedListener(this);

                try {
                    int originalLength = billPaymentFragment.amountField.getText().length();
                    String rawString = s.toString();

                    String groupingSeparator = String.valueOf(
                            decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                    rawString = rawString.replace(groupingSeparator, "");

                    Number parsedAmount = decimalFormat.parse(rawString);

                    int cursorPosition = billPaymentFragment.amountField.getSelectionStart();

                    if (!suppressFormat) {
                        if (hasDecimal) {
                            billPaymentFragment.amountField.setText(decimalFormat.format(parsedAmount));
                        } else {
                            billPaymentFragment.amountField.setText(plainFormat.format(parsedAmount));
                        }
                    }

                    int newLength = billPaymentFragment.amountField.getText().length();
                    int selectionPosition = cursorPosition + (newLength - originalLength);

                    if (selectionPosition >= 0 && selectionPosition <= billPaymentFragment.amountField.getText().length()) {
                        billPaymentFragment.amountField.setSelection(selectionPosition);
                    } else {
                        billPaymentFragment.amountField.setSelection(billPaymentFragment.amountField.getText().length() - 1);
                    }

                } catch (NumberFormatException ignored) {
                } catch (ParseException ignored) {
                }

                billPaymentFragment.amountField.addTextChangedListener(this);
                break;
            }

            // Same steps as mode 2, on FundTransferScreen's amountEditText.
            case 5: {
                FundTransferScreen fundTransferScreen = (FundTransferScreen) host;
                fundTransferScreen.amountEditText.removeTextChangedListener(this);

                try {
                    int originalLength = fundTransferScreen.amountEditText.getText().length();
                    String raw = s.toString();

                    String groupingSeparator = String.valueOf(
                            decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                    raw = raw.replace(groupingSeparator, "");

                    Number parsedAmount = decimalFormat.parse(raw);

                    int cursorPosition = fundTransferScreen.amountEditText.getSelectionStart();

                    if (!suppressFormat) {
                        if (hasDecimal) {
                            fundTransferScreen.amountEditText.setText(decimalFormat.format(parsedAmount));
                        } else {
                            fundTransferScreen.amountEditText.setText(plainFormat.format(parsedAmount));
                        }
                    }

                    int newLength = fundTransferScreen.amountEditText.getText().length();
                    int selectionPosition = cursorPosition + (newLength - originalLength);

                    if (selectionPosition >= 0 && selectionPosition <= fundTransferScreen.amountEditText.getText().length()) {
                        fundTransferScreen.amountEditText.setSelection(selectionPosition);
                    } else {
                        fundTransferScreen.amountEditText.setSelection(fundTransferScreen.amountEditText.getText().length() - 1);
                    }

                } catch (NumberFormatException ignored) {
                } catch (ParseException ignored) {
                }

                fundTransferScreen.amountEditText.addTextChangedListener(this);
                break;
            }

            // Same steps as mode 2, on WithdrawFragment's amountInput; any mode without its own
            // case lands here, so the cast relies on the host being a WithdrawFragment.
            default: {
                WithdrawFragment withdrawFragment = (WithdrawFragment) host;
                withdrawFragment.amountInput.removeTextChangedListener(this);

                try {
                    int originalLength = withdrawFragment.amountInput.getText().length();
                    String raw = s.toString();

                    String groupingSeparator = String.valueOf(
                            decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                    raw = raw.replace(groupingSeparator, "");

                    Number parsedAmount = decimalFormat.parse(raw);

                    int cursorPosition = withdrawFragment.amountInput.getSelectionStart();

                    if (!suppressFormat) {
                        if (hasDecimal) {
                            withdrawFragment.amountInput.setText(decimalFormat.format(parsedAmount));
                        } else {
                            withdrawFragment.amountInput.setText(plainFormat.format(parsedAmount));
                        }
                    }

                    int newLength = withdrawFragment.amountInput.getText().length();
                    int selectionPosition = cursorPosition + (newLength - originalLength);

                    if (selectionPosition >= 0 && selectionPosition <= withdrawFragment.amountInput.getText().length()) {
                        withdrawFragment.amountInput.setSelection(selectionPosition);
                    } else {
                        withdrawFragment.amountInput.setSelection(withdrawFragment.amountInput.getText().length() - 1);
                    }

                } catch (NumberFormatException ignored) {
                } catch (ParseException ignored) {
                }

                withdrawFragment.amountInput.addTextChangedListener(this);
                break;
            }
        }
    }

    // =========================
    // Formatting implementations
    // =========================

    /** Reformats the LoaderFragment amount field. */
    private void reformatAmountP(Editable s) {
        // Mode 0 path: the same detach, strip, parse, rewrite and cursor steps as the inline
        // cases, applied to LoaderFragment's amountInput.
        LoaderFragment loaderFragment = (LoaderFragment) host;
        loaderFragment.amountInput.removeTextChangedListener(this);

        try {
            int originalLength = loaderFragment.amountInput.getText().length();
            String originalString = s.toString();

            String groupingSeparator = String.valueOf(
                    decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
            originalString = originalString.replace(groupingSeparator, "");

            // As in the inline cases, empty or unreadable text throws here and skips both the
            // rewrite and the cursor move.
            Number parsedAmount = decimalFormat.parse(originalString);
            int cursorPosition = loaderFragment.amountInput.getSelectionStart();

            // Reformat only when not suppressed
            if (!suppressFormat) {
                if (hasDecimal) {
                    loaderFragment.amountInput.setText(decimalFormat.format(parsedAmount));
                } else {
                    loaderFragment.amountInput.setText(plainFormat.format(parsedAmount));
                }
            }

            int newLength = loaderFragment.amountInput.getText().length();
            int selectionPosition = cursorPosition + (newLength - originalLength);

            if (selectionPosition >= 0 && selectionPosition <= loaderFragment.amountInput.getText().length()) {
                loaderFragment.amountInput.setSelection(selectionPosition);
            } else {
                // If position is out of bounds, keep cursor near end
                loaderFragment.amountInput.setSelection(loaderFragment.amountInput.getText().length() - 1);
            }

        } catch (NumberFormatException ignored) {
        } catch (ParseException ignored) {
        }

        // Outside the try so the watcher is restored even after a swallowed exception.
        loaderFragment.amountInput.addTextChangedListener(this);
    }

    /** Reformats the LoanFormFragment amount field, then lets the form capture its inputs. */
    private void reformatAmountT(Editable s) {
        // Mode 1 path: the same steps on LoanFormFragment's amountInput, followed by a call that
        // lets the form capture its inputs.
        LoanFormFragment loanFormFragment = (LoanFormFragment) host;
        loanFormFragment.amountInput.removeTextChangedListener(this);

        try {
            int originalLength = loanFormFragment.amountInput.getText().length();
            String originalString = s.toString();

            String groupingSeparator = String.valueOf(
                    decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
            originalString = originalString.replace(groupingSeparator, "");

            Number parsedAmount = decimalFormat.parse(originalString);
            int cursorPosition = loanFormFragment.amountInput.getSelectionStart();

            if (!suppressFormat) {
                if (hasDecimal) {
                    loanFormFragment.amountInput.setText(decimalFormat.format(parsedAmount));
                } else {
                    loanFormFragment.amountInput.setText(plainFormat.format(parsedAmount));
                }
            }

            int newLength = loanFormFragment.amountInput.getText().length();
            int selectionPosition = cursorPosition + (newLength - originalLength);

            if (selectionPosition >= 0 && selectionPosition <= loanFormFragment.amountInput.getText().length()) {
                loanFormFragment.amountInput.setSelection(selectionPosition);
            } else {
                loanFormFragment.amountInput.setSelection(loanFormFragment.amountInput.getText().length() - 1);
            }

        } catch (NumberFormatException e) {
            String exceptionText = e.toString();
        } catch (ParseException e) {
            String exceptionText = e.toString();
        }

        loanFormFragment.amountInput.addTextChangedListener(this);
        // Runs after the watcher is reattached and on every edit, including those where parsing
        // failed, so the form sees the field as it stands after any rewrite.
        LoanFormFragment.captureInputs(loanFormFragment);
    }
}
