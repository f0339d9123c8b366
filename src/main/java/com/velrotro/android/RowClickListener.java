package com.velrotro.android;

import android.view.View;

/**
 * Action 0 is attached to the checkbox, which has already toggled itself before onClick. That
 * branch therefore mirrors the current checked state.
 */
public final class RowClickListener implements View.OnClickListener {
    public final int action;
    public final HomeCardsAdapter adapter;
    public final AccountViewHolder holder;
    public final StockItem item;

    public RowClickListener(HomeCardsAdapter homeCardsAdapter, AccountViewHolder accountViewHolder, StockItem account, int action2) {
        this.action = action2;
        this.adapter = homeCardsAdapter;
        this.holder = accountViewHolder;
        this.item = account;
    }

    @Override
    public void onClick(View view) {
        int action2 = this.action;
        HomeCardsAdapter cardsAdapter = this.adapter;
        StockItem item2 = this.item;
        AccountViewHolder holder2 = this.holder;
        switch (action2) {
            case 0:
                if (holder2.checkBox.isChecked()) {
                    item2.selected = true;
                    HomeCardsAdapter.addCard(cardsAdapter, item2.code);
                    return;
                }
                item2.selected = false;
                HomeCardsAdapter.removeCard(cardsAdapter, item2.code);
                return;
            default:
                // Any other action is attached to the whole row, which must flip the checkbox
                // itself. The checkbox, item.selected and the adapter's card set then change
                // together.
                boolean isChecked = !holder2.checkBox.isChecked();
                holder2.checkBox.setChecked(isChecked);
                item2.selected = isChecked;
                String accountNumber = item2.code;
                if (isChecked) {
                    HomeCardsAdapter.addCard(cardsAdapter, accountNumber);
                } else {
                    HomeCardsAdapter.removeCard(cardsAdapter, accountNumber);
                }
                return;
        }
    }
}
