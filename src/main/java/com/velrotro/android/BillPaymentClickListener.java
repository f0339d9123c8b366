package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

public final class BillPaymentClickListener implements View.OnClickListener {
    public final int action;
    public final BeneficiaryDialogFragment fragment;

    public BillPaymentClickListener(BeneficiaryDialogFragment paybillFragment, int action) {
        this.action = action;
        this.fragment = paybillFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        BeneficiaryDialogFragment paybillFragment = this.fragment;
        switch (i) {
            case 0:
                // Clearing the fields and resetting the static bill state before launch keeps
                // values from an earlier bill from reaching the next screen.
                paybillFragment.searchBox.setText("");
                paybillFragment.titleText.setText("");
                paybillFragment.sectionTitle.setText("Popular Bills");
                paybillFragment.clearIcon.setVisibility(View.GONE);
                paybillFragment.searchIcon.setVisibility(View.GONE);
                paybillFragment.backIcon.setVisibility(View.VISIBLE);
                paybillFragment.progressWheel.setVisibility(View.GONE);
                paybillFragment.tabIndex = 0;
                paybillFragment.cardLayout.setVisibility(View.VISIBLE);
                paybillFragment.categoryPager.setVisibility(View.VISIBLE);
                paybillFragment.emptyLayout.setVisibility(View.GONE);
                paybillFragment.listContainer.setVisibility(View.GONE);
                paybillFragment.filterBills(null);
                BillPaymentFragment.selectedBill = com.google.android.gms.internal.measurement.AppUtils.presetMpesaPayBill();
                BillPaymentFragment.pendingLookup = null;
                BillPaymentFragment.accountNumber = "";
                BillPaymentFragment.lastDestination = "";
                // The reference carried over is the last saved referenceText, not the input just
                // cleared above.
                BillPaymentFragment.billReference = paybillFragment.pendingQuery;
                BillPaymentFragment.lastAmount = 0;
                BillPaymentFragment.serviceFee = "0";
                BillPaymentFragment.lastPointsAmount = 0;
                BillPaymentFragment.restoreInputs = true;
                BillPaymentFragment.savedReference = BillPaymentFragment.billReference;
                Intent intent = new Intent(paybillFragment.getActivity(), PaymentsVoomaPaybillActivity.class);
                paybillFragment.startActivity(intent);
                return;
            case 1:
                // Starts a background task with code 22 for the current account number; no further
                // arguments are passed to execute.
                new ServiceTask(paybillFragment, 22, paybillFragment.lastQuery, 2).execute(new Integer[0]);
                return;
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(paybillFragment.getActivity());
                View dialogView = paybillFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_popular_action_input_komesha, null);
                LinearLayout optionAddBiller = (LinearLayout) dialogView.findViewById(R.id.option_add_biller);
                LinearLayout optionScanEmv = (LinearLayout) dialogView.findViewById(R.id.option_scan_emv);
                LinearLayout cancelButton = (LinearLayout) dialogView.findViewById(R.id.cancel_button);
                TextView addBillerLabel = (TextView) dialogView.findViewById(R.id.add_biller_label);
                TextView scanEmvLabel = (TextView) dialogView.findViewById(R.id.scan_emv_label);
                TextView cancelButtonLabel = (TextView) dialogView.findViewById(R.id.cancel_button_label);
                TextView firstExtraText = (TextView) dialogView.findViewById(R.id.first_extra_text);
                TextView secondExtraText = (TextView) dialogView.findViewById(R.id.second_extra_text);
                addBillerLabel.setTypeface(paybillFragment.regularTypeface);
                scanEmvLabel.setTypeface(paybillFragment.regularTypeface);
                cancelButtonLabel.setTypeface(paybillFragment.regularTypeface);
                addBillerLabel.setText("Add Popular Biller");
                scanEmvLabel.setText("Add Vooma Paybill");
                cancelButtonLabel.setText("Cancel");
                optionScanEmv.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                firstExtraText.setVisibility(View.VISIBLE);
                secondExtraText.setVisibility(View.VISIBLE);
                builder.setView(dialogView);
                // The dialog is kept in a field so cases 3, 4 and 5 can dismiss it later.
                paybillFragment.addChoiceDialog = builder.create();
                Window window = paybillFragment.addChoiceDialog.getWindow();
                WindowManager.LayoutParams attributes = paybillFragment.addChoiceDialog.getWindow().getAttributes();
                attributes.gravity = Gravity.CENTER;
                window.setAttributes(attributes);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                paybillFragment.addChoiceDialog.setCancelable(true);
                paybillFragment.addChoiceDialog.setCanceledOnTouchOutside(true);
                paybillFragment.addChoiceDialog.show();
                // Listeners are attached after show; cases 3 to 5 dismiss the dialog first, so
                // each choice closes it.
                optionAddBiller.setOnClickListener(new BillPaymentClickListener(paybillFragment, 3));
                optionScanEmv.setOnClickListener(new BillPaymentClickListener(paybillFragment, 4));
                cancelButton.setOnClickListener(new BillPaymentClickListener(paybillFragment, 5));
                return;
            case 3:
                paybillFragment.addChoiceDialog.dismiss();
                // Cases 3 and 4 both set launchMode to 1 and tell the next screen its view mode
                // through a static field: 1 for popular billers, 2 for add favourites.
                BeneficiaryDialogFragment.refreshPending = 1;
                PaymentFormFragment.viewMode = 1;
                Intent popularBillersIntent = new Intent(paybillFragment.getActivity(), BillersActivity.class);
                paybillFragment.startActivity(popularBillersIntent);
                return;
            case 4:
                paybillFragment.addChoiceDialog.dismiss();
                BeneficiaryDialogFragment.refreshPending = 1;
                PaymentFormFragment.viewMode = 2;
                Intent addFavouritesIntent = new Intent(paybillFragment.getActivity(), AddFavouritesActivity.class);
                paybillFragment.startActivity(addFavouritesIntent);
                return;
            case 5:
                paybillFragment.addChoiceDialog.dismiss();
                return;
            case 6:
                paybillFragment.deleteDialog.dismiss();
                return;
            case 7:
                paybillFragment.editDialog.dismiss();
                return;
            case 8:
                paybillFragment.tab1Icon.setImageResource(R.drawable.tab_all_selected);
                paybillFragment.tab2Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab3Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab4Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab5Icon.setImageResource(R.drawable.tab_top_selected);
                // Cases 8 and 11 both set category 2 though they highlight different tabs; cases
                // 12 to 14 use categories 3 to 5.
                BeneficiaryDialogFragment.selectedIndex = 2;
                paybillFragment.filterBills(null);
                return;
            case 9:
                Activity activity = paybillFragment.getActivity();
                // Fails fast with a null pointer if the fragment is detached, before any work is
                // queued.
                Objects.requireNonNull(activity);
                activity.runOnUiThread(new app.tasks3.DelayedRunnable(13, this));
                paybillFragment.filterBills(null);
                return;
            case 10:
                paybillFragment.sorryDialog.dismiss();
                return;
            case 11:
                paybillFragment.tab1Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab2Icon.setImageResource(R.drawable.tab_all_selected);
                paybillFragment.tab3Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab4Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab5Icon.setImageResource(R.drawable.tab_top_selected);
                BeneficiaryDialogFragment.selectedIndex = 2;
                paybillFragment.filterBills(null);
                return;
            case 12:
                paybillFragment.tab1Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab2Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab3Icon.setImageResource(R.drawable.tab_all_selected);
                paybillFragment.tab4Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab5Icon.setImageResource(R.drawable.tab_top_selected);
                BeneficiaryDialogFragment.selectedIndex = 3;
                paybillFragment.filterBills(null);
                return;
            case 13:
                paybillFragment.tab1Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab2Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab3Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab4Icon.setImageResource(R.drawable.tab_all_selected);
                paybillFragment.tab5Icon.setImageResource(R.drawable.tab_top_selected);
                BeneficiaryDialogFragment.selectedIndex = 4;
                paybillFragment.filterBills(null);
                return;
            case 14:
                paybillFragment.tab1Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab2Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab3Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab4Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab5Icon.setImageResource(R.drawable.tab_all_selected);
                BeneficiaryDialogFragment.selectedIndex = 5;
                paybillFragment.filterBills(null);
                return;
            case 15:
                Intent scanIntent = new Intent(paybillFragment.getActivity(), ScanActivity.class);
                paybillFragment.getActivity().startActivity(scanIntent);
                return;
            case 16:
                // The toggle flips between page 0 and page 6 and swaps the chevron to match.
                if (paybillFragment.expanded) {
                    paybillFragment.expanded = false;
                    paybillFragment.backIcon.setImageResource(R.drawable.ic_chevron_down);
                    paybillFragment.categoryPager.setCurrentItem(0);
                    return;
                }
                paybillFragment.expanded = true;
                paybillFragment.backIcon.setImageResource(R.drawable.ic_chevron_up);
                paybillFragment.categoryPager.setCurrentItem(6);
                return;
            default:
                paybillFragment.pendingQuery = paybillFragment.titleText.getText().toString().trim();
                paybillFragment.searchBox.setText("");
                paybillFragment.titleText.setText("");
                // The reference is saved and the fields are cleared before this throw, so those
                // changes stay even though the click always ends in a NullPointerException.
                throw null;
        }
    }
}
