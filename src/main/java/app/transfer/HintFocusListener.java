/*
 * Restyles the two amount boxes when one of them gains focus, and clears the other field's text.
 * Mode 0 is attached to the send input and mode 1 to the receive input. Each casts the stored
 * object to AmountEntryFragment; losing focus, or any other mode, does nothing.
 */
package app.transfer;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.velrotro.android.R;

public final class HintFocusListener implements View.OnFocusChangeListener {
    public final Object fragment;
    public final int mode;

    public HintFocusListener(int mode, Object fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.mode) {
            case 0:
                // Send field focused: the receive text is emptied, the receive box gets the
                // edit_text_active background while the send box gets edit_text, and the icons are
                // set to the go/receive pair.
                if (hasFocus) {
                    AmountEntryFragment amountFragment = (AmountEntryFragment) this.fragment;
                    amountFragment.receiveAmountInput.setText("");
                    amountFragment.sendAmountBox.setBackgroundResource(R.drawable.edit_text);
                    amountFragment.receiveAmountBox.setBackgroundResource(R.drawable.edit_text_active);
                    amountFragment.sendIcon.setImageResource(R.drawable.amount_go_buttonicon_transfer);
                    amountFragment.receiveIcon.setImageResource(R.drawable.amount_receive_buttonicon_transfer);
                    return;
                }
                return;
            case 1:
                // Mirror of mode 0: the send text is emptied, and the active background and the
                // icon pair move to the other side.
                if (hasFocus) {
                    AmountEntryFragment fragment = (AmountEntryFragment) this.fragment;
                    fragment.sendAmountInput.setText("");
                    fragment.sendAmountBox.setBackgroundResource(R.drawable.edit_text_active);
                    fragment.receiveAmountBox.setBackgroundResource(R.drawable.edit_text);
                    fragment.sendIcon.setImageResource(R.drawable.amount_receive_buttonicon_transfer);
                    fragment.receiveIcon.setImageResource(R.drawable.amount_go_buttonicon_transfer);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
