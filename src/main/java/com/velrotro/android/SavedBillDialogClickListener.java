package com.velrotro.android;

import android.view.View;

/**
 * Click listener for the paybill item options dialog and the delete-confirm dialog.
 */
public final class SavedBillDialogClickListener implements View.OnClickListener {
    public final int action;
    public final BeneficiaryDialogFragment fragment;
    public final SavedAccountRecord item;

    public SavedBillDialogClickListener(BeneficiaryDialogFragment fragment, SavedAccountRecord item, int action) {
        this.action = action;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        SavedAccountRecord item = this.item;
        BeneficiaryDialogFragment fragment = this.fragment;

        switch (action) {
            case 0:
                fragment.dialog.dismiss();

                // Status code 2 opens payment; any other status opens the edit screen.
                if (item.status.priority == 2) {
                    BeneficiaryDialogFragment.showDeleteConfirm(fragment, item);
                } else {
                    fragment.showEditDialog(item);
                }

                return;
            case 1:
                fragment.dialog.dismiss();
                fragment.showEditDialog(item);
                return;
            case 2:
                fragment.dialog.dismiss();
                BeneficiaryDialogFragment.showDeleteConfirm(fragment, item);
                return;
            default:
                // The default action closes the confirm dialog and then runs the task in mode 2
                // for this item's key, description and kind.
                fragment.deleteDialog.dismiss();

                boolean refresh = MyBillsFragment.refreshNeeded;

                String itemId = item.key;
                String itemName = item.description;
                int itemKind = item.kind;

                new SaveOrDeleteTask(fragment, item, 2, itemId, itemName,
                        itemKind).execute(new Integer[0]);
        }
    }
}
