package com.velrotro.android;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Pull-to-refresh is enabled only while page 0 is selected, so swipes on other pages do not start
 * a refresh. Every mode behaves the same.
 */
public final class PaybillSwipeRefreshPageListener implements ViewPager.OnPageChangeListener
{

    public PaybillSwipeRefreshPageListener(BeneficiaryDialogFragment beneficiaryDialogFragment, int i)
    {
        super();

        mode = i;
        fragment = beneficiaryDialogFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // Do nothing
    }

    @Override
    public final void onPageSelected(int position)
    {
        switch (mode)
        {
            default:
                {
                    SwipeRefreshLayout layout = fragment.refreshLayout;
                    // swipeRefresh can be null when a page change arrives. In that case nothing is
                    // done.
                    if (layout != null)
                    {
                        layout.setEnabled(position == 0);
                    }
                    break;
                }
            case 0:
                {
                    SwipeRefreshLayout layout = fragment.refreshLayout;
                    if (layout != null)
                    {
                        layout.setEnabled(position == 0);
                    }
                    break;
                }
            case 1:
                {
                    SwipeRefreshLayout layout = fragment.refreshLayout;
                    if (layout != null)
                    {
                        layout.setEnabled(position == 0);
                    }
                    break;
                }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        // Do nothing
    }

    public final int mode;
    public final BeneficiaryDialogFragment fragment;
}
