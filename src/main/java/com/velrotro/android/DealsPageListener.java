package com.velrotro.android;

import androidx.viewpager.widget.ViewPager;

/**
 * Watches one of the deals screen's three pagers (mode 0 top, 1 middle, 2 bottom): pull-to-refresh
 * is enabled only while that pager shows its first page, so swiping through deals does not start
 * a refresh.
 */
public final class DealsPageListener implements ViewPager.OnPageChangeListener {
    public final DealsFragment fragment;
    public final int mode;

    public DealsPageListener(DealsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        if (fragment.swipeRefresh != null) {
            fragment.swipeRefresh.setEnabled(position == 0);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
