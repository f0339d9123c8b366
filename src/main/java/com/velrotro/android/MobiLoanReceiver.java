package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/**
 * KIND 0 ignores broadcasts. KIND 1 uses an auth code from the KCBSVCAUTHCODE extra. Other kinds
 * handle SMS Retriever consent broadcasts.
 */
public final class MobiLoanReceiver extends BroadcastReceiver {
    public final int KIND;
    public final MobiLoanRequestFragment host;

    public MobiLoanReceiver(final MobiLoanRequestFragment fragment, final int broadcastType) {
        this.KIND = broadcastType;
        this.host = fragment;
    }

    @Override
    public final void onReceive(Context ctx, final Intent broadcastIntent) {
        switch (KIND) {
            case 0:
                break;
            case 1:
                // The flag is set before the work, so only the first code starts a
                // TransactionRequestTask, even if something below throws.
                if (this.host.awaitingSms) {
                    return;
                }
                this.host.awaitingSms = true;
                try {
                    String code = broadcastIntent.getStringExtra("KCBSVCAUTHCODE");
                    MobiLoanRequestFragment.lastMessage = "";
                    // smsHelper is unregistered before the request is sent.
                    SmsHelper.hide(host.getActivity(), host.smsHelper);
                    (new TransactionRequestTask(host, host.pin, code, false, 2)).execute(new Integer[0]);
                } catch (Exception e) {
                }
                break;
            default:
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(broadcastIntent.getAction())) {
                    try {
                        final Bundle extras = broadcastIntent.getExtras();
                        // The consent intent is started only when the status code is 0. A missing or mistyped
                        // extra throws, and the exception is only logged.
                        if (((Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS")).getStatusCode() == 0) {
                            final Intent intent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try {
                                // The consent result returns to host with request code 222.
                                host.startActivityForResult(intent, 222);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
                break;
        }
    }
}
