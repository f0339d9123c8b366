/*
 * Routes clicks to actions on a PIN entry fragment, choosing the action by the fixed index each
 * listener is built with. The index and fragment fields are final, so a listener never changes its
 * action after construction.
 */
package app.cardcontrol;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;

public final class CardRequestClickListener implements View.OnClickListener {

    public final int index;
    public final PinEntryFragment fragment;

    public CardRequestClickListener(PinEntryFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Index 0 closes the host activity. Index 1 reuses the stored postalCode as the pin, or
        // opens the passcode screen when it is empty. Index 2 dismisses the retry dialog and
        // resubmits, and any other index only dismisses that dialog.
        switch (index) {
            case 0:
                fragment.getActivity().finish();
                break;
            case 1:
                if (fragment.app.settings.postalCode.equals("")) {
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), PasscodeActivity.class), 522);
                    fragment.getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                } else {
                    // Unlike CardRequestFragment's callbacks, this path goes through
                    // checkPlayServicesThenSubmit rather than calling submitPin directly.
                    fragment.pin = fragment.app.settings.postalCode;
                    fragment.checkPlayServicesThenSubmit();
                }
                break;
            case 2:
                fragment.retryDialog.dismiss();
                fragment.submitPin();
                break;
            default:
                fragment.retryDialog.dismiss();
                break;
        }
    }
}
