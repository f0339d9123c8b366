/*
 * Click handler for the two pay tabs. Index 0 selects the first tab and pages to it, and any other
 * index does the same for the second, so the tab highlight and the ViewPager page always change
 * together.
 */
package com.velrotro.android;

import android.view.View;

public final class PayTabClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final PayVoomaActivity activity;

    public PayTabClickListener(PayVoomaActivity activity, int tabIndex) {
        this.tabIndex = tabIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (tabIndex) {
            case 0:
                activity.selectTab(0);
                activity.viewPager.setCurrentItem(0);
                break;
            default:
                activity.selectTab(1);
                activity.viewPager.setCurrentItem(1);
                break;
        }
    }
}
