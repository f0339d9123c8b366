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
        UserSchoolsActivity usAv = this.userSchoolsActivity;

        // Index 0 selects the first page. Every other index selects the second, and the tab
        // backgrounds are updated before the page changes.
        switch (i) {
            case 0:
            usAv.updateTabBackgrounds(0);
            usAv.viewPager.setCurrentItem(0);
            break;

            default:
            usAv.updateTabBackgrounds(1);
            usAv.viewPager.setCurrentItem(1);
            break;
        }
    }
}
