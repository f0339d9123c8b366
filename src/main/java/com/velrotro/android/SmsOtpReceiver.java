/*
 * Receives SMS broadcasts for an AppSettings screen, with kind choosing the behavior. Kind 0
 * passes one code from the intent to the screen, kind 1 ignores the broadcast, and any other kind
 * handles the Play services SMS Retriever consent flow.
 */
package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class SmsOtpReceiver extends BroadcastReceiver {
    public final int kind;
    public final AppSettings activity;

    public SmsOtpReceiver(AppSettings activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppSettings activity = this.activity;
        switch (this.kind) {
            case 0:
                // The smsReceived flag makes kind 0 act only on the first broadcast. It is set
                // before the read, so a read that fails is not retried.
                if (activity.smsReceived) {
                    return;
                }
                activity.smsReceived = true;
                try {
                    String smsCode = intent.getStringExtra("KCBSVCAUTHCODE");
                    activity.onSmsCodeReceived(smsCode);
                } catch (Exception e) {
                }
                break;
            case 1:
                break;
            default:
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    try {
                        Bundle extras = intent.getExtras();
                        Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                        // Status code 0 means success, and any other code ends handling. The
                        // consent intent starts with request code 222, so the result reaches the
                        // screen's onActivityResult under that code.
                        if (status.getStatusCode() != 0) {
                            break;
                        }
                        Intent consentIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                        try {
                            activity.startActivityForResult(consentIntent, 222);
                        } catch (ActivityNotFoundException e) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
