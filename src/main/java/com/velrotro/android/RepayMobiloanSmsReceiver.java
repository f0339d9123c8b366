/*
 * Reacts to broadcasts on behalf of a LoaderFragment, with the constructor's mode choosing the
 * branch. Mode 1 reads an auth code extra and starts a TransactionRequestTask at most once per
 * fragment, while any mode other than 0 and 1 passes the consent intent from a successful SMS
 * Retriever broadcast to the fragment.
 */
package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class RepayMobiloanSmsReceiver extends BroadcastReceiver {

    /**
     * 0 ignores every broadcast, 1 submits the code, and any other value handles the SMS Retriever
     * consent flow.
     */
    public final int mode;
    public final LoaderFragment owner;


    public RepayMobiloanSmsReceiver(final LoaderFragment owner, final int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }


    @Override
    public void onReceive(final Context context, final Intent intent) {
        LoaderFragment owner = this.owner;
        switch (mode) {
            case 0:
                break;
            case 1:
                // smsRequested is set before the task starts and is never cleared here, so
                // duplicate deliveries submit the code only once.
                if (owner.smsRequested) {
                    return;
                }

                owner.smsRequested = true;

                try {
                    String code = intent.getStringExtra("KCBSVCAUTHCODE");
                    LoaderFragment.pendingMessage = "";
                    SmsHelper.hide(owner.getActivity(), owner.smsHelper);
                    new TransactionRequestTask(owner, owner.passcode, code, false, 1)
                            .execute(new Integer[] {});
                } catch (Exception e) {

                }

                break;
            default:
                if("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                    try {
                        Bundle extras = intent.getExtras();
                        // Status code 0 means success; any other code launches nothing.
                        if(((Status)extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS")).getStatusCode() == 0) {
                            Intent consentIntent = (Intent)extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try {
                                // The user's answer comes back through the fragment's
                                // onActivityResult with request code 222.
                                owner.startActivityForResult(consentIntent, 222);
                            } catch (ActivityNotFoundException ignored) {
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                break;
        }
    }
}
