/*
 * Receives broadcasts and, according to kind, acts on the one screen object held in target. For
 * most kinds it sets a flag on that screen, reads the "KCBSVCAUTHCODE" string extra and starts a
 * background request task built from that screen's fields plus the code. Each BankRequestTask call
 * passes a different last argument, from 0 to 5. Kind 6 instead reports SDK initialization results
 * in a snackbar and reads stored preferences. Exceptions thrown while building or starting a task
 * are swallowed, so a failed start leaves the flag set and no task running.
 */
package app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.bribero.visa.thales.sdk.VisaHomeScreenActivity;
import com.velrotro.android.BackgroundTask;
import com.velrotro.android.BalanceFragment;
import com.velrotro.android.BankRequestTask;
import com.velrotro.android.MvisaPaymentFragment;
import com.velrotro.android.PaymentDetailsFragment;
import com.velrotro.android.SavingsFormFragment;
import com.velrotro.android.MasterPassTransferFragment;
import com.velrotro.android.MvisaSendMoneyFragment;
import com.velrotro.android.SmsHelper;
import com.velrotro.android.FundTransferScreen;
import app.syvodex.ui.FundsTransferFragment;
import app.syvodex.ui.FundsTransferTask;
import app.tasks3.DelayedRunnable;
import app.util2.DeviceInfo;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

/**
 * Broadcast receiver shared by several components; {@link #kind} selects how a broadcast is handled.
 */
public final class ActionReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive and so which type target must be. Kinds 2 and 6 to 13 each have
     * their own case, and any other value falls through to the WesternUnionFragment branch.
     */
    public int kind;
    /**
     * The screen object a broadcast acts on. onReceive casts it to the type that matches kind, so
     * a mismatched pair throws ClassCastException on the first broadcast.
     */
    public final Object target;

    /**
     * Pairs a kind with its target. Nothing here checks that target has the type that kind needs.
     */
    public ActionReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Reads the fields into locals before switching. kind is not final, so reassigning it
        // changes the branch taken by later broadcasts.
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 2: {
                FieldUtils.castToRemovedType(target);
                throw null;
            }
            case 6: {
                VisaHomeScreenActivity activity = (VisaHomeScreenActivity) target;
                // A true "InitFailedBoolean" extra takes priority over "UIUpdateNeeded". A
                // snackbar warns, a DelayedRunnable built with code 1 and this receiver runs 2000
                // ms later, and the method returns before any preference is read.
                if (intent.getBooleanExtra("InitFailedBoolean", false)) {
                    Snackbar.make(activity.rootLayout, "Closing the app as SDK initialization failed", 0).show();
                    new Handler().postDelayed(new DelayedRunnable(1, this), 2000L);
                    return;
                }
                // Missing extras default to false, so a broadcast with neither extra shows no
                // snackbar.
                if (intent.getBooleanExtra("UIUpdateNeeded", false)) {
                    Snackbar.make(activity.rootLayout, "Initialization completed", 0).show();
                }
                Calendar.getInstance();
                DeviceInfo.readPreference(activity.getApplicationContext(), "oihekfweoi");
                Calendar calendar = Calendar.getInstance();
                // A stored value is read as epoch milliseconds. A null read leaves calendar at the
                // current time, and text that is not a whole number makes Long.parseLong throw
                // NumberFormatException out of onReceive.
                String storedTime = DeviceInfo.readPreference(activity.getApplicationContext(), "asdklfjjwenas");
                if (storedTime != null) {
                    calendar.setTimeInMillis(Long.parseLong(storedTime));
                }
                return;
            }
            case 7: {
                BalanceFragment balanceFragment = (BalanceFragment) target;
                // Set before the try, so it stays true even when creating or executing the task
                // throws.
                balanceFragment.pinRequired = true;
                try {
                    String authCode = intent.getStringExtra("KCBSVCAUTHCODE");
                    // Sends the entered PIN, a zero amount, the account number and the auth code,
                    // with 0 as the last argument. A missing extra gives a null auth code, which
                    // is passed through unchanged, and a new task is made for each broadcast.
                    new BankRequestTask(balanceFragment, balanceFragment.enteredPin, 0.0, balanceFragment.accountNumber, authCode, 0).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 8: {
                MasterPassTransferFragment masterPassFragment = (MasterPassTransferFragment) target;
                masterPassFragment.isProcessing = true;
                try {
                    String authCode = intent.getStringExtra("KCBSVCAUTHCODE");
                    // Static field, so clearing it affects every MasterPassTransferFragment instance, not
                    // just this one.
                    MasterPassTransferFragment.defaultText = "";
                    // Amount and note come from this fragment's instance fields, and the last
                    // argument is 1.
                    new BankRequestTask(masterPassFragment, masterPassFragment.pinEntered, masterPassFragment.transferAmount, masterPassFragment.transferNote, authCode, 1).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 9: {
                MvisaSendMoneyFragment mvisaSendMoneyFragment = (MvisaSendMoneyFragment) target;
                mvisaSendMoneyFragment.active = true;
                try {
                    String authCode = intent.getStringExtra("KCBSVCAUTHCODE");
                    // This static field is cleared just as in kind 8. The recipient name passed
                    // below is also static, so it holds whatever value was last written to it.
                    MvisaSendMoneyFragment.transferReference = "";
                    new BankRequestTask(mvisaSendMoneyFragment, mvisaSendMoneyFragment.pin, mvisaSendMoneyFragment.amount, MvisaSendMoneyFragment.savedRecipientName, authCode, 2).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 10: {
                MvisaPaymentFragment mvisaPaymentFragment = (MvisaPaymentFragment) target;
                mvisaPaymentFragment.scanPending = true;
                try {
                    // Reloads the scan data and mode from preferences before the request. A
                    // missing mode falls back to "STATIC" and missing data to an empty string.
                    mvisaPaymentFragment.scanData = mvisaPaymentFragment.prefs.getString("PS_QR_DATA_TEMP", "");
                    mvisaPaymentFragment.paymentMode = mvisaPaymentFragment.prefs.getString("PS_QR_TYPE_TEMP", "STATIC");
                    String authCode = intent.getStringExtra("KCBSVCAUTHCODE");
                    MvisaPaymentFragment.lastInput = "";
                    // The merchant code is a static field and the last argument is 3.
                    new BankRequestTask(mvisaPaymentFragment, mvisaPaymentFragment.pin, mvisaPaymentFragment.amount, MvisaPaymentFragment.merchantCode, authCode, 3).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 11: {
                SavingsFormFragment savingsFormFragment = (SavingsFormFragment) target;
                savingsFormFragment.attached = true;
                try {
                    String authCode = intent.getStringExtra("KCBSVCAUTHCODE");
                    // Unlike the other kinds, this starts a BackgroundTask that is given only the
                    // fragment and the auth code.
                    new BackgroundTask(savingsFormFragment, authCode).execute(new String[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 12: {
                FundsTransferFragment fundsTransferFragment = (FundsTransferFragment) target;
                // This is the only kind with a re-entry guard. While pending is already true the
                // broadcast is ignored, so a repeated broadcast cannot start a second transfer.
                if (fundsTransferFragment.pending) return;
                fundsTransferFragment.pending = true;
                try {
                    String authCode = intent.getStringExtra("KCBSVCAUTHCODE");
                    SmsHelper.hide(fundsTransferFragment.getActivity(), fundsTransferFragment.smsHelper);
                    // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead
                    // of queuing behind them on the default serial executor.
                    new FundsTransferTask(fundsTransferFragment, fundsTransferFragment.pin, authCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 13: {
                PaymentDetailsFragment paymentDetailsFragment = (PaymentDetailsFragment) target;
                paymentDetailsFragment.busy = true;
                try {
                    String authCode = intent.getStringExtra("KCBSVCAUTHCODE");
                    PaymentDetailsFragment.transactionRef = "";
                    // The last argument is 4. The token number here is an instance field, unlike
                    // the static values used by kinds 9 and 10.
                    new BankRequestTask(paymentDetailsFragment, paymentDetailsFragment.pinValue, paymentDetailsFragment.amount, paymentDetailsFragment.tokenNumber, authCode, 4).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Every kind without its own case lands here and casts target to FundTransferScreen.
            // That includes 0, 1, 3, 4 and 5, and this branch passes 5 as the task's last
            // argument.
            default: {
                FundTransferScreen fundTransferScreen = (FundTransferScreen) target;
                fundTransferScreen.processing = true;
                try {
                    String authCode = intent.getStringExtra("KCBSVCAUTHCODE");
                    FundTransferScreen.lastReceiverName = "";
                    new BankRequestTask(fundTransferScreen, fundTransferScreen.pin, fundTransferScreen.amount, FundTransferScreen.selectedAccountNumber, authCode, 5).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Convenience constructor that fixes kind 6 for an activity's SDK status broadcasts.
     */
    public ActionReceiver(VisaHomeScreenActivity activity) {
        this(6, activity);
    }
}
