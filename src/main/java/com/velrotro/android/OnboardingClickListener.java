/*
 * Handles taps on the onboarding screen's buttons; action says which button this listener was
 * built for. Actions 1 and 3 always open activation. Actions 0 and 2, and any other value, turn
 * the onboarding pager from its first page to the next, and open activation from any later page.
 */
package com.velrotro.android;

import android.view.View;

public final class OnboardingClickListener implements View.OnClickListener {
    public final int action;
    public final LoadingActivity_Huawei activity;

    public OnboardingClickListener(LoadingActivity_Huawei activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        LoadingActivity_Huawei activity = this.activity;

        switch (action) {
            case 0:
                // Only the first page advances, to page 1; a tap on any later page leaves
                // onboarding.
                if (activity.onboardingPager.getCurrentItem() == 0) {
                    activity.onboardingPager.setCurrentItem(activity.onboardingPager.
                            getCurrentItem() + 1);
                } else {
                    activity.openActivation();
                }
                return;
            case 1:
                int rightInt = LoadingActivity_Huawei.defaultValue;
                // Opens activation no matter which page the pager shows.
                activity.openActivation();
                return;
            case 2:
                if (activity.onboardingPager.getCurrentItem() == 0) {
                    activity.onboardingPager.setCurrentItem(activity.onboardingPager.
                            getCurrentItem() + 1);
                } else {
                    activity.openActivation();
                }
                return;
            case 3:
                int leftInt = LoadingActivity_Huawei.defaultValue;
                activity.openActivation();
                return;
            default:
                if (activity.onboardingPager.getCurrentItem() == 0) {
                    activity.onboardingPager.setCurrentItem(activity.onboardingPager.
                            getCurrentItem() + 1);
                } else {
                    activity.openActivation();
                }
                return;
        }
    }
}
