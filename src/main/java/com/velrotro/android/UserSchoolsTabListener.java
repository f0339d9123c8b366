/*
 * Switches between the two tabs of UserSchoolsActivity. Index 0 selects the first page and every
 * other index selects the second, updating the tab backgrounds each time before viewPager moves.
 */
package com.velrotro.android;

import android.view.View;

public final class UserSchoolsTabListener implements View.OnClickListener {
    public final int index;
    public final UserSchoolsActivity userSchoolsActivity;

    public UserSchoolsTabListener(UserSchoolsActivity userSchoolsActivity, int index) {
        this.index = index;
        this.userSchoolsActivity = userSchoolsActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = this.index;
        UserSchoolsActivity activity = this.userSchoolsActivity;

        switch (i) {
            case 0:
            // The same position goes to both calls, so the highlighted tab always matches the page
            // shown.
            activity.updateTabBackgrounds(0);
            activity.viewPager.setCurrentItem(0);
            break;

            default:
            activity.updateTabBackgrounds(1);
            activity.viewPager.setCurrentItem(1);
            break;
        }
    }
}
