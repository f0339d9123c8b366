/*
 * Handles clicks on a holdings row for one StockItem, with the action number choosing between
 * opening its details, sharing it and confirming deletion of its trades. Each path hands the item
 * onward through a static field or a listener argument rather than through the intent. Actions
 * other than 0 cast the adapter's context to StockPortfolioActivity, so those rows must be shown
 * inside that activity.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.cardentry.DialogCancelListener;

    public final class PortfolioItemClickListener implements View.OnClickListener {
        public final HoldingsAdapter adapter;
        /** The trade of the child row, fixed when the listener is built. */
        public final StockItem item;
        public final int action;

        public PortfolioItemClickListener(HoldingsAdapter adapter, StockItem item, int action) {
            this.action = action;
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            HoldingsAdapter adapter = this.adapter;

            switch (this.action) {
                // The details screen gets its stock through the static pendingStock field, set
                // before the activity starts; the intent itself carries no data.
                case 0:
                    StockDetailsActivity.pendingStock = this.item;
                    Context context = adapter.context;
                    context.startActivity(new Intent(context, StockDetailsActivity.class));
                    break;

                case 1:
                    StockPortfolioActivity activity = (StockPortfolioActivity) adapter.context;
                    StockItem item = this.item;

                    activity.getClass();
                    ShareHoldingsFragment.pendingHolding = item;
                    activity.portfolioFragment.showShareDialog(2);
                    break;

                default:
                    StockPortfolioActivity portfolioActivity = (StockPortfolioActivity) adapter.context;
                    StockItem selectedItem = this.item;

                    ShareHoldingsFragment fragment = portfolioActivity.portfolioFragment;
                    fragment.getClass();

                    // A new dialog is built on each click and stored in confirmDialog, replacing
                    // any earlier one. Button ids -1 and -2 are AlertDialog's positive and
                    // negative slots, so Delete and Cancel fill those positions.
                    fragment.confirmDialog = new AlertDialog.Builder(fragment.getActivity()).create();
                    fragment.confirmDialog.setTitle("Please confirm");
                    fragment.confirmDialog.setMessage("Delete the trades for " + selectedItem.name + "?");

                    // Delete passes action 4 and the selected item to AlertDialogButtonListener,
                    // so the trades removed are those of this row's item.
                    fragment.confirmDialog.setButton(-1, "Delete",
                            new AlertDialogButtonListener(fragment, 4, selectedItem));

                    fragment.confirmDialog.setButton(-2, "Cancel",
                            new DialogCancelListener(17, fragment));

                    fragment.confirmDialog.show();
                    break;
            }
        }

    }
