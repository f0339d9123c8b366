/*
 * Handles a click on a bill row in one of two ways, chosen by the action code fixed at
 * construction. Action 0 either passes the bill to TransactionAdapter.openTransaction or starts a
 * TaskRunner, depending on the bill's status fields. Any other action builds and shows an options
 * dialog for the adapter's host fragment and stores it in that fragment's infoDialog field. It
 * then wires the dialog's three rows to BillOptionListener with codes 1, 2 and 3.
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

public final class BillMenuClickListener implements View.OnClickListener {

    /**
     * 0 selects the open-or-run path; every other value selects the dialog path.
     */
    public final int action;
    public final TransactionAdapter owner;
    public final SavedAccountRecord bill;

    public BillMenuClickListener(TransactionAdapter transactionAdapter, SavedAccountRecord bill, int action) {
        this.action = action;
        this.owner = transactionAdapter;
        this.bill = bill;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action)
        {
            // A retryCount of 2 always opens directly and is checked before priority. Otherwise a
            // priority of 1 runs TaskRunner and any other priority opens directly. Example:
            // retryCount 0 with priority 1 runs the task.
            case 0:
                if(this.bill.status.retryCount == 2) {
                    TransactionAdapter.openTransaction(this.owner, this.bill);
                } else {
                    if(this.bill.status.priority == 1) {
                        TaskRunner task = new TaskRunner(owner, this.bill);
                        // An empty Integer array is passed, so the task receives no parameters.
                        task.execute(new Integer[0]);
                    } else {
                        TransactionAdapter.openTransaction(this.owner, this.bill);
                    }
                }
                break;
            default:
                // Assumes the adapter context is a LipaKaroBillsFragment; any other context throws
                // ClassCastException here.
                LipaKaroBillsFragment billsFragment = (LipaKaroBillsFragment) this.owner.host;

                // Both the builder and the inflater go through the fragment's activity, so the
                // fragment must be attached to an activity when the click arrives.
                AlertDialog.Builder builder = new AlertDialog.Builder(billsFragment.getActivity());

                LayoutInflater inflater = billsFragment.getActivity().getLayoutInflater();
                // Inflated with a null parent, so the root's layout params are not resolved
                // against any container at this point.
                View dialogView = inflater.inflate(R.layout.bill_action_dialog, (ViewGroup) null);

                LinearLayout reminderLayout = (LinearLayout) dialogView.findViewById(R.id.reminder_button);
                LinearLayout editLayout = (LinearLayout) dialogView.findViewById(R.id.edit_forecast_button);
                LinearLayout removeLayout = (LinearLayout) dialogView.findViewById(R.id.remove_forecast_button);

                TextView reminderLink = (TextView) dialogView.findViewById(R.id.reminder_button_text);
                TextView editLink = (TextView) dialogView.findViewById(R.id.edit_button_text);
                TextView deleteLink = (TextView) dialogView.findViewById(R.id.remove_button_text);
                TextView editInfo = (TextView) dialogView.findViewById(R.id.edit_info_text);
                TextView deleteInfo = (TextView) dialogView.findViewById(R.id.remove_info_text);

                reminderLink.setTypeface(billsFragment.regularTypeface);
                editLink.setTypeface(billsFragment.regularTypeface);
                deleteLink.setTypeface(billsFragment.regularTypeface);

                // With retryCount 2, only the first row stays visible, relabelled REMOVE. Both
                // branches set every row's visibility explicitly.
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

                builder.setView(dialogView);

                // Stored on the fragment, replacing any earlier dialog reference there, so code
                // holding the fragment can reach the open dialog.
                billsFragment.infoDialog = builder.create();

                Window window = billsFragment.infoDialog.getWindow();
                // Centering takes effect only once the modified attributes are written back
                // through setAttributes.
                WindowManager.LayoutParams wlp = billsFragment.infoDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                // Clearing FLAG_DIM_BEHIND leaves the content behind the dialog undimmed.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // Set the cancelable status
                billsFragment.infoDialog.setCancelable(true);
                billsFragment.infoDialog.setCanceledOnTouchOutside(true);

                billsFragment.infoDialog.show();

                // Listeners are attached after show() but act on the same inflated views. When
                // retryCount is 2, this first row is the only visible option and still passes code
                // 1.
                reminderLayout.setOnClickListener(new BillOptionListener(billsFragment, this.bill, 1));
                editLayout.setOnClickListener(new BillOptionListener(billsFragment, this.bill, 2));
                removeLayout.setOnClickListener(new BillOptionListener(billsFragment, this.bill, 3));
        }
    }
}
