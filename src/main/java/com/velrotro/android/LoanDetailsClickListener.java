package com.velrotro.android;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import model.LoanEntry;
import app.async.ScreenTask;

/**
 * The action code chooses a loan-account menu operation.
 */
public final class LoanDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final LoanDetailsActivity fragment;

    public LoanDetailsClickListener(LoanDetailsActivity fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LoanDetailsActivity fragment = this.fragment;
        // Action 0 reloads accounts on the thread pool so it does not queue behind other
        // AsyncTasks.
        if (i == 0) {
            fragment.dialog.dismiss();
            new ScreenTask(fragment, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else if (i == 1) {
            fragment.action = "MKCSD";
            LoanDetailsActivity.openAccountStatement(fragment);
        } else if (i == 2) {
            fragment.dialog.dismiss();
            fragment.getHostActivity().finish();
        } else if (i == 3) {
            fragment.action = "MKCSD";
            LoanDetailsActivity.openAccountStatement(fragment);
        } else if (i == 4) {
            fragment.action = "MKCSD";
            LoanDetailsActivity.openAccountStatement(fragment);
        } else if (i == 5) {
            ServiceSelection.flowCode = "MKM2B";
            Intent intent = new Intent(fragment.getHostActivity(), MkServicesActivity.class);
            fragment.startActivity(intent);
        } else if (i == 6) {
            ServiceSelection.flowCode = "MKB2M";
            Intent mkServicesIntent = new Intent(fragment.getHostActivity(), MkServicesActivity.class);
            fragment.startActivity(mkServicesIntent);
        } else {
            // With a loan entry, the limit is its amount rounded up, so 1500.2 becomes 1501.0;
            // without one, a different service type is chosen.
            LoanEntry info = LoanDetailsActivity.accountInfo.activeLoan;
            if (info != null) {
                Object amount = info.amount;
                // The amount must be a numeric String, or the cast or parseDouble throws.
                String amountText = (String) amount;
                double loanAmount = Double.parseDouble(amountText);
                double roundedAmount = Math.ceil(loanAmount);
                AccountInfoFragment.availableLimit = roundedAmount;
                ServiceSelection.flowCode = "MKLPS";
            } else {
                ServiceSelection.flowCode = "MKLRS";
            }
            Intent mkServicesIntent = new Intent(fragment.getHostActivity(), MkServicesActivity.class);
            fragment.startActivity(mkServicesIntent);
        }
    }
}
