package com.velrotro.android;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.internal.measurement.AppUtils;

/**
 * Click listener for the splash screen buttons.
 */
public final class SplashActionListener implements View.OnClickListener {

    /** Action. */
    public final int action;

    /** Splash activity. */
    public final SplashActivity splashActivity;

    /**
     * Create SplashActionListener instance.
     *
     * @param splash the splash activity
     * @param value the action index
     */
    public SplashActionListener(SplashActivity splash, int value) {
        this.action = value;
        this.splashActivity = splash;
    }

    /**
     * onClick.
     *
     * @param view clicked view
     */
    @Override
    public final void onClick(View view) {

        int i = this.action;
        SplashActivity splash = this.splashActivity;
        switch (i) {
        case 0:
            // Action 0 opens the loading screen, or the Huawei version when AppUtils.isPlayServicesAvailable returns false
            // for this activity.
            if (AppUtils.isPlayServicesAvailable(splash)) {
                splash.startActivity(new Intent(splash, LoadingActivity.class));
            } else {
                splash.startActivity(new Intent(splash, LoadingActivity_Huawei.class));
            }
            return;
        case 1:
            // The activation state is reset before the activation screen opens, so no step of an
            // earlier flow carries over.
            PhoneEntryFragment.skipToHome = false;
            PhoneEntryFragment.isActivationRequested = false;
            PhoneEntryFragment.lastPhoneB = "";
            splash.startActivity(new Intent(splash, ActivationActivity.class));
            return;
        // Any action other than 0 or 1 closes the root dialog and the splash activity.
        default:
            splash.rootAlertDialog.dismiss();
            splash.finish();
            return;
        }
    }

}
