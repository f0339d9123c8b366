/*
 * Handles clicks for a DealsFragment, choosing its behaviour by the action id fixed at
 * construction. Action 1 builds a redeem dialog, stores it in owner.dialog and wires its three
 * rows to new listeners with actions 5, 6 and 0, which then dismiss that dialog. Actions 2 and 6
 * pass owner.amount on through the static RedeemPointsFragment.redeemablePoints before starting
 * their activity. Action 5 first resets AirtimePurchaseFragment's static fields.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

//click handler for the deals screen; the action id selects what a click does
public final class RedeemOptionClickListener implements View.OnClickListener {

    /**
     * A value without its own case falls to default, which dismisses owner.dialog.
     */
    public final int actionId;

    public final DealsFragment owner;

    public RedeemOptionClickListener(DealsFragment dealsFragment, int actionId) {
        this.actionId = actionId;
        this.owner = dealsFragment;
    }

    @Override
    public final void onClick(View view) {

        Intent intent;
        switch (this.actionId) {

            //CANCEL

            case 0: {

                // owner.dialog must be non-null here, as in cases 5, 6 and default; the listener
                // for action 1 is what sets it.
                owner.dialog.dismiss();
                break;

            }

            //REDEEM
            case 1: {

                // Builds a redeem choice dialog: item 1 is airtime (action 5), item 2 is cash
                // (action 6), item 3 is cancel.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(owner.getActivity());
                LayoutInflater layoutInflater = owner.getActivity().getLayoutInflater();
                //load the redeem options layout into "View dialogView"
                View dialogView = layoutInflater.inflate(R.layout.dialog_list, null);
                LinearLayout listItem1 = dialogView.findViewById(R.id.linearLayout1);
                LinearLayout listItem2 = dialogView.findViewById(R.id.linearLayout2);
                LinearLayout listItem3 = dialogView.findViewById(R.id.linearLayout3);
                TextView airtimeOptionText = dialogView.findViewById(R.id.remoteAccountTextView);
                TextView cashOptionText = dialogView.findViewById(R.id.specimenTitleTextView);
                TextView cancelOptionText = dialogView.findViewById(R.id.specimenImageurlTextView);
                // These two views are made visible along with rows 2 and 3.
                TextView message5 = dialogView.findViewById(R.id.item4ImageView);
                TextView message6 = dialogView.findViewById(R.id.item5ImageView);
                airtimeOptionText.setTypeface(owner.fontRegular);
                cashOptionText.setTypeface(owner.fontRegular);
                cancelOptionText.setTypeface(owner.fontRegular);


                airtimeOptionText.setText("Redeem Airtime");
                cashOptionText.setText("Redeem Cash");
                cancelOptionText.setText("Cancel");

                message5.setVisibility(View.VISIBLE);
                message6.setVisibility(View.VISIBLE);
                listItem2.setVisibility(View.VISIBLE);
                listItem3.setVisibility(View.VISIBLE);

                dialogBuilder.setView(dialogView);
                owner.dialog = dialogBuilder.create();
                Window window = owner.dialog.getWindow();
                WindowManager.LayoutParams windowParams = owner.dialog.getWindow().getAttributes();
                windowParams.gravity = Gravity.CENTER;
                window.setAttributes(windowParams);

                // No dimmed backdrop behind the redeem dialog.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                owner.dialog.setCancelable(true);
                owner.dialog.setCanceledOnTouchOutside(true);
                owner.dialog.show();
                // Wired right after show, in the same UI-thread call, so no tap can reach the rows
                // first.
                listItem1.setOnClickListener(new RedeemOptionClickListener(owner, 5));
                listItem2.setOnClickListener(new RedeemOptionClickListener(owner, 6));
                listItem3.setOnClickListener(new RedeemOptionClickListener(owner, 0));

                break;
            }

            //CONFIRM
            case 2: {

                // Static handoff: the started activity reads the points from RedeemPointsFragment,
                // not from the Intent.
                RedeemPointsFragment.redeemablePoints = owner.amount;
                owner.startActivity(new Intent(owner.getActivity(), LoyaltyTransferActivity.class));
                break;

            }

            case 3: {

                // Action 3 does nothing.
                break;

            }

            //open the loyalty screen
            case 4: {

                intent = new Intent(owner.getActivity(), LoyaltyActivity.class);
                owner.getActivity().startActivity(intent);
                break;

            }


            //Redeem Airtime
            case 5: {

                owner.dialog.dismiss();

                // Static state from an earlier airtime flow is reset, and points mode is switched
                // on before the airtime screen opens.
                AirtimePurchaseFragment.pointsMode = true;
                AirtimePurchaseFragment.lastSmsCode = "";
                AirtimePurchaseFragment.savedPhone = "";
                AirtimePurchaseFragment.savedAccount = "";
                AirtimePurchaseFragment.imageUrl = "";
                AirtimePurchaseFragment.restorePending = false;
                PaymentsVoomaActivity.refreshFlag = 1;
                // Clearing the saved value makes MasterPassTransferFragment.showPinDialog ask for
                // a PIN again instead of submitting at once.
                owner.app.settings.postalCode = "";
                owner.startActivity(new Intent(owner.getActivity(), AirtimeActivity.class));

                break;

            }


            //Redeem Cash
            case 6: {

                owner.dialog.dismiss();
                RedeemPointsFragment.redeemablePoints = owner.amount;
                owner.startActivity(new Intent(owner.getActivity(), RedeemCashActivity.class));
                break;

            }


            //any other action: close the dialog
            default: {

                // Any other id closes the current dialog.
                owner.dialog.dismiss();
                break;

            }

        }

    }
}
