/*
 * Turns the keyboard's Done action on an amount field into a transfer submit. When actionId is 6
 * (EditorInfo.IME_ACTION_DONE, which AmountEntryFragment sets on both inputs), it calls
 * submitTransfer and reports the event handled. Any other action returns false, so default
 * handling goes on. The mode only picks between two identical branches.
 */
package app.transfer;

import android.view.KeyEvent;
import android.widget.TextView;

public final class AmountEditorActionListener implements TextView.OnEditorActionListener {
    public final AmountEntryFragment fragment;
    public final int mode;

    public AmountEditorActionListener(AmountEntryFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean handled;
        if (this.mode != 0) {
            handled = false;
            if (actionId == 6) {
                this.fragment.submitTransfer();
                handled = true;
            }
        } else {
            handled = false;
            if (actionId == 6) {
                this.fragment.submitTransfer();
                handled = true;
            }
        }
        return handled;
    }
}
