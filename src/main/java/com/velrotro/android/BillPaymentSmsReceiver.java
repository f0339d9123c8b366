/*
 * Broadcast receiver whose behaviour is picked by the mode given to its constructor, acting for
 * the BillPaymentFragment that owns it. It either ignores the broadcast, passes an auth code from
 * the intent to the fragment once, or answers the Play services SMS retrieved broadcast by
 * starting the user consent screen.
 */
package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class BillPaymentSmsReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        switch(mode)
        {
        case 0:
            break;

        case 1:
        	// The owner's smsReceived flag is set before submitting, so repeat broadcasts are
        	// dropped even when submitWithOtp throws.
        	if(owner.smsReceived)
                return;
            owner.smsReceived = true;
            try
            {
            	owner.submitWithOtp(intent.getStringExtra("KCBSVCAUTHCODE"));
            }
            catch(Exception exception)
            {
                return;
            }
            break;

            default:
                // Other actions fall through to break; any exception, such as from missing extras,
                // is printed rather than thrown.
                if("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction()))
                    try
                    {
                        Bundle bundle = intent.getExtras();
                        Status status = (Status)bundle.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                        switch(status.getStatusCode())
                        {
                        default:
                            return;

                        // Status code 0 is success; only then is the consent intent taken from the
                        // extras and started, and its result reaches the fragment under request
                        // code 222.
                        case 0:
                            Intent consentIntent = (Intent)bundle.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try
                            {
                                owner.startActivityForResult(consentIntent, 222);
                            }
                            catch(ActivityNotFoundException activitynotfoundexception)
                            {
                                // no activity can show the consent screen
                            }
                            return;
                        }
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
            break;
        }
        return;
    }
	
	
	public final int mode;
	public final BillPaymentFragment owner;

	public BillPaymentSmsReceiver(BillPaymentFragment billpaymentfragment, int mode)
	{
	    this.mode = mode;
	    this.owner = billpaymentfragment;
	}
}
