/*
 * Handles the get-started screen's buttons. KIND 1 starts a data load, and KIND 0 resets
 * PhoneEntryFragment's static activation state and opens ActivationActivity. Any other KIND
 * dismisses the host's dialog.
 */
package com.velrotro.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

public final class NavClickListener implements View.OnClickListener {

    public final GetStartedActivity activity;
    public final int KIND;

    public NavClickListener(final GetStartedActivity activity, final int kind) {
        this.KIND = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        GetStartedActivity host = activity;
        switch (this.KIND) {
            case 1: {
                final int defaultFlag = GetStartedActivity.DEFAULT_FLAG;
                (host).getClass();
                // THREAD_POOL_EXECUTOR lets the load run alongside other AsyncTasks instead of
                // queuing behind them on the serial default executor.
                new DataLoadTask(5, host).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
                break;
            }
            case 0: {
                final int defaultFlag = GetStartedActivity.DEFAULT_FLAG;
                (host).getClass();
                // These statics are reset before ActivationActivity starts, so activation begins
                // from the not-requested state.
                PhoneEntryFragment.skipToHome = false;
                PhoneEntryFragment.isActivationRequested = false;
                PhoneEntryFragment.lastPhoneB = "";
                host.startActivity(new Intent((host), ActivationActivity.class));
                break;
            }
            default: {
                (host).dialog.dismiss();
            }
        }
    }
}
