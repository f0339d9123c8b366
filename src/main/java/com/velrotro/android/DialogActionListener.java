package com.velrotro.android;

import android.view.View;

/**
 * The small buttons of the saved-bills list (BillerListFragment2): 0 closes the delete dialog,
 * 1 clears the search field (which shows every bill again), 2 closes the edit dialog.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final BillerListFragment2 fragment;
    public final int action;

    public DialogActionListener(BillerListFragment2 fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                fragment.deleteDialog.dismiss();
                return;
            case 1:
                fragment.searchField.setText("");
                fragment.filterBillers("");
                return;
            default:
                fragment.editDialog.dismiss();
        }
    }
}
