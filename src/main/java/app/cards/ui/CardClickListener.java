/*
 * Handles taps on a card's balance or points toggle, chosen by the action that CardAdapter passes:
 * 0 means balance, and any other value means points. Tapping a shown value masks it at once and
 * marks it hidden in the entry. Tapping a hidden value sets CardDetailsFragment.pendingAction and
 * asks the adapter's fragment to verify a passcode; the reveal itself happens outside this class.
 */
package app.cards.ui;

import android.view.View;

import app.cardcontrol.CardDetailsFragment;
import app.cards.model.CardEntry;

public final class CardClickListener implements View.OnClickListener {

    public final int action;
    public final CardAdapter adapter;
    public final CardEntry entry;
    public final CardViewHolder holder;
    public final int position;

    public CardClickListener(CardAdapter cardAdapter, CardEntry cardEntry, CardViewHolder cardViewHolder, int position, int action) {
        this.action = action;
        this.adapter = cardAdapter;
        this.entry = cardEntry;
        this.holder = cardViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        int position = this.position;
        CardAdapter adapter = this.adapter;
        CardViewHolder holder = this.holder;
        CardEntry entry = this.entry;
        switch (action) {
            case 0:
                // Masking needs no passcode: the text becomes "KES ******", the show icon appears
                // and the hide icon goes.
                if (entry.balanceVisible) {
                    holder.balance.setText("KES ******");
                    holder.balanceShowIcon.setVisibility(View.VISIBLE);
                    holder.balanceHideIcon.setVisibility(View.GONE);
                    entry.balanceVisible = false;
                } else {
                    // pendingAction is set even when no fragment is attached, and then nothing
                    // else happens. A balance request also clears the points of the entry at this
                    // position and marks them hidden.
                    CardDetailsFragment.pendingAction = 1;
                    CardDetailsFragment cardDetailsFragment = adapter.listener;
                    if (cardDetailsFragment != null) {
                        cardDetailsFragment.verifyPasscodeThen(1);
                        CardEntry cardEntry = adapter.items.get(position);
                        cardEntry.pointsVisible = false;
                        cardEntry.points = null;
                    }
                }
                break;
            default:
                if (entry.pointsVisible) {
                    holder.points.setText("***");
                    holder.pointsShowIcon.setVisibility(View.VISIBLE);
                    holder.pointsHideIcon.setVisibility(View.GONE);
                    entry.pointsVisible = false;
                } else {
                    // Mirrors the balance case with code 3, and clears and hides the balance of
                    // the entry at this position instead.
                    CardDetailsFragment.pendingAction = 3;
                    CardDetailsFragment cardDetailsFragment2 = adapter.listener;
                    if (cardDetailsFragment2 != null) {
                        cardDetailsFragment2.verifyPasscodeThen(3);
                        CardEntry cardEntry2 = adapter.items.get(position);
                        cardEntry2.balance = null;
                        cardEntry2.balanceVisible = false;
                    }
                }
                break;
        }
    }
}
