/*
 * Mirrors a ViewPager's selected page onto a TillsFragment's SwipeRefreshLayout through
 * onPageSelected. Both modes run the same code, and the scroll and scroll-state callbacks are
 * empty.
 */
package com.velrotro.android;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

public final class PageScrollListener implements ViewPager.OnPageChangeListener {
    public final int mode;
    public final TillsFragment fragment;

    public PageScrollListener(TillsFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Pull-to-refresh is only allowed while the first page is shown
    @Override
    public final void onPageSelected(int position) {
        boolean onFirstPage;
        switch (this.mode) {
            case 0:
                onFirstPage = position == 0;
                // The layout is read on each selection, so one bound later still gets toggled, and
                // while it is null the change is skipped. Selecting page 2 disables it, and
                // returning to page 0 enables it again.
                if (this.fragment.refreshLayout != null) {
                    this.fragment.refreshLayout.setEnabled(onFirstPage);
                }
                break;
            default:
                onFirstPage = position == 0;
                if (this.fragment.refreshLayout != null) {
                    this.fragment.refreshLayout.setEnabled(onFirstPage);
                }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
