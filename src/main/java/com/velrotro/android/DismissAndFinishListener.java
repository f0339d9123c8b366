/*
 * Handles a click by dismissing the owner's closeDialog and then finishing the activity returned
 * by owner.s(). Action 0 and every other action value take this same path.
 */
package com.velrotro.android;

import android.view.View;

public final class DismissAndFinishListener implements View.OnClickListener {
    /**
     * Picks the switch branch in onClick. Both branches run the same two steps in the same order.
     */
    public final int action;
    public final AccountSession owner;
    public DismissAndFinishListener(AccountSession owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        AccountSession as = owner;
        switch(action) {
            case 0:
                // Dismiss the dialog and close the screen
                as.closeDialog.dismiss();
                as.s().finish();
                break;
            default:
                // Dismiss the dialog and close the screen
                as.closeDialog.dismiss();
                as.s().finish();
        }
    }
}
