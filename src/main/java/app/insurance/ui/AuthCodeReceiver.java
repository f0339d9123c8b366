package app.insurance.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.cardcontrol.PinSubmitTask;
import com.velrotro.android.SmsHelper;

/**
 * Handles auth code broadcasts for the payment screen; the index picks the behaviour and only 0 is
 * handled.
 */
public final class AuthCodeReceiver extends BroadcastReceiver {
    public final int index;
    public final QuotePaymentFragment owner;

    public AuthCodeReceiver(QuotePaymentFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.index) {
            case 0:
                QuotePaymentFragment fragment = this.owner;
                // only the first received auth code is handled
                if (!fragment.pinRequested) {
                    fragment.pinRequested = true;
                    try {
                        // Errors while reading the code or starting the task are swallowed, and
                        // the flag stays set.
                        String authCode = intent.getStringExtra("KCBSVCAUTHCODE");
                        SmsHelper.hide(fragment.getActivity(), fragment.smsHelper);
                        new PinSubmitTask(
                                fragment, fragment.pin, authCode)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (Exception unused) {
                    }
                }
        }
    }
}
