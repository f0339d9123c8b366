/*
 * Keeps an item's selected flag and HomeCardsAdapter's card set in step with a row's checkbox.
 * Action 0 reads the checkbox's current state as it is; any other action flips the checkbox first
 * and then uses the new state. A checked result adds item.code through addCard, and an unchecked
 * one removes it through removeCard.
 */
package com.velrotro.android;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {
    public final int action;
    public final HomeCardsAdapter adapter;
    public final AccountViewHolder holder;
    public final StockItem item;

    public RowClickListener(HomeCardsAdapter homeCardsAdapter, AccountViewHolder accountViewHolder, StockItem account, int action) {
        this.action = action;
        this.adapter = homeCardsAdapter;
        this.holder = accountViewHolder;
        this.item = account;
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        HomeCardsAdapter cardsAdapter = this.adapter;
        StockItem item = this.item;
        AccountViewHolder holder = this.holder;
        switch (action) {
            case 0:
                if (holder.checkBox.isChecked()) {
                    item.selected = true;
                    HomeCardsAdapter.addCard(cardsAdapter, item.code);
                    return;
                }
                item.selected = false;
                HomeCardsAdapter.removeCard(cardsAdapter, item.code);
                return;
            default:
                // Row click: an unchecked box becomes checked, item.selected turns true and
                // item.code is added; a checked box goes the other way and the code is removed.
                boolean isChecked = !holder.checkBox.isChecked();
                holder.checkBox.setChecked(isChecked);
                item.selected = isChecked;
                String accountNumber = item.code;
                if (isChecked) {
                    HomeCardsAdapter.addCard(cardsAdapter, accountNumber);
                } else {
                    HomeCardsAdapter.removeCard(cardsAdapter, accountNumber);
                }
                return;
        }
    }
}
