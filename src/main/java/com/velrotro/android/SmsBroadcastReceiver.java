package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class SmsBroadcastReceiver extends BroadcastReceiver {
    public final int index;
    public final AirtimePurchaseFragment owner;

    public SmsBroadcastReceiver(AirtimePurchaseFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Index 0 ignores broadcasts. Index 1 takes the auth code from an extra. Any other index
        // handles SMS Retriever consent.
        switch (index) {
            case 0:
                break;

            case 1:
                // Only the first code is used. The flag is set before submitting, so later
                // broadcasts are dropped even if submitting throws.
                if (owner.smsAutoFillReceived) {
                    return;
                }
                owner.smsWaitTrace.incrementMetric("item_sms_received", 1L);
                owner.smsWaitTrace.stop();
                owner.smsAutoFillReceived = true;
                try {
                    String message = intent.getStringExtra("KCBSVCAUTHCODE");
                    // A missing extra passes null here.
                    owner.triggerAirtimeWithSmsData(message);
                } catch (Exception e) {
                    // Failures are recorded as a trace attribute and are not rethrown.
                    owner.smsWaitTrace2.start();
                    owner.smsWaitTrace2.putAttribute("SmsReceiverException", e.getMessage());
                    owner.smsWaitTrace2.stop();
                }
                break;
            default:
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    try {
                        Bundle extras = intent.getExtras();
                        Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

                        // Status code 0 means the SMS was retrieved; ask the user for consent.
                        if (status.getStatusCode() == 0) {
                            // The consent screen's result returns to owner with request code 222.
                            Intent consentIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try {
                                owner.startActivityForResult(consentIntent, 222);
                            } catch (ActivityNotFoundException ex) {
                            }
                        }
                    } catch (Exception e) {
                        // A missing bundle or status also lands here and is only logged.
                        e.printStackTrace();
                    }
                }
        }
    }
}
