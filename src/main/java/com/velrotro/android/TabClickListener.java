package com.velrotro.android;

import android.view.View;

public final class TabClickListener implements View.OnClickListener {

    public final int index;
    public final BankingActivity activity;

    public TabClickListener(BankingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BankingActivity activity = this.activity;
        // Index 0 selects tab 0, and any other index selects tab 1. The tab highlight and the
        // pager page are always set together.
        switch (index) {
            case 0:
                activity.selectTab(0);
                activity.viewPager.setCurrentItem(0);
                return;
            default:
                activity.selectTab(1);
                activity.viewPager.setCurrentItem(1);
                return;

        }
    }
}
