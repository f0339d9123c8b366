/*
 * Reacts to page changes in UserSchoolsActivity pagers, and the kind given at construction chooses
 * the reaction.
 */
package com.velrotro.android;



import androidx.viewpager.widget.ViewPager;
public final class UserSchoolsPageListener implements ViewPager.OnPageChangeListener {
    public final int kind;
    public final UserSchoolsActivity activity;

    public UserSchoolsPageListener(UserSchoolsActivity userSchoolsActivity, int kind) {
        this.kind = kind;
        this.activity = userSchoolsActivity;
    }

    /**
     * Scrolling and scroll-state changes are ignored; only page selection does anything.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        int kind = this.kind;
        UserSchoolsActivity userSchoolsActivity = this.activity;
        // Kind 0 announces "SAVED" for page 0 and "NEW" for any other page, then selects the page.
        // Kind 1 only updates the tab backgrounds. Any other kind only selects the page.
        switch (kind) {
            case 0:
                userSchoolsActivity.tabLayout.announceForAccessibility(position == 0 ? "SAVED" : "NEW");
                UserSchoolsActivity.selectPage(userSchoolsActivity, position);
                return;
            case 1:
                userSchoolsActivity.updateTabBackgrounds(position);
                return;
            default:
                UserSchoolsActivity.selectPage(userSchoolsActivity, position);
                return;
        }
    }
}
