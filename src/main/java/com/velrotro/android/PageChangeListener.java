/*
 * Reacts to page changes in a DealsFragment pager by turning the fragment's swipe refresh on only
 * while the first page is selected.
 */
package com.velrotro.android;



import androidx.viewpager.widget.ViewPager;
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * Stored but has no effect, since every action value runs the same code in onPageSelected.
     */
    public final int action;
    public final DealsFragment owner;

    public PageChangeListener(DealsFragment dealsFragment, int action) {
        this.action = action;
        owner = dealsFragment;
    }

    /**
     * Scroll progress and scroll state changes are ignored; only the settled selection matters.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Pull-to-refresh is only allowed on the first page
    @Override
    public final void onPageSelected(int position) {
        switch (this.action) {
            case 0:
                // Skipped while the fragment has no swipeRefresh. Example: selecting page 2
                // disables it, and going back to page 0 enables it again.
                if (owner.swipeRefresh != null) {
                    if (position == 0)
                        owner.swipeRefresh.setEnabled(true);
                    else
                        owner.swipeRefresh.setEnabled(false);
                }
                break;
            case 1:
                if (owner.swipeRefresh != null) {
                    if (position == 0)
                        owner.swipeRefresh.setEnabled(true);
                    else
                        owner.swipeRefresh.setEnabled(false);
                }
                break;
            default:
                if (owner.swipeRefresh != null) {
                    if (position == 0)
                        owner.swipeRefresh.setEnabled(true);
                    else
                        owner.swipeRefresh.setEnabled(false);
                }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
