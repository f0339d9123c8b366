package com.velrotro.android;

import android.view.View;

/**
 * index 0 and 1 select those tabs. 2 and any other value select tab 2.
 */
public final class PaymentsVoomaTabClickListener implements View.OnClickListener {
    public final int index;
    public final PaymentsVoomaActivity activity;

    public PaymentsVoomaTabClickListener(PaymentsVoomaActivity paymentsActivity, int index) {
        this.index = index;
        this.activity = paymentsActivity;
    }

    @Override
    public final void onClick(View view) {
        switch(this.index)
        {
            case 0:
                this.activity.selectTab(0);
                return;
            case 1:
                this.activity.selectTab(1);
                return;
            case 2:
            default:
                this.activity.selectTab(2);
                return;
        }
    }
}
