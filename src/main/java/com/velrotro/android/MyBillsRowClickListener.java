package com.velrotro.android;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.task.ApiTask;

/**
 * Click handler for a bill row of BillAccountListAdapter. Mode 0 acts on the bill itself; every other
 * mode opens the options dialog.
 */
public final class MyBillsRowClickListener implements View.OnClickListener
{

    public MyBillsRowClickListener(BillAccountListAdapter adapter, SavedAccountRecord record, int i)
    {
        super();

        mode = i;
        owner = adapter;
        item = record;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            case 0:
                // A retryCount of 2 always goes straight to bill payment. Otherwise a priority of
                // 1 runs an ApiTask, and any other priority also opens bill payment.
                if (item.status.retryCount == 2)
                {
                    int defaultMode = BillAccountListAdapter.MODE_DEFAULT;
                    owner.openBillPayment(item);
                }
                else
                {
                    if (item.status.priority == 1)
                    {
                        // The adapter's own mode picks the ApiTask constructor. Mode 0 uses the
                        // two-argument form.
                        switch (owner.mode)
                        {
                            default:
                                new ApiTask(owner, item, 0).execute(new Integer[0]);
                                break;
                            case 0:
                                new ApiTask(owner, item).execute(new Integer[0]);
                                break;
                        }
                    }
                    else
                    {
                        int defaultMode = BillAccountListAdapter.MODE_DEFAULT;
                        owner.openBillPayment(item);
                    }
                }
                break;
            default:
                // The adapter's host must be a MyBillsFragment, or this cast throws
                // ClassCastException.
                MyBillsFragment fragmentRef = (MyBillsFragment) owner.host;
                AlertDialog.Builder builder = new AlertDialog.Builder(fragmentRef.getActivity());
                LayoutInflater inflater = fragmentRef.getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.fragment_registration, null);
                LinearLayout option1 = dialogView.findViewById(R.id.optremovestandingorder);
                LinearLayout option2 = dialogView.findViewById(R.id.opteditstandingorder);
                LinearLayout option3 = dialogView.findViewById(R.id.optnotifystandingorder);
                TextView label1 = dialogView.findViewById(R.id.TextViewRemoveThisStandingOrder);
                TextView label2 = dialogView.findViewById(R.id.textViewEditStandingOrder);
                TextView label3 = dialogView.findViewById(R.id.TextViewNotifyMeIfFails);
                TextView divider1 = dialogView.findViewById(R.id.textViewFilterMandateas);
                TextView divider2 = dialogView.findViewById(R.id.textViewTypeFilterMandate);
                label1.setTypeface(fragmentRef.regularTypeface);
                label2.setTypeface(fragmentRef.regularTypeface);
                label3.setTypeface(fragmentRef.regularTypeface);

                // A retryCount of 2 leaves a single REMOVE option and hides the other two options
                // and both dividers. Any other value shows all three options.
                if (item.status.retryCount == 2)
                {
                    label1.setText("REMOVE");
                    option2.setVisibility(View.GONE);
                    option3.setVisibility(View.GONE);
                    divider1.setVisibility(View.GONE);
                    divider2.setVisibility(View.GONE);
                }
                else
                {
                    label1.setText("SET REMINDER");
                    label2.setText("EDIT DETAILS");
                    label3.setText("REMOVE FROM MY BILLS");
                    option2.setVisibility(View.VISIBLE);
                    option3.setVisibility(View.VISIBLE);
                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                }

                builder.setView(dialogView);
                // pendingDialog on the fragment is replaced by this new dialog on every click.
                fragmentRef.pendingDialog = builder.create();
                Window window = fragmentRef.pendingDialog.getWindow();
                WindowManager.LayoutParams params = fragmentRef.pendingDialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
                // Clearing FLAG_DIM_BEHIND shows the dialog without dimming the
                // screen behind it.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                fragmentRef.pendingDialog.setCancelable(true);
                fragmentRef.pendingDialog.setCanceledOnTouchOutside(true);
                fragmentRef.pendingDialog.show();
                // Options 1 to 3 map to DialogButtonClickListener modes 1 to 3. They are attached
                // after show().
                option1.setOnClickListener(new DialogButtonClickListener(fragmentRef, item, 1));
                option2.setOnClickListener(new DialogButtonClickListener(fragmentRef, item, 2));
                option3.setOnClickListener(new DialogButtonClickListener(fragmentRef, item, 3));
                break;
        }
    }

    public final int mode;
    public final BillAccountListAdapter owner;
    public final SavedAccountRecord item;
}
