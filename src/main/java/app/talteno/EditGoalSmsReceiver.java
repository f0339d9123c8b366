package app.talteno;

import app.cardcontrol.PinSubmitTask;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.velrotro.android.SmsHelper;

/**
 * Mode 0 handles the service auth code broadcast, any other mode the SMS retriever broadcast.
 */
public final class EditGoalSmsReceiver extends BroadcastReceiver
{
    public final int mode;
    public final EditTalteNoFragment amendFragment;

    public EditGoalSmsReceiver(EditTalteNoFragment fragment, int mode)
    {
        this.mode = mode;
        amendFragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        switch (mode)
        {
            case 0:
            {
                // The flag stops a repeated broadcast from starting a second PIN submission. It is
                // set before anything below can throw, and nothing in this class clears it.
                if (!amendFragment.pinVerificationInProgress)
                {
                    amendFragment.pinVerificationInProgress = true;
                    try
                    {
                        String authCode = intent.getStringExtra("KCBSVCAUTHCODE");
                        SmsHelper.hide(amendFragment.getActivity(), amendFragment.smsHelper);
                        // Runs on the shared thread pool so the submission does not queue behind
                        // other AsyncTasks on the default serial executor.
                        PinSubmitTask pinSubmitTask = new PinSubmitTask(amendFragment, amendFragment.pin, authCode);
                        pinSubmitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    catch (Exception ex)
                    {

                    }
                }
                break;
            }
            default:
            {
                String action = intent.getAction();
                // Broadcasts with any other action are ignored.
                if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(action))
                {
                    Status status;
                    try
                    {
                        Bundle extras = intent.getExtras();
                        status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                        // status code 0 means success
                        if (status.getStatusCode() == 0)
                        {
                            // The consent intent shows the system prompt asking the user to share
                            // the message; its result returns to the fragment under request code
                            // 222.
                            Intent consentIntent = extras.getParcelable("com.google.android.gms.auth.api.phone.EXTRA_CONSENT_INTENT");
                            try
                            {
                                amendFragment.startActivityForResult(consentIntent,222);
                            } catch (ActivityNotFoundException ignored)
                            {

                            }
                        }

                    }
                    catch (Exception ex)
                    {
                        // Missing extras or an extra of another type end up here and are only
                        // logged.
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
