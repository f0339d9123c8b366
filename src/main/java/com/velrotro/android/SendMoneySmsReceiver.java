/*
 * Receives broadcasts for a SendMoneyFragment and picks its behaviour by the mode fixed at
 * construction. Mode 1 reads a code from the broadcast's extras, stops the fragment's otpTrace and
 * hands the code to runSmsTransfer; the otpReceived flag makes only the first broadcast count.
 * Mode 0 ignores every broadcast. Any other mode acts only on the SMS Retriever's SMS_RETRIEVED
 * action.
 */
package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class SendMoneySmsReceiver extends BroadcastReceiver {
    public final int mode;
    public final SendMoneyFragment owner;

    public SendMoneySmsReceiver(SendMoneyFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 1:
                if (this.owner.otpReceived) {
                    return;
                }
                this.owner.otpTrace.incrementMetric("item_sms_received", 1);
                this.owner.otpTrace.stop();
                // The flag is set before the transfer runs, so later broadcasts return early even
                // if runSmsTransfer throws, and that exception is dropped.
                this.owner.otpReceived = true;
                try {
                    this.owner.runSmsTransfer(intent.getStringExtra("KCBSVCAUTHCODE"));
                    return;
                } catch (Exception e) {
                    return;
                }
            case 0:
                return;
            default:
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    try {
                        Bundle extras = intent.getExtras();
                        Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                        // Status code 0 means success; a timeout or any other status starts
                        // nothing. On success the consent screen opens, and its result comes back
                        // to the fragment's onActivityResult with request code 222.
                        if (status.getStatusCode() == 0) {
                            Intent consentIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try {
                                this.owner.startActivityForResult(consentIntent, 222);
                                return;
                            } catch (ActivityNotFoundException e) {
                                return;
                            }
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }
}
