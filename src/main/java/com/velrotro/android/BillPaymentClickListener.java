package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Objects;

public final class BillPaymentClickListener implements View.OnClickListener {
    public final int action;
    public final PaybillFragment fragment;

    public BillPaymentClickListener(PaybillFragment paybillFragment, int action) {
        this.action = action;
        this.fragment = paybillFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        PaybillFragment paybillFragment = this.fragment;
        switch (i) {
            case 0:
                // Clearing the fields and resetting the static bill state before launch keeps
                // values from an earlier bill from reaching the next screen.
                paybillFragment.searchInput.setText("");
                paybillFragment.referenceInput.setText("");
                paybillFragment.titleText.setText("Popular Bills");
                paybillFragment.searchLayout.setVisibility(8);
                paybillFragment.filterLayout.setVisibility(8);
                paybillFragment.expandToggle.setVisibility(0);
                paybillFragment.searchBar.setVisibility(8);
                paybillFragment.pageIndex = 0;
                paybillFragment.pagerLayout.setVisibility(0);
                paybillFragment.tabPager.setVisibility(0);
                paybillFragment.hintText.setVisibility(8);
                paybillFragment.counterText.setVisibility(8);
                paybillFragment.reloadBills();
                BillPaymentFragment.selectedBill = com.google.android.gms.internal.measurement.P1_2.Q();
                BillPaymentFragment.pendingLookup = null;
                BillPaymentFragment.accountNumber = "";
                BillPaymentFragment.lastDestination = "";
                // The reference carried over is the last saved referenceText, not the input just
                // cleared above.
                BillPaymentFragment.billReference = paybillFragment.referenceText;
                BillPaymentFragment.lastAmount = 0;
                BillPaymentFragment.serviceFee = "0";
                BillPaymentFragment.lastPointsAmount = 0;
                BillPaymentFragment.restoreInputs = true;
                BillPaymentFragment.savedReference = BillPaymentFragment.billReference;
                Intent intent = new Intent(paybillFragment.getActivity(), PaymentsVoomaPaybillActivity.class);
                paybillFragment.launch(intent);
                return;
            case 1:
                // Starts a background task with code 22 for the current account number; no further
                // arguments are passed to execute.
                new AsyncTransferTask(paybillFragment, 22, paybillFragment.accountNumber, 2).execute(new Integer[0]);
                return;
            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(paybillFragment.getActivity());
                View inflate = paybillFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_popular_action_input_komesha, null);
                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.option_add_biller);
                LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.option_scan_emv);
                LinearLayout linearLayout3 = (LinearLayout) inflate.findViewById(R.id.cancel_button);
                TextView textView = (TextView) inflate.findViewById(R.id.add_biller_label);
                TextView textView2 = (TextView) inflate.findViewById(R.id.scan_emv_label);
                TextView textView3 = (TextView) inflate.findViewById(R.id.cancel_button_label);
                TextView textView4 = (TextView) inflate.findViewById(2131364352);
                TextView textView5 = (TextView) inflate.findViewById(2131364353);
                textView.setTypeface(paybillFragment.regularFont);
                textView2.setTypeface(paybillFragment.regularFont);
                textView3.setTypeface(paybillFragment.regularFont);
                textView.setText("Add Popular Biller");
                textView2.setText("Add Vooma Paybill");
                textView3.setText("Cancel");
                linearLayout2.setVisibility(View.VISIBLE);
                linearLayout3.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.VISIBLE);
                textView5.setVisibility(View.VISIBLE);
                builder.setView(inflate);
                // The dialog is kept in a field so cases 3, 4 and 5 can dismiss it later.
                paybillFragment.addChoiceDialog = builder.create();
                Window window = paybillFragment.addChoiceDialog.getWindow();
                WindowManager.LayoutParams attributes = paybillFragment.addChoiceDialog.getWindow().getAttributes();
                // Gravity 17 is Gravity.CENTER, which centres the dialog in the window.
                attributes.gravity = 17;
                window.setAttributes(attributes);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                paybillFragment.addChoiceDialog.setCancelable(true);
                paybillFragment.addChoiceDialog.setCanceledOnTouchOutside(true);
                paybillFragment.addChoiceDialog.show();
                // Listeners are attached after show; cases 3 to 5 dismiss the dialog first, so
                // each choice closes it.
                linearLayout.setOnClickListener(new BillPaymentClickListener(paybillFragment, 3));
                linearLayout2.setOnClickListener(new BillPaymentClickListener(paybillFragment, 4));
                linearLayout3.setOnClickListener(new BillPaymentClickListener(paybillFragment, 5));
                return;
            case 3:
                paybillFragment.addChoiceDialog.dismiss();
                // Cases 3 and 4 both set launchMode to 1 and tell the next screen its view mode
                // through a static field: 1 for popular billers, 2 for add favourites.
                PaybillFragment.launchMode = 1;
                PaymentFormFragment.viewMode = 1;
                Intent popularBillersIntent = new Intent(paybillFragment.getActivity(), PopularBillersActivity.class);
                paybillFragment.launch(popularBillersIntent);
                return;
            case 4:
                paybillFragment.addChoiceDialog.dismiss();
                PaybillFragment.launchMode = 1;
                PaymentFormFragment.viewMode = 2;
                Intent addFavouritesIntent = new Intent(paybillFragment.getActivity(), AddFavouritesActivity.class);
                paybillFragment.launch(addFavouritesIntent);
                return;
            case 5:
                paybillFragment.addChoiceDialog.dismiss();
                return;
            case 6:
                paybillFragment.confirmDialog.dismiss();
                return;
            case 7:
                paybillFragment.helpDialog.dismiss();
                return;
            case 8:
                paybillFragment.tab1Icon.setImageResource(R.drawable.tab_all_selected);
                paybillFragment.tab2Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab3Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab4Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab5Icon.setImageResource(R.drawable.tab_top_selected);
                // Cases 8 and 11 both set category 2 though they highlight different tabs; cases
                // 12 to 14 use categories 3 to 5.
                PaybillFragment.selectedCategory = 2L;
                paybillFragment.filterBills();
                return;
            case 9:
                Activity activity = paybillFragment.getActivity();
                // Fails fast with a null pointer if the fragment is detached, before any work is
                // queued.
                Objects.requireNonNull(activity);
                activity.runOnUiThread(new tasks.DelayedRunnable(13, this));
                paybillFragment.reloadBills();
                return;
            case 10:
                paybillFragment.scanDialog.dismiss();
                return;
            case 11:
                paybillFragment.tab1Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab2Icon.setImageResource(R.drawable.tab_all_selected);
                paybillFragment.tab3Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab4Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab5Icon.setImageResource(R.drawable.tab_top_selected);
                PaybillFragment.selectedCategory = 2L;
                paybillFragment.filterBills();
                return;
            case 12:
                paybillFragment.tab1Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab2Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab3Icon.setImageResource(R.drawable.tab_all_selected);
                paybillFragment.tab4Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab5Icon.setImageResource(R.drawable.tab_top_selected);
                PaybillFragment.selectedCategory = 3L;
                paybillFragment.filterBills();
                return;
            case 13:
                paybillFragment.tab1Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab2Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab3Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab4Icon.setImageResource(R.drawable.tab_all_selected);
                paybillFragment.tab5Icon.setImageResource(R.drawable.tab_top_selected);
                PaybillFragment.selectedCategory = 4L;
                paybillFragment.filterBills();
                return;
            case 14:
                paybillFragment.tab1Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab2Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab3Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab4Icon.setImageResource(R.drawable.tab_top_selected);
                paybillFragment.tab5Icon.setImageResource(R.drawable.tab_all_selected);
                PaybillFragment.selectedCategory = 5L;
                paybillFragment.filterBills();
                return;
            case 15:
                Intent intent2 = new Intent(paybillFragment.getActivity(), ScanActivity.class);
                paybillFragment.getActivity().startActivity(intent2);
                return;
            case 16:
                // The toggle flips between page 0 and page 6 and swaps the chevron to match.
                if (paybillFragment.expanded) {
                    paybillFragment.expanded = false;
                    paybillFragment.expandToggle.setImageResource(R.drawable.ic_chevron_down);
                    paybillFragment.tabPager.setCurrentItem(0);
                    return;
                }
                paybillFragment.expanded = true;
                paybillFragment.expandToggle.setImageResource(R.drawable.ic_chevron_up);
                paybillFragment.tabPager.setCurrentItem(6);
                return;
            default:
                paybillFragment.referenceText = paybillFragment.referenceInput.getText().toString().trim();
                paybillFragment.searchInput.setText("");
                paybillFragment.referenceInput.setText("");
                // The reference is saved and the fields are cleared before this throw, so those
                // changes stay even though the click always ends in a NullPointerException.
                throw null;
        }
    }
}
