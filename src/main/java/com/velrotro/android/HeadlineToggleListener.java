/*
 * Reacts to a click by updating one of five topic check boxes on PersonalizeHeadlinesActivity and
 * passing that topic's category id, as a string, to the activity's static addCategory when the box
 * ends up checked or to removeCategory when it ends up unchecked. The index fixed at construction
 * picks both the box and the id: World uses 5, News 1, Business 2, Lifestyle 3 and Sports 4.
 * Indices 0, 2, 4, 6 and 8 flip the box themselves before acting, while 1, 3, 5, 7 and every other
 * value only read the state the box already shows.
 */
package com.velrotro.android;

import android.view.View;

public final class HeadlineToggleListener implements View.OnClickListener {
    /**
     * Set once per listener and never changed afterwards. Each box is served by a pair of indices,
     * one that flips it and one that only reads it; for News these are 2 and 1.
     */
    public final int index;
    public final PersonalizeHeadlinesActivity activity;

    public HeadlineToggleListener(PersonalizeHeadlinesActivity activity, int k) {
        this.index = k;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean isChecked;
        int i = this.index;
        PersonalizeHeadlinesActivity activity = this.activity;
        switch (i) {
            case 0:
                // Negating and then setting means the new state drives the call: a checked World
                // box becomes unchecked, so id 5 goes to removeCategory.
                isChecked = !activity.worldCheckBox.isChecked();
                activity.worldCheckBox.setChecked(isChecked);
                if (isChecked) {
                    PersonalizeHeadlinesActivity.addCategory(activity, String.valueOf(5));
                } else {
                    PersonalizeHeadlinesActivity.removeCategory(activity, String.valueOf(5));
                }
                return;
            case 1:
                // There is no setChecked here, so the News box is read as it stands and a box
                // already showing checked adds id 1, unlike case 2, which flips the same box
                // first.
                if (activity.newsCheckBox.isChecked()) {
                    PersonalizeHeadlinesActivity.addCategory(activity, String.valueOf(1));
                } else {
                    PersonalizeHeadlinesActivity.removeCategory(activity, String.valueOf(1));
                }
                return;
            case 2:
                isChecked = !activity.newsCheckBox.isChecked();
                activity.newsCheckBox.setChecked(isChecked);
                if (isChecked) {
                    PersonalizeHeadlinesActivity.addCategory(activity, String.valueOf(1));
                } else {
                    PersonalizeHeadlinesActivity.removeCategory(activity, String.valueOf(1));
                }
                return;
            case 3:
                if (activity.businessCheckBox.isChecked()) {
                    PersonalizeHeadlinesActivity.addCategory(activity, String.valueOf(2));
                } else {
                    PersonalizeHeadlinesActivity.removeCategory(activity, String.valueOf(2));
                }
                return;
            case 4:
                isChecked = !activity.businessCheckBox.isChecked();
                activity.businessCheckBox.setChecked(isChecked);
                if (isChecked) {
                    PersonalizeHeadlinesActivity.addCategory(activity, String.valueOf(2));
                } else {
                    PersonalizeHeadlinesActivity.removeCategory(activity, String.valueOf(2));
                }
                return;
            case 5:
                if (activity.lifestyleCheckBox.isChecked()) {
                    PersonalizeHeadlinesActivity.addCategory(activity, String.valueOf(3));
                } else {
                    PersonalizeHeadlinesActivity.removeCategory(activity, String.valueOf(3));
                }
                return;
            case 6:
                isChecked = !activity.lifestyleCheckBox.isChecked();
                activity.lifestyleCheckBox.setChecked(isChecked);
                if (isChecked) {
                    PersonalizeHeadlinesActivity.addCategory(activity, String.valueOf(3));
                } else {
                    PersonalizeHeadlinesActivity.removeCategory(activity, String.valueOf(3));
                }
                return;
            case 7:
                if (activity.sportsCheckBox.isChecked()) {
                    PersonalizeHeadlinesActivity.addCategory(activity, String.valueOf(4));
                } else {
                    PersonalizeHeadlinesActivity.removeCategory(activity, String.valueOf(4));
                }
                return;
            case 8:
                isChecked = !activity.sportsCheckBox.isChecked();
                activity.sportsCheckBox.setChecked(isChecked);
                if (isChecked) {
                    PersonalizeHeadlinesActivity.addCategory(activity, String.valueOf(4));
                } else {
                    PersonalizeHeadlinesActivity.removeCategory(activity, String.valueOf(4));
                }
                return;
            // Index 9, any larger value and any negative all land here and act as a read-only
            // World click with id 5, the partner of the flipping case 0.
            default:
                if (activity.worldCheckBox.isChecked()) {
                    PersonalizeHeadlinesActivity.addCategory(activity, String.valueOf(5));
                } else {
                    PersonalizeHeadlinesActivity.removeCategory(activity, String.valueOf(5));
                }
                return;
        }
    }
}
