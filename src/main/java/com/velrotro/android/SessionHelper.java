/*
 * Click handler that, depending on mode, dismisses the owner's active dialog and then, if
 * closeOnClick is set, leaves the current screen: with AppSettings.requestVersion at 0 it finishes
 * the owner's activity, otherwise it starts HomeActivity.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class SessionHelper implements View.OnClickListener {
    public final AppSettings owner;
    /**
     * When false, a click only dismisses the dialog, or does nothing at all in mode 0.
     */
    public final boolean closeOnClick;
    public final int mode;

    public SessionHelper(final AppSettings owner, final boolean closeOnClick, final int mode) {
        this.mode = mode;
        this.owner = owner;
        this.closeOnClick = closeOnClick;
    }

    @Override
    public final void onClick(final View view) {
        // Mode 0 skips dismissing the dialog; every other mode dismisses owner.activeDialog first,
        // which must not be null then.
        switch (this.mode) {
            default: {
                this.owner.activeDialog.dismiss();
                if (this.closeOnClick) {
                    if (AppSettings.requestVersion == 0) {
                        this.owner.getActivity().finish();
                    } else {
                        final Intent intent = new Intent(this.owner.getActivity(), (Class) HomeActivity.class);
                        // CLEAR_TASK together with NEW_TASK clears the task HomeActivity starts
                        // in, so it becomes that task's root, and NO_ANIMATION suppresses the
                        // transition.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        this.owner.startActivity(intent);
                    }
                }
                return;
            }
            case 0: {
                if (this.closeOnClick) {
                    if (AppSettings.requestVersion == 0) {
                        this.owner.getActivity().finish();
                    } else {
                        final Intent intent = new Intent(this.owner.getActivity(), (Class) HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        this.owner.startActivity(intent);
                    }
                }
                return;
            }
        }
    }
}
