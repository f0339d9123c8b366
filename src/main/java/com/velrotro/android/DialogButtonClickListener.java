/*
 * Handles the buttons of MyBillsFragment's delete and pending dialogs for one saved account
 * record, with the action number fixed at construction choosing what a click does. Each action
 * first dismisses the dialog it came from. It then either starts a delete task or opens another
 * dialog for the same record.
 */
package com.velrotro.android;

import android.view.View;

    public final class DialogButtonClickListener implements View.OnClickListener {
        public final int action;
        public final MyBillsFragment owner;
        public final SavedAccountRecord item;

        public DialogButtonClickListener(MyBillsFragment owner, SavedAccountRecord item, int action) {
            this.action = action;
            this.owner = owner;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            int action = this.action;
            SavedAccountRecord item = this.item;
            MyBillsFragment owner = this.owner;

            switch (action) {

                // Delete confirmed: passes 2 and the record's key, description and kind to
                // SaveOrDeleteTask and runs it with no arguments.
                case 0:
                    owner.deleteDialog.dismiss();
                    boolean refreshNeeded = MyBillsFragment.refreshNeeded;

                    new SaveOrDeleteTask(
                            owner,
                            item,
                            2,
                            item.key,
                            item.description,
                            item.kind
                    ).execute(new Integer[0]);

                    return;

                case 1:
                    owner.pendingDialog.dismiss();

                    TransactionRecord
                            status = item.status;

                    // A retryCount of 2 opens the delete dialog; any other value opens the edit
                    // dialog.
                    int statusMode = status.retryCount;

                    if (statusMode == 2){
                        MyBillsFragment.showDeleteDialog(owner, item);
                    } else {
                        owner.showEditDialog(item);
                    }

                    return;

                case 2:
                    owner.pendingDialog.dismiss();
                    owner.showEditDialog(item);
                    return;

                // Any action other than 0, 1 or 2 dismisses the pending dialog and goes straight
                // to the delete dialog.
                default:
                    owner.pendingDialog.dismiss();
                    MyBillsFragment.showDeleteDialog(owner, item);
                    return;
            }
        }
    }
