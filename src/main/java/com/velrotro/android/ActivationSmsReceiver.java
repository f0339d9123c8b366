package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/**
 * Receiver for PhoneEntryFragment. actionType picks the handling: 0 handles the SMS User Consent
 * broadcast, 1 ignores everything, and any other value reads the activation extras.
 */
public final class ActivationSmsReceiver extends BroadcastReceiver
{
    public final int actionType;
    public final PhoneEntryFragment host;

    public ActivationSmsReceiver(final PhoneEntryFragment host, final int actionType)
    {
        super();
        this.actionType = actionType;
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        switch (actionType)
        {
            case 0:
            {
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction()))
                {
                    try
                    {
                        final Bundle extras = intent.getExtras();
                        // Missing extras or a missing status throw here; the outer catch logs the
                        // exception and the broadcast is dropped.
                        final Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");

                        // Only a p of 0 leads to the consent dialog.
                        if (status.getStatusCode() == 0)
                        {
                            // Start activity to show consent dialog to user
                            final Intent consentIntent = (Intent) extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");

                            try
                            {
                                // The result comes back with request code 222, so the host's
                                // result handling must use the same number.
                                host.startActivityForResult(consentIntent, 222);
                            }
                            catch (ActivityNotFoundException e)
                            {
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 1:
            {
                break;
            }
            default:
            {
                // The flag is set before the extras are read, so it stays set even if reading them
                // fails.
                host.smsReceived = true;

                try
                {
                    host.phoneNumber = intent.getStringExtra("KCBMSISDN");
                    final String smsCode = intent.getStringExtra("KCBACTCODE");
                    // An absent KCBACTION defaults to 1, which takes the once-only code path
                    // below.
                    final int actionType = intent.getIntExtra("KCBACTION", 1);

                    // Action 2 starts the verification whether or not isSmsHandled is set.
                    if (actionType == 2)
                    {
                        new PhoneVerificationTask(host, smsCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        // We only handle SMS once !
                        if (host.isSmsHandled == false) host.onSmsCodeReceived(smsCode);
                    }
                } catch (Exception e) {
                    // Fail silently
                }
                break;
            }
        }
    }
}
