package com.velrotro.android;

import android.view.View;

public final class MultiPaybillDialogClickListener implements View.OnClickListener {
    public final int type;
    public final LipaKaroBillsFragment owner;
    public final SavedAccountRecord item;

    public MultiPaybillDialogClickListener(LipaKaroBillsFragment owner, SavedAccountRecord item, int type) {
        this.type = type;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        LipaKaroBillsFragment fragment = owner;
        SavedAccountRecord biller = item;
        switch (type) {
            case 0:
                // Type 0 closes the confirm dialog and starts SaveOrDeleteTask in mode 2 with the
                // record's key, description and kind.
                fragment.deleteDialog.dismiss();
                boolean needsRefresh = LipaKaroBillsFragment.needsRefresh;
                String key = biller.key;
                String description = biller.description;
                int kind = biller.kind;
                (new SaveOrDeleteTask(owner, biller, 2, key, description, kind)).execute(new Integer[0]);
                break;
            case 1:
                fragment.optionsDialog.dismiss();
                // Type 1 opens the record when status code is 2 and selects it otherwise. Type 2
                // always selects, and other types always open.
                if (biller.status.priority == 2) {
                    LipaKaroBillsFragment.showDeleteDialog(fragment, biller);
                } else {
                    fragment.showEditDialog(biller);
                }
                break;
            case 2:
                fragment.optionsDialog.dismiss();
                fragment.showEditDialog(biller);
                break;
            default:
                fragment.optionsDialog.dismiss();
                LipaKaroBillsFragment.showDeleteDialog(fragment, biller);
                break;
        }
    }
}
