package app.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;

import androidx.activity.j_2;

import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.r4_2;
import com.bribero.visa.thales.sdk.VisaHomeScreenActivity;
import com.velrotro.android.BackgroundTask;
import com.velrotro.android.BalanceFragment;
import com.velrotro.android.BankRequestTask;
import com.velrotro.android.MvisaPaymentFragment;
import com.velrotro.android.PaymentDetailsFragment;
import com.velrotro.android.SavingsFormFragment;
import com.velrotro.android.SendMoneyFragment2;
import com.velrotro.android.SendMoneyFragment3;
import com.velrotro.android.SmsHelper;
import com.velrotro.android.WesternUnionFragment;
import app.broadcast.BroadcastDispatcher;
import app.callbacks.FlagRunnable;
import app.constraints.BroadcastStateTracker;
import app.logging.Logger;
import app.syvodex.ui.FundsTransferFragment;
import app.syvodex.ui.FundsTransferTask;
import app.power.PowerMonitor;
import app.tasks2.EventItem;
import app.tasks2.EventLogger;
import app.tasks2.FeatureFlags;
import app.tasks2.TaskScheduler;
import app.tasks3.DelayedRunnable;
import app.util2.DeviceInfo;
import app.widget.MessageBar;

import java.util.Calendar;

/**
 * Broadcast receiver shared by several components; {@link #kind} selects how a broadcast is handled.
 */
public final class ActionReceiver extends BroadcastReceiver {

    /**
     * Selects the branch in onReceive and so which type target must be. Kinds 0 to 13 each have
     * their own case, and any other value falls through to the WesternUnionFragment branch.
     */
    public int kind;
    /**
     * Cast per kind on every broadcast, so a target of the wrong type throws ClassCastException
     * when the first broadcast arrives, not at construction.
     */
    public final Object target;

    public ActionReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Reads kind and target once into locals, so a change to kind during this call does not switch
     * branches halfway through.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        int kind = this.kind;
        Object obj = this.target;
        switch (kind) {
            // The intent's contents are ignored here; any broadcast routed to this kind triggers
            // the change.
            case 0: {
                ((AutoModeManager) obj).onChange();
                return;
            }
            case 1: {
                BroadcastStateTracker tracker = (BroadcastStateTracker) obj;
                String action = null;
                // trackerType 0 and 1 pick a tracker, and every other value is treated as the
                // storage tracker. An intent without an action leaves the state unchanged.
                switch (tracker.trackerType) {
                    case 0: {
                        // charging state
                        action = intent.getAction();
                        if (action == null) break;
                        Logger.get();
                        // Disconnected and discharging both mean not charging, and connected and
                        // charging both mean charging. Any other action leaves the state as it
                        // was.
                        switch (action) {
                            case "android.intent.action.ACTION_POWER_DISCONNECTED":
                                tracker.setState(Boolean.FALSE);
                                break;
                            case "android.os.action.DISCHARGING":
                                tracker.setState(Boolean.FALSE);
                                break;
                            case "android.os.action.CHARGING":
                                tracker.setState(Boolean.TRUE);
                                break;
                            case "android.intent.action.ACTION_POWER_CONNECTED":
                                tracker.setState(Boolean.TRUE);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    case 1: {
                        // battery level
                        action = intent.getAction();
                        if (action == null) break;
                        Logger.get();
                        intent.getAction();
                        if ((action = intent.getAction()) == null) break;
                        // Each case value is the String.hashCode of the literal it guards. The
                        // equals check is still needed because distinct strings can share a hash.
                        // Unmatched actions change nothing.
                        switch (action.hashCode()) {
                            case -1980154005:
                                if (action.equals("android.intent.action.BATTERY_OKAY")) {
                                    tracker.setState(Boolean.TRUE);
                                }
                                break;
                            case 490310653:
                                if (action.equals("android.intent.action.BATTERY_LOW")) {
                                    tracker.setState(Boolean.FALSE);
                                }
                                break;
                        }
                        break;
                    }
                    default: {
                        // storage level
                        action = intent.getAction();
                        if (action != null) {
                            Logger.get();
                            intent.getAction();
                            if ((action = intent.getAction()) != null) {
                                switch (action.hashCode()) {
                                    case -730838620:
                                        if (action.equals("android.intent.action.DEVICE_STORAGE_OK")) {
                                            tracker.setState(Boolean.TRUE);
                                        }
                                        break;
                                    case -1181163412:
                                        if (action.equals("android.intent.action.DEVICE_STORAGE_LOW")) {
                                            tracker.setState(Boolean.FALSE);
                                        }
                                        break;
                                }
                            }
                        }
                        break;
                    }
                }
                return;
            }
            case 2: {
                f0_2.A(obj);
                throw null;
            }
            case 3: {
                EventItem eventItem = (EventItem) obj;
                // A null intent or action is logged as a warning and dropped rather than throwing.
                if (intent == null) {
                    EventLogger logger = eventItem.logger;
                    EventItem.checkInitialized(logger);
                    logger.warn.log("App receiver called with null intent");
                    return;
                }
                String action = intent.getAction();
                if (action == null) {
                    EventLogger logger = eventItem.logger;
                    EventItem.checkInitialized(logger);
                    logger.warn.log("App receiver called with null action");
                    return;
                }
                switch (action) {
                    case "com.google.android.gms.measurement.BATCHES_AVAILABLE": {
                        EventLogger logger = eventItem.logger;
                        EventItem.checkInitialized(logger);
                        logger.debug.log("[sgtm] App Receiver notified batches are available");
                        TaskScheduler scheduler = eventItem.scheduler;
                        EventItem.checkInitialized(scheduler);
                        // The work is posted to the scheduler instead of running inside onReceive.
                        // This runnable is handed the receiver itself.
                        scheduler.post(new j_2(23, this));
                        return;
                    }
                    case "com.google.android.gms.measurement.TRIGGERS_AVAILABLE": {
                        r4_2.a();
                        // With the flag off, triggers are dropped silently, without the
                        // unknown-action warning below.
                        if (eventItem.config.isEnabled(null, FeatureFlags.TRIGGER_NOTIFICATIONS)) {
                            EventLogger logger = eventItem.logger;
                            EventItem.checkInitialized(logger);
                            logger.debug.log("App receiver notified triggers are available");
                            TaskScheduler scheduler = eventItem.scheduler;
                            EventItem.checkInitialized(scheduler);
                            scheduler.post(new j_2(24, eventItem));
                        }
                        return;
                    }
                }
                // Reached only by actions other than the two measurement ones above.
                EventLogger logger = eventItem.logger;
                EventItem.checkInitialized(logger);
                logger.warn.log("App receiver called with unknown action");
                return;
            }
            case 4: {
                BroadcastDispatcher dispatcher = (BroadcastDispatcher) obj;
                dispatcher.dispatch(intent);
                return;
            }
            case 5: {
                // A missing "plugged" extra defaults to -1 and, like 0, counts as unplugged. Any
                // positive value counts as plugged, e.g. 1 gives unplugged = false and 0 gives
                // true.
                if (!"android.intent.action.BATTERY_CHANGED".equals(intent.getAction())) return;
                boolean unplugged = intent.getIntExtra("plugged", -1) <= 0;
                PowerMonitor powerMonitor = (PowerMonitor) obj;
                Handler handler = powerMonitor.handler;
                // The result is handed to the monitor's handler, so the monitor sees it on that
                // handler's thread.
                handler.post(new FlagRunnable(2, this, unplugged));
                return;
            }
            case 6: {
                VisaHomeScreenActivity homescreen = (VisaHomeScreenActivity) obj;
                // On failure the message stays up for 2000 ms before the delayed runnable runs.
                // Returning here skips the preference reads below.
                if (intent.getBooleanExtra("InitFailedBoolean", false)) {
                    MessageBar.make(homescreen.rootLayout, "Closing the app as SDK initialization failed", 0).show();
                    new Handler().postDelayed(new DelayedRunnable(1, this), 2000L);
                    return;
                }
                if (intent.getBooleanExtra("UIUpdateNeeded", false)) {
                    MessageBar.make(homescreen.rootLayout, "Initialization completed", 0).show();
                }
                Calendar.getInstance();
                DeviceInfo.readPreference(homescreen.getApplicationContext(), "oihekfweoi");
                Calendar instance = Calendar.getInstance();
                String readPreference = DeviceInfo.readPreference(homescreen.getApplicationContext(), "asdklfjjwenas");
                // A missing preference leaves the calendar at the current time. A stored value
                // must parse as a long, since it is used as epoch milliseconds.
                if (readPreference != null) {
                    instance.setTimeInMillis(Long.parseLong(readPreference));
                }
                return;
            }
            case 7: {
                BalanceFragment balanceFragment = (BalanceFragment) obj;
                // Cases 7 to 13 and the default share one shape: set a flag, read the auth-code
                // extra (null when absent), start a task. The flag is set before the try, so it
                // stays set even if starting the task throws, and such exceptions are swallowed.
                balanceFragment.pinRequired = true;
                try {
                    String stringExtra = intent.getStringExtra("KCBSVCAUTHCODE");
                    // The trailing number differs per screen, 0 here and 1 to 5 in the cases
                    // below. Plain execute uses AsyncTask's default serial executor.
                    new BankRequestTask(balanceFragment, balanceFragment.enteredPin, 0.0, balanceFragment.accountNumber, stringExtra, 0).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 8: {
                SendMoneyFragment2 sendMoneyFragment2 = (SendMoneyFragment2) obj;
                sendMoneyFragment2.isProcessing = true;
                try {
                    String stringExtra = intent.getStringExtra("KCBSVCAUTHCODE");
                    // Static field, so clearing it affects every SendMoneyFragment2 instance, not
                    // just this one.
                    SendMoneyFragment2.defaultText = "";
                    new BankRequestTask(sendMoneyFragment2, sendMoneyFragment2.pinEntered, sendMoneyFragment2.transferAmount, sendMoneyFragment2.transferNote, stringExtra, 1).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 9: {
                SendMoneyFragment3 sendMoneyFragment3 = (SendMoneyFragment3) obj;
                sendMoneyFragment3.active = true;
                try {
                    String stringExtra = intent.getStringExtra("KCBSVCAUTHCODE");
                    SendMoneyFragment3.transferReference = "";
                    new BankRequestTask(sendMoneyFragment3, sendMoneyFragment3.pin, sendMoneyFragment3.amount, SendMoneyFragment3.savedRecipientName, stringExtra, 2).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 10: {
                MvisaPaymentFragment pagoQR = (MvisaPaymentFragment) obj;
                pagoQR.scanPending = true;
                try {
                    // Missing preferences fall back to an empty string and "STATIC".
                    pagoQR.scanData = pagoQR.prefs.getString("PS_QR_DATA_TEMP", "");
                    pagoQR.paymentMode = pagoQR.prefs.getString("PS_QR_TYPE_TEMP", "STATIC");
                    String stringExtra = intent.getStringExtra("KCBSVCAUTHCODE");
                    MvisaPaymentFragment.lastInput = "";
                    new BankRequestTask(pagoQR, pagoQR.pin, pagoQR.amount, MvisaPaymentFragment.merchantCode, stringExtra, 3).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 11: {
                SavingsFormFragment savingsFormFragment = (SavingsFormFragment) obj;
                savingsFormFragment.attached = true;
                try {
                    String stringExtra = intent.getStringExtra("KCBSVCAUTHCODE");
                    new BackgroundTask(savingsFormFragment, stringExtra).execute(new String[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 12: {
                FundsTransferFragment fundsTransferFragment = (FundsTransferFragment) obj;
                // Only this case checks its flag first. A repeat broadcast while pending is
                // dropped, so one broadcast starts at most one transfer until pending is cleared
                // elsewhere.
                if (fundsTransferFragment.pending) return;
                fundsTransferFragment.pending = true;
                try {
                    String stringExtra = intent.getStringExtra("KCBSVCAUTHCODE");
                    // The loader is shown before the task starts. The thread-pool executor keeps
                    // the transfer from queuing behind serial AsyncTasks.
                    SmsHelper.hide(fundsTransferFragment.getActivity(), fundsTransferFragment.loader);
                    new FundsTransferTask(fundsTransferFragment, fundsTransferFragment.pin, stringExtra).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 13: {
                PaymentDetailsFragment paymentDetailsFragment = (PaymentDetailsFragment) obj;
                paymentDetailsFragment.busy = true;
                try {
                    String stringExtra = intent.getStringExtra("KCBSVCAUTHCODE");
                    PaymentDetailsFragment.lastPin = "";
                    new BankRequestTask(paymentDetailsFragment, paymentDetailsFragment.pinValue, paymentDetailsFragment.amount, paymentDetailsFragment.accountType, stringExtra, 4).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            // Every kind not matched above lands here.
            default: {
                WesternUnionFragment westernUnionFragment = (WesternUnionFragment) obj;
                westernUnionFragment.isProcessing = true;
                try {
                    String stringExtra = intent.getStringExtra("KCBSVCAUTHCODE");
                    WesternUnionFragment.lastReceiverName = "";
                    new BankRequestTask(westernUnionFragment, westernUnionFragment.enteredPin, westernUnionFragment.amount, WesternUnionFragment.selectedAccountNumber, stringExtra, 5).execute(new Integer[0]);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    /**
     * Fixes kind 5 so the BATTERY_CHANGED branch casts target to PowerMonitor.
     */
    public ActionReceiver(PowerMonitor powerMonitor) {
        this(5, powerMonitor);
    }

    public ActionReceiver(VisaHomeScreenActivity activity) {
        this(6, activity);
    }

    /**
     * Same effect as this(4, dispatcher): every intent is passed on unfiltered.
     */
    public ActionReceiver(BroadcastDispatcher dispatcher) {
        this.kind = 4;
        this.target = dispatcher;
    }

    /**
     * Kind 3 expects the measurement batch and trigger actions. All other actions only log a
     * warning.
     */
    public ActionReceiver(EventItem eventItem) {
        this.kind = 3;
        this.target = eventItem;
    }
}
