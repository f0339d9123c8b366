/*
 * Opens a card-loading screen from LoadOTabbedCardActivity when a button is clicked: action 0
 * starts WelcomeVisaScreen and any other action starts LoadOtherCardActivity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

import com.bribero.visa.thales.sdk.WelcomeVisaScreen;

public final class CardOptionClickListener implements View.OnClickListener {

    public final int action;
    public final LoadOTabbedCardActivity activity;

    public CardOptionClickListener(LoadOTabbedCardActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        LoadOTabbedCardActivity activity = this.activity;
        // Only 0 is special; every other value, negative ones included, reaches the default
        // branch. Each intent is started from the held activity, so that activity must still be
        // alive.
        switch (action) {
            case 0: {
                /*load by visa*/
                Intent intent = new Intent(activity, WelcomeVisaScreen.class);
                activity.startActivity(intent);
                return;
            }
            default: {
                /*load by other card*/
                Intent intent = new Intent(activity, LoadOtherCardActivity.class);
                activity.startActivity(intent);
                return;
            }
        }
    }
}
