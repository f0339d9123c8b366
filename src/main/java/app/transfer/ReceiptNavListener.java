/*
 * Handles the two buttons of the receipt screen: action 0 returns home, and any other action
 * shares the receipt through the hosting WesternUnionReceiptActivity.
 */
package app.transfer;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.HomeActivity;
import com.velrotro.android.partners.WesternUnionReceiptActivity;

public final class ReceiptNavListener implements View.OnClickListener {
    public final int action;
    public final WesternUnionReceiptFragment host;

    public ReceiptNavListener(WesternUnionReceiptFragment fragment, int mode) {
        super();
        this.action = mode;
        this.host = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch(this.action) {
            case 0:
                // Drops the shared transferForm, so code that reads it afterwards sees null until
                // a new form is set. Finishing the activity removes the receipt screen from the
                // back stack.
                WesternUnionFragment.transferForm = null;
                Intent intent = new Intent(this.host.getActivity(), HomeActivity.class);
                this.host.startActivity(intent);
                this.host.getActivity().finish();
                break;
            default:
                ((WesternUnionReceiptActivity)this.host.getActivity()).contentFragment.shareReceipt();
        }
    }
}
