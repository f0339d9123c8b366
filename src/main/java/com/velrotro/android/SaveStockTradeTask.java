/*
 * Sends one stock trade change in the background and reports how it went. onPreExecute shows a
 * progress dialog. doInBackground gets a response from BankRequests.buildPortfolioRequest with the
 * trade fields and keeps only its status. onPostExecute dismisses the dialog and shows a toast
 * whose wording depends on whether action is 3. On success it also sets HomeFragment.pendingReload
 * and starts MultiModeAsyncTask with the fragment.
 */
package com.velrotro.android;

import com.bumptech.glide.BankRequests;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import org.json.JSONObject;

public final class SaveStockTradeTask extends AsyncTask<String, Void, Boolean> {

    public final ProgressDialog progressDialog;
    public final String symbol;

    /**
     * Written on the background thread and read in onPostExecute; stays 0 unless the response
     * supplies a status.
     */
    public int status;

    public final double price;

    /**
     * The value 3 is worded as a delete in the messages; every other value is worded as a save.
     */
    public final int action;

    public final long quantity, orderId;

    public final String exchange;

    public final ShareHoldingsFragment fragment;

    public SaveStockTradeTask(
            ShareHoldingsFragment fragment,
            String symbol,
            long quantity,
            long orderId,
            double price,
            String exchange,
            int action
    ) {
        this.fragment = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.symbol = symbol;
        this.quantity = quantity;
        this.orderId = orderId;
        this.price = price;
        this.exchange = exchange;
        this.action = action;
    }

    /**
     * Returns null on every path; the outcome travels through status, not the Boolean result.
     */
    @Override
    public final Boolean doInBackground(String... strings) {
        ShareHoldingsFragment fragment = this.fragment;

        try {
            JSONObject updateResponse = com.bumptech.glide.BankRequests.buildPortfolioRequest(
                fragment.getActivity(), fragment.app,
                this.action,
                this.symbol,
                this.quantity,
                this.orderId,
                this.price,
                this.exchange
            );
            this.status = updateResponse.getInt("status");
            return null;
        } catch (Exception exception) {
            // Any failure leaves status at 0, so onPostExecute dismisses the dialog and tells the
            // user the trade was not saved or deleted.
            exception.toString();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        Dialog progressDialog = this.progressDialog;

        // Any exception from checking or dismissing the dialog is ignored, so the result toast
        // still shows.
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception exception) {
        }

        // Only status 1 counts as success; a status of 0, from a failure or a missing field, or
        // any other value shows the failure message.
        if (this.status == 1) {
            String message;
            ShareHoldingsFragment fragment = this.fragment;

            if (this.action == 3) {
                message = "Stock trade deleted successfully";
                Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
            } else {
                message = "Stock trade saved successfully";
                Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG).show();
            }

            HomeFragment.pendingReload = true;
            new MultiModeAsyncTask(fragment, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } else {
            String message = this.action == 3
                    ? "Could not delete stock trade"
                    : "Could not save stock trade";
            Toast.makeText(this.fragment.getActivity(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onPreExecute() {
        ProgressDialog dialog = this.progressDialog;
        dialog.setMessage("Saving...");
        dialog.show();
    }
}
