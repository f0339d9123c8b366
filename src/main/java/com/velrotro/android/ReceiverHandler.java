package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/**
 * KIND 0 ignores broadcasts. KIND 1 takes an auth code from the KCBSVCAUTHCODE extra. Other kinds
 * handle SMS Retriever consent broadcasts.
 */
public final class ReceiverHandler extends BroadcastReceiver {
    public final int KIND;
    public final LoyaltyTransferFragment host;

    public ReceiverHandler(final LoyaltyTransferFragment activity, final int broadcastType) {
        this.KIND = broadcastType;
        this.host = activity;
    }

    @Override
    public final void onReceive(Context ctx, final Intent receivedIntent) {
        switch (KIND) {
            case 0:
                break;
            case 1:
                // The flag is set before submitting, so only the first code is used, even if
                // submitWithSms throws.
                if (this.host.smsReceived) {
                    return;
                }
                this.host.smsReceived = true;
                try {
                    host.submitWithSms(receivedIntent.getStringExtra("KCBSVCAUTHCODE"));
                } catch (Exception e) {
                }
                break;
            default:
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(receivedIntent.getAction())) {
                    try {
                        final Bundle extras = receivedIntent.getExtras();
                        // The consent intent is started only when p is 0. A missing or mistyped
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
