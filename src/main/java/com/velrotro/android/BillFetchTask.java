/*
 * Looks up one account's bill off the UI thread and turns the reply into the state the bill
 * payment screen reads. The constructor builds the progress dialog, onPreExecute shows it, and
 * doInBackground sends the request and leaves status, message, customer name and transaction id in
 * fields. onPostExecute then runs on the UI thread, dismisses the dialog, and either fills the
 * shared TransactionRecord and BillerPaymentFragment statics and opens BillPaymentActivity, or
 * shows the server message in a sorry dialog.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import app.cipher.RequestContext;
import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import org.json.JSONObject;

/**
 * Fetches a bill for accountNumber using the "BPSFETCH" pay type. On status 1 it fills payment and
 * the BillerPaymentFragment statics, then starts BillPaymentActivity.
 */
public final class BillFetchTask extends AsyncTask<Integer, Integer, Boolean> {
    public final BeneficiaryDialogFragment host;
    public final String accountNumber;
    /**
     * Reply fields are written by doInBackground and read in onPostExecute; customerName and trxId
     * stay null when the reply lacks those keys.
     */
    public int status;
    public String message,customerName,trxId;
    public final TransactionRecord payment;
    public final ProgressDialog progressDialog;
    public BillFetchTask (BeneficiaryDialogFragment hostFragment, TransactionRecord payment, String accountNumber) {
        this.host = hostFragment;
        // The dialog is built at construction from host.getActivity(), not in onPreExecute.
        this.progressDialog = new ProgressDialog(this.host.getActivity());
        this.payment = payment;
        this.accountNumber = accountNumber;
    }

    @Override
    public Boolean doInBackground(Integer... params) {

        try {
            RequestContext context = new RequestContext((this.host.app), 0);
            String requestToken = AppUtils.getRequestToken(context);
            String paidFrom = this.host.app.settings.accountNumber;
            String depositorName = this.host.app.settings.customerName.trim();
            // The settings name is trimmed and then sent, except that exactly Me is sent as
            // Customer; for example " Me " becomes Customer.
            String externalName = depositorName.equals("Me") ? "Customer" : depositorName;
            this.host.getActivity();
            JSONObject response = BankRequests.buildMerchantPaymentRequest(context,
                                this.host.app,
                                "BPSFETCH",
                                this.host.app.settings.mobile,
                                this.host.app.settings.name,
                                this.host.app.settings.accountNumber,
                                (String) this.host.app.settings.accountDetails.get("accNum"),
                                this.host.app.settings.accountNumber,
                                accountNumber, "",
                                 externalName, 0.00, payment.name, 1,
                             0L, paidFrom, 0L, "",
                                requestToken,
                                "", "", "",
                                host.pageType, "");
            // getInt and getString throw when status or message is missing, which lands in the
            // catch and gives status 4.
            status = response.getInt("status");
            message = response.getString("message");
            if(response.has("customername")){
                customerName = response.getString("customername");
            }
            if(response.has("trxid")){
                trxId = response.getString("trxid");
            }
        }
        catch (Exception ex){
            ex.toString();
            status = 4;
            message = "An error occurred.";
            if(!AppUtils.isNetworkAvailable(host.getActivity()))
                message = "An error occurred. Kindly check your internet connection";
        }
        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        // If dismissing the dialog throws, the method returns before acting on the result.
        try {
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
        catch (Exception ex){
            ex.toString();
            return;
        }
        try {
            // On status 1 the message text is parsed as the amount: "1500.50" gives 1500.5, and
            // text that does not parse leaves 0.00.
            if(status == 1){
                payment.errorMessage = accountNumber;
                double amount = 0.00;
                try {
                    amount = Double.parseDouble(message);
                }
                catch (Exception ex){
                    ex.toString();
                }
                payment.setRoundedAmount(amount);
                // The reply's customer name and transaction id go into payment.currency and
                // payment.reference before the record becomes the selected biller.
                payment.currency = customerName;
                payment.reference = trxId;
                payment.isSaved = payment.isActive;
                BillerPaymentFragment.selectedBiller = payment;
                BillerPaymentFragment.accountNumber = accountNumber;
                // These statics are reset on every successful fetch, so the payment screen does
                // not start with values an earlier payment left.
                BillerPaymentFragment.paybillNumber = "";
                BillerPaymentFragment.surchargeAmount = 0;
                BillerPaymentFragment.rememberCheckState = "0";
                BillerPaymentFragment.accountFieldReset = true;
                BillerPaymentFragment.chargeFeeEnabled = true;
                Intent intent = new Intent(host.getActivity(), BillPaymentActivity.class);
                host.getActivity().startActivity(intent);
            }
            else {
                // Any status other than 1, including the 4 from a failed request, shows the
                // message in a sorry dialog.
                BeneficiaryDialogFragment.showSorryDialog(host, message);
            }
        }
        catch (Exception ex){
            ex.toString();
        }
    }
    @Override
    public void onPreExecute() {
        progressDialog.setMessage("Fetching Bill...");
        progressDialog.show();
    }
}
