/*
 * Broadcast receiver that feeds an SMS code into the payment PIN screen, with mode choosing one of
 * two paths. Mode 0 reads a string extra and hands it to host.onSmsReceived at most once, guarded
 * by host.smsAutoFilled. Mode 1 handles the SMS Retriever SMS_RETRIEVED broadcast and, on success,
 * starts the user-consent intent from the host. Other modes do nothing.
 */
package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class PaymentPinSmsReceiver extends BroadcastReceiver {
    public final int mode;
    public final PaymentPinFragment host;

    public PaymentPinSmsReceiver(PaymentPinFragment paymentPinFragment, int id) {
        this.mode = id;
        this.host = paymentPinFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch(this.mode){
            case 0:
                if (!this.host.smsAutoFilled) {
                    // The flag is set before the call, so even if onSmsReceived throws, every
                    // later broadcast to this path is ignored.
                    host.smsAutoFilled = true;

                    try {
                        host.onSmsReceived(intent.getStringExtra("KCBSVCAUTHCODE"));
                        return;
                    } catch (Exception ignored) {
                    }
                }
                break;
            case 1:
                if("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    try {
                        Bundle localBundle = intent.getExtras();
                        Object status = localBundle.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                        // Status code 0 is success in Play services; any other status launches
                        // nothing.
                        if(((Status)status).getStatusCode() == 0) {
                            Intent consentIntent = (Intent)localBundle.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");

                            try {
                                // The user's choice returns to the host's activity-result handling
                                // under request code 222.
                                this.host.startActivityForResult(consentIntent, 222);
                            } catch (ActivityNotFoundException notFound) {
                            }
                        }

                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }

    }
}
