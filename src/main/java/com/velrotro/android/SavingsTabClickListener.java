package com.velrotro.android;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.GoalSavings.TalteNoManagementActivity;

/**
 * Modes 0 and 1 set the tab highlight and the pager to the same index so they stay in step. Any
 * other mode opens TalteNoManagementActivity.
 */
public final class SavingsTabClickListener implements View.OnClickListener {

    public final int mode;
    public final SavingsActivity owner;

    public SavingsTabClickListener(SavingsActivity activity, int mode) {
        this.mode = mode;
        owner = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                owner.selectTab(0);
                owner.vpPager.setCurrentItem(0);
                return;
            case 1:
                owner.selectTab(1);
                owner.vpPager.setCurrentItem(1);
                return;
            default:
                owner.startActivity(new Intent(owner, TalteNoManagementActivity.class));
        }
    }
}
