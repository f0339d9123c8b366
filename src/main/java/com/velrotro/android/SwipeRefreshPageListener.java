/*
 * Stops the host's SwipeRefreshLayout from reacting while a ViewPager page is being swiped, by
 * enabling refresh only when the pager is idle.
 */
package com.velrotro.android;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Only onPageScrollStateChanged reacts; onPageScrolled and onPageSelected are intentionally
 * empty.
 */
public final class SwipeRefreshPageListener implements ViewPager.OnPageChangeListener {
    public final int mode;
    public final HomeFragment host;

    public SwipeRefreshPageListener(HomeFragment homeFragment, int mode) {
        this.mode = mode;
        this.host = homeFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Both branches are identical, so mode does not change behaviour.
        switch(this.mode){
            case 0: {
                boolean enabled;
                // State 0 is ViewPager.SCROLL_STATE_IDLE. Dragging (1) and settling (2) disable
                // refresh until the pager comes to rest: for example, a drag disables it, a settle
                // keeps it disabled, and idle re-enables it.
                if (state == 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                SwipeRefreshLayout swipeRefresh = this.host.swipeRefresh;
                // swipeRefresh may still be unassigned when paging starts, in which case the
                // update is skipped.
                if (swipeRefresh != null) {
                    swipeRefresh.setEnabled(enabled);
                }
                break;
            }
            default: {
                boolean enabled;
                if (state == 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                SwipeRefreshLayout swipeRefresh = this.host.swipeRefresh;
                if (swipeRefresh != null) {
                    swipeRefresh.setEnabled(enabled);
                }
                break;
            }
        }
    }

    @Override
    public final void onPageSelected(int position) {}
}
