package com.velrotro.android;

import android.content.Intent;
import android.view.View;

/**
 * Codes 0 and 1 both open the account list; any other code opens RequestMobiloanActivity.
 */
public final class LoanClickListener implements View.OnClickListener {
    public final int action;
    public final SavedMerchantsFragment fragment;

    public LoanClickListener(SavedMerchantsFragment loanMenuFragment, int action) {
        this.action = action;
        this.fragment = loanMenuFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SavedMerchantsFragment loanMenuFragment = this.fragment;
        switch (i) {
            case 0:
                SavedMerchantsFragment.openAccountActivityList(loanMenuFragment);
                return;
            case 1:
                SavedMerchantsFragment.openAccountActivityList(loanMenuFragment);
                return;
            default:
                Intent intent = new Intent(loanMenuFragment.getActivity(), RequestMobiloanActivity.class);
                loanMenuFragment.startActivity(intent);
                return;
        }
    }
}
