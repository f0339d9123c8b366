package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import app.cipher.RequestContext;

import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.AppUtils;

import org.json.JSONObject;

/**
 * The bill lookup of the buy-goods list (PaymentOptionsAdapter kind 0): fetches the bill of the
 * entered account from the biller (BPSFETCH), as BillTask does for the billers list, and opens the
 * buy-goods form with it; any other answer shows the bank's message in the adapter's dialog.
 */
public final class BuyGoodsLookupTask extends AsyncTask<Integer, Void, Void> {
    public final PaymentOptionsAdapter adapter;
    public final TransactionRecord record;
    public final String reference;
    public final ProgressDialog progressDialog;
    public int status;
    public String message = "";

    public BuyGoodsLookupTask(PaymentOptionsAdapter adapter, TransactionRecord record, String reference) {
        this.adapter = adapter;
        this.record = record;
        this.reference = reference;
        this.progressDialog = new ProgressDialog(adapter.context);
    }

    @Override
    protected void onPreExecute() {
        progressDialog.setMessage("Processing...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected Void doInBackground(Integer... params) {
        try {
            MyApplication app = adapter.app;
            RequestContext request = new RequestContext(app, 0);
            String customer = app.settings.customerName.trim();
            if (customer.equals("Me")) {
                customer = "Customer";
            }
            JSONObject response = BankRequests.buildMerchantPaymentRequest(request, app, "BPSFETCH",
                    app.settings.mobile, app.settings.name, app.settings.accountNumber,
                    (String) app.settings.accountDetails.get("accNum"), app.settings.accountNumber, reference, "",
                    customer, 0.0, record.name, 1, 0L, app.settings.accountNumber, 0L, "", AppUtils.getRequestToken(request), "", "", "",
                    adapter.mode, "");
            status = response.getInt("status");
            message = response.getString("message");
        } catch (Exception e) {
            status = 4;
            message = "An error occurred.";
            if (!AppUtils.isNetworkAvailable(adapter.context)) {
                message = "An error occurred. Kindly check your internet connection";
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (status != 1) {
            adapter.showMessageDialog(message);
            return;
        }
        // The bill's amount comes back as the message; an amount that does not parse leaves 0.
        double amount = 0.0;
        try {
            amount = Double.parseDouble(message);
        } catch (Exception e) {
            amount = 0.0;
        }
        record.errorMessage = reference;
        record.setRoundedAmount(amount);
        BuyGoodsFragment.selectedRecord = record;
        BuyGoodsFragment.scannedPayload = null;
        BuyGoodsFragment.accountNumber = reference;
        BuyGoodsFragment.referenceNumber = "";
        BuyGoodsFragment.secondaryAccount = "";
        BuyGoodsFragment.fixedAmount = 0;
        BuyGoodsFragment.lastFee = "0";
        adapter.context.startActivity(new Intent(adapter.context, PaymentsVoomaBuygoodsActivity.class));
    }
}
