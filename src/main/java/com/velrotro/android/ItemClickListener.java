/*
 * Passes its stored handler and position to the static ItemHandler.handleItem on each click. Both
 * switch branches make that same call, so mode never changes the result.
 */
package com.velrotro.android;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final int mode;
    public final ItemHandler handler;
    public final int position;

    public ItemClickListener(ItemHandler handler, int position, int mode){
        this.mode = mode;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
                ItemHandler.handleItem(handler , position);
                break;
            default:
                ItemHandler.handleItem(handler , position);
        }
    }
}
