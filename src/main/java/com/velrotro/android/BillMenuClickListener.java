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

/**
 * Click handler for a bill row; action 0 opens or runs the bill, any other action shows the
 * options dialog.
 */
public final class BillMenuClickListener implements View.OnClickListener {

    public final int action;
    public final TransactionAdapter owner;
    public final SavedAccountRecord bill;

    public BillMenuClickListener(TransactionAdapter transactionAdapter, SavedAccountRecord transactionRecord, int id) {
        this.action = id;
        this.owner = transactionAdapter;
        this.bill = transactionRecord;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action)
        {
            case 0:
                // With retryCount 2 the bill opens directly; otherwise priority 1 runs a
                // TaskRunner first and anything else opens directly.
                if(this.bill.status.retryCount == 2) {
                    TransactionAdapter.openTransaction(this.owner, this.bill);
                } else {
                    if(this.bill.status.priority == 1) {
                        TaskRunner task = new TaskRunner(owner, this.bill);
                        task.execute(new Integer[0]);
                    } else {
                        TransactionAdapter.openTransaction(this.owner, this.bill);
                    }
                }
                break;
            default:
                // Assumes the adapter context is a LipaKaroBillsFragment; any other context throws
                // ClassCastException here.
                LipaKaroBillsFragment billerListFragment3 = (LipaKaroBillsFragment) this.owner.host;

                AlertDialog.Builder builder = new AlertDialog.Builder(billerListFragment3.getActivity());

                LayoutInflater infalInflater = billerListFragment3.getActivity().getLayoutInflater();
                View viewGroup = infalInflater.inflate(R.layout.bill_action_dialog, (ViewGroup) null);

                LinearLayout reminderLayout = (LinearLayout) viewGroup.findViewById(R.id.reminder_button);
                LinearLayout editLayout = (LinearLayout) viewGroup.findViewById(R.id.edit_forecast_button);
                LinearLayout removeLayout = (LinearLayout) viewGroup.findViewById(R.id.remove_forecast_button);

                TextView reminderLink = (TextView) viewGroup.findViewById(R.id.reminder_button_text);
                TextView editLink = (TextView) viewGroup.findViewById(R.id.edit_button_text);
                TextView deleteLink = (TextView) viewGroup.findViewById(R.id.remove_button_text);
                TextView editInfo = (TextView) viewGroup.findViewById(R.id.edit_info_text);
                TextView deleteInfo = (TextView) viewGroup.findViewById(R.id.remove_info_text);

                reminderLink.setTypeface(billerListFragment3.regularTypeface);
                editLink.setTypeface(billerListFragment3.regularTypeface);
                deleteLink.setTypeface(billerListFragment3.regularTypeface);

                // With retryCount 2 only one option is shown, relabelled REMOVE; edit and remove
                // rows are hidden.
                if (this.bill.status.retryCount == 2) {
                    reminderLink.setText("REMOVE");
                    editLayout.setVisibility(View.GONE);
                    removeLayout.setVisibility(View.GONE);
                    editInfo.setVisibility(View.GONE);
                    deleteInfo.setVisibility(View.GONE);
                } else {
                    reminderLink.setText("SET REMINDER");
                    editLink.setText("EDIT DETAILS");
                    deleteLink.setText("REMOVE FROM MY BILLS");
                    editLayout.setVisibility(View.VISIBLE);
                    removeLayout.setVisibility(View.VISIBLE);
                    editInfo.setVisibility(View.VISIBLE);
                    deleteInfo.setVisibility(View.VISIBLE);
                }

                builder.setView(viewGroup);

                // Kept on the fragment so the option listeners can reach and close the dialog.
                billerListFragment3.infoDialog = builder.create();

                Window window = billerListFragment3.infoDialog.getWindow();
                WindowManager.LayoutParams wlp = billerListFragment3.infoDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                // The dialog is centred and the screen behind it is not dimmed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // Set the cancelable status
                billerListFragment3.infoDialog.setCancelable(true);
                billerListFragment3.infoDialog.setCanceledOnTouchOutside(true);

                billerListFragment3.infoDialog.show();

                // Listeners are attached after show(); actions 1-3 map to reminder, edit and
                // remove.
                reminderLayout.setOnClickListener(new BillOptionListener(billerListFragment3, this.bill, 1));
                editLayout.setOnClickListener(new BillOptionListener(billerListFragment3, this.bill, 2));
                removeLayout.setOnClickListener(new BillOptionListener(billerListFragment3, this.bill, 3));
        }
    }
}
