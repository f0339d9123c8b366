/*
 * Counts down for a waiting screen: each tick writes the remaining whole seconds, and at expiry
 * the screen's timeout handling runs. The kind fixed at construction picks both the branch taken
 * in onTick and onFinish and the cast applied to the target, so the kind and the target type must
 * agree or the cast throws ClassCastException. Most onFinish branches first test a flag on the
 * target, and many of them set that same flag after hiding the waiting view, so a target already
 * marked skips the timeout dialog. Nothing happens until start is called, and calling cancel
 * before expiry keeps onFinish from running.
 */
package com.velrotro.android;

import android.content.ComponentCallbacks;
import android.os.CountDownTimer;
import app.cardcontrol.PinEntryFragment;
import com.google.android.gms.internal.clearcut.FieldUtils;
import app.talteno.EditTalteNoFragment;
import app.talteno.OpenTalteNoFragment;
import app.insurance.ui.QuotePaymentFragment;
import app.syvodex.ui.FundsTransferFragment;

/**
 * Count-down timer that shows the remaining seconds on a waiting screen
 * and runs that screen's timeout handling when it expires.
 * The kind selects which screen the target is.
 */
public final class TimeoutCallbackTimer extends CountDownTimer {

    /**
     * Fixed for the life of the timer, so one instance always drives the same kind of screen.
     */
    public final int kind;
    /**
     * Typed as ComponentCallbacks so that fragments, an activity and the application object all
     * fit. Each branch casts it back to the concrete class that its kind names.
     */
    public final ComponentCallbacks target;

    /**
     * millisInFuture and countDownInterval go straight to CountDownTimer. With 30000 and 1000,
     * onTick runs about once a second before onFinish.
     */
    public TimeoutCallbackTimer(ComponentCallbacks callback, long millisInFuture, long countDownInterval, int kind) {

        super(millisInFuture, countDownInterval);
        this.kind = kind;

        target = callback;

    }

    @Override
    public final void onTick(final long millisUntilFinished) {

        // Integer division drops the fraction: 29600 ms gives 29 seconds and 999 ms gives 0. The
        // zero case is skipped below, so the text keeps its last number until onFinish.
        final long seconds = millisUntilFinished / 1000;

        if (seconds > 0) {
            // Kinds 2, 15 to 20, 22 and any kind past 28 show no countdown text; for them only
            // onFinish does anything.
            switch (kind) {
                case 0:
                    // Kind 0 reaches its countdown view through loadingOverlay, while most kinds
                    // go through an SMS helper field. Every kind uses the same suffix string.
                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((PhoneEntryFragment) target).loadingOverlay.countdownText);
                    break;
                case 1:
                    // Kind 1 reads its view from smsRetriever. Kinds 8 and 9 use a field of the
                    // same name on their own screens.
                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((AirtimePurchaseFragment) target).smsRetriever.countdownText);
                    break;
                case 3:
                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((BillPaymentFragment) target).smsHelper.countdownText);
                    break;
                case 4:
                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((LipaKaroPaymentFragment) target).smsHelper.countdownText);
                    break;
                case 5:
                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((BuyGoodsFragment) target).smsHelper.countdownText);
                    break;
                case 6:
                    // BillerPaymentFragment keeps its countdown view under smsClient, not
                    // smsHelper.
                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((BillerPaymentFragment) target).smsClient.countdownText);
                    break;

                case 7:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((FundsTransferFragment) target).smsHelper.countdownText);
                    break;

                case 8:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((AppSettings) target).smsRetriever.countdownText);
                    break;

                case 9:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((CashTransferFragment) target).smsRetriever.countdownText);
                    break;

                case 10:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((OpenTalteNoFragment) target).smsHelper.countdownText);
                    break;

                case 11:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((EditTalteNoFragment) target).smsHelper.countdownText);
                    break;

                case 12:

                    // PinEntryFragment keeps its countdown view under tokenHelper, not an SMS
                    // helper.
                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((PinEntryFragment) target).tokenHelper.countdownText);
                    break;

                case 13:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((RedeemPointsFragment) target).smsHelper.countdownText);
                    break;

                case 14:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((SendMoneyFragment) target).smsHelper.countdownText);
                    break;

                case 21:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((QuotePaymentFragment) target).smsHelper.countdownText);
                    break;

                case 23:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((LoyaltyTransferFragment) target).smsHelper.countdownText);
                    break;

                case 24:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((MobiLoanRequestFragment) target).smsHelper.countdownText);
                    break;

                case 25:

                    // Kinds 25 and 26 both cast to PaymentPinFragment and write to the same view.
                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((PaymentPinFragment) target).smsHelper.countdownText);
                    break;

                case 26:

                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((PaymentPinFragment) target).smsHelper.countdownText);
                    break;

                case 27:

                    // Kind 27 does exactly what kind 3 does on BillPaymentFragment.
                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((BillPaymentFragment) target).smsHelper.countdownText);
                    break;

                case 28:

                    // Kind 28 is the highest kind with countdown text. There is no default case
                    // here, so negative kinds also write nothing.
                    FieldUtils.showCountdown(seconds, " seconds remaining...", ((LoaderFragment) target).smsHelper.countdownText);
                    break;
            }

        }

    }

    @Override
    public final void onFinish() {

        // Runs once at expiry. Most casts sit in the guard conditions outside the try blocks, so a
        // mismatched target throws out of onFinish, while exceptions raised inside a try are
        // caught and dropped. When that happens the rest of that branch is skipped.
        switch (kind) {
            case 0:

                ((PhoneEntryFragment) target).isSmsHandled = true;
                // isSmsHandled is set before this check, so it is true after expiry even if an SMS
                // already arrived. The dialog appears only while smsReceived is still false.
                if (!((PhoneEntryFragment) target).smsReceived) {
                    try {
                        // The overlay is hidden before the info dialog opens, so the countdown is
                        // gone when the title, message and button strings appear.
                        SmsHelper.hide(((PhoneEntryFragment) target).loadingOverlay);
                        ((PhoneEntryFragment) target).showInfoDialogWithCancel(
                                ((PhoneEntryFragment) target).getResources().getString(R.string.sms_timeout_title),
                                ((PhoneEntryFragment) target).getResources().getString(R.string.sms_timeout_message),
                                ((PhoneEntryFragment) target).getResources().getString(R.string.sms_timeout_button));

                    } catch (Exception e) {

                    }

                }

                break;

            case 1:

                // smsAutoFillReceived is both the guard and the mark, so a second onFinish on the
                // same fragment shows nothing.
                if (!((AirtimePurchaseFragment) target).smsAutoFillReceived) {
                    // Before any UI change, the wait trace counts one item_sms_timeout and is then
                    // stopped.
                    try {

                        ((AirtimePurchaseFragment) target).smsWaitTrace.incrementMetric("item_sms_timeout", 1L);
                        ((AirtimePurchaseFragment) target).smsWaitTrace.stop();

                        // The flag is set only after hide returns. If hide throws, the catch
                        // leaves the flag false and no dialog is shown.
                        SmsHelper.hide(((AirtimePurchaseFragment) target).smsRetriever);
                        ((AirtimePurchaseFragment) target).smsAutoFillReceived = true;
                        // The dialog gets the activity and the fragment itself, then the title,
                        // instruction and close strings from resources and a fixed Cancel label.
                        DialogHelper.showActionDialog(((AirtimePurchaseFragment) target).getActivity(),

                                ((AirtimePurchaseFragment) target),
                                ((AirtimePurchaseFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((AirtimePurchaseFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((AirtimePurchaseFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );
                    } catch (Exception e) {
                    }
                }
                break;

            case 2:
                // Here pinRequired is only read, never set. The retry dialog also needs
                // progressDialog to be non-null and showing, so nothing appears if it is already
                // gone.
                if (!((BalanceFragment) target).pinRequired) {
                    try {
                        if ((((BalanceFragment) target).progressDialog != null) && ((BalanceFragment) target).progressDialog.isShowing()) {
                            ((BalanceFragment) target).progressDialog.dismiss();
                            // The progress dialog is dismissed first, so the retry dialog takes
                            // its place instead of stacking on top of it.
                            BalanceFragment.showRetryDialog((BalanceFragment) target);
                        }
                    } catch (Exception e) {
                    }
                }
                break;

            case 3:

                // Kind 3 follows kind 1's hide, mark and dialog sequence but records no trace
                // metric. Here smsReceived is the guard and the mark.
                if (!((BillPaymentFragment) target).smsReceived) {
                    try {
                        SmsHelper.hide(((BillPaymentFragment) target).smsHelper);
                        ((BillPaymentFragment) target).smsReceived = true;

                        DialogHelper.showActionDialog(((BillPaymentFragment) target).getActivity(),

                                ((BillPaymentFragment) target),
                                ((BillPaymentFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((BillPaymentFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((BillPaymentFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );
                    } catch (Exception e) {
                    }
                }
                break;

            case 4:

                // smsAutoFill is the guard and the mark for kind 4; the steps match kind 3.
                if (!((LipaKaroPaymentFragment) target).smsAutoFill) {
                    try {
                        SmsHelper.hide(((LipaKaroPaymentFragment) target).smsHelper);
                        ((LipaKaroPaymentFragment) target).smsAutoFill = true;
                        DialogHelper.showActionDialog(((LipaKaroPaymentFragment) target).getActivity(),

                                ((LipaKaroPaymentFragment) target),
                                ((LipaKaroPaymentFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((LipaKaroPaymentFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((LipaKaroPaymentFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );

                    } catch (Exception e) {
                    }
                }
                break;

            case 5:

                // otpReceived plays the guard-and-mark role for kind 5.
                if (!((BuyGoodsFragment) target).otpReceived) {
                    try {
                        SmsHelper.hide(((BuyGoodsFragment) target).smsHelper);
                        ((BuyGoodsFragment) target).otpReceived = true;
                        DialogHelper.showActionDialog(((BuyGoodsFragment) target).getActivity(),

                                ((BuyGoodsFragment) target),
                                ((BuyGoodsFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((BuyGoodsFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((BuyGoodsFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );

                    } catch (Exception e) {
                    }
                }
                break;

            case 6:

                // awaitingSms must be false for this branch to run, and it is true afterwards.
                if (!((BillerPaymentFragment) target).awaitingSms) {
                    try {
                        SmsHelper.hide(((BillerPaymentFragment) target).smsClient);
                        ((BillerPaymentFragment) target).awaitingSms = true;
                        ((BillerPaymentFragment) target).getActivity();
                        DialogHelper.showActionDialog(((BillerPaymentFragment) target).getActivity(),

                                ((BillerPaymentFragment) target),
                                ((BillerPaymentFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((BillerPaymentFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((BillerPaymentFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );

                    } catch (Exception e) {
                    }
                }

                break;

            case 7:
                // Kind 7 sets pending and then opens the fragment's own auth-code dialog through a
                // static helper instead of DialogHelper.
                if (!((FundsTransferFragment) target).pending) {

                    try {

                        SmsHelper.hide(((FundsTransferFragment) target).smsHelper);
                        ((FundsTransferFragment) target).pending = true;

                        FundsTransferFragment.showAuthCodeDialog((FundsTransferFragment) target);

                    } catch (Exception e) {
                    }
                }

                break;

            case 8:
                // AppSettings follows the kind 7 pattern, with smsReceived as its guard and mark.
                if (!((AppSettings) target).smsReceived) {

                    try {

                        SmsHelper.hide(((AppSettings) target).smsRetriever);
                        ((AppSettings) target).smsReceived = true;

                        AppSettings.showAuthCodeDialog((AppSettings) target);

                    } catch (Exception e) {
                    }
                }

                break;

            case 9:

                if (!((CashTransferFragment) target).smsReceived) {
                    try {

                        ((CashTransferFragment) target).otpWaitTrace.incrementMetric("item_sms_timeout", 1L);
                        ((CashTransferFragment) target).otpWaitTrace.stop();

                        SmsHelper.hide(((CashTransferFragment) target).smsRetriever);
                        ((CashTransferFragment) target).smsReceived = true;
                        DialogHelper.showActionDialog(((CashTransferFragment) target).getActivity(),

                                ((CashTransferFragment) target),
                                ((CashTransferFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((CashTransferFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((CashTransferFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );
                    } catch (Exception e) {
                    }
                }
                break;

            case 10:
                // Kinds 10, 11, 12 and 21 hide the view, set their flag and show the screen's own
                // retry dialog.
                if (!((OpenTalteNoFragment) target).awaitingSms) {

                    try {

                        SmsHelper.hide(((OpenTalteNoFragment) target).smsHelper);
                        ((OpenTalteNoFragment) target).awaitingSms = true;

                        OpenTalteNoFragment.showRetryDialog((OpenTalteNoFragment) target);

                    } catch (Exception e) {

                    }
                }

                break;

            case 11:
                // pinVerificationInProgress must be false to proceed and is set true before the
                // retry dialog.
                if (!((EditTalteNoFragment) target).pinVerificationInProgress) {

                    try {

                        SmsHelper.hide(((EditTalteNoFragment) target).smsHelper);
                        ((EditTalteNoFragment) target).pinVerificationInProgress = true;
                        EditTalteNoFragment.showRetryDialog((EditTalteNoFragment) target);

                    } catch (Exception e) {

                    }
                }

                break;

            case 12:
                // The flag cancelled must be false to proceed, and it is set true once the token
                // view is hidden.
                if (!((PinEntryFragment) target).cancelled) {

                    try {

                        SmsHelper.hide(((PinEntryFragment) target).tokenHelper);
                        ((PinEntryFragment) target).cancelled = true;
                        PinEntryFragment.showRetryDialog((PinEntryFragment) target);

                    } catch (Exception e) {

                    }
                }

                break;

            case 13:
                // smsCodeReceived is the guard and the mark; the dialog steps match kind 3.
                if (!((RedeemPointsFragment) target).smsCodeReceived) {
                    try {
                        SmsHelper.hide(((RedeemPointsFragment) target).smsHelper);
                        ((RedeemPointsFragment) target).smsCodeReceived = true;

                        DialogHelper.showActionDialog(((RedeemPointsFragment) target).getActivity(),

                                ((RedeemPointsFragment) target),
                                ((RedeemPointsFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((RedeemPointsFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((RedeemPointsFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );
                    } catch (Exception e) {
                    }
                }
                break;

            case 14:

                if (!((SendMoneyFragment) target).otpReceived) {
                    try {
                        ((SendMoneyFragment) target).otpTrace.incrementMetric("item_sms_timeout", 1L);
                        ((SendMoneyFragment) target).otpTrace.stop();

                        SmsHelper.hide(((SendMoneyFragment) target).smsHelper);
                        ((SendMoneyFragment) target).otpReceived = true;
                        DialogHelper.showActionDialog(((SendMoneyFragment) target).getActivity(),

                                ((SendMoneyFragment) target),
                                ((SendMoneyFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((SendMoneyFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((SendMoneyFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );

                    } catch (Exception e) {

                        e.toString();
                    }
                }
                break;

            case 15:
                // Kind 15 uses the progress-dialog pattern of kind 2 but ends in an authorization
                // error dialog.
                if (!((MasterPassTransferFragment) target).isProcessing) {
                    try {
                        if ((((MasterPassTransferFragment) target).progressDialog != null) && ((MasterPassTransferFragment) target).progressDialog.isShowing()) {
                            ((MasterPassTransferFragment) target).progressDialog.dismiss();
                            MasterPassTransferFragment.showAuthorizationError((MasterPassTransferFragment) target);
                        }
                    } catch (Exception e) {
                    }
                }
                break;

            case 16:
                // Kind 16 has no flag guard. An open dialog on MoreDealsActivity is dismissed and
                // nothing replaces it. The cast sits inside the try, so a mismatched target is
                // caught here too.
                try {

                    if ((((MoreDealsActivity) target).dialog != null) && ((MoreDealsActivity) target).dialog.isShowing()) {
                        ((MoreDealsActivity) target).dialog.dismiss();
                    }

                } catch (Exception e) {
                }

                break;

            case 17:
                // active is only read. The timeout dialog follows only if progressDialog was open.
                if (!((MvisaSendMoneyFragment) target).active) {
                    try {
                        if ((((MvisaSendMoneyFragment) target).progressDialog != null) && ((MvisaSendMoneyFragment) target).progressDialog.isShowing()) {
                            ((MvisaSendMoneyFragment) target).progressDialog.dismiss();
                            MvisaSendMoneyFragment.showTimeoutDialog((MvisaSendMoneyFragment) target);
                        }
                    } catch (Exception e) {
                    }
                }
                break;

            case 18:
                // scanPending is only read, as in kind 17, before the same
                // dismiss-then-timeout-dialog order.
                if (!((MvisaPaymentFragment) target).scanPending) {
                    try {
                        if ((((MvisaPaymentFragment) target).progressDialog != null) && ((MvisaPaymentFragment) target).progressDialog.isShowing()) {
                            ((MvisaPaymentFragment) target).progressDialog.dismiss();
                            MvisaPaymentFragment.showTimeoutDialog((MvisaPaymentFragment) target);
                        }
                    } catch (Exception e) {
                    }
                }
                break;

            // Kind 19 targets the application object, not a screen; at expiry it clears the cached
            // PIN and marks it invalid.
            case 19:
                // The target must be the MyApplication instance. This branch has no try block, so
                // a failing cast leaves onFinish.
                MyApplication application = (MyApplication) target;
                application.settings.postalCode = "";
                application.timedCodeValid = false;
                break;

            case 20:
                // attached must be false, and progressDialog must be open, for the auth-code
                // dialog to appear.
                if (!((SavingsFormFragment) target).attached) {
                    try {
                        if ((((SavingsFormFragment) target).progressDialog != null) && ((SavingsFormFragment) target).progressDialog.isShowing()) {
                            ((SavingsFormFragment) target).progressDialog.dismiss();
                            SavingsFormFragment.showAuthCodeDialog((SavingsFormFragment) target);
                        }
                    } catch (Exception e) {
                    }
                }
                break;

            case 21:
                // pinRequested is checked and then set, in the same way as kinds 10 to 12.
                if (!((QuotePaymentFragment) target).pinRequested) {

                    try {

                        SmsHelper.hide(((QuotePaymentFragment) target).smsHelper);
                        ((QuotePaymentFragment) target).pinRequested = true;
                        QuotePaymentFragment.showRetryDialog((QuotePaymentFragment) target);

                    } catch (Exception e) {

                    }
                }

                break;

            case 22:
                // busy is only read; the dismiss-then-retry order matches kind 2.
                if (!((PaymentDetailsFragment) target).busy) {
                    try {
                        if ((((PaymentDetailsFragment) target).progressDialog != null) && ((PaymentDetailsFragment) target).progressDialog.isShowing()) {
                            ((PaymentDetailsFragment) target).progressDialog.dismiss();
                            PaymentDetailsFragment.showRetryDialog((PaymentDetailsFragment) target);
                        }
                    } catch (Exception e) {
                    }
                }
                break;

            case 23:

                // smsReceived on LoyaltyTransferFragment is the guard and the mark; the dialog
                // steps match kind 3.
                if (!((LoyaltyTransferFragment) target).smsReceived) {
                    try {
                        SmsHelper.hide(((LoyaltyTransferFragment) target).smsHelper);
                        ((LoyaltyTransferFragment) target).smsReceived = true;
                        DialogHelper.showActionDialog(((LoyaltyTransferFragment) target).getActivity(),

                                ((LoyaltyTransferFragment) target),
                                ((LoyaltyTransferFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((LoyaltyTransferFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((LoyaltyTransferFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );

                    } catch (Exception e) {
                    }
                }
                break;

            case 24:

                // awaitingSms is tested for false and set true, as in kind 6.
                if (!((MobiLoanRequestFragment) target).awaitingSms) {
                    try {
                        SmsHelper.hide(((MobiLoanRequestFragment) target).smsHelper);
                        ((MobiLoanRequestFragment) target).awaitingSms = true;
                        DialogHelper.showActionDialog(((MobiLoanRequestFragment) target).getActivity(),

                                ((MobiLoanRequestFragment) target),
                                ((MobiLoanRequestFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((MobiLoanRequestFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((MobiLoanRequestFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );


                    } catch (Exception e) {
                    }
                }

                break;

            case 25:
                // Kinds 25 and 26 run identical code on PaymentPinFragment, with smsAutoFilled as
                // the guard and the mark.
                if (!((PaymentPinFragment) target).smsAutoFilled) {
                    try {
                        SmsHelper.hide(((PaymentPinFragment) target).smsHelper);
                        ((PaymentPinFragment) target).smsAutoFilled = true;
                        DialogHelper.showActionDialog(((PaymentPinFragment) target).getActivity(),

                                ((PaymentPinFragment) target),
                                ((PaymentPinFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((PaymentPinFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((PaymentPinFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );


                    } catch (Exception e) {
                    }
                }
                break;

            case 26:
                if (!((PaymentPinFragment) target).smsAutoFilled) {
                    try {
                        SmsHelper.hide(((PaymentPinFragment) target).smsHelper);
                        ((PaymentPinFragment) target).smsAutoFilled = true;
                        DialogHelper.showActionDialog(((PaymentPinFragment) target).getActivity(),

                                ((PaymentPinFragment) target),
                                ((PaymentPinFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((PaymentPinFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((PaymentPinFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );

                    } catch (Exception e) {
                    }
                }
                break;

            case 27:
                // Kind 27 repeats kind 3 step for step.
                if (!((BillPaymentFragment) target).smsReceived) {
                    try {
                        SmsHelper.hide(((BillPaymentFragment) target).smsHelper);
                        ((BillPaymentFragment) target).smsReceived = true;
                        DialogHelper.showActionDialog(((BillPaymentFragment) target).getActivity(),

                                ((BillPaymentFragment) target),
                                ((BillPaymentFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((BillPaymentFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((BillPaymentFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );

                    } catch (Exception e) {
                    }
                }
                break;

            // The loan repayment screen waits for its SMS authorisation code like the payment screens.
            case 28:
                // smsRequested is tested for false and then set, so the dialog appears once per
                // fragment.
                if (!((LoaderFragment) target).smsRequested) {
                    try {
                        SmsHelper.hide(((LoaderFragment) target).smsHelper);
                        ((LoaderFragment) target).smsRequested = true;
                        DialogHelper.showActionDialog(((LoaderFragment) target).getActivity(),

                                ((LoaderFragment) target),
                                ((LoaderFragment) target).getResources().getString(R.string.txt_sms_verification_title),
                                ((LoaderFragment) target).getResources().getString(R.string.txt_sms_verification_instructions),
                                ((LoaderFragment) target).getResources().getString(R.string.txt_close),
                                "Cancel"
                        );
                    } catch (Exception e) {
                    }
                }
                break;

            // Every kind that is not listed, including negative ones, falls through to this branch
            // and is cast to FundTransferScreen.
            default:
                // FundTransferScreen's dialog field is named progress rather than progressDialog,
                // but the dismiss-then-retry order is the same as in kind 2.
                if (!((FundTransferScreen) target).processing) {
                    try {
                        if ((((FundTransferScreen) target).progress != null) && ((FundTransferScreen) target).progress.isShowing()) {
                            ((FundTransferScreen) target).progress.dismiss();
                            FundTransferScreen.showRetryDialog((FundTransferScreen) target);
                        }
                    } catch (Exception e) {
                    }
                }
                break;
        }

    }

}
