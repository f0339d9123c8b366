/*
 * Handles a tap on a saved bill account in one of two ways, chosen by the PRIORITY value fixed at
 * construction. PRIORITY 0 acts on the account: it opens bill payment directly, or, for an account
 * with status 1, first runs an ApiTask built according to the adapter's mode. Any other PRIORITY
 * builds an options dialog from dialog_bill_options and wires its rows to
 * SavedBillDialogClickListener instances on the fragment. The adapter's host is cast to
 * BeneficiaryDialogFragment, so that branch needs an adapter hosted by that fragment type.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.task.ApiTask;

public final class BillOptionsClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        SavedAccountRecord account;
        BillAccountListAdapter accountAdapter;
        BeneficiaryDialogFragment accountListFragment;
        AlertDialog.Builder builder;
        Window window;
        WindowManager.LayoutParams layoutParams;
        // 0 selects the account action; every other value, including negative ones, opens the
        // options dialog.
        switch (PRIORITY) {
            default:
                account = this.account;
                accountAdapter = this.adapter;
                // Throws ClassCastException if the adapter's host is any other type.
                accountListFragment = (BeneficiaryDialogFragment) accountAdapter.host;
                builder = new AlertDialog.Builder(accountListFragment.getActivity());
                LayoutInflater inflater = accountListFragment.getActivity().getLayoutInflater();
                // The view parameter is reused for the inflated dialog layout; the tapped view is
                // not needed after this point.
                view = inflater.inflate(R.layout.dialog_bill_options, (ViewGroup) null);
                LinearLayout setReminder = (LinearLayout) view.findViewById(R.id.dialog_first_option);
                LinearLayout editDetails = (LinearLayout) view.findViewById(R.id.dialog_second_option);
                LinearLayout removeBeneficiary = (LinearLayout) view.findViewById(R.id.third_option);
                TextView setReminderLabel = (TextView) view.findViewById(R.id.dialog_first_label);
                TextView editDetailsLabel = (TextView) view.findViewById(R.id.second_label);
                TextView removeBeneficiaryLabel = (TextView) view.findViewById(R.id.dialog_third_label);
                TextView firstExtraText = (TextView) view.findViewById(R.id.first_extra_text);
                TextView secondExtraText = (TextView) view.findViewById(R.id.second_extra_text);
                setReminderLabel.setTypeface(accountListFragment.mediumTypeface);
                editDetailsLabel.setTypeface(accountListFragment.mediumTypeface);
                removeBeneficiaryLabel.setTypeface(accountListFragment.mediumTypeface);
                // For priority 2 accounts, the first row is relabelled "REMOVE" and the other two
                // rows are hidden.
                if (account.status.priority == 2) {
                    setReminderLabel.setText("REMOVE");
                    editDetails.setVisibility(View.GONE);
                    removeBeneficiary.setVisibility(View.GONE);
                    firstExtraText.setVisibility(View.GONE);
                    secondExtraText.setVisibility(View.GONE);
                } else {
                    setReminderLabel.setText("SET REMINDER");
                    editDetailsLabel.setText("EDIT DETAILS");
                    removeBeneficiaryLabel.setText("REMOVE FROM MY BILLS");
                    editDetails.setVisibility(View.VISIBLE);
                    removeBeneficiary.setVisibility(View.VISIBLE);
                    firstExtraText.setVisibility(View.VISIBLE);
                    secondExtraText.setVisibility(View.VISIBLE);
                }
                builder.setView(view);
                // The dialog is stored on the fragment so the SavedBillDialogClickListener handlers can
                // dismiss it.
                accountListFragment.dialog = builder.create();
                window = accountListFragment.dialog.getWindow();
                // create() already gives the dialog a window, so its gravity and flags can be set
                // here, before show.
                layoutParams = accountListFragment.dialog.getWindow().getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                window.setAttributes(layoutParams);
                // The screen behind is not dimmed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // Back presses and taps outside the dialog both close it.
                accountListFragment.dialog.setCancelable(true);
                accountListFragment.dialog.setCanceledOnTouchOutside(true);
                accountListFragment.dialog.show();
                // Index 0, 1 or 2 tells SavedBillDialogClickListener which row was tapped; the tapped
                // row's action comes from that index.
                setReminder.setOnClickListener(new SavedBillDialogClickListener(accountListFragment, account, 0));
                editDetails.setOnClickListener(new SavedBillDialogClickListener(accountListFragment, account, 1));
                removeBeneficiary.setOnClickListener(new SavedBillDialogClickListener(accountListFragment, account, 2));
                break;
            case 0:
                account = this.account;
                // Priority 2 goes straight to payment, status 1 runs ApiTask first, and everything
                // else also goes to payment. For example, priority 1 with status 0 opens payment,
                // while priority 1 with status 1 starts an ApiTask.
                if (account.status.priority == 2) {
                    this.adapter.openBillPayment(account);
                } else if (account.status.status == 1) {
                    // Adapter mode 0 uses the two-argument ApiTask; any other mode adds a third
                    // argument of 0.
                    switch (this.adapter.mode) {
                        case 0:
                            new ApiTask(this.adapter, this.account).execute(new Integer[0]);
                            break;
                        default:
                            new ApiTask(this.adapter, this.account, 0).execute(new Integer[0]);
                            break;
                    }
                } else {
                    this.adapter.openBillPayment(this.account);
                }
                break;
        }
    }

    public final SavedAccountRecord account;

    public final BillAccountListAdapter adapter;

    /**
     * 0 for the direct account action; any other value for the options dialog.
     */
    public final int PRIORITY;

    public BillOptionsClickListener(BillAccountListAdapter adapter, SavedAccountRecord account, int priority) {
        this.PRIORITY = priority;
        this.adapter = adapter;
        this.account = account;
    }
}
