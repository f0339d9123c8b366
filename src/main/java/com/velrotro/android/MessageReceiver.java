/*
 * Receives broadcasts for a buy-goods fragment, with the behaviour fixed by mode at construction.
 * Mode 0 ignores them, and mode 1 passes an auth code extra to the fragment once. Any other mode
 * handles the Play services SMS retrieval broadcast by launching its consent intent.
 */
package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class MessageReceiver extends BroadcastReceiver {
    public final int mode;
    public final BuyGoodsFragment fragment;

    public MessageReceiver(BuyGoodsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int i = this.mode;
        BuyGoodsFragment buyGoodsFragment = this.fragment;
        switch (i) {
            case 0:
                // This mode ignores the broadcast.
                break;
            case 1:
                // Only the first auth code is handled.
                if (buyGoodsFragment.otpReceived) {
                    break;
                }
                buyGoodsFragment.otpReceived = true;
                try {
                    // Errors from onSmsReceived are swallowed, but otpReceived stays true, so
                    // later broadcasts are still ignored.
                    buyGoodsFragment.onSmsReceived(intent.getStringExtra("KCBSVCAUTHCODE"));
                } catch (Exception e) {
                }
                break;
            default:
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    try {
                        Bundle extras = intent.getExtras();
                        // Status code 0 is success. The consent intent is then started with
                        // request code 222, and its result returns to the fragment's
                        // onActivityResult.
                        if (((Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS")).getStatusCode() == 0) {
                            Intent consentIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try {
                                buyGoodsFragment.startActivityForResult(consentIntent, 222);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    } catch (Exception e2) {
                        // Missing extras or an extra of the wrong type land here and are printed.
                        e2.printStackTrace();
                    }
                }
                return;
        }
    }
}
