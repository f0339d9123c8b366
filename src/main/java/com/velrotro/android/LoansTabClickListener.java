package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class LoansTabClickListener implements View.OnClickListener {
    public final int position;
    public final LoansActivity activity;

    public LoansTabClickListener(LoansActivity loansActivity, int position) {
        this.position = position;
        this.activity = loansActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        LoansActivity loansActivity = this.activity;
        // Positions 0 and 1 highlight a tab and move the pager to the matching page. Any other
        // value opens CheckOffLoanActivity instead of switching tabs.
        if (i == 0) {
            loansActivity.selectTab(0);
            loansActivity.viewPager.setCurrentItem(0);
        } else if (i == 1) {
            loansActivity.selectTab(1);
            loansActivity.viewPager.setCurrentItem(1);
        } else {
            loansActivity.startActivity(new Intent(loansActivity, CheckOffLoanActivity.class));
        }
    }
}
