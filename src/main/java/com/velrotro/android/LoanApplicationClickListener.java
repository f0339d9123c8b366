package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public final class LoanApplicationClickListener implements View.OnClickListener {

    public final int mode;
    public final LoanFormFragment host;

    public LoanApplicationClickListener(LoanFormFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                String amountText = host.amountInput.getText().toString();
                String repayment = host.repaymentInput.getText().toString();
                String strippedAmount = amountText.replaceAll("\\s+", "");
                String strippedAmountText = strippedAmount.toString();
                String separator = String.valueOf(host.decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
                String amount = strippedAmountText.replace(separator, "");
                if (amount.equals("")) {
                    Toast.makeText(host.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                    return;
                }
                if (repayment.equals("")) {
                    Toast.makeText(host.getActivity(), "Please enter the duration in months", Toast.LENGTH_LONG).show();
                    return;
                }
                host.userName = host.nameInput.getText().toString();
                host.idNumber = host.idInput.getText().toString();
                host.emailAddress = host.emailInput.getText().toString();
                if (host.userName.equals("")) {
                    Toast.makeText(host.getActivity(), "Please enter your name", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!com.google.android.gms.internal.measurement.AppUtils.isValidName(host.userName)) {
                    Toast.makeText(host.getActivity(), "Please enter a valid name", Toast.LENGTH_LONG).show();
                    return;
                }
                if (host.idNumber.equals("")) {
                    Toast.makeText(host.getActivity(), "Please enter your mobile number", Toast.LENGTH_LONG).show();
                    return;
                }
                if (!host.emailAddress.equals("")) {
                    if (!com.google.android.gms.internal.measurement.AppUtils.isValidEmail(host.emailAddress)) {
                        Toast.makeText(host.getActivity(), "Please enter a valid email address", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                Double.parseDouble(amount);
                Double.parseDouble(repayment);
                new HomeDialogHolder(host, 0).execute(new String[0]);
                return;
            }
            default: {
                String currentAmount = LoanFormFragment.amount;
                host.getResources().getInteger(R.integer.animateLayoutChanges);
                ViewModeAdapter adapter = new ViewModeAdapter(host,
                        host.getActivity(), host.dataSource);
                ContextThemeWrapper ctw = new ContextThemeWrapper(host.getActivity(),
                        android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
                AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
                LayoutInflater inflater = host.getActivity().getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.item_error_dialog, null);
                ListView listView = (ListView) dialogView.findViewById(R.id.items_list);
                LayoutInflater headerInflater = (LayoutInflater) host.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View header = headerInflater.inflate(R.layout.item_charges_row, null, false);
                TextView titleTxt = (TextView) header.findViewById(R.id.title_text);
                TextView amountTxt = (TextView) header.findViewById(R.id.amount_text);
                titleTxt.setTypeface(host.regularFont);
                amountTxt.setTypeface(host.regularFont);
                amountTxt.setVisibility(View.GONE);
                listView.addHeaderView(header);
                listView.setAdapter(adapter);
                builder.setView(dialogView);
                host.errorDialog = builder.create();
                Window window = host.errorDialog.getWindow();
                WindowManager.LayoutParams wlp = host.errorDialog.getWindow().getAttributes();
                wlp.gravity = Gravity.CENTER;
                window.setAttributes(wlp);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                host.errorDialog.setCancelable(true);
                host.errorDialog.setCanceledOnTouchOutside(true);
                host.errorDialog.show();
                return;
            }
        }
    }
}
