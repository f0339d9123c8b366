/*
 * Switches MvisaPayeeActivity to a tab when tapped: tabIndex 0 selects tab 0, and any other value,
 * including indexes above 1, selects tab 1.
 */
package com.velrotro.android;

import android.view.View;

public final class PayeeTypeClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final MvisaPayeeActivity activity;

    public PayeeTypeClickListener(MvisaPayeeActivity act, int tabIndex) {
        this.tabIndex = tabIndex;
        this.activity = act;
    }

    @Override
    public final void onClick(View view) {
        if (this.tabIndex != 0) {
            boolean finishing = MvisaPayeeActivity.finishOnResume;
            this.activity.selectTab(1);
        } else {
            boolean finishing = MvisaPayeeActivity.finishOnResume;
            this.activity.selectTab(0);
        }
    }
}
