/*
 * Receives broadcasts for LoadCardFragment, with the mode fixed at construction choosing how they
 * are handled. Mode 0 ignores every broadcast, and mode 1 passes the auth code extra to
 * onSmsReceived once. Any other mode handles the Play services SMS_RETRIEVED broadcast by
 * launching the consent intent it carries, so the host's onActivityResult receives the outcome
 * under request code 222.
 */
package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class SmsReceiver extends BroadcastReceiver {
    public final int mode;
    public final LoadCardFragment host;

    public SmsReceiver(LoadCardFragment loadCardFragment, int mode) {
        this.mode = mode;
        this.host = loadCardFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent2 = intent;
        switch (this.mode) {
            case 0:
                return;
            case 1:
                LoadCardFragment loadCardFragment = this.host;
                if (!loadCardFragment.smsReceived) {
                    // The flag is set before the handler runs, so later broadcasts are ignored
                    // even if onSmsReceived throws; any exception here is swallowed.
                    loadCardFragment.smsReceived = true;
                    try {
                        String authCode = intent2.getStringExtra("KCBSVCAUTHCODE");
                        this.host.onSmsReceived(authCode);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                } else {
                    return;
                }
            default:
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    try {
                        Bundle extras = intent2.getExtras();
                        // Only status code 0, the success code, leads to launching the consent
                        // intent; any other status is ignored, and a null extras bundle or missing
                        // status throws into the outer catch, which prints it.
                        if (((Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS")).getStatusCode() == 0) {
                            Intent tempIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try {
                                this.host.startActivityForResult(tempIntent, 222);
                                return;
                            } catch (ActivityNotFoundException e) {
                                return;
                            }
                        } else {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
