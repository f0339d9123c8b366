/*
 * Submits a school fee payment off the main thread and routes the response into the owning
 * PaymentPinFragment. onPreExecute can show the fragment's progress dialog, doInBackground calls
 * ServiceRequests.paySchoolFees and writes the status into activity.statusCode, and onPostExecute
 * branches on that status on the main thread. Status 301 asks for an SMS code, 902 decrypts the
 * returned ref into the transaction note and 404 ends the session. Any other status, including the
 * 4 set on failure, opens the transaction status screen.
 */
package com.velrotro.android;

import android.os.AsyncTask;

import app.cipher.RequestContext;

import org.json.JSONObject;

public final class PaymentRequestTask extends AsyncTask<Integer, Integer, Boolean> {

    public final boolean showProgress;
    public final PaymentPinFragment activity;

    /**
     * Created with the app and 0; it supplies the request token and decrypts the ref returned for
     * status 902.
     */
    public final RequestContext requestContext;

    public String message;
    /**
     * Set from the response's ref only for status 1 or 902, and read by onPostExecute for 902.
     */
    public String reference;

    public final String pin;
    public final String remarks;
    public final String authCode;
    public final String sourceAccount;
    public final double amount;

    public PaymentRequestTask(PaymentPinFragment activity, String pin, double amount, String sourceAccount, String remarks, String authCode, boolean showProgress) {
        this.activity = activity;
        this.pin = pin;
        this.amount = amount;
        this.sourceAccount = sourceAccount;
        this.remarks = remarks;
        this.authCode = authCode;
        this.requestContext = new RequestContext(this.activity.app, 0);
        this.showProgress = showProgress;
    }

    @Override
    public final Boolean doInBackground(Integer... types) {
        try {
            // The static SMS code is fetched once and reused by later requests for as long as it
            // is non-empty.
            if (PaymentPinFragment.smsCode.equals("")) {
                PaymentPinFragment.smsCode = com.google.android.gms.internal.measurement.AppUtils.getRequestToken(requestContext);
            }
            JSONObject response;
            String override = "0";
            String sourceAcc = sourceAccount;
            // Override becomes "1" when the payment details have no account name or a different
            // one. Example: "0123" against "0123" keeps "0", and "0456" against "0123" gives "1".
            if (PaymentPinFragment.paymentDetails.accountName.equals("") || !PaymentPinFragment.paymentDetails.accountName.equals(sourceAcc)) {
                override = "1";
            }
            // Example: source "0123" and remarks "Fees" give "0123^Fees"; the token joins the
            // source and the payment description with an asterisk.
            String acc = sourceAcc + "^" + remarks;
            String token = sourceAcc + "*" + PaymentPinFragment.paymentDetails.description;
            activity.getActivity();
            response = com.bumptech.glide.ServiceRequests.paySchoolFees(requestContext, activity.app,
                    activity.serviceCode,
                    activity.app.settings.mobile,
                    activity.app.settings.name,
                    activity.app.settings.accountNumber,
                    (String) activity.app.settings.accountDetails.get("accNum"),
                    pin,
                    acc,
                    amount,
                    PaymentPinFragment.paymentDetails,
                    token, activity.app.settings.customerName,
                    override,
                    PaymentPinFragment.smsCode,
                    activity.pendingPin,
                    authCode,
                    activity.transactionNote,
                    activity.authMode);
            String responseToken;
            activity.statusCode = response.getInt("status");
            message = response.getString("message");
            switch (activity.statusCode) {
                // Status 301 stores svc_auth_ref as the pending PIN that is passed to the next
                // request; 1 and 902 keep the transaction id and ref, and LKARO payments also
                // count a use of the service.
                case 301:
                    responseToken = response.getString("svc_auth_ref");
                    activity.pendingPin = responseToken;
                    break;
                case 1:
                case 902:
                    responseToken = response.getString("trxid");
                    activity.reference = responseToken;
                    reference = response.getString("ref");
                    if (activity.serviceCode.equals("LKARO")) {
                        com.google.android.gms.internal.measurement.ServiceUtils.countServiceUse(activity.getActivity(), activity.serviceCode);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            // Any failure, including a missing response field, becomes status 4 with a generic
            // message, so onPostExecute falls through to the status screen.
            activity.statusCode = 4;
            message = "An error occurred.";
            if (!com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(activity.getActivity())) {
                message = "An error occurred. Kindly check your internet connection";
            }
        }
        // The result is always null, and onPostExecute reads activity.statusCode and message
        // instead.
        return null;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        try {
            // Runs on the main thread after doInBackground; AsyncTask makes the fields written
            // there visible here.
            if (activity.statusCode == 404) {
                com.google.android.gms.internal.measurement.AppUtils.endExpiredSession(activity.getActivity(), activity.app);
                SmsHelper.hide(activity.smsHelper);
            } else if (activity.statusCode == 301) {
                activity.dismissProgress();
                activity.smsHelper = SmsHelper.show(activity.getActivity());
                activity.resendTimer.cancel();
                activity.resendTimer.start();
            } else if (activity.statusCode == 902) {
                activity.dismissProgress();
                byte[] decoded = requestContext.decrypt(reference);
                activity.transactionNote = new String(decoded).trim();
                activity.getActivity();
                SmsHelper.hide(activity.smsHelper);
            } else {
                activity.dismissProgress();
                // Only status 1 records the PIN and restarts the app timer; every
                // non-special status still opens the status screen.
                if (activity.statusCode == 1) {
                    activity.app.settings.postalCode = pin;
                    activity.app.restartTimer();
                }
                // The typed PIN is cleared for every status that reaches this branch, whether or
                // not the payment succeeded.
                activity.pin = "";
                PaymentPinFragment.openTransactionStatus(activity, message, amount);
                SmsHelper.hide(activity.smsHelper);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onPreExecute() {
        if (showProgress) {
            activity.progressDialog.setMessage("Processing...");
            activity.progressDialog.setCanceledOnTouchOutside(false);
            activity.progressDialog.show();
        }
    }
}
