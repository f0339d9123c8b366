package com.velrotro.android;

import android.content.Intent;
import android.view.View;

/**
 * Codes 0 and 1 both open the account list; any other code opens MobiloanActivity.
 */
public final class LoanClickListener implements View.OnClickListener {
    public final int action;
    public final LoanMenuFragment fragment;

    public LoanClickListener(LoanMenuFragment loanMenuFragment, int action) {
        this.action = action;
        this.fragment = loanMenuFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LoanMenuFragment loanMenuFragment = this.fragment;
        switch (i) {
            case 0:
                LoanMenuFragment.openAccountList(loanMenuFragment);
                return;
            case 1:
                LoanMenuFragment.openAccountList(loanMenuFragment);
                return;
            default:
                Intent intent = new Intent(loanMenuFragment.getActivity(), MobiloanActivity.class);
                loanMenuFragment.launch(intent);
                return;
        }
    }
}
