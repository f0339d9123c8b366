/*
 * Sends one card request for a LoadCardFragment on a background thread and applies the result back
 * on that fragment. doInBackground fills the static pendingMessage with a request token when it is
 * empty, collects values from the fragment, its settings and this task, and calls sendCardRequest.
 * It writes the status into fragment.statusCode and keeps the message, msisdn and transaction key
 * on the task. onPostExecute then branches on that status: 404 ends the session, 301 shows the SMS
 * helper and restarts the timeout, 902 decrypts the reference, and any other status finishes the
 * transaction.
 */
package com.velrotro.android;

import android.os.AsyncTask;
import android.os.CountDownTimer;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import org.json.JSONObject;

/**
 * The fragment's state is shared both ways. doInBackground writes statusCode, lastPin, cardAlias
 * and transactionReference on the worker thread, and onPostExecute reads them on the main thread
 * after the task completes.
 */
public final class ServerRequestTask extends AsyncTask {
    public final String pin;
    public final double transferAmount;
    /**
     * Both start empty and keep that value when the response has no msisdn or trxk.
     */
    public String responseMsisdn = "";
    public String transactionKey = "";
    public String message;
    public String reference;
    public final RequestContext apiRequest;
    public final boolean showProgress;
    public final String accountNumber;
    public final String authCode;
    public final LoadCardFragment owner;

    public ServerRequestTask(LoadCardFragment owner, String pin, double transferAmount,
                             String accountNumber, String authCode, boolean showProgress) {
        super();
        this.owner = owner;
        System.currentTimeMillis();
        this.pin = pin;
        this.transferAmount = transferAmount;
        this.accountNumber = accountNumber;
        this.authCode = authCode;
        // Built from the owner's app; it supplies the request token and decrypts the reference in
        // the 902 branch.
        this.apiRequest = new RequestContext(owner.app, 0);
        this.showProgress = showProgress;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Integer[] arr = (Integer[]) params;
        LoadCardFragment fragment = this.owner;

        try {
            // pendingMessage is a static field, so a token fetched once is reused by later tasks
            // until something empties it again.
            if (LoadCardFragment.pendingMessage.equals("")) {
                LoadCardFragment.pendingMessage = AppUtils.getRequestToken(this.apiRequest);
            }

            String timestamp = String.valueOf(System.currentTimeMillis());

            // An empty alias falls back to the card number, and the fallback is written back to
            // the fragment.
            if (fragment.cardAlias.equals("")) {
                fragment.cardAlias = fragment.cardNumber;
            }

            fragment.getActivity();
            RequestContext apiRequest = this.apiRequest;
            MyApplication app = fragment.app;

            String serviceCode = fragment.serviceCode;

            String mobile = fragment.app.settings.mobile;

            String name = fragment.app.settings.name;

            String memberId = fragment.app.settings.accountNumber;

            String userAccount = (String) fragment.app.settings.accountDetails
                    .get("accNum");

            String pin = this.pin;

            String destAccount = this.accountNumber;

            double amount = this.transferAmount;

            String cardNumber = fragment.cardNumber;

            String cardAlias = fragment.cardAlias;

            String receiverId = "";

            String receiverMsisdn = "";

            String lastPin = fragment.lastPin;

            String authCodeText = this.authCode;

            String description = fragment.resultMessage;

            // receiverId and receiverMsisdn are always sent empty here; the constant 10 and
            // fragment.loadStep are passed along with the collected values.
            JSONObject response = ServiceRequests.sendCardRequest(amount, 10,
                    fragment.loadStep, apiRequest, app,
                    serviceCode, mobile, name, memberId, userAccount, pin,
                    destAccount, cardNumber, cardAlias, receiverId,
                    receiverMsisdn, lastPin, authCodeText, description, timestamp);

            // getInt and getString throw when status or message is missing; the catch then sets
            // status 4.
            fragment.statusCode = response.getInt("status");
            this.message = response.getString("message");

            if (response.has("msisdn")) {
                this.responseMsisdn = response.getString("msisdn");
            }

            if (response.has("trxk")) {
                this.transactionKey = response.getString("trxk");
            }

            // On 301, svc_auth_ref is kept as the fragment's lastPin, which the next request
            // sends.
            if (fragment.statusCode == 301) {
                fragment.lastPin = response.getString("svc_auth_ref");
            } else if (fragment.statusCode != 1 && fragment.statusCode != 902) {
                if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                    this.message = "An error occurred. Kindly check your internet connection";
                }
            } else {
                // The transaction key and msisdn come back encrypted
                RequestContext decryptRequest = new RequestContext(fragment.app, 0);
                this.transactionKey = new String(decryptRequest.decrypt(this.transactionKey))
                        .trim();
                this.responseMsisdn = new String(decryptRequest.decrypt(this.responseMsisdn))
                        .trim();

                // trxid and ref are read only when both decrypted values are non-empty and the
                // msisdn equals the user's accountNumber, ignoring case; otherwise reference stays
                // null.
                if (!this.transactionKey.isEmpty()
                        && !this.responseMsisdn.isEmpty()
                        && this.responseMsisdn
                        .equalsIgnoreCase(fragment.app.settings.accountNumber)) {
                    fragment.transactionReference = response.getString("trxid");
                    this.reference = response.getString("ref");
                }

                // Uses of both CARDLCASH and CRCARDLCASH are counted under CARDLCASH.
                if (fragment.serviceCode.equals("CARDLCASH")
                        || fragment.serviceCode.equals("CRCARDLCASH")) {
                    ServiceUtils.countServiceUse(fragment.getActivity(), "CARDLCASH");
                }

                LoadCardFragment.saveCard(fragment, fragment.cardNumber,
                        fragment.errorText);
            }
        } catch (Exception e) {
            // An exception anywhere, including in decryption or saveCard, sets status 4, so
            // onPostExecute takes the general branch.
            fragment.statusCode = 4;
            this.message = "An error occurred.";
            if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                this.message = "An error occurred. Kindly check your internet connection";
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        LoadCardFragment fragment = this.owner;

        try {
            // 404 ends the session through AppUtils and hides the SMS helper.
            if (fragment.statusCode == 404) {
                AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                SmsHelper.hide(fragment.smsHelper);
            } else if (fragment.statusCode == 301) {
                fragment.dismissProgress();
                fragment.smsHelper = SmsHelper.show(fragment.getActivity());
                // Cancelling and then starting restarts the countdown from its full length, so
                // each 301 gets a fresh timeout.
                CountDownTimer timer = fragment.timeoutTimer;
                timer.cancel();
                timer.start();
            } else if (fragment.statusCode == 902) {
                fragment.dismissProgress();
                // reference is set only when the msisdn check in doInBackground passed; any
                // failure here is swallowed by the catch below.
                fragment.resultMessage = new String(this.apiRequest.decrypt(this.reference)).trim();
                fragment.getActivity();
                SmsHelper.hide(fragment.smsHelper);
            } else {
                fragment.dismissProgress();
                if (fragment.statusCode == 1) {
                    MyApplication app = fragment.app;
                    // Only a successful status stores the value passed as pin in postalCode,
                    // which later lets the accounts screen skip the passcode prompt.
                    app.settings.postalCode = this.pin;
                    app.restartTimer();
                    CardsActivity.needsRefresh = true;
                }

                // The fragment's pin is cleared for every status that reaches this branch,
                // including status 4.
                fragment.pin = "";
                LoadCardFragment.finishTransaction(fragment, this.message, this.transferAmount);
                SmsHelper.hide(fragment.smsHelper);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public final void onPreExecute() {
        // Runs on the main thread before doInBackground. When showProgress is false no dialog is
        // shown, yet the 301, 902 and general branches still call dismissProgress.
        if (this.showProgress) {
            LoadCardFragment fragment = this.owner;
            fragment.progressDialog.setMessage("Processing...");
            fragment.progressDialog.setCanceledOnTouchOutside(false);
            fragment.progressDialog.show();
        }

    }
}
