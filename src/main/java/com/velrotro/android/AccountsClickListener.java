/*
 * Routes clicks from AccountsFragment's controls back to the fragment. The action number fixed at
 * construction picks one branch per click, which dismisses progressDialog, asks for net worth,
 * opens AddCardActivity, or closes the dialog and starts card deactivation.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class AccountsClickListener implements View.OnClickListener {
    public final int action;
    public final AccountsFragment host;

    public AccountsClickListener(AccountsFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        AccountsFragment host = this.host;
        switch (action) {
            case 0:
                // Case 0 and the default branch both dismiss progressDialog, so it must already
                // exist when either button is clicked.
                host.progressDialog.dismiss();
                return;
            case 1:
                boolean refresh = AccountsFragment.pendingRefresh;
                host.requestNetWorth();
                return;
            case 2:
                host.startActivity(new Intent(host.getActivity(), AddCardActivity.class));
                return;
            default:
                host.progressDialog.dismiss();
                // Deactivation continues only when AccountsFragment.selectedCard is set; otherwise the
                // click just closes the dialog.
                if (AccountsFragment.selectedCard != null) {
                    // Set before requestPasscodeOrLoad so the type is already in place when that
                    // call runs.
                    host.transactionType = "CARDDEACT";
                    host.requestPasscodeOrLoad();
                    return;
                }
                return;
        }
    }
}
