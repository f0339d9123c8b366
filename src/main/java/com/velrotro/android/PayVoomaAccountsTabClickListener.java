package com.velrotro.android;

import android.view.View;

/**
 * Moves the pager to the page for the tapped tab and restyles the tabs. Index 3 maps to page 0, as
 * 0 does, and any unlisted index maps to page 1.
 */
public final class PayVoomaAccountsTabClickListener implements android.view.View.OnClickListener {
    public final int index;
    public final PayVoomaAccountsActivity activity;

    public PayVoomaAccountsTabClickListener (PayVoomaAccountsActivity activityF, int tabNumber) {
        this.index = tabNumber;
        this.activity = activityF;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        final PayVoomaAccountsActivity activity = this.activity;
        switch (i) {
            case 3:
                activity.updateTabStyles(0);
                activity.viewPager.setCurrentItem(0);
                break;

            case 1:
                activity.updateTabStyles(1);
                activity.viewPager.setCurrentItem(1);
                break;

            case 2:
                activity.updateTabStyles(2);
                activity.viewPager.setCurrentItem(2);
                break;

            case 0:
                activity.updateTabStyles(0);
                activity.viewPager.setCurrentItem(0);
                break;

            default:
                activity.updateTabStyles(1);
                activity.viewPager.setCurrentItem(1);
                break;
        }
    }
}
