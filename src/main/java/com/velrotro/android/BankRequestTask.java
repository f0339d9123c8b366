/*
 * Runs one server request for one of six banking screens off the UI thread and passes the reply
 * back to that screen. taskType chooses both the host fragment type and the request: onPreExecute
 * shows the host's progress dialog, doInBackground calls runTask, which sends the request for that
 * screen, and onPostExecute calls handleResult. The request code writes the server status into a
 * field on the host and the text into responseMessage, and handleResult reads both back on the UI
 * thread. Status 301 means a further authorisation step, 1 means success, 404 ends the session,
 * and 4 is set locally when the request throws. Most branches keep their request token in a static
 * field of the host class and create a new one only when that field is empty.
 */
package com.velrotro.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import java.util.Date;
import java.util.Objects;

import org.json.JSONObject;

/**
 * One instance serves one request. The Integer params are passed on to runTask but never read. The
 * Boolean result is null, so the outcome reaches the UI only through responseMessage and the
 * host's status field.
 */
public final class BankRequestTask extends AsyncTask<Integer, Void, Boolean> {

    /**
     * Set by the constructor, but fetchBalance replaces it with the saved "accNum" before its
     * request. Every other branch sends the value the caller supplied.
     */
    public String accountNumber;
    /**
     * Written on the background thread and read in handleResult on the UI thread. It holds either
     * the server's "message" or one of the two local error texts set in a catch block.
     */
    public String responseMessage;
    /**
     * Sent to the server in each branch. On status 1, handleResult also copies it into
     * app.settings.postalCode.
     */
    public final String input;
    /**
     * Passed unchanged as the last argument of the server call in each branch except taskType 1,
     * whose sendMasterPassRequest call does not take it.
     */
    public final String extra;
    /**
     * Sent with the request and then given to the host's status screen in handleResult, for the
     * screens that show one.
     */
    public final double amount;
    /**
     * 0 is BalanceFragment, 1 is MasterPassTransferFragment, 2 is MvisaSendMoneyFragment, 3 is
     * MvisaPaymentFragment, 4 is PaymentDetailsFragment, and any other value is
     * FundTransferScreen. host must be of the matching type, or the casts throw
     * ClassCastException.
     */
    public final int taskType;
    /**
     * Cast to the type that taskType picks in onPreExecute, runTask and handleResult. The request
     * code reads its settings, tokens and auth references, and writes its status field.
     */
    public final Fragment host;

    /**
     * Only stores the arguments; nothing is checked here, so a host that does not match taskType
     * fails later at the first cast.
     */
    public BankRequestTask(Fragment host, String input, double amount, String accountNumber, String extra, int taskType) {
        super();
        this.taskType = taskType;
        this.host = host;
        this.input = input;
        this.amount = amount;
        this.accountNumber = accountNumber;
        this.extra = extra;
    }

    /**
     * Sends the "BALENQ" request for BalanceFragment. On 301 it keeps the returned auth reference
     * in pin, and on status 1 it refreshes the customer name and records the success date under
     * PS_LAST_TIME_OPTION_8.
     */
    private void fetchBalance() {
        BalanceFragment balanceFragment = (BalanceFragment) host;
        try {
            JSONObject serverResponse;
            RequestContext reqContext = new RequestContext(balanceFragment.app, 0);
            MyApplication app = balanceFragment.app;
            // Unlike the other branches, the token is made fresh on each call and is not kept in a
            // static field.
            String tranx_ref = AppUtils.getRequestToken(reqContext);

            // The account read here is passed twice in the call below: once from accountDetails
            // directly and once through this field.
            accountNumber = (String) balanceFragment.app.settings.accountDetails.get("accNum");
            balanceFragment.getActivity();

            // balanceFragment.pin starts as whatever the host holds. After a 301 it holds
            // svc_auth_ref, so the next task sends that reference in this argument position.
            serverResponse = ServiceRequests.submitTransaction(reqContext, balanceFragment.app, "BALENQ", balanceFragment.app.settings.mobile,
                    balanceFragment.app.settings.name, balanceFragment.app.settings.accountNumber,
                    (String) balanceFragment.app.settings.accountDetails.get("accNum"), input, accountNumber, amount, "", 1,
                    tranx_ref, balanceFragment.pin, extra, "", balanceFragment.pollCount);

            // getInt and getString throw JSONException when a key is missing. The catch then sets
            // status 4, so a reply without "status" or "message" ends up as a generic error.
            balanceFragment.transactionType = serverResponse
                    .getInt("status");
            responseMessage = serverResponse
                    .getString("message");

            // Status 301 means the server wants a further authorisation step; the returned
            // svc_auth_ref is stored in balanceFragment.pin and sent back as the pin argument on the next
            // request. Status 1 is success. Any other status is left for handleResult to show.
            if (balanceFragment.transactionType == 301) {
                balanceFragment.pin = serverResponse
                        .getString("svc_auth_ref");
            } else if (balanceFragment.transactionType == 1) {
                // The date uses the activity's medium date format, so the stored text follows the
                // device locale rather than a fixed pattern.
                final Date currentTime = new Date();

                @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                final String newDate = DateFormat.getMediumDateFormat(balanceFragment.getActivity()).format(currentTime);
                balanceFragment.getActivity();
                MyApplication application = balanceFragment.app;
                // If "cust_name" is absent, extractCustomerName is given the message and the
                // current name, which lets it fall back to the name already held.
                if (serverResponse.has("cust_name"))
                    balanceFragment.app.settings.setCustomerName(serverResponse.getString("cust_name"));
                else
                    balanceFragment.app.settings.setCustomerName(AppUtils.extractCustomerName(responseMessage, balanceFragment.app.settings.customerName));

                String customerName = balanceFragment.app.settings.customerName;
                // commit writes to storage synchronously, which is acceptable here because
                // doInBackground runs off the UI thread.
                SharedPreferences.Editor prefsEditor = balanceFragment.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                prefsEditor.putString("PS_LAST_TIME_OPTION_8", newDate);
                prefsEditor.commit();
            }
        } catch (Exception e) {
            // Status 4 is a local code and matches none of the special cases in handleResult. The
            // dialog is dismissed and the error text is shown like any other result.
            balanceFragment.transactionType = 4;

            responseMessage = "An error occurred.";
            // The message is chosen in two steps: the generic text first, then replaced with the
            // connection hint only if no network is found.
            if (!AppUtils.isNetworkAvailable(balanceFragment.getActivity()))
                responseMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Sends the request for MasterPassTransferFragment. Its status goes into pinLimit instead of a
     * field named like the other hosts' status fields.
     */
    private void sendRequest() {

        final MasterPassTransferFragment frag = (MasterPassTransferFragment) host;

        try {
            JSONObject response_json;
            RequestContext requestContext = new RequestContext(frag.app, 0);

            // The token is shared through a static field by all MasterPassTransferFragment
            // instances, and a new one is made only when the field is empty.
            if (MasterPassTransferFragment.defaultText.equals(""))
                MasterPassTransferFragment.defaultText = AppUtils.getRequestToken(requestContext);

            // Both branches make the same sendMasterPassRequest call; the only difference is that outside country
            // code 255 the payment system is set to MSTPSSFTCHS first.
            if (frag.app.settings.reference.equals("255")) {
                frag.getActivity();
                response_json = ServiceRequests.sendMasterPassRequest(requestContext, frag.app,
                        frag.app.settings.name, frag.app.settings.accountNumber,
                        (String) frag.app.settings.accountDetails.get("accNum"),
                        input, accountNumber, amount);
            } else {
                frag.paymentSystem = "MSTPSSFTCHS";
                frag.getActivity();
                response_json = ServiceRequests.sendMasterPassRequest(requestContext, frag.app,
                        frag.app.settings.name, frag.app.settings.accountNumber,
                        (String) frag.app.settings.accountDetails.get("accNum"),
                        input, accountNumber, amount);
            }

            // pinLimit carries the server status; handleResult compares it with 404, 301 and 1.
            frag.pinLimit = response_json.getInt("status");
            responseMessage = response_json.getString("message");

            // Unlike the other branches, no svc_auth_ref is kept on 301 here. handleResult still
            // restarts pinTimer for this status.
            if (frag.pinLimit == 301) {
                // no action for this status
            } else if (frag.pinLimit == 1) {
                final Date currentTime = new Date();
                // The activity is read once and null-checked, so a detached fragment skips only
                // the date write and does not throw.
                final Activity activity = frag.getActivity();

                @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                final String newDate = activity == null ? null : DateFormat.getMediumDateFormat(activity).format(currentTime);
                frag.getActivity();
                MyApplication app = frag.app;
                if (response_json.has("cust_name"))
                    frag.app.settings.setCustomerName(response_json.getString("cust_name"));
                else
                    frag.app.settings.setCustomerName(AppUtils.extractCustomerName(responseMessage, frag.app.settings.customerName));

                String customerName = frag.app.settings.customerName;
                if (activity != null) {
                    SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                    // Success for this screen is recorded under option 1.
                    prefsEditor.putString("PS_LAST_TIME_OPTION_1", newDate);
                    prefsEditor.commit();
                }
            }
        } catch (Exception e) {
            // Set after a failed call or a malformed reply, overwriting any status already read,
            // such as 301.
            frag.pinLimit = 4;

            responseMessage = "An error occurred.";
            e.toString();
            if (!AppUtils.isNetworkAvailable(frag.getActivity()))
                responseMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Runs on the UI thread before doInBackground. It picks the host's dialog by taskType and
     * shows it; the casts here are not guarded, so a mismatched host throws before any request is
     * sent.
     */
    @Override
    public final void onPreExecute() {
        Dialog dialog;

        switch (taskType) {
            case 0:
                final BalanceFragment balanceFragment = (BalanceFragment) host;
                balanceFragment.progressDialog.setMessage("Processing...");

                dialog = balanceFragment.progressDialog;
                break;
            case 1:
                final MasterPassTransferFragment frag = (MasterPassTransferFragment) host;
                frag.progressDialog.setMessage("Processing...");
                // Only taskTypes 1, 2 and 3 stop an outside touch from cancelling the dialog.
                // Types 0 and 4 and the default leave the dialog's own setting as it is.
                frag.progressDialog.setCanceledOnTouchOutside(false);

                dialog = frag.progressDialog;
                break;
            case 2:
                final MvisaSendMoneyFragment sendMoneyFragment = (MvisaSendMoneyFragment) host;
                sendMoneyFragment.progressDialog.setMessage("Processing...");
                sendMoneyFragment.progressDialog.setCanceledOnTouchOutside(false);

                dialog = sendMoneyFragment.progressDialog;
                break;
            case 3:
                final MvisaPaymentFragment paymentFragment = (MvisaPaymentFragment) host;
                paymentFragment.progressDialog.setMessage("Processing...");
                paymentFragment.progressDialog.setCanceledOnTouchOutside(false);

                dialog = paymentFragment.progressDialog;
                break;

            case 4:
                final PaymentDetailsFragment paymentDetailsFragment = (PaymentDetailsFragment) host;
                paymentDetailsFragment.progressDialog.setMessage("Processing...");

                dialog = paymentDetailsFragment.progressDialog;
                break;
            default:
                // FundTransferScreen keeps its dialog in a field named progress, and handleResult
                // dismisses that same field.
                final FundTransferScreen fundTransferScreen = (FundTransferScreen) host;
                fundTransferScreen.progress.setMessage("Processing...");

                dialog = fundTransferScreen.progress;
                break;
        }

        // The dialog stays up through the background work. handleResult closes it only for
        // statuses other than 404 and 301.
        dialog.show();

    }

    /**
     * Every case calls handleResult, and the Boolean argument is not read.
     */
    @Override
    public final void onPostExecute(Boolean result) {
        switch (taskType) {
            case 0:
                handleResult();
                break;

            case 1:
                handleResult();
                break;

            case 2:
                handleResult();
                break;

            case 3:
                handleResult();
                break;

            case 4:
                handleResult();
                break;

            default:
                handleResult();
                break;
        }
    }

    /**
     * Runs on the worker thread. Every case calls runTask with the same params, so runTask is
     * where the branches differ.
     */
    @Override
    public final Boolean doInBackground(Integer... params) {

        switch (taskType) {

            case 0:
                runTask(params);
                break;

            case 1:
                runTask(params);
                break;

            case 2:
                runTask(params);
                break;

            case 3:
                runTask(params);
                break;

            case 4:
                runTask(params);
                break;

            default:
                runTask(params);
                break;

        }

        // Returned as the result for onPostExecute, which does not read it.
        return null;
    }

    /**
     * Public and not tied to a thread, so calling it directly runs the network request on the
     * caller's thread. Types 0 and 1 are delegated to fetchBalance and sendRequest; the other
     * cases are written inline.
     */
    public final void runTask(Integer... params) {
        switch (taskType) {
            case 0:
                fetchBalance();
                break;

            case 1:
                sendRequest();
                break;

            case 2:
                // The cast is outside the try, so a mismatched host throws instead of becoming
                // status 4.
                final MvisaSendMoneyFragment sendMoneyFragment = (MvisaSendMoneyFragment) host;
                JSONObject response_json;
                try {
                    RequestContext requestContext = new RequestContext(sendMoneyFragment.application, 0);

                    // transferReference is static and reused across tasks while it is non-empty.
                    if (MvisaSendMoneyFragment.transferReference.equals(""))
                        MvisaSendMoneyFragment.transferReference = AppUtils.getRequestToken(requestContext);

                    sendMoneyFragment.getActivity();
                    // statusText is the auth reference slot: empty or earlier text on a first
                    // call, and svc_auth_ref after a 301.
                    response_json = ServiceRequests.buildSavedTransferRequest(requestContext, sendMoneyFragment.application, "MVISASEND",
                            sendMoneyFragment.application.settings.mobile, sendMoneyFragment.application.settings.name,
                            sendMoneyFragment.application.settings.accountNumber, (String) sendMoneyFragment.application.settings.accountDetails.get("accNum"),
                            input, accountNumber, amount,
                            MvisaSendMoneyFragment.savedAccountNumber, MvisaSendMoneyFragment.amountInput, MvisaSendMoneyFragment.transferReference, sendMoneyFragment.statusText, extra);

                    sendMoneyFragment.transactionType = response_json.getInt("status");
                    responseMessage = response_json.getString("message");

                    // Storing svc_auth_ref in statusText is what lets the next request for this
                    // screen complete the authorisation step.
                    if (sendMoneyFragment.transactionType == 301) {
                        sendMoneyFragment.statusText = response_json.getString("svc_auth_ref");
                    } else if (sendMoneyFragment.transactionType == 1) {
                        // trxid is read before the date work; a success reply without it throws,
                        // and the catch changes the status from 1 to 4.
                        sendMoneyFragment.recipientId = response_json.getString("trxid");

                        final Date currentTime = new Date();
                        final Activity activity = sendMoneyFragment.getActivity();

                        @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                        final String newDate = activity == null ? null : DateFormat.getMediumDateFormat(activity).format(currentTime);
                        sendMoneyFragment.getActivity();
                        MyApplication app = sendMoneyFragment.application;
                        // This branch does not update the customer name from the reply, unlike
                        // types 0, 1, 4 and the default.
                        String customerName = sendMoneyFragment.application.settings.customerName;
                        if (activity != null) {
                            SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                            // Option 4 is also the key written by taskType 3, so a success in
                            // either screen overwrites the same stored date.
                            prefsEditor.putString("PS_LAST_TIME_OPTION_4", newDate);
                            prefsEditor.commit();
                        }
                    }
                } catch (Exception e) {
                    // This replaces whatever status was read before the failure.
                    sendMoneyFragment.transactionType = 4;

                    responseMessage = "An error occurred.";

                    if (!AppUtils.isNetworkAvailable(sendMoneyFragment.getActivity()))
                        responseMessage = "An error occurred. Kindly check your internet connection";
                }
                break;

            case 3:
                // Sends a QR payment for MvisaPaymentFragment, using the scanned data and payment
                // mode held on the fragment.
                final MvisaPaymentFragment paymentFragment = (MvisaPaymentFragment) host;
                try {

                    RequestContext requestContext = new RequestContext(paymentFragment.app, 0);
                    if (MvisaPaymentFragment.lastInput.equals(""))
                        MvisaPaymentFragment.lastInput = AppUtils.getRequestToken(requestContext);

                    paymentFragment.getActivity();
                    // pendingStatus plays the auth reference role for this screen: it is sent here
                    // and replaced by svc_auth_ref after a 301.
                    response_json = ServiceRequests.buildQrPaymentRequest(amount, paymentFragment.MODE_NORMAL, requestContext, paymentFragment.app, paymentFragment.serviceType,
                            paymentFragment.app.settings.mobile, paymentFragment.app.settings.name,
                            paymentFragment.app.settings.accountNumber, (String) paymentFragment.app.settings.accountDetails.get("accNum"),
                            input, accountNumber, paymentFragment.paymentMode, paymentFragment.scanData,
                            MvisaPaymentFragment.lastInput, paymentFragment.pendingStatus, extra);

                    paymentFragment.transactionType = response_json.getInt("status");
                    responseMessage = response_json.getString("message");

                    if (paymentFragment.transactionType == 301) {
                        // If svc_auth_ref is missing, getString throws and the 301 becomes status
                        // 4, so the QR data below is not saved.
                        paymentFragment.pendingStatus = response_json
                                .getString("svc_auth_ref");

                        // These writes go through the fragment's own prefsEditor, and commit saves
                        // the scan data and mode together.
                        paymentFragment.prefsEditor.putString("PS_QR_DATA_TEMP", paymentFragment.scanData);
                        paymentFragment.prefsEditor.putString("PS_QR_TYPE_TEMP", paymentFragment.paymentMode);
                        paymentFragment.prefsEditor.commit();
                    } else if (paymentFragment.transactionType == 1) {
                        // The transaction id is stored in the fragment's accountNumber field, not
                        // in this task's field of the same name.
                        paymentFragment.accountNumber = response_json.getString("trxid");

                        final Date currentTime = new Date();
                        final Activity activity = paymentFragment.getActivity();

                        @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                        final String newDate = activity == null ? null : DateFormat.getMediumDateFormat(activity).format(currentTime);
                        paymentFragment.getActivity();
                        MyApplication app = paymentFragment.app;
                        String customerName = paymentFragment.app.settings.customerName;
                        if (activity != null) {
                            SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                            // Same key as taskType 2.
                            prefsEditor.putString("PS_LAST_TIME_OPTION_4", newDate);
                            prefsEditor.commit();
                        }
                    }
                } catch (Exception e) {
                    paymentFragment.transactionType = 4;

                    responseMessage = "An error occurred.";
                    if (!AppUtils.isNetworkAvailable(paymentFragment.getActivity()))
                        responseMessage = "An error occurred. Kindly check your internet connection";
                }
                break;
            case 4:
                // Sends a payment for PaymentDetailsFragment. It tracks status in statusCode and
                // its auth reference in authReference.
                final PaymentDetailsFragment paymentDetailsFragment = (PaymentDetailsFragment) host;

                try {
                    RequestContext requestContext = new RequestContext(paymentDetailsFragment.app, 0);

                    if (PaymentDetailsFragment.transactionRef.equals(""))
                        PaymentDetailsFragment.transactionRef = AppUtils.getRequestToken(requestContext);

                    // Sixteen copies of accountNumber joined by fifteen "*" characters; for
                    // example, "A" becomes "A*A*A*A*A*A*A*A*A*A*A*A*A*A*A*A".
                    final String accounts = accountNumber + "*" + accountNumber +
                            "*" + accountNumber + "*" + accountNumber + "*" + accountNumber + "*" + accountNumber +
                            "*" + accountNumber + "*" + accountNumber + "*" + accountNumber + "*" + accountNumber +
                            "*" + accountNumber + "*" + accountNumber + "*" + accountNumber + "*" + accountNumber +
                            "*" + accountNumber + "*" + accountNumber;

                    paymentDetailsFragment.getActivity();
                    // transactionRef is the static token, and authReference is the per-fragment
                    // value set after a 301.
                    response_json = ServiceRequests.buildRraPaymentRequest(requestContext, paymentDetailsFragment.app,
                            paymentDetailsFragment.app.settings.mobile, paymentDetailsFragment.app.settings.name,
                            paymentDetailsFragment.app.settings.accountNumber, (String) paymentDetailsFragment.app.settings.accountDetails.get("accNum"),
                            input, accountNumber, amount, accounts, PaymentDetailsFragment.transactionRef, paymentDetailsFragment.authReference, extra);

                    // handleResult checks this field, not transactionType, for this host.
                    paymentDetailsFragment.statusCode = response_json
                            .getInt("status");
                    responseMessage = response_json
                            .getString("message");

                    if (paymentDetailsFragment.statusCode == 301) {
                        paymentDetailsFragment.authReference = response_json
                                .getString("svc_auth_ref");
                    } else if (paymentDetailsFragment.statusCode == 1) {
                        // A success reply without trxid throws here, and the catch turns status 1
                        // into 4.
                        paymentDetailsFragment.transactionId = response_json
                                .getString("trxid");
                        final Date currentTime = new Date();
                        final Activity activity = paymentDetailsFragment.getActivity();

                        @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                        final String newDate = activity == null ? null : DateFormat.getMediumDateFormat(activity).format(currentTime);
                        paymentDetailsFragment.getActivity();
                        MyApplication app = paymentDetailsFragment.app;

                        if (response_json.has("cust_name"))
                            paymentDetailsFragment.app.settings.setCustomerName(response_json.getString("cust_name"));
                        else
                            paymentDetailsFragment.app.settings.setCustomerName(AppUtils.extractCustomerName(responseMessage, paymentDetailsFragment.app.settings.customerName));

                        String customerName = paymentDetailsFragment.app.settings.customerName;
                        if (activity != null) {
                            SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                            // Success for this screen is recorded under option 5.
                            prefsEditor.putString("PS_LAST_TIME_OPTION_5", newDate);
                            prefsEditor.commit();
                        }
                    }
                } catch (Exception e) {
                    // This status makes handleResult dismiss the dialog and show the error through
                    // showPaymentStatus.
                    paymentDetailsFragment.statusCode = 4;
                    responseMessage = "An error occurred.";

                    if (!AppUtils.isNetworkAvailable(paymentDetailsFragment.getActivity()))
                        responseMessage = "An error occurred. Kindly check your internet connection";
                }
                break;
            default:
                // The fallback for any taskType other than 0 to 4, so an unexpected value still
                // needs a FundTransferScreen host.
                final FundTransferScreen fundTransferScreen = (FundTransferScreen) host;

                try {
                    RequestContext context = new RequestContext(fundTransferScreen.app, 0);

                    // lastReceiverName is reused as the request token while it is non-empty, and
                    // it is shared by all FundTransferScreen instances.
                    if (FundTransferScreen.lastReceiverName.equals(""))
                        FundTransferScreen.lastReceiverName = AppUtils.getRequestToken(context);

                    // The country code is read from the static keyValue just before the call,
                    // so it needs to be set before this task runs.
                    String countryCode = FundTransferScreen.keyValue.label;
                    fundTransferScreen.getActivity();

                    // requestID fills the auth reference slot: its current value is sent, and it
                    // is replaced by svc_auth_ref on 301.
                    response_json = ServiceRequests.receiveWesternUnionCash(context, fundTransferScreen.app, fundTransferScreen.serviceCode,
                            fundTransferScreen.app.settings.mobile, fundTransferScreen.app.settings.name,
                            fundTransferScreen.app.settings.accountNumber, (String) fundTransferScreen.app.settings.accountDetails.get("accNum"),
                            input, accountNumber, amount, countryCode,
                            FundTransferScreen.lastReceiverName, fundTransferScreen.requestID, extra);

                    fundTransferScreen.transactionType = response_json
                            .getInt("status");
                    responseMessage = response_json
                            .getString("message");

                    // After a 301, the next task for this screen sends the stored requestID.
                    if (fundTransferScreen.transactionType == 301) {
                        fundTransferScreen.requestID = response_json
                                .getString("svc_auth_ref");
                    } else if (fundTransferScreen.transactionType == 1) {
                        // The value is not kept, but the read still throws when trxid is absent,
                        // which turns a success into status 4.
                        response_json.getString("trxid");
                        final Date currentTime = new Date();
                        final Activity activity = fundTransferScreen.getActivity();

                        @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                        final String newDate = activity == null ? null : DateFormat.getMediumDateFormat(activity).format(currentTime);
                        fundTransferScreen.getActivity();
                        MyApplication app = fundTransferScreen.app;

                        if (response_json.has("cust_name"))
                            fundTransferScreen.app.settings.setCustomerName(response_json.getString("cust_name"));
                        else
                            fundTransferScreen.app.settings.setCustomerName(AppUtils.extractCustomerName(responseMessage, fundTransferScreen.app.settings.customerName));

                        String customerName = fundTransferScreen.app.settings.customerName;
                        if (activity != null) {
                            SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                            // Success for this screen is recorded under option 7.
                            prefsEditor.putString("PS_LAST_TIME_OPTION_7", newDate);
                            prefsEditor.commit();
                        }
                    }
                } catch (Exception e) {
                    // The error text is chosen below the same way as in the other branches.
                    fundTransferScreen.transactionType = 4;
                    responseMessage = "An error occurred.";

                    if (!AppUtils.isNetworkAvailable(fundTransferScreen.getActivity()))
                        responseMessage = "An error occurred. Kindly check your internet connection";
                }
                break;
        }
    }

    /**
     * Runs on the UI thread after the request. 404 hands off to AppUtils.endExpiredSession; 301 restarts the host's
     * countdown and leaves the dialog up; any other status dismisses the dialog and shows the
     * outcome. Exceptions are swallowed, so a failure in this step leaves the screen as it was.
     */
    public final void handleResult() {
        // Runs on the UI thread from onPostExecute. Each case reads the status field that runTask
        // wrote for that host type; 404 is checked before 301, and anything else counts as a final
        // result.
        switch (taskType) {
            case 0:
                final BalanceFragment balanceFragment = (BalanceFragment) host;
                try {
                    // 404 hands control to endExpiredSession without closing the dialog here.
                    if (balanceFragment.transactionType == 404) {
                        AppUtils.endExpiredSession(balanceFragment.getActivity(), balanceFragment.app);
                    } else if (balanceFragment.transactionType == 301) {
                        // Calling cancel before start makes the countdown begin again from its
                        // full length instead of continuing an earlier run.
                        balanceFragment.pinCountdown.cancel();
                        balanceFragment.pinCountdown.start();
                    } else {
                        if (balanceFragment.progressDialog.isShowing())
                            balanceFragment.progressDialog.dismiss();

                        // The status screen opens before the success bookkeeping, so if it throws,
                        // postalCode and restartTimer are skipped.
                        BalanceFragment.launchBalanceStatus(balanceFragment, responseMessage, amount);

                        if (balanceFragment.transactionType == 1) {
                            // Only a status of 1 copies the input into settings.postalCode and
                            // restarts the app timer.
                            balanceFragment.app.settings.postalCode = input;
                            balanceFragment.app.restartTimer();
                        }
                    }
                } catch (Exception e) {
                }
                break;

            case 1:
                final MasterPassTransferFragment frag = (MasterPassTransferFragment) host;

                try {
                    // This branch reads pinLimit, the field sendRequest writes.
                    if (frag.pinLimit == 404) {
                        AppUtils.endExpiredSession(frag.getActivity(), frag.app);
                    } else if (frag.pinLimit == 301) {
                        frag.pinTimer.cancel();
                        frag.pinTimer.start();
                    } else {
                        if (frag.progressDialog.isShowing())
                            frag.progressDialog.dismiss();

                        // This branch shows no status screen; for a non-301 result it only
                        // dismisses the dialog and, on success, does the bookkeeping.
                        if (frag.pinLimit == 1) {
                            // If the fragment has no activity, requireNonNull throws and the empty
                            // catch skips the two success lines. An activity of another type makes
                            // the cast throw as well.
                            Objects.requireNonNull((MasterPassActivity) frag.getActivity());
                            frag.app.settings.postalCode = input;
                            frag.app.restartTimer();
                        }
                    }

                } catch (Exception e) {
                }
                break;

            case 2:
                final MvisaSendMoneyFragment sendMoneyFragment = (MvisaSendMoneyFragment) host;

                try {
                    if (sendMoneyFragment.transactionType == 404) {
                        AppUtils.endExpiredSession(sendMoneyFragment.getActivity(), sendMoneyFragment.application);
                    } else if (sendMoneyFragment.transactionType == 301) {
                        sendMoneyFragment.timeoutTimer.cancel();
                        sendMoneyFragment.timeoutTimer.start();
                    } else {
                        if (sendMoneyFragment.progressDialog.isShowing())
                            sendMoneyFragment.progressDialog.dismiss();

                        if (sendMoneyFragment.transactionType == 1) {
                            sendMoneyFragment.application.settings.postalCode = input;
                            sendMoneyFragment.application.restartTimer();
                        }

                        // pin is cleared before the status screen opens, on success and on failure
                        // alike.
                        sendMoneyFragment.pin = "";
                        MvisaSendMoneyFragment.completeTransfer(sendMoneyFragment, responseMessage, amount);
                    }
                } catch (Exception e) {
                    e.toString();
                }
                break;

            case 3:
                final MvisaPaymentFragment paymentFragment = (MvisaPaymentFragment) host;
                try {
                    if (paymentFragment.transactionType == 404) {
                        AppUtils.endExpiredSession(paymentFragment.getActivity(), paymentFragment.app);
                    } else if (paymentFragment.transactionType == 301) {
                        paymentFragment.countDownTimer.cancel();
                        paymentFragment.countDownTimer.start();
                    } else {
                        if (paymentFragment.progressDialog.isShowing())
                            paymentFragment.progressDialog.dismiss();

                        if (paymentFragment.transactionType == 1) {
                            paymentFragment.app.settings.postalCode = input;
                            paymentFragment.app.restartTimer();
                        }

                        paymentFragment.pin = "";
                        // Here the success bookkeeping runs before the status screen, so an
                        // exception from openTransactionStatus leaves it done.
                        MvisaPaymentFragment.openTransactionStatus(paymentFragment, responseMessage, amount);
                    }
                } catch (Exception e) {
                    e.toString();
                }
                break;

            case 4:
                final PaymentDetailsFragment paymentDetailsFragment = (PaymentDetailsFragment) host;

                try {
                    if (paymentDetailsFragment.statusCode == 404) {
                        AppUtils.endExpiredSession(paymentDetailsFragment.getActivity(), paymentDetailsFragment.app);
                    } else if (paymentDetailsFragment.statusCode == 301) {
                        paymentDetailsFragment.authTimer.cancel();
                        paymentDetailsFragment.authTimer.start();
                    } else {
                        if (paymentDetailsFragment.progressDialog.isShowing())
                            paymentDetailsFragment.progressDialog.dismiss();

                        // The status screen opens first, so a throw here also skips postalCode and
                        // restartTimer.
                        PaymentDetailsFragment.showPaymentStatus(paymentDetailsFragment, responseMessage, amount);

                        if (paymentDetailsFragment.statusCode == 1) {
                            paymentDetailsFragment.app.settings.postalCode = input;
                            paymentDetailsFragment.app.restartTimer();
                        }
                    }

                } catch (Exception e) {
                }
                break;
            default:
                final FundTransferScreen fundTransferScreen = (FundTransferScreen) host;

                try {
                    // transactionType is the field written by the default branch of runTask.
                    if (fundTransferScreen.transactionType == 404) {
                        AppUtils.endExpiredSession(fundTransferScreen.getActivity(), fundTransferScreen.app);
                    } else if (fundTransferScreen.transactionType == 301) {
                        fundTransferScreen.timeoutTimer.cancel();
                        fundTransferScreen.timeoutTimer.start();
                    } else {
                        if (fundTransferScreen.progress.isShowing())
                            fundTransferScreen.progress.dismiss();

                        if (fundTransferScreen.transactionType == 1) {
                            fundTransferScreen.app.settings.postalCode = input;
                            fundTransferScreen.app.restartTimer();
                        }

                        // As in taskTypes 2 and 3, pin is cleared and the success bookkeeping is
                        // done before showTransactionStatus is called.
                        fundTransferScreen.pin = "";
                        FundTransferScreen.showTransactionStatus(fundTransferScreen, responseMessage, amount);
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
