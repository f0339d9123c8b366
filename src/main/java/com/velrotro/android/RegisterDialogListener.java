package com.velrotro.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

/**
 * The host of the ApiCallTask must be a ProfileDetailsFragment, or the cast throws. Every mode dismisses
 * its dialog.
 */
public final class RegisterDialogListener implements DialogInterface.OnClickListener
{

    public RegisterDialogListener(HomeDialogHolder holder, int i)
    {
        super();

        mode = i;
        host = holder;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        switch (mode)
        {
            default:
                ((ProfileDetailsFragment) host.host).dialog.dismiss();
                break;
            case 0:
                ((ProfileDetailsFragment) host.host).dialog.dismiss();
                // Mode 0 also starts DataLoadTask 20 on the thread pool. It builds a HomeActivity
                // intent whose flags combine NEW_TASK, NO_ANIMATION and CLEAR_TASK.
                Fragment profileFragment = (ProfileDetailsFragment) host.host;
                DataLoadTask task = new DataLoadTask(20, profileFragment);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                Intent intent = new Intent(profileFragment.getActivity(), HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                profileFragment.startActivity(intent);
                break;
        }
    }

    public final int mode;
    public final HomeDialogHolder host;
}
