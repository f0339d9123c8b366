package com.velrotro.android;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Only b reacts to callbacks; a and c are intentionally empty.
 */
public final class SwipeRefreshPageListener implements b1.f_2 {
    public final int mode;
    public final HomeFragment host;

    public SwipeRefreshPageListener(HomeFragment homeFragment, int id) {
        this.mode = id;
        this.host = homeFragment;
    }

    @Override
    public final void a(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public final void b(int state) {
        // Both branches behave the same. Pull-to-refresh is enabled only while state is 0 and
        // disabled for any other state.
        switch(this.mode){
            case 0: {
                boolean enabled;
                if (state == 0) {
                    enabled = true;
                } else {
                    enabled = false;
                }

                SwipeRefreshLayout swipeRefresh = this.host.swipeRefresh;
                // The host's swipeRefresh may not be assigned yet. In that case the change is
                // dropped rather than throwing.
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
    public final void c(int position) {}
}
