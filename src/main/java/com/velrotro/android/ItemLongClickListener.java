/*
 * Long-click handler that opens the owner BillerItemFragment's delete dialog for the owner's
 * selected biller and returns true to consume the click.
 */
package com.velrotro.android;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int index;
    public final BillerItemFragment owner;

    public ItemLongClickListener(BillerItemFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        // Index 0 (View.TEXT_ALIGNMENT_INHERIT) and every other index make the same call, so the
        // index does not change the behaviour.
        switch (this.index) {
            case View.TEXT_ALIGNMENT_INHERIT:
                BillerItemFragment.showDeleteDialog(this.owner, this.owner.selectedBiller);
                return true;
            default:
                BillerItemFragment.showDeleteDialog(this.owner, this.owner.selectedBiller);
                return true;
        }
    }
}
