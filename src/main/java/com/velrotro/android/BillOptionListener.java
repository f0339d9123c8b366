package com.velrotro.android;

import android.view.View;

/**
 * Click listener for the saved school-fees bill options dialog of LipaKaroBillsFragment: 1 is the first row
 * (set a reminder, or remove when the bill is retried), 2 edits and 3 removes the bill.
 */
public final class BillOptionListener implements View.OnClickListener {
    public final LipaKaroBillsFragment fragment;
    public final SavedAccountRecord bill;
    public final int action;

    public BillOptionListener(LipaKaroBillsFragment fragment, SavedAccountRecord bill, int action) {
        this.fragment = fragment;
        this.bill = bill;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        fragment.infoDialog.dismiss();
        switch (action) {
            case 1:
                // With retryCount 2 the first row reads REMOVE; otherwise the reminder is kept with
                // the bill's details.
                if (bill.status.retryCount == 2) {
                    LipaKaroBillsFragment.showDeleteDialog(fragment, bill);
                } else {
                    fragment.showEditDialog(bill);
                }
                return;
            case 2:
                fragment.showEditDialog(bill);
                return;
            default:
                LipaKaroBillsFragment.showDeleteDialog(fragment, bill);
        }
    }
}
