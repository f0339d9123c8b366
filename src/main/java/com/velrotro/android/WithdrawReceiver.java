package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/**
 * Receiver for WithdrawFragment. Mode 0 ignores every broadcast, mode 1 reads an auth-code extra,
 * and other modes handle an SMS consent retrieval.
 */
public final class WithdrawReceiver extends BroadcastReceiver
{

    public WithdrawReceiver(WithdrawFragment withdrawFragment, int receiverMode)
    {
        super();

        mode = receiverMode;
        fragment = withdrawFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        switch (mode)
        {
            case 0:
                break;

            case 1:
                // Only the first broadcast is handled. The flag is set before the extra is read,
                // so a failed read still blocks every later broadcast.
                if (!fragment.smsReceived)
                {
                    fragment.smsReceived = true;

                    try
                    {
                        String sms = intent.getStringExtra("KCBSVCAUTHCODE");
                        fragment.processSmsCode(sms);
                        return;
                    }
                    catch (Exception e)
                    {
                    }
                }
                break;

            default:
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction()))
                {
                    try
                    {
                        Bundle bundle = intent.getExtras();

                        // The consent prompt is shown only when the status's p is 0. A missing
                        // bundle or status throws, and the exception is logged.
                        if (((Status) bundle.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS")).getStatusCode() == 0)
                        {
                            // Show the SMS user consent prompt
                            Intent consentIntent = (Intent) bundle.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");

                            try
                            {
                                // The fragment's result has to be matched on request code 222. If
                                // no activity can handle the consent intent, the error is ignored.
                                fragment.startActivityForResult(consentIntent, 222);
                                return;
                            }
                            catch (ActivityNotFoundException ignored)
                            {
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    public final int mode;
    public final WithdrawFragment fragment;
}
