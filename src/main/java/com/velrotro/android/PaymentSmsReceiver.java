package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/**
 * mode picks the behaviour: 0 ignores every broadcast, 1 auto-fills a code, and any other value
 * handles the SMS consent broadcast.
 */
public final class PaymentSmsReceiver extends BroadcastReceiver {
    public final LipaKaroPaymentFragment owner;
    public final int mode;

    public PaymentSmsReceiver(LipaKaroPaymentFragment owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                return;
            case 1:
                LipaKaroPaymentFragment fragment = this.owner;
                // The flag is set before the submit, so only the first broadcast is used, even if
                // the submit throws.
                if (!fragment.smsAutoFill) {
                    fragment.smsAutoFill = true;
                    try {
                        this.owner.submitWithSms(intent.getStringExtra("KCBSVCAUTHCODE"));
                        return;
                    } catch (Exception ignored) {
                        return;
                    }
                }
                return;
            default:
                // This is the SMS User Consent broadcast. Status 0 means success. The consent
                // screen starts with request code 222, and its result goes back to the owner.
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    try {
                        Bundle extras = intent.getExtras();
                        int statusCode = ((Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS")).getStatusCode();
                        if (statusCode == 0) {
                            Intent consentIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try {
                                this.owner.startActivityForResult(consentIntent, 222);
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
        }
    }
}
