/*
 * Handles broadcasts for RedeemPointsFragment, with the mode chosen at construction. Mode 0
 * ignores them, mode 1 passes an SMS code to the fragment once, and any other mode starts the SMS
 * user consent flow.
 */
package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class RedeemEventReceiver extends BroadcastReceiver {
    public final int mode;
    public final RedeemPointsFragment screen;

    public RedeemEventReceiver(RedeemPointsFragment fragment, int mode) {
        this.mode = mode;
        this.screen = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.mode) {
            case 0:
                break;
            case 1:
                // smsCodeReceived is set before submitRedeem runs, so any later broadcast is
                // ignored even if the first submission threw.
                if (this.screen.smsCodeReceived) {
                    break;
                }
                this.screen.smsCodeReceived = true;
                try {
                    this.screen.submitRedeem(intent.getStringExtra("KCBSVCAUTHCODE"));
                } catch (Exception e) {
                }
                break;
            default:
                // Broadcasts with any other action are ignored.
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    try {
                        Bundle extras = intent.getExtras();
                        Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                        // A status code of 0 is success, and only then is the consent intent
                        // launched. Request code 222 lets the fragment recognise the result.
                        boolean consentReady = status.getStatusCode() == 0;
                        if (consentReady) {
                            Intent consentIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try {
                                this.screen.startActivityForResult(consentIntent, 222);
                            } catch (ActivityNotFoundException unused) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
        }
    }
}
