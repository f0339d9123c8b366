package com.velrotro.android;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

/**
 * Pull-to-refresh is enabled only while page 0 is selected, so swipes on other pages do not start
 * a refresh. Every mode behaves the same.
 */
public final class SwipeRefreshPageListener2 implements ViewPager.OnPageChangeListener
{

    public SwipeRefreshPageListener2(BeneficiaryDialogFragment beneficiaryDialogFragment, int i)
    {
        super();

        mode = i;
        fragment = beneficiaryDialogFragment;
    }

    @Override
    public final void onPageScrolled(int i, float v, int i1)
    {
        // Do nothing
    }

    @Override
    public final void onPageSelected(int i)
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
                        layout.setEnabled(i == 0);
                    }
                    break;
                }
            case 0:
                {
                    SwipeRefreshLayout layout = fragment.refreshLayout;
                    if (layout != null)
                    {
                        layout.setEnabled(i == 0);
                    }
                    break;
                }
            case 1:
                {
                    SwipeRefreshLayout layout = fragment.refreshLayout;
                    if (layout != null)
                    {
                        layout.setEnabled(i == 0);
                    }
                    break;
                }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
        // Do nothing
    }

    public final int mode;
    public final BeneficiaryDialogFragment fragment;
}
