/*
 * Handles clicks for buttons of a TransactionDetailsFragment, with index choosing the action.
 * Index 0 confirms the transfer: it needs both the terms and the fraud-warning checkboxes ticked,
 * then opens PasscodeActivity for a result with a slide-up animation. Other indexes open a VIEW
 * intent on a link read from RemitMenuFragment's static fields.
 */
package app.transfer;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;

public final class ActionClickListener implements View.OnClickListener {
    public final int index;
    public final TransactionDetailsFragment fragment;

    public ActionClickListener(TransactionDetailsFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                if (!fragment.termsCheckBox.isChecked()) {
                    Toast.makeText(fragment.getActivity(), "Check terms and conditions", Toast.LENGTH_LONG).show();
                } else if (!fragment.receiptCheckBox.isChecked()) {
                    Toast.makeText(fragment.getActivity(), "Check fraud warning", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        // Started from the fragment, so the passcode result returns to the
                        // fragment's onActivityResult under request code 522.
                        fragment.startActivityForResult(new Intent(fragment.getActivity(), PasscodeActivity.class), 522);
                        fragment.getActivity().overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    } catch (Exception e) {
                        e.toString();
                        e.printStackTrace();
                    }
                }
                return;
            case 1:
                // Index 1 opens the statusDetail link, trimmed of surrounding spaces before it is
                // parsed.
                Intent termsIntent = new Intent("android.intent.action.VIEW", Uri.parse(RemitMenuFragment.statusDetail.trim()));
                fragment.getActivity().startActivity(termsIntent);
                return;
            default:
                // Every index other than 0 and 1 opens statusText, parsed as it is.
                Intent linkIntent = new Intent("android.intent.action.VIEW", Uri.parse(RemitMenuFragment.statusText));
                fragment.getActivity().startActivity(linkIntent);
                return;
        }
    }
}
