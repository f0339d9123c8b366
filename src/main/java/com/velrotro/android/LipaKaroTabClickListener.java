package com.velrotro.android;

import android.view.View;

/**
 * OnClickListener for Lipa Karo tabs
 */
public final class LipaKaroTabClickListener implements View.OnClickListener {
    public final int tabIndex;
    public final LipaKaroActivity activity;

    public LipaKaroTabClickListener(LipaKaroActivity activity, int tabIndex) {
        this.tabIndex = tabIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (tabIndex) {
            case 0:
                activity.updateTabColors(0);
                activity.viewPager.setCurrentItem(0);
                break;
            case 1:
                activity.updateTabColors(1);
                activity.viewPager.setCurrentItem(1);
                break;
            default:
                activity.updateTabColors(2);
                activity.viewPager.setCurrentItem(2);
                break;
        }
    }
}
