package com.velrotro.android;

import android.view.View;

/**
 * Onboarding click handler. Every mode ends by opening activation, but modes 0, 2 and the default
 * first move from page 0 to page 1.
 */
public final class PagerClickListener implements View.OnClickListener
{

    public PagerClickListener(LoadingActivity loadingActivity, int i)
    {
        super();

        mode = i;
        activity = loadingActivity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (this.mode)
        {
            default:
                // Only page 0 advances. On any later page the click opens activation, so page 2
                // and beyond are never reached this way.
                if (activity.onboardingPager.getCurrentItem() == 0)
                {
                    activity.onboardingPager.setCurrentItem(activity.onboardingPager.getCurrentItem() + 1);
                }
                else
                {
                    activity.openActivation();
                }
                break;
            // Modes 1 and 3 skip paging and open activation from any page.
            case 1:
                {
                    int defaultValue = LoadingActivity.defaultValue;
                    activity.openActivation();
                    break;
                }
            case 2:
                if (activity.onboardingPager.getCurrentItem() == 0)
                {
                    activity.onboardingPager.setCurrentItem(activity.onboardingPager.getCurrentItem() + 1);
                }
                else
                {
                    activity.openActivation();
                }
                break;
            case 3:
                {
                    int defaultValue = LoadingActivity.defaultValue;
                    activity.openActivation();
                    break;
                }
            case 0:
                if (activity.onboardingPager.getCurrentItem() == 0)
                {
                    activity.onboardingPager.setCurrentItem(activity.onboardingPager.getCurrentItem() + 1);
                }
                else
                {
                    activity.openActivation();
                }
                break;
        }
    }

    public final int mode;
    public final LoadingActivity activity;
}
