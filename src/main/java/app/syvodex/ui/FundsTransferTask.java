/*
 * Sends the transfer request off the main thread and turns its reply into UI steps. onPreExecute
 * shows a blocking progress dialog. doInBackground builds the request from fragment fields, app
 * settings and the static selections of BanksAdapter and CountriesAdapter, then stores the reply's
 * status and message in FundsTransferFragment's static fields. onPostExecute reads those back and
 * branches: 404 ends the session, 301 shows SmsHelper and restarts the timeout, 902 only hides
 * SmsHelper, and every other code opens the status screen. Status 1 also saves the pin into
 * settings.postalCode.
 */
package app.syvodex.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.SmsHelper;
import adapters.BanksAdapter;
import adapters.CountriesAdapter;
import app.cipher.RequestContext;

import org.json.JSONObject;

public final class FundsTransferTask extends AsyncTask<Integer, Object, Object>
{
    public final FundsTransferFragment fragment;
    public final String pin;
    /**
     * Fixed in the constructor and reused as the operation code for the status screen.
     */
    public final String transferType;
    /**
     * Empty when proceedWithTransfer sends without waiting for an SMS code.
     */
    public final String authCode;
    public final ProgressDialog progressDialog;
    
    public FundsTransferTask(final FundsTransferFragment fragment, final String pin, final String authCode) {
        super();
        this.fragment = fragment;
        // Needs the fragment's activity at construction, so the task must be created while the
        // fragment is attached.
        this.progressDialog = new ProgressDialog(this.fragment.getActivity());
        this.pin = pin;
        this.transferType = "PAPPSFT";
        this.authCode = authCode;
    }
    
    @Override
    public Object doInBackground(final Integer... params) {
        try {
            final RequestContext requestContext = new RequestContext(this.fragment.app, 0);
            final String requestId = AppUtils.getRequestToken(requestContext);
            // A "USD" receiver currency overwrites the fragment's senderCurrency. The change stays
            // on the fragment after this task ends.
            if (this.fragment.receiverCurrency.equals("USD")) {
                this.fragment.senderCurrency = this.fragment.receiverCurrency;
            }
            this.fragment.getActivity();
            final JSONObject response = ServiceRequests.sendPapssTransfer(requestContext, this.fragment.app, this.transferType, this.fragment.app.settings.mobile, this.fragment.app.settings.name, this.fragment.app.settings.accountNumber, (String) this.fragment.app.settings.accountDetails.get("accNum"), this.pin, this.fragment.accountNumber, this.fragment.amount, requestId, this.authCode, this.fragment.flow, this.fragment.purpose, BanksAdapter.selectedCode, this.fragment.title, this.fragment.rateCurrency, CountriesAdapter.selectedCode, BanksAdapter.selectedName, this.fragment.recipientBank, this.fragment.recipientName, this.fragment.receiverCurrency, this.fragment.transferCurrency, this.fragment.fee, this.fragment.charges);
            // getInt and getString throw if "status" or "message" is missing, which sends control
            // to the catch below.
            FundsTransferFragment.statusCode = response.getInt("status");
            FundsTransferFragment.statusMessage = response.getString("message");
            if (FundsTransferFragment.statusCode == 301) {
                response.has("svc_auth_ref");
            }
            else if (FundsTransferFragment.statusCode == 1 || FundsTransferFragment.statusCode == 902) {
                if (response.has("trxid")) {
                    response.getString("trxid");
                }
                if (response.has("ref")) {
                    response.getString("ref");
                }
            }
        }
        catch (Exception ex) {
            // Any failure becomes status 4. onPostExecute treats 4 as a final outcome and opens
            // the status screen with this message.
            FundsTransferFragment.statusCode = 4;
            this.fragment.getClass();
            FundsTransferFragment.statusMessage = "An error occurred.";
            ex.printStackTrace();
            // The generic message is replaced only when no network is available.
            if (!AppUtils.isNetworkAvailable(this.fragment.getActivity())) {
                FundsTransferFragment.statusMessage = "An error occurred. Kindly check your internet connection";
            }
        }
        return null;
    }
    
    @Override
    public void onPostExecute(final Object value) {
        // The value is always null, so result is null and never used. Anything that unboxed it would
        // throw, and the catch below would log that and hide smsHelper.
        final Boolean result = (Boolean)value;
        try {
            // This is the task's own dialog; the fragment's separate progressDialog is dismissed
            // in the branches below.
            final Dialog progressDialog = this.progressDialog;
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            final InputMethodManager inputMethodManager = (InputMethodManager)this.fragment.getActivity().getSystemService("input_method");
            // The keyboard is hidden only when some view has focus, because the window token comes
            // from that view.
            if (this.fragment.getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(this.fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                this.fragment.getActivity().getCurrentFocus().clearFocus();
            }
            // Code 404 is handed to AppUtils.endExpiredSession and does not open the status screen.
            if (FundsTransferFragment.statusCode == 404) {
                AppUtils.endExpiredSession(this.fragment.getActivity(), this.fragment.app);
                SmsHelper.hide(this.fragment.smsHelper);
            }
            else if (FundsTransferFragment.statusCode == 301) {
                // An authorization code is required: wait for it and restart the timeout
                if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
                    this.fragment.progressDialog.dismiss();
                }
                // The returned SmsHelper is kept on the fragment so later replies and the catch
                // can hide it.
                this.fragment.smsHelper = SmsHelper.show(this.fragment.getActivity());
                final CountDownTimer timer = this.fragment.timer;
                // Cancelling before start makes the countdown begin again from its full 30
                // seconds.
                timer.cancel();
                timer.start();
            }
            else if (FundsTransferFragment.statusCode == 902) {
                SmsHelper.hide(this.fragment.smsHelper);
            }
            else {
                if (this.fragment.progressDialog != null && this.fragment.progressDialog.isShowing()) {
                    this.fragment.progressDialog.dismiss();
                }
                if (FundsTransferFragment.statusCode == 1) {
                    // Only a status of 1 saves the pin, so later actions reuse it without the
                    // passcode screen.
                    this.fragment.app.settings.postalCode = this.pin;
                    this.fragment.app.restartTimer();
                }
                // Cleared for every final code, so the next attempt must get a pin again.
                this.fragment.pin = "";
                // amount2 is parsed with Double.valueOf. An empty or non-numeric value throws
                // here, and the catch skips the status screen, logs the error and hides smsHelper.
                FundsTransferFragment.openTransactionStatus(this.fragment, FundsTransferFragment.statusCode, FundsTransferFragment.statusMessage, Double.valueOf(this.fragment.amount2), this.transferType, "PAPPS FUNDS TRANSFER");
                SmsHelper.hide(this.fragment.smsHelper);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            // Failures still hide smsHelper, so the helper shown after a 301 reply does not stay
            // on screen.
            SmsHelper.hide(this.fragment.smsHelper);
        }
    }
    
    @Override
    public void onPreExecute() {
        final ProgressDialog progressDialog = this.progressDialog;
        progressDialog.setMessage("Processing...");
        progressDialog.show();
        // Back presses and outside touches cannot dismiss the dialog; onPostExecute closes it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        this.fragment.receiverCurrency.equalsIgnoreCase("USD");
    }
}
