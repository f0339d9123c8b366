package com.velrotro.android;

import android.view.View;

/**
 * Every action code closes the alert dialog and then finishes the activity, so the code does not
 * change behaviour.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int action;
    public final WesternUnionActivity activity;

    public DismissClickListener(WesternUnionActivity westernUnionActivity, int action) {
        this.action = action;
        this.activity = westernUnionActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        WesternUnionActivity westernUnionActivity = this.activity;
        switch (i) {
            case 0:
                // The dialog is dismissed before finish so it does not outlive its activity.
                westernUnionActivity.errorDialog.dismiss();
                westernUnionActivity.finish();
                return;
            default:
                westernUnionActivity.errorDialog.dismiss();
                westernUnionActivity.finish();
                return;
        }
    }
}
