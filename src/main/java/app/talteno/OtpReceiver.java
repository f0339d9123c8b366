package app.talteno;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives SMS retriever broadcasts for OpenTalteNoFragment. receiverAction 0 continues the
 * pending goal action once; any other value opens the SMS consent screen.
 */
public final class OtpReceiver extends BroadcastReceiver {

public final int receiverAction;

public final OpenTalteNoFragment passcodeOwner;

public OtpReceiver(OpenTalteNoFragment passcodeOwner, int receiverAction)
        {
        super();
        this.receiverAction=receiverAction;
        this.passcodeOwner=passcodeOwner;
        }

@Override
public final void onReceive(Context context, Intent intent)
        {
        int action = receiverAction;
        OpenTalteNoFragment passcodeOwner = this.passcodeOwner;
        switch(action)
        {
        default : {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
        try{
        Bundle extras = intent.getExtras();
        // If the extras bundle or the status is missing, this throws, and the exception is only
        // logged below.
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

        switch (status.getStatusCode()) {
        // Only a success status is handled. Any other status does nothing.
        case CommonStatusCodes.SUCCESS:

        // Get consent intent
        Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
        try {
        //Show the SMS consent screen; its result comes back with request code 222
        passcodeOwner.startActivityForResult(consentIntent, 222);
        } catch (ActivityNotFoundException e) {

        }
        break;
        }
        }
        catch(Exception e)
        {
        e.printStackTrace();
        }
        }
        return;
        }

        case 0: {
        //Handle the broadcast only once

        if (!passcodeOwner.awaitingSms)
        {
        // awaitingSms is set before submitting so that a repeated broadcast cannot submit the same
        // action twice. Nothing here resets it.
        passcodeOwner.awaitingSms=true;
        try{

        String authCode = intent.getStringExtra("KCBSVCAUTHCODE");

        passcodeOwner.submitAsync(TalteNoFragment.goalAction);//Continue the pending goal action

        }
        catch (Exception e)
        {
        }
        }
        }

        }
        }
}
