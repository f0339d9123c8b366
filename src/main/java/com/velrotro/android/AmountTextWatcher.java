/*
 * Reformats a numeric EditText on one of thirty fragment types as the user types, adding grouping
 * separators and keeping up to two fraction digits when the decimal flags call for it. Each
 * constructor fixes a mode from 0 to 29 together with its target fragment. onTextChanged reads the
 * new text and sets the shared showDecimals and suspended flags. afterTextChanged, which Android
 * calls after it for the same edit, then routes by mode to a block that detaches the watcher,
 * parses and rewrites the field, moves the caret by the change in length and reattaches the
 * watcher. One instance serves one field, since mode and target never change after construction.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.fragment.app.Fragment;

import app.cardcontrol.CardLimitFragment;
import app.cardcontrol.CardVelocityFragment;
import app.cardcontrol.CardLoadFragment;
import app.checkoff.LoanOptionsFragment;
import com.google.android.gms.internal.clearcut.FieldUtils;
import app.talteno.StandingOrderFragment;
import app.talteno.GoalFlowState;
import app.talteno.TopUpGoalFragment;
import app.insurance.ui.ClaimFormFragment;
import app.insurance.ui.QuotePaymentFragment;
import app.insurance.ui.VehicleDetailsFragment;
import app.loan.LoanRepaymentFragment;
import app.loan.LoanRequestFragment;
import app.syvodex.ui.FundsTransferFragment;

import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * A TextWatcher tied at construction to one fragment. The only state that changes afterwards is
 * the pair of flags, which onTextChanged writes and afterTextChanged reads for the same edit.
 * Because the flags live on the instance, one watcher attached to two fields would let an edit in
 * one field steer the formatting of the other.
 */
public final class AmountTextWatcher implements TextWatcher {
    /**
     * Set once by the constructor to a value from 0 to 29. afterTextChanged switches on it to
     * choose which fragment type target is cast to and which of its fields is rewritten.
     * onTextChanged also switches on it, but all of its branches do the same work.
     */
    public final int mode; // What to perform as per Screen
    /**
     * Held as the Fragment supertype and cast back in each mode's block. Each cast names the same
     * type that mode's constructor accepted, so the casts match because mode and target are only
     * ever set together, by a constructor.
     */
    public final Fragment target;
    /**
     * Has no fraction part, so a fraction is rounded away with DecimalFormat's default half-even
     * rounding. For example 1234.4 gives "1,234", 2.5 gives "2" and 3.5 gives "4". Its grouping
     * and decimal symbols come from the default locale.
     */
    public final DecimalFormat integerFormat = new DecimalFormat("#,###");
    /**
     * Keeps at most two fraction digits and drops trailing zeros: 1234.5 and 1234.50 both print as
     * "1,234.5", and 1234.567 rounds to "1,234.57". It is also the parser for every mode, and it
     * supplies the grouping separator that is stripped before parsing.
     */
    public final DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
    /**
     * Written only in onTextChanged and read in afterTextChanged. It chooses between decimalFormat
     * and integerFormat, and has no effect while suspended is true, because the rewrite is then
     * skipped.
     */
    public boolean showDecimals = false; // Only Show Decimal Places If User Enters a Decimal Point
    /**
     * onTextChanged sets this only in its first branch. Parsing still runs while it is set, so
     * text that cannot be parsed skips the caret step as well. When the parse succeeds, endlen
     * equals inilen, so a caret at 5 is set back to 5.
     */
    public boolean suspended = false; // When set, the text is left as typed and only the cursor is moved

    /**
     * Each constructor binds one screen type to a fixed mode number. Mode numbers do not follow
     * constructor order; for example MvisaSendMoneyFragment is 24 while ServiceSelection is 22.
     */
    public AmountTextWatcher(RedeemPointsFragment target) {
        // Modes 25 to 29, this one included, are handled inline in afterTextChanged. Modes 0 to 24
        // go through the private format methods.
        mode = 29;
        this.target = target;
    }

    public AmountTextWatcher(PaymentDetailsFragment target) {
        mode = 28;
        this.target = target;
    }
    
    public AmountTextWatcher(MvisaPaymentFragment target) {
        mode = 25;
        this.target = target;
    }
    
    public AmountTextWatcher(FundsTransferFragment target) {
        mode = 26;
        this.target = target;
    }
    
    public AmountTextWatcher(ContactMeFragment target) {
        mode = 27;
        this.target = target;
    }
    
    public AmountTextWatcher(StandingOrderFragment target) {
        mode = 9;
        this.target = target;
    }

    public AmountTextWatcher(TopUpGoalFragment target) {
        mode = 10;
        this.target = target;
    }

    public AmountTextWatcher(GoalFlowState target) {
        mode = 11;
        this.target = target;
    }

    public AmountTextWatcher(VehicleDetailsFragment target) {
        mode = 14;
        this.target = target;
    }

    public AmountTextWatcher(LoanCalculatorFragment target) {
        // Mode 15's method is the only one that also calls LoanCalculatorFragment.saveState and
        // requests focus after each edit.
        mode = 15;
        this.target = target;
    }

    public AmountTextWatcher(LoanOptionsFragment target) {
        mode = 16;
        this.target = target;
    }

    public AmountTextWatcher(LoanRepaymentFragment target) {
        mode = 17;
        this.target = target;
    }

    public AmountTextWatcher(LoanRequestFragment target) {
        mode = 18;
        this.target = target;
    }

    public AmountTextWatcher(LoyaltyTransferFragment target) {
        mode = 19;
        this.target = target;
    }

    public AmountTextWatcher(SendMoneyFragment target) {
        mode = 20;
        this.target = target;
    }

    public AmountTextWatcher(MasterPassTransferFragment target) {
        mode = 21;
        this.target = target;
    }

    public AmountTextWatcher(MvisaSendMoneyFragment target) {
        mode = 24;
        this.target = target;
    }


    public AmountTextWatcher(ServiceSelection target) {
        mode = 22;
        this.target = target;
    }

    public AmountTextWatcher(TransferFragment target) {
        mode = 23;
        this.target = target;
    }

    public AmountTextWatcher(BuyGoodsFragment target) {
        mode = 3;
        this.target = target;
    }

    public AmountTextWatcher(LipaKaroPaymentFragment target) {
        mode = 2;
        this.target = target;
    }

    public AmountTextWatcher(BillerPaymentFragment target) {
        mode = 1;
        this.target = target;
    }

    public AmountTextWatcher(AirtimePurchaseFragment target) {
        mode = 0;
        this.target = target;
    }

    public AmountTextWatcher(CardLimitFragment target) {
        mode = 4;
        this.target = target;
    }

    public AmountTextWatcher(CardVelocityFragment target) {
        // Mode 5 targets transactionsInput rather than an amount field, yet it runs through the
        // same grouping rewrite.
        mode = 5;
        this.target = target;
    }

    public AmountTextWatcher(CardLoadFragment target) {
        mode = 6;
        this.target = target;
    }

    public AmountTextWatcher(QuotePaymentFragment target) {
        mode = 12;
        this.target = target;
    }

    public AmountTextWatcher(ClaimFormFragment target) {
        mode = 13;
        this.target = target;
    }

    public AmountTextWatcher(LoanDetailsFragment target) {
        mode = 7;
        this.target = target;
    }

    public AmountTextWatcher(CashTransferFragment target) {
        mode = 8;
        this.target = target;
    }

    /**
     * Runs before afterTextChanged for the same edit and only records the two flags; it never
     * edits the text. Only the full new text s is used; start, before and count are not read.
     * Every case from 0 to 29 and the default run the same test, so the flags do not depend on
     * mode.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {  // What to perform as per Screen
            // isTypingDecimals is tested before hasDecimalPart, so when both would return true the first
            // wins and suspended is set.
            // Only the final else clears showDecimals.
            case 0:
                // Each test gets its own s.toString() of the same text. The three outcomes give
                // (suspended, showDecimals) as (true, true), (false, true) or (false, false); this
                // method never produces (true, false).
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    // With both flags false, afterTextChanged writes integerFormat. If this branch
                    // is reached for text that parses to 7.5, the field comes back as "8" under
                    // half-even rounding.
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 1:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 2:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;

            case 3:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 4:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 5:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 6:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 7:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 8:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 9:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 10:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 11:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 12:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 13:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 14:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 15:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 16:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 17:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 18:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 19:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 20:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 21:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 22:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 23:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 24:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 25:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 26:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 27:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 28:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            case 29:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
                break;
            // Same three-way test as the numbered cases. Every constructor sets a mode from 0 to
            // 29, so no instance built by these constructors reaches this branch.
            default:
                if (FieldUtils.isTypingDecimals(decimalFormat, s.toString())) {
                    suspended = true;
                    showDecimals = true;
                } else if (FieldUtils.hasDecimalPart(decimalFormat, s.toString())) {
                    showDecimals = true;
                    suspended = false;
                } else {
                    showDecimals = false;
                    suspended = false;
                }
        }
    }

    /**
     * Left empty because nothing is needed from before the edit. Both lengths compared later are
     * taken after the user's change: one before the reformatting and one after it.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * Modes 0 to 24 call formatFirstEditText through formatTwentyFifthEditText in order, so the
     * Nth method handles mode N-1; modes 25 to 29 run the same steps inline. Each path removes
     * this watcher from its field before setText, so the rewrite does not call afterTextChanged
     * again on its own output, and adds it back at the end.
     */
    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {  // What to perform as per Screen
            case 0:
                formatFirstEditText(s);
                break;
            case 1:
                formatSecondEditText(s);
                break;
            case 2:
                formatThirdEditText(s);
                break;

            case 3:
                formatFourthEditText(s);
                break;
            case 4:
                formatFifthEditText(s);
                break;
            case 5:
                formatSixthEditText(s);
                break;
            case 6:
                formatSeventhEditText(s);
                break;
            case 7:
                formatEighthEditText(s);
                break;
            case 8:
                formatNinthEditText(s);
                break;
            case 9:
                formatTenthEditText(s);
                break;
            case 10:
                formatEleventhEditText(s);
                break;
            case 11:
                formatTwelfthEditText(s);
                break;
            case 12:
                formatThirteenthEditText(s);
                break;
            case 13:
                formatFourteenthEditText(s);
                break;
            case 14:
                formatFifteenthEditText(s);
                break;
            case 15:
                // Mode 15 is the one path that also saves the fragment state and moves focus back
                // to the field.
                formatSixteenthEditText(s);
                break;
            case 16:
                formatSeventeenthEditText(s);
                break;
            case 17:
                formatEighteenthEditText(s);
                break;
            case 18:
                formatNineteenthEditText(s);
                break;
            case 19:
                formatTwentiethEditText(s);
                break;
            case 20:
                formatTwentyFirstEditText(s);
                break;
            case 21:
                formatTwentySecondEditText(s);
                break;
            case 22:
                formatTwentyThirdEditText(s);
                break;
            case 23:
                formatTwentyFourthEditText(s);
                break;
            case 24:
                formatTwentyFifthEditText(s);
                break;
            case 25:
                // mvisaPaymentFragment is the same object as target. The block uses the local for
                // detaching and reattaching and a fresh cast for every other access, all on
                // amountInput.
                MvisaPaymentFragment mvisaPaymentFragment = (MvisaPaymentFragment) target;
                // Must happen before setText below; otherwise the rewrite would fire this watcher
                // again on its own output and recurse.
                mvisaPaymentFragment.amountInput.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    // This is the length after the user's edit but before reformatting, since
                    // afterTextChanged runs once the edit is applied. Typing 5 after "1,234" gives
                    // inilen 6 for "1,2345".
                    inilen = ((MvisaPaymentFragment) target).amountInput.getText().length();

                    // Strips every grouping separator from the default-locale symbols so the parse
                    // sees plain digits: "1,2345" becomes "12345". Only that one character is
                    // removed; any other character stays and affects the parse.
                    String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                            getGroupingSeparator()), "");
                    // DecimalFormat.parse reads as far as it can from the start. "12345" gives
                    // 12345 and "12a3" gives 12, so the rest is dropped on rewrite. Text with no
                    // leading number, such as "" or "abc", throws ParseException, which skips both
                    // the rewrite and the caret step.
                    Number parsedAmount = decimalFormat.parse(unformatted);
                    // Read before setText, because setText replaces the whole text and the old
                    // selection cannot be relied on afterwards. getSelectionStart can return -1
                    // when the field has no selection.
                    int cursorPosition = ((MvisaPaymentFragment) target).amountInput.getSelectionStart();
                    // While suspended, the text is left as typed, endlen equals inilen and sel is
                    // simply cursorPosition.
                    if (!suspended) {
                        // The choice only matters for a fraction: 12.346 is written "12.35" with
                        // decimalFormat and "12" with integerFormat. An integer such as 12345
                        // becomes "12,345" either way.
                        if (showDecimals) {
                            ((MvisaPaymentFragment) target).amountInput.setText(decimalFormat
                                    .format(parsedAmount));
                        } else {
                            ((MvisaPaymentFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                        }
                    }
                    // endlen minus inilen is the number of characters the rewrite added or
                    // removed, mostly grouping separators. "1,2345" (6) rewritten as "12,345" (6)
                    // gives a difference of 0.
                    endlen = ((MvisaPaymentFragment) target).amountInput.getText().length();
                    // Moves the caret by the length difference. From "123" with the caret at 3,
                    // typing 4 gives "1234" with caret 4 and inilen 4; the rewrite "1,234" has
                    // endlen 5, so sel = 4 + 1 = 5, the end.
                    int sel = (cursorPosition + (endlen - inilen));
                    // Only positions 0..length are used as computed. Anything else, such as a
                    // negative value, falls back to one before the end.
                    if (sel >= 0 && sel <= ((MvisaPaymentFragment) target).amountInput.getText()
                            .length()) {
                        ((MvisaPaymentFragment) target).amountInput.setSelection(sel);
                    } else {
                        ((MvisaPaymentFragment) target).amountInput.setSelection(((MvisaPaymentFragment) target).amountInput
                                .getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                    nfe.toString();
                } catch (ParseException e) {
                    e.toString();
                }
                // Placed outside the try, so a caught parse failure still leaves the watcher
                // attached for the next edit.
                mvisaPaymentFragment.amountInput.addTextChangedListener(this);
                break;
            case 26:
                // Same steps as mode 25, on FundsTransferFragment.amountField.
                FundsTransferFragment fundsTransferFragment = (FundsTransferFragment) target;
                fundsTransferFragment.amountField.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    // Must be measured before setText; after the rewrite the field holds the new
                    // text and the difference would be lost.
                    inilen = ((FundsTransferFragment) target).amountField.getText().length();

                    String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                            getGroupingSeparator()), "");
                    // A lone "-" has no digits after the sign and throws ParseException, so the
                    // field keeps "-" and the caret is not moved.
                    Number parsedAmount = decimalFormat.parse(unformatted);
                    int cursorPosition = ((FundsTransferFragment) target).amountField.getSelectionStart();
                    if (!suspended) {
                        if (showDecimals) {
                            ((FundsTransferFragment) target).amountField.setText(decimalFormat
                                    .format(parsedAmount));
                        } else {
                            ((FundsTransferFragment) target).amountField.setText(integerFormat.format(parsedAmount));
                        }
                    }
                    endlen = ((FundsTransferFragment) target).amountField.getText().length();
                    // Deleting the 2 from "12,345" leaves "1,345" with caret 1 and inilen 5. The
                    // rewrite "1,345" has endlen 5, so sel is 1 and the caret stays after the "1".
                    int sel = (cursorPosition + (endlen - inilen));
                    // Accepts 0 through the current length, the full range setSelection takes. The
                    // upper bound is read after any rewrite, so it matches the text now in the
                    // field.
                    if (sel >= 0 && sel <= ((FundsTransferFragment) target).amountField.getText()
                            .length()) {
                        ((FundsTransferFragment) target).amountField.setSelection(sel);
                    } else {
                        ((FundsTransferFragment) target).amountField.setSelection(((FundsTransferFragment) target).amountField
                                .getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }
                fundsTransferFragment.amountField.addTextChangedListener(this);
                break;
            case 27:
                // Same steps on ContactMeFragment.extraInput.
                ContactMeFragment contactMeFragment = (ContactMeFragment) target;
                contactMeFragment.extraInput.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    inilen = ((ContactMeFragment) target).extraInput.getText().length();

                    String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                            getGroupingSeparator()), "");
                    // Backspacing over the comma in "1,234" with the caret at 2 leaves "1234" with
                    // caret 1 and inilen 4. The rewrite puts the comma back as "1,234" with endlen
                    // 5, so sel = 1 + 1 = 2 and the caret ends after the comma again.
                    Number parsedAmount = decimalFormat.parse(unformatted);
                    int cursorPosition = ((ContactMeFragment) target).extraInput.getSelectionStart();
                    if (!suspended) {
                        if (showDecimals) {
                            ((ContactMeFragment) target).extraInput.setText(decimalFormat
                                    .format(parsedAmount));
                        } else {
                            ((ContactMeFragment) target).extraInput.setText(integerFormat.format(parsedAmount));
                        }
                    }
                    endlen = ((ContactMeFragment) target).extraInput.getText().length();
                    // The shift is relative to where the caret was after the user's edit, not to
                    // any fixed digit, so edits before a new comma push the caret right by one.
                    int sel = (cursorPosition + (endlen - inilen));
                    if (sel >= 0 && sel <= ((ContactMeFragment) target).extraInput.getText()
                            .length()) {
                        ((ContactMeFragment) target).extraInput.setSelection(sel);
                    } else {
                        ((ContactMeFragment) target).extraInput.setSelection(((ContactMeFragment) target).extraInput
                                .getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                    nfe.toString();
                } catch (ParseException e) {
                    e.toString();
                }
                contactMeFragment.extraInput.addTextChangedListener(this);
                break;
            case 28:
                // Same steps on PaymentDetailsFragment.amountInput.
                PaymentDetailsFragment paymentDetailsFragment = (PaymentDetailsFragment) target;
                paymentDetailsFragment.amountInput.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    inilen = ((PaymentDetailsFragment) target).amountInput.getText().length();

                    String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                            getGroupingSeparator()), "");
                    // Pasting "1000000" into an empty field gives inilen 7 and caret 7. The
                    // rewrite "1,000,000" has endlen 9, so sel = 7 + 2 = 9, the end.
                    Number parsedAmount = decimalFormat.parse(unformatted);
                    int cursorPosition = ((PaymentDetailsFragment) target).amountInput.getSelectionStart();
                    if (!suspended) {
                        if (showDecimals) {
                            ((PaymentDetailsFragment) target).amountInput.setText(decimalFormat
                                    .format(parsedAmount));
                        } else {
                            ((PaymentDetailsFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                        }
                    }
                    endlen = ((PaymentDetailsFragment) target).amountInput.getText().length();
                    int sel = (cursorPosition + (endlen - inilen));
                    if (sel >= 0 && sel <= ((PaymentDetailsFragment) target).amountInput.getText()
                            .length()) {
                        ((PaymentDetailsFragment) target).amountInput.setSelection(sel);
                    } else {
                        ((PaymentDetailsFragment) target).amountInput.setSelection(((PaymentDetailsFragment) target).amountInput
                                .getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }
                paymentDetailsFragment.amountInput.addTextChangedListener(this);
                break;
            case 29:
                // Same steps on RedeemPointsFragment.pointsInput, so points also get grouping and,
                // when the flags allow, fractions.
                RedeemPointsFragment redeemPointsFragment = (RedeemPointsFragment) target;
                redeemPointsFragment.pointsInput.removeTextChangedListener(this);

                try {
                    int inilen, endlen;
                    inilen = ((RedeemPointsFragment) target).pointsInput.getText().length();

                    String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                            getGroupingSeparator()), "");
                    // "1,234.5" is stripped to "1234.5" and parses to 1234.5. It is written back
                    // as "1,234.5" when showDecimals is true, and as "1,234" otherwise, since
                    // half-even rounds 1234.5 to the even 1234.
                    Number parsedAmount = decimalFormat.parse(unformatted);
                    int cursorPosition = ((RedeemPointsFragment) target).pointsInput.getSelectionStart();
                    if (!suspended) {
                        if (showDecimals) {
                            ((RedeemPointsFragment) target).pointsInput.setText(decimalFormat
                                    .format(parsedAmount));
                        } else {
                            ((RedeemPointsFragment) target).pointsInput.setText(integerFormat.format(parsedAmount));
                        }
                    }
                    endlen = ((RedeemPointsFragment) target).pointsInput.getText().length();
                    int sel = (cursorPosition + (endlen - inilen));
                    if (sel >= 0 && sel <= ((RedeemPointsFragment) target).pointsInput.getText()
                            .length()) {
                        ((RedeemPointsFragment) target).pointsInput.setSelection(sel);
                    } else {
                        ((RedeemPointsFragment) target).pointsInput.setSelection(((RedeemPointsFragment) target).pointsInput
                                .getText().length() - 1);
                    }
                } catch (NumberFormatException nfe) {
                } catch (ParseException e) {
                }
                redeemPointsFragment.pointsInput.addTextChangedListener(this);
                break;
            // No constructor sets a mode outside 0 to 29, so for instances built here this empty
            // branch never leaves a field untouched.
            default:

        }

    }

    /**
     * Mode 0, on AirtimePurchaseFragment.amountInput. It is the base version of the steps every
     * mode repeats on its own field: detach, measure, strip grouping, parse, rewrite unless
     * suspended, measure again, move the caret by the length change and reattach.
     */
    private void formatFirstEditText(Editable s) {
        ((AirtimePurchaseFragment) target).amountInput.removeTextChangedListener(this);

        // Deleting a leading digit shows the fallback. From "1,234" with the cursor after the "1",
        // deleting it leaves ",234" with cursorPosition 0 and length 4. That parses to 234 and prints as "234"
        // (length 3), so sel = 0 + (3 - 4) = -1 and the cursor goes to position 2.
        try {
            int inilen, endlen;
            inilen = ((AirtimePurchaseFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            // Clearing the field makes parse("") throw ParseException, so the field stays empty;
            // no zero is written back and the caret is not touched.
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((AirtimePurchaseFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((AirtimePurchaseFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((AirtimePurchaseFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((AirtimePurchaseFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((AirtimePurchaseFragment) target).amountInput.getText()
                    .length()) {
                ((AirtimePurchaseFragment) target).amountInput.setSelection(sel);
            } else {
                ((AirtimePurchaseFragment) target).amountInput.setSelection(((AirtimePurchaseFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((AirtimePurchaseFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 1, BillerPaymentFragment.amountEdit; same steps as formatFirstEditText.
     */
    private void formatSecondEditText(Editable s) {
        ((BillerPaymentFragment) target).amountEdit.removeTextChangedListener(this);

        // Mode 1 example: typing 9 in front of "500" gives "9500" with caret 1 and inilen 4. The
        // rewrite "9,500" has endlen 5, so sel = 2 and the caret lands after the new comma, before
        // the 5.
        try {
            int inilen, endlen;
            inilen = ((BillerPaymentFragment) target).amountEdit.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((BillerPaymentFragment) target).amountEdit.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((BillerPaymentFragment) target).amountEdit.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((BillerPaymentFragment) target).amountEdit.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((BillerPaymentFragment) target).amountEdit.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((BillerPaymentFragment) target).amountEdit.getText()
                    .length()) {
                ((BillerPaymentFragment) target).amountEdit.setSelection(sel);
            } else {
                ((BillerPaymentFragment) target).amountEdit.setSelection(((BillerPaymentFragment) target).amountEdit
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((BillerPaymentFragment) target).amountEdit.addTextChangedListener(this);
    }

    /**
     * Mode 2, LipaKaroPaymentFragment.amountInput; same steps as formatFirstEditText.
     */
    private void formatThirdEditText(Editable s) {
        ((LipaKaroPaymentFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((LipaKaroPaymentFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            // "-1500" parses to -1500 and is written "-1,500". The minus sign is kept because it
            // is DecimalFormat's default negative prefix.
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((LipaKaroPaymentFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((LipaKaroPaymentFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((LipaKaroPaymentFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((LipaKaroPaymentFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((LipaKaroPaymentFragment) target).amountInput.getText()
                    .length()) {
                ((LipaKaroPaymentFragment) target).amountInput.setSelection(sel);
            } else {
                ((LipaKaroPaymentFragment) target).amountInput.setSelection(((LipaKaroPaymentFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((LipaKaroPaymentFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 3, on BuyGoodsFragment.amountInput. Leading zeros vanish: "0050" parses to 50 and is
     * written "50", so endlen 2 against inilen 4 moves a caret at 4 to 2, the end.
     */
    private void formatFourthEditText(Editable s) {
        ((BuyGoodsFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((BuyGoodsFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((BuyGoodsFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((BuyGoodsFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((BuyGoodsFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((BuyGoodsFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((BuyGoodsFragment) target).amountInput.getText()
                    .length()) {
                ((BuyGoodsFragment) target).amountInput.setSelection(sel);
            } else {
                ((BuyGoodsFragment) target).amountInput.setSelection(((BuyGoodsFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((BuyGoodsFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 4, on CardLimitFragment.amountInput. A whole number within long range such as
     * 12345678901 comes back from parse as a Long and is written "12,345,678,901".
     */
    private void formatFifthEditText(Editable s) {
        ((CardLimitFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((CardLimitFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((CardLimitFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((CardLimitFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((CardLimitFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((CardLimitFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((CardLimitFragment) target).amountInput.getText()
                    .length()) {
                ((CardLimitFragment) target).amountInput.setSelection(sel);
            } else {
                ((CardLimitFragment) target).amountInput.setSelection(((CardLimitFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((CardLimitFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 5, CardVelocityFragment.transactionsInput. It uses the same amount formatting, so a count
     * here also gets thousands grouping.
     */
    private void formatSixthEditText(Editable s) {
        ((CardVelocityFragment) target).transactionsInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((CardVelocityFragment) target).transactionsInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            // A count such as 1500 is shown as "1,500". The next edit strips the comma again
            // before parsing, so the displayed separators do not reach the parsed value.
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((CardVelocityFragment) target).transactionsInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((CardVelocityFragment) target).transactionsInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((CardVelocityFragment) target).transactionsInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((CardVelocityFragment) target).transactionsInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((CardVelocityFragment) target).transactionsInput.getText()
                    .length()) {
                ((CardVelocityFragment) target).transactionsInput.setSelection(sel);
            } else {
                ((CardVelocityFragment) target).transactionsInput.setSelection(((CardVelocityFragment) target).transactionsInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((CardVelocityFragment) target).transactionsInput.addTextChangedListener(this);
    }

    /**
     * Mode 6, on CardLoadFragment.amountInput. If getSelectionStart gives -1 and the length does
     * not change, sel is -1 and the fallback puts the caret at length - 1, which is position 4 in
     * "1,234".
     */
    private void formatSeventhEditText(Editable s) {
        ((CardLoadFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((CardLoadFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((CardLoadFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((CardLoadFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((CardLoadFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((CardLoadFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((CardLoadFragment) target).amountInput.getText()
                    .length()) {
                ((CardLoadFragment) target).amountInput.setSelection(sel);
            } else {
                ((CardLoadFragment) target).amountInput.setSelection(((CardLoadFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((CardLoadFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 7, on LoanDetailsFragment.amountInput. If suspended is set for "250.", the text parses
     * to 250 but is not rewritten, so the point the user typed stays in the field.
     */
    private void formatEighthEditText(Editable s) {
        ((LoanDetailsFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((LoanDetailsFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((LoanDetailsFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((LoanDetailsFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((LoanDetailsFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((LoanDetailsFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((LoanDetailsFragment) target).amountInput.getText()
                    .length()) {
                ((LoanDetailsFragment) target).amountInput.setSelection(sel);
            } else {
                ((LoanDetailsFragment) target).amountInput.setSelection(((LoanDetailsFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((LoanDetailsFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 8, on CashTransferFragment.amountField. Deleting the last digit of "1,000" leaves
     * "1,00" with caret 4 and inilen 4. The rewrite "100" has endlen 3, so sel = 3, the end.
     */
    private void formatNinthEditText(Editable s) {
        ((CashTransferFragment) target).amountField.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((CashTransferFragment) target).amountField.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((CashTransferFragment) target).amountField.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((CashTransferFragment) target).amountField.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((CashTransferFragment) target).amountField.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((CashTransferFragment) target).amountField.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((CashTransferFragment) target).amountField.getText()
                    .length()) {
                ((CashTransferFragment) target).amountField.setSelection(sel);
            } else {
                ((CashTransferFragment) target).amountField.setSelection(((CashTransferFragment) target).amountField
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
            nfe.toString();
        } catch (ParseException e) {
            e.toString();
        }
        ((CashTransferFragment) target).amountField.addTextChangedListener(this);
    }

    /**
     * Mode 9, StandingOrderFragment.amountInput; same steps as formatFirstEditText.
     */
    private void formatTenthEditText(Editable s) {
        ((StandingOrderFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((StandingOrderFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            // Deleting the 3 from "12,345" leaves "12,45" with caret 3 and inilen 5. The rewrite
            // "1,245" regroups the digits with endlen 5, so sel stays 3, between the 2 and the 4
            // where the deleted digit was.
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((StandingOrderFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((StandingOrderFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((StandingOrderFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((StandingOrderFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((StandingOrderFragment) target).amountInput.getText()
                    .length()) {
                ((StandingOrderFragment) target).amountInput.setSelection(sel);
            } else {
                ((StandingOrderFragment) target).amountInput.setSelection(((StandingOrderFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((StandingOrderFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 10, on TopUpGoalFragment.amountInput. Replacing a selected "1,234" with a typed 5 gives
     * "5" with caret 1 and inilen 1. Nothing changes on rewrite, so sel is 1.
     */
    private void formatEleventhEditText(Editable s) {
        ((TopUpGoalFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((TopUpGoalFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((TopUpGoalFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((TopUpGoalFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((TopUpGoalFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((TopUpGoalFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((TopUpGoalFragment) target).amountInput.getText()
                    .length()) {
                ((TopUpGoalFragment) target).amountInput.setSelection(sel);
            } else {
                ((TopUpGoalFragment) target).amountInput.setSelection(((TopUpGoalFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((TopUpGoalFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 11, on GoalFlowState.amountInput. With decimals shown, "3.14159" is written "3.14", so
     * endlen 4 against inilen 7 moves a caret at 7 to 4, the end.
     */
    private void formatTwelfthEditText(Editable s) {
        ((GoalFlowState) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((GoalFlowState) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((GoalFlowState) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((GoalFlowState) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((GoalFlowState) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((GoalFlowState) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((GoalFlowState) target).amountInput.getText()
                    .length()) {
                ((GoalFlowState) target).amountInput.setSelection(sel);
            } else {
                ((GoalFlowState) target).amountInput.setSelection(((GoalFlowState) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((GoalFlowState) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 12, on QuotePaymentFragment.amountInput. Rounding can carry into the integer part:
     * "9.999" becomes "10" under either format, so a caret at 5 moves to 2.
     */
    private void formatThirteenthEditText(Editable s) {
        ((QuotePaymentFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((QuotePaymentFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((QuotePaymentFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((QuotePaymentFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((QuotePaymentFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((QuotePaymentFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((QuotePaymentFragment) target).amountInput.getText()
                    .length()) {
                ((QuotePaymentFragment) target).amountInput.setSelection(sel);
            } else {
                ((QuotePaymentFragment) target).amountInput.setSelection(((QuotePaymentFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((QuotePaymentFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 13, on ClaimFormFragment.amountField. Commas the user types are stripped like any
     * others: "1,2,3" parses to 123 and is written "123", so a caret at 5 moves to 3.
     */
    private void formatFourteenthEditText(Editable s) {
        ((ClaimFormFragment) target).amountField.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((ClaimFormFragment) target).amountField.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((ClaimFormFragment) target).amountField.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((ClaimFormFragment) target).amountField.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((ClaimFormFragment) target).amountField.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((ClaimFormFragment) target).amountField.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((ClaimFormFragment) target).amountField.getText()
                    .length()) {
                ((ClaimFormFragment) target).amountField.setSelection(sel);
            } else {
                ((ClaimFormFragment) target).amountField.setSelection(((ClaimFormFragment) target).amountField
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((ClaimFormFragment) target).amountField.addTextChangedListener(this);
    }

    /**
     * Mode 14, on VehicleDetailsFragment.valueEdit. When the default locale's grouping separator
     * is a comma, a typed space is not stripped, so "1 000" parses only up to the space and is
     * written "1".
     */
    private void formatFifteenthEditText(Editable s) {
        ((VehicleDetailsFragment) target).valueEdit.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((VehicleDetailsFragment) target).valueEdit.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((VehicleDetailsFragment) target).valueEdit.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((VehicleDetailsFragment) target).valueEdit.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((VehicleDetailsFragment) target).valueEdit.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((VehicleDetailsFragment) target).valueEdit.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((VehicleDetailsFragment) target).valueEdit.getText()
                    .length()) {
                ((VehicleDetailsFragment) target).valueEdit.setSelection(sel);
            } else {
                ((VehicleDetailsFragment) target).valueEdit.setSelection(((VehicleDetailsFragment) target).valueEdit
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((VehicleDetailsFragment) target).valueEdit.addTextChangedListener(this);
    }

    /**
     * Mode 15, on LoanCalculatorFragment.loanAmountField. After the try it calls
     * LoanCalculatorFragment.saveState with the target, and after reattaching it calls
     * requestFocus on the field. Both run on every edit, including edits whose parse failed.
     */
    private void formatSixteenthEditText(Editable s) {
        ((LoanCalculatorFragment) target).loanAmountField.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((LoanCalculatorFragment) target).loanAmountField.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((LoanCalculatorFragment) target).loanAmountField.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((LoanCalculatorFragment) target).loanAmountField.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((LoanCalculatorFragment) target).loanAmountField.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((LoanCalculatorFragment) target).loanAmountField.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((LoanCalculatorFragment) target).loanAmountField.getText()
                    .length()) {
                ((LoanCalculatorFragment) target).loanAmountField.setSelection(sel);
            } else {
                ((LoanCalculatorFragment) target).loanAmountField.setSelection(((LoanCalculatorFragment) target).loanAmountField
                        .getText().length() - 1);
            }

        } catch (NumberFormatException nfe) {
            nfe.toString();
        } catch (ParseException e) {
            e.toString();
        }
        // Runs after the try, so it sees the field as rewritten, or as typed when parsing failed
        // or suspended was set. It runs while the watcher is still detached from the field.
        LoanCalculatorFragment.saveState((LoanCalculatorFragment) target);
        ((LoanCalculatorFragment) target).loanAmountField.addTextChangedListener(this);
        ((LoanCalculatorFragment) target).loanAmountField.requestFocus();
    }

    /**
     * Mode 16, on LoanOptionsFragment.amountInput. With integerFormat, "0.5" becomes "0", since
     * half-even rounds to the even neighbour.
     */
    private void formatSeventeenthEditText(Editable s) {
        ((LoanOptionsFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((LoanOptionsFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((LoanOptionsFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((LoanOptionsFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((LoanOptionsFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((LoanOptionsFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((LoanOptionsFragment) target).amountInput.getText()
                    .length()) {
                ((LoanOptionsFragment) target).amountInput.setSelection(sel);
            } else {
                ((LoanOptionsFragment) target).amountInput.setSelection(((LoanOptionsFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((LoanOptionsFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 17, on LoanRepaymentFragment.amountInput. Typing 0 in front of "75" gives "075" with
     * caret 1 and inilen 3. The rewrite "75" has endlen 2, so sel = 0 and the caret returns to the
     * start.
     */
    private void formatEighteenthEditText(Editable s) {
        ((LoanRepaymentFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((LoanRepaymentFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((LoanRepaymentFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((LoanRepaymentFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((LoanRepaymentFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((LoanRepaymentFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((LoanRepaymentFragment) target).amountInput.getText()
                    .length()) {
                ((LoanRepaymentFragment) target).amountInput.setSelection(sel);
            } else {
                ((LoanRepaymentFragment) target).amountInput.setSelection(((LoanRepaymentFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((LoanRepaymentFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 18, on LoanRequestFragment.amountInput. Twenty nines exceed the long range, so parse
     * returns a Double equal to 1.0E20. integerFormat then writes "100,000,000,000,000,000,000",
     * and a caret at 20 moves to 27.
     */
    private void formatNineteenthEditText(Editable s) {
        ((LoanRequestFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((LoanRequestFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((LoanRequestFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((LoanRequestFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((LoanRequestFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((LoanRequestFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((LoanRequestFragment) target).amountInput.getText()
                    .length()) {
                ((LoanRequestFragment) target).amountInput.setSelection(sel);
            } else {
                ((LoanRequestFragment) target).amountInput.setSelection(((LoanRequestFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((LoanRequestFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 19, LoyaltyTransferFragment.amountInput; same steps as formatFirstEditText.
     */
    private void formatTwentiethEditText(Editable s) {
        ((LoyaltyTransferFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((LoyaltyTransferFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            // A lone "-" typed first throws ParseException, so the field keeps it and the next
            // digit typed after it parses as a negative value.
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((LoyaltyTransferFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((LoyaltyTransferFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((LoyaltyTransferFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((LoyaltyTransferFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((LoyaltyTransferFragment) target).amountInput.getText()
                    .length()) {
                ((LoyaltyTransferFragment) target).amountInput.setSelection(sel);
            } else {
                ((LoyaltyTransferFragment) target).amountInput.setSelection(((LoyaltyTransferFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((LoyaltyTransferFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 20, on SendMoneyFragment.amountInput. A caret inside the fraction keeps its place when
     * only grouping changes: "12345.6" with caret 7 becomes "12,345.6", so sel = 7 + 1 = 8, the
     * end.
     */
    private void formatTwentyFirstEditText(Editable s) {
        ((SendMoneyFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((SendMoneyFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((SendMoneyFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((SendMoneyFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((SendMoneyFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((SendMoneyFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((SendMoneyFragment) target).amountInput.getText()
                    .length()) {
                ((SendMoneyFragment) target).amountInput.setSelection(sel);
            } else {
                ((SendMoneyFragment) target).amountInput.setSelection(((SendMoneyFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((SendMoneyFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 21, MasterPassTransferFragment.amountEdit; same steps as formatFirstEditText.
     */
    private void formatTwentySecondEditText(Editable s) {
        ((MasterPassTransferFragment) target).amountEdit.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((MasterPassTransferFragment) target).amountEdit.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            // Parsing stops at a second decimal separator: "1.2.3" parses to 1.2 and, with
            // decimals shown, is written "1.2", so the text after it is dropped.
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((MasterPassTransferFragment) target).amountEdit.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((MasterPassTransferFragment) target).amountEdit.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((MasterPassTransferFragment) target).amountEdit.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((MasterPassTransferFragment) target).amountEdit.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((MasterPassTransferFragment) target).amountEdit.getText()
                    .length()) {
                ((MasterPassTransferFragment) target).amountEdit.setSelection(sel);
            } else {
                ((MasterPassTransferFragment) target).amountEdit.setSelection(((MasterPassTransferFragment) target).amountEdit
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((MasterPassTransferFragment) target).amountEdit.addTextChangedListener(this);
    }

    /**
     * Mode 22, on ServiceSelection.amountInput. The caret check uses the field's length after any
     * rewrite, so sel can equal that length, which places the caret at the end.
     */
    private void formatTwentyThirdEditText(Editable s) {
        ((ServiceSelection) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((ServiceSelection) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((ServiceSelection) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((ServiceSelection) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((ServiceSelection) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((ServiceSelection) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((ServiceSelection) target).amountInput.getText()
                    .length()) {
                ((ServiceSelection) target).amountInput.setSelection(sel);
            } else {
                ((ServiceSelection) target).amountInput.setSelection(((ServiceSelection) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((ServiceSelection) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 23, on TransferFragment.amountInput. "000" parses to 0 and is written "0", so a caret
     * at 3 moves to 1.
     */
    private void formatTwentyFourthEditText(Editable s) {
        ((TransferFragment) target).amountInput.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((TransferFragment) target).amountInput.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((TransferFragment) target).amountInput.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((TransferFragment) target).amountInput.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((TransferFragment) target).amountInput.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((TransferFragment) target).amountInput.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((TransferFragment) target).amountInput.getText()
                    .length()) {
                ((TransferFragment) target).amountInput.setSelection(sel);
            } else {
                ((TransferFragment) target).amountInput.setSelection(((TransferFragment) target).amountInput
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
        } catch (ParseException e) {
        }
        ((TransferFragment) target).amountInput.addTextChangedListener(this);
    }

    /**
     * Mode 24, MvisaSendMoneyFragment.amountEdit; same steps as formatFirstEditText.
     */
    private void formatTwentyFifthEditText(Editable s) {
        ((MvisaSendMoneyFragment) target).amountEdit.removeTextChangedListener(this);

        try {
            int inilen, endlen;
            inilen = ((MvisaSendMoneyFragment) target).amountEdit.getText().length();

            String unformatted = s.toString().replace(String.valueOf(decimalFormat.getDecimalFormatSymbols().
                    getGroupingSeparator()), "");
            // With decimals shown and not suspended, "12." parses to 12 and is written "12",
            // because "#,###.##" prints no point without fraction digits. A caret at 3 therefore
            // moves to 2.
            Number parsedAmount = decimalFormat.parse(unformatted);
            int cursorPosition = ((MvisaSendMoneyFragment) target).amountEdit.getSelectionStart();
            if (!suspended) {
                if (showDecimals) {
                    ((MvisaSendMoneyFragment) target).amountEdit.setText(decimalFormat
                            .format(parsedAmount));
                } else {
                    ((MvisaSendMoneyFragment) target).amountEdit.setText(integerFormat.format(parsedAmount));
                }
            }
            endlen = ((MvisaSendMoneyFragment) target).amountEdit.getText().length();
            int sel = (cursorPosition + (endlen - inilen));
            if (sel >= 0 && sel <= ((MvisaSendMoneyFragment) target).amountEdit.getText()
                    .length()) {
                ((MvisaSendMoneyFragment) target).amountEdit.setSelection(sel);
            } else {
                ((MvisaSendMoneyFragment) target).amountEdit.setSelection(((MvisaSendMoneyFragment) target).amountEdit
                        .getText().length() - 1);
            }
        } catch (NumberFormatException nfe) {
            nfe.toString();
        } catch (ParseException e) {
            e.toString();
        }
        ((MvisaSendMoneyFragment) target).amountEdit.addTextChangedListener(this);
    }
}
