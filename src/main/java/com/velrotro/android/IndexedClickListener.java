/*
 * Click listener that passes each click to OfferFragment.handleClick with its owner fragment. The
 * index picks a switch branch, but every branch makes that same call, so the index has no effect
 * on the result.
 */
package com.velrotro.android;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    // Public fields
    public final int index;
    public final OfferFragment owner;
    
    public IndexedClickListener(OfferFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }
    
    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0:
                OfferFragment.handleClick(owner);
                return;
            default:
                OfferFragment.handleClick(owner);
        }
    }
}
