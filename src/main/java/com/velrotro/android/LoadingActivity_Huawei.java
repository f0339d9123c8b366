package com.velrotro.android;

/** The loading screen for devices without Google Play services: the same pages, with no App Invites lookup. */
public class LoadingActivity_Huawei extends LoadingActivity {

    @Override
    public void startOnboarding() {
        onboardingPager.setAdapter(new SharedTabPagerAdapter(this, getSupportFragmentManager(), 6));
        SharedTabPageChangeListener pageListener = new SharedTabPageChangeListener(7, this);
        onboardingPager.addOnPageChangeListener(pageListener);
        pageListener.onPageSelected(0);
        cardLayoutFive.setOnClickListener(new OnboardingClickListener(this, 0));
        learnMoreLabel.setOnClickListener(new OnboardingClickListener(this, 1));
        labelOne.setOnClickListener(new OnboardingClickListener(this, 2));
        cardLayoutThree.setOnClickListener(new OnboardingClickListener(this, 3));
    }
}
