package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;


/**
 * Click handler for the savings dialogs; the action number chosen at construction decides the
 * step.
 */
public final class MkPosClickListener implements View.OnClickListener {
    public final int action;
    public final MkPosFragment host;

    public MkPosClickListener(MkPosFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                host.confirmDialog.dismiss();
                break;
            }
            case 1: {
                host.confirmDialog.dismiss();
                // Closes the dialog and then starts the passcode check.
                MkPosFragment.checkPasscode(host);
                break;
            }
            case 2: {
                host.confirmDialog.dismiss();
                // The product type is set before the activity starts, so the savings screen can
                // read it.
                AmountEntryFragment.productType = "MKFSA";
                host.startActivity(new Intent(host.getActivity(), MkSavingsActivity.class));
                break;
            }
            // Actions 3 and 5 do not dismiss confirmDialog before opening the savings screen.
            case 3: {
                AmountEntryFragment.productType = "MKTSA";
                host.startActivity(new Intent(host.getActivity(), MkSavingsActivity.class));
                break;
            }
            case 4: {
                host.posType = "MKRTS";//target savings
                MkPosFragment.showConfirmDialog(host, "Unlock Target Savings");
                break;
            }
            case 5: {
                AmountEntryFragment.productType = "MKTST";
                host.startActivity(new Intent(host.getActivity(), MkSavingsActivity.class));
                break;
            }
            case 6: {
                host.posType = "MKPOSTARGET";
                MkPosFragment.checkPasscode(host);
                break;
            }
            case 7: {
                // mkAccountInfo is not used in this branch.
                AccountSummary acc = MkPosFragment.mkAccountInfo;

                Context contextThemeWrapper = new ContextThemeWrapper(host.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);

                View queryView = host.getActivity().getLayoutInflater().inflate(R.layout.simbanet_dialog, null);
                TextView titleView = (TextView) queryView.findViewById(R.id.ok_title);
                TextView msgView = (TextView) queryView.findViewById(R.id.ok_msg);
                TextView proceedTextView = (TextView) queryView.findViewById(R.id.proceed);
                TextView cancelTextView = (TextView) queryView.findViewById(R.id.cancel);

                String message = "Save towards your goals with flexible terms from 1 to 12 months and enjoy an 8.5% interest rate upon maturity.";
                String title = "Fixed Savings";
                DialogHelper.setTitleAndMessage(message, msgView, titleView, title);

                proceedTextView.setText("PROCEED");
                cancelTextView.setVisibility(View.VISIBLE);

                titleView.setTypeface(host.regularFont);
                msgView.setTypeface(host.lightFont);
                proceedTextView.setTypeface(host.mediumFont);
                cancelTextView.setTypeface(host.mediumFont);
                cancelTextView.setVisibility(View.VISIBLE);

                // The new dialog replaces host.confirmDialog, so actions 0 and 2 below close this
                // dialog.
                host.confirmDialog = DialogHelper.createDialog(msgView, 0, 1.3f, builder, queryView);
                Window window = host.confirmDialog.getWindow();

                WindowManager.LayoutParams layoutParams = host.confirmDialog.getWindow().getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);

                // Leaves the screen behind the dialog undimmed.
                host.confirmDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                host.confirmDialog.setCancelable(true);
                host.confirmDialog.setCanceledOnTouchOutside(true);

                // Cancel only closes the dialog; proceed closes it and opens fixed savings.
                cancelTextView.setOnClickListener(new MkPosClickListener(host, 0));
                proceedTextView.setOnClickListener(new MkPosClickListener(host, 2));

                host.confirmDialog.show();
                break;
            }
            case 8: {
                host.posType = "MKRFS";//fixed savings
                MkPosFragment.showConfirmDialog(host, "Unlock Fixed Savings");
                break;
            }
            // Every action above 8 falls here and runs the passcode check for the fixed-savings
            // POS type.
            default: {
                host.posType = "MKPOSFIXED";
                MkPosFragment.checkPasscode(host);
                break;
            }
        }
    }
}
