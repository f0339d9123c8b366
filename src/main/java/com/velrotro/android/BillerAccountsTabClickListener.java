package com.velrotro.android;

import android.view.View;

/**
 * Tab index picks both the highlighted tab and the pager page; anything beyond 1 goes to tab 2.
 */
public final class BillerAccountsTabClickListener implements View.OnClickListener {
    public final int index;
    public final UserBillerAccountsActivity activity;

    public BillerAccountsTabClickListener(final UserBillerAccountsActivity activity, final int tabIndex) {
        this.index = tabIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(index) {
            case 0:
                activity.selectTab(0);
                activity.viewPager.setCurrentItem(0);
                break;
            case 1:
                activity.selectTab(1);
                activity.viewPager.setCurrentItem(1);
                break;
            default:
                activity.selectTab(2);
                activity.viewPager.setCurrentItem(2);
                break;
        }
    }

}
