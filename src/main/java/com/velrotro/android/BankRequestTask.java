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
 * One task per request; taskType picks the host's concrete type and the flow: 0 balance enquiry, 1
 * send money, 2 MVISASEND, 3 QR pay, 4 payment details, anything else fund transfer. A host of the
 * wrong type fails with ClassCastException in onPreExecute before any request is sent.
 */
public final class BankRequestTask extends AsyncTask<Integer, Void, Boolean> {

    public String accountNumber;
    public String responseMessage;
    public final String input;
    public final String extra;
    public final double amount;
    public final int taskType;
    public final Fragment host;

    public BankRequestTask(Fragment host, String input, double amount, String accountNumber, String extra, int taskType) {
        super();
        this.taskType = taskType;
        this.host = host;
        this.input = input;
        this.amount = amount;
        this.accountNumber = accountNumber;
        this.extra = extra;
    }

    private void fetchBalance() {
        BalanceFragment act = (BalanceFragment) host;
        try {
            JSONObject serverResponse;
            RequestContext reqContext = new RequestContext(act.app, 0);
            MyApplication mapp = act.app;
            String tranx_ref = AppUtils.getRequestToken(reqContext);

            accountNumber = (String) act.app.settings.accountDetails.get("accNum");
            act.getActivity();

            serverResponse = ServiceRequests.submitTransaction(reqContext, act.app, "BALENQ", act.app.settings.mobile,
                    act.app.settings.name, act.app.settings.accountNumber,
                    (String) act.app.settings.accountDetails.get("accNum"), input, accountNumber, amount, "", 1,
                    tranx_ref, act.pin, extra, "", act.pollCount);

            act.transactionType = serverResponse
                    .getInt("status");
            responseMessage = serverResponse
                    .getString("message");

            // Status 301 means the server wants a further authorisation step; the returned
            // svc_auth_ref is stored in act.pin and sent back as the pin argument on the next
            // request. Status 1 is success. Any other status is left for handleResult to show.
            if (act.transactionType == 301) {
                act.pin = serverResponse
                        .getString("svc_auth_ref");
            } else if (act.transactionType == 1) {
                final Date currentTime = new Date();

                @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                final String newDate = DateFormat.getMediumDateFormat(act.getActivity()).format(currentTime);
                act.getActivity();
                MyApplication mapp2 = act.app;
                // When the response has no cust_name, the stored name is derived from the message
                // with the current name passed in as the fallback.
                if (serverResponse.has("cust_name"))
                    act.app.settings.setCustomerName(serverResponse.getString("cust_name"));
                else
                    act.app.settings.setCustomerName(AppUtils.extractCustomerName(responseMessage, act.app.settings.customerName));

                String key = act.app.settings.customerName;
                // Every successful flow writes the time of its last success under its own key in
                // the same private preferences file, formatted as a medium date for the device
                // locale. Flows 2 and 3 share the OPTION_4 key, so either one overwrites the
                // other.
                SharedPreferences.Editor prefsEditor = act.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                prefsEditor.putString("PS_LAST_TIME_OPTION_8", newDate);
                prefsEditor.commit();
            }
        } catch (Exception e3) {
            act.transactionType = 4;

            responseMessage = "An error occurred.";
            if (!AppUtils.isNetworkAvailable(act.getActivity()))
                responseMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    private void sendRequest() {

        final MasterPassTransferFragment frag = (MasterPassTransferFragment) host;

        try {
            JSONObject response_json;
            RequestContext requestContext = new RequestContext(frag.app, 0);

            // Same reuse rule as the other flows: the static reference survives across tasks and
            // is only filled when empty.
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

            frag.pinLimit = response_json.getInt("status");
            responseMessage = response_json.getString("message");

            // Unlike the other flows, a 301 here stores no svc_auth_ref, so the next request
            // carries nothing from this response.
            if (frag.pinLimit == 301) {
                // no action for this status
            } else if (frag.pinLimit == 1) {
                final Date currentTime = new Date();
                final Activity activity = frag.getActivity();

                @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                final String newDate = activity == null ? null : DateFormat.getMediumDateFormat(activity).format(currentTime);
                frag.getActivity();
                MyApplication mapp2 = frag.app;
                if (response_json.has("cust_name"))
                    frag.app.settings.setCustomerName(response_json.getString("cust_name"));
                else
                    frag.app.settings.setCustomerName(AppUtils.extractCustomerName(responseMessage, frag.app.settings.customerName));

                String key = frag.app.settings.customerName;
                if (activity != null) {
                    SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                    prefsEditor.putString("PS_LAST_TIME_OPTION_1", newDate);
                    prefsEditor.commit();
                }
            }
        } catch (Exception e3) {
            frag.pinLimit = 4;

            responseMessage = "An error occurred.";
            e3.toString();
            if (!AppUtils.isNetworkAvailable(frag.getActivity()))
                responseMessage = "An error occurred. Kindly check your internet connection";
        }
    }

    /**
     * Runs on the UI thread before doInBackground and shows the host's progress dialog. Flows 0, 4
     * and the default leave outside-touch cancellation at the dialog's current setting.
     */
    @Override
    public final void onPreExecute() {
        Dialog dialog;

        switch (taskType) {
            case 0:
                final BalanceFragment act = (BalanceFragment) host;
                act.progressDialog.setMessage("Processing...");

                dialog = act.progressDialog;
                break;
            case 1:
                final MasterPassTransferFragment frag = (MasterPassTransferFragment) host;
                frag.progressDialog.setMessage("Processing...");
                frag.progressDialog.setCanceledOnTouchOutside(false);

                dialog = frag.progressDialog;
                break;
            case 2:
                final MvisaSendMoneyFragment dtdState = (MvisaSendMoneyFragment) host;
                dtdState.progressDialog.setMessage("Processing...");
                dtdState.progressDialog.setCanceledOnTouchOutside(false);

                dialog = dtdState.progressDialog;
                break;
            case 3:
                final MvisaPaymentFragment qrPayState = (MvisaPaymentFragment) host;
                qrPayState.progressDialog.setMessage("Processing...");
                qrPayState.progressDialog.setCanceledOnTouchOutside(false);

                dialog = qrPayState.progressDialog;
                break;

            case 4:
                final PaymentDetailsFragment paymentDetailsFragment = (PaymentDetailsFragment) host;
                paymentDetailsFragment.progressDialog.setMessage("Processing...");

                dialog = paymentDetailsFragment.progressDialog;
                break;
            default:
                final FundTransferScreen fundTransferScreen = (FundTransferScreen) host;
                fundTransferScreen.progress.setMessage("Processing...");

                dialog = fundTransferScreen.progress;
                break;
        }

        // The dialog stays up while a 301 is answered; handleResult dismisses it only on the final
        // outcome.
        dialog.show();

    }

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
     * Always returns null. Results reach the UI only through the host's fields and
     * responseMessage, which handleResult reads.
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

        return null;
    }

    /**
     * Does the blocking network call for the chosen flow and records status and message on the
     * host; must run off the UI thread.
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
                final MvisaSendMoneyFragment dtdState = (MvisaSendMoneyFragment) host;
                JSONObject response_json;
                try {
                    RequestContext requestContext = new RequestContext(dtdState.application, 0);

                    // The reference is generated only while the static field is empty, so a retry
                    // after a 301 response reuses the same reference until something clears it;
                    // clearing it too early would send the second leg under a new reference.
                    if (MvisaSendMoneyFragment.transferReference.equals(""))
                        MvisaSendMoneyFragment.transferReference = AppUtils.getRequestToken(requestContext);

                    dtdState.getActivity();
                    response_json = ServiceRequests.buildSavedTransferRequest(requestContext, dtdState.application, "MVISASEND",
                            dtdState.application.settings.mobile, dtdState.application.settings.name,
                            dtdState.application.settings.accountNumber, (String) dtdState.application.settings.accountDetails.get("accNum"),
                            input, accountNumber, amount,
                            MvisaSendMoneyFragment.savedAccountNumber, MvisaSendMoneyFragment.amountInput, MvisaSendMoneyFragment.transferReference, dtdState.statusText, extra);

                    dtdState.transactionType = response_json.getInt("status");
                    responseMessage = response_json.getString("message");

                    if (dtdState.transactionType == 301) {
                        dtdState.statusText = response_json.getString("svc_auth_ref");
                    } else if (dtdState.transactionType == 1) {
                        dtdState.recipientId = response_json.getString("trxid");

                        final Date currentTime = new Date();
                        final Activity activity = dtdState.getActivity();

                        @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                        final String newDate = activity == null ? null : DateFormat.getMediumDateFormat(activity).format(currentTime);
                        dtdState.getActivity();
                        MyApplication mapp2 = dtdState.application;
                        String key = dtdState.application.settings.customerName;
                        if (activity != null) {
                            SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                            prefsEditor.putString("PS_LAST_TIME_OPTION_4", newDate);
                            prefsEditor.commit();
                        }
                    }
                } catch (Exception e3) {
                    dtdState.transactionType = 4;

                    responseMessage = "An error occurred.";

                    if (!AppUtils.isNetworkAvailable(dtdState.getActivity()))
                        responseMessage = "An error occurred. Kindly check your internet connection";
                }
                break;

            case 3:
                final MvisaPaymentFragment qrPayState = (MvisaPaymentFragment) host;
                try {

                    RequestContext requestContext = new RequestContext(qrPayState.app, 0);
                    // Reused static reference, filled only when empty, so a retry after 301 keeps
                    // the same value.
                    if (MvisaPaymentFragment.lastInput.equals(""))
                        MvisaPaymentFragment.lastInput = AppUtils.getRequestToken(requestContext);

                    qrPayState.getActivity();
                    response_json = ServiceRequests.buildQrPaymentRequest(amount, qrPayState.MODE_NORMAL, requestContext, qrPayState.app, qrPayState.serviceType,
                            qrPayState.app.settings.mobile, qrPayState.app.settings.name,
                            qrPayState.app.settings.accountNumber, (String) qrPayState.app.settings.accountDetails.get("accNum"),
                            input, accountNumber, qrPayState.paymentMode, qrPayState.scanData,
                            MvisaPaymentFragment.lastInput, qrPayState.pendingStatus, extra);

                    qrPayState.transactionType = response_json.getInt("status");
                    responseMessage = response_json.getString("message");

                    // On 301 the scanned QR data and payment mode are also saved to the host's
                    // preferences, so they are still there when the authorised request is made.
                    if (qrPayState.transactionType == 301) {
                        qrPayState.pendingStatus = response_json
                                .getString("svc_auth_ref");

                        // commit() writes synchronously; this runs on the background thread, so
                        // the wait does not block the UI.
                        qrPayState.prefsEditor.putString("PS_QR_DATA_TEMP", qrPayState.scanData);
                        qrPayState.prefsEditor.putString("PS_QR_TYPE_TEMP", qrPayState.paymentMode);
                        qrPayState.prefsEditor.commit();
                    } else if (qrPayState.transactionType == 1) {
                        qrPayState.accountNumber = response_json.getString("trxid");

                        final Date currentTime = new Date();
                        final Activity activity = qrPayState.getActivity();

                        @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                        final String newDate = activity == null ? null : DateFormat.getMediumDateFormat(activity).format(currentTime);
                        qrPayState.getActivity();
                        MyApplication mapp2 = qrPayState.app;
                        String key = qrPayState.app.settings.customerName;
                        if (activity != null) {
                            SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                            prefsEditor.putString("PS_LAST_TIME_OPTION_4", newDate);
                            prefsEditor.commit();
                        }
                    }
                } catch (Exception e) {
                    qrPayState.transactionType = 4;

                    responseMessage = "An error occurred.";
                    if (!AppUtils.isNetworkAvailable(qrPayState.getActivity()))
                        responseMessage = "An error occurred. Kindly check your internet connection";
                }
                break;
            case 4:
                final PaymentDetailsFragment paymentDetailsFragment = (PaymentDetailsFragment) host;

                try {
                    RequestContext requestContext = new RequestContext(paymentDetailsFragment.app, 0);

                    // Reused static reference, filled only when empty, so the authorised retry
                    // sends the same value.
                    if (PaymentDetailsFragment.transactionRef.equals(""))
                        PaymentDetailsFragment.transactionRef = AppUtils.getRequestToken(requestContext);

                    // The same account number is joined sixteen times with "*" between, giving
                    // fifteen separators; for "123" the string starts "123*123*123" and is 16 × 3
                    // + 15 = 63 characters long.
                    final String accounts = accountNumber + "*" + accountNumber +
                            "*" + accountNumber + "*" + accountNumber + "*" + accountNumber + "*" + accountNumber +
                            "*" + accountNumber + "*" + accountNumber + "*" + accountNumber + "*" + accountNumber +
                            "*" + accountNumber + "*" + accountNumber + "*" + accountNumber + "*" + accountNumber +
                            "*" + accountNumber + "*" + accountNumber;

                    paymentDetailsFragment.getActivity();
                    response_json = ServiceRequests.buildRraPaymentRequest(requestContext, paymentDetailsFragment.app,
                            paymentDetailsFragment.app.settings.mobile, paymentDetailsFragment.app.settings.name,
                            paymentDetailsFragment.app.settings.accountNumber, (String) paymentDetailsFragment.app.settings.accountDetails.get("accNum"),
                            input, accountNumber, amount, accounts, PaymentDetailsFragment.transactionRef, paymentDetailsFragment.authReference, extra);

                    paymentDetailsFragment.statusCode = response_json
                            .getInt("status");
                    responseMessage = response_json
                            .getString("message");

                    if (paymentDetailsFragment.statusCode == 301) {
                        paymentDetailsFragment.authReference = response_json
                                .getString("svc_auth_ref");
                    } else if (paymentDetailsFragment.statusCode == 1) {
                        paymentDetailsFragment.transactionId = response_json
                                .getString("trxid");
                        final Date currentTime = new Date();
                        final Activity activity = paymentDetailsFragment.getActivity();

                        @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                        final String newDate = activity == null ? null : DateFormat.getMediumDateFormat(activity).format(currentTime);
                        paymentDetailsFragment.getActivity();
                        MyApplication mapp2 = paymentDetailsFragment.app;

                        if (response_json.has("cust_name"))
                            paymentDetailsFragment.app.settings.setCustomerName(response_json.getString("cust_name"));
                        else
                            paymentDetailsFragment.app.settings.setCustomerName(AppUtils.extractCustomerName(responseMessage, paymentDetailsFragment.app.settings.customerName));

                        String key = paymentDetailsFragment.app.settings.customerName;
                        if (activity != null) {
                            SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                            prefsEditor.putString("PS_LAST_TIME_OPTION_5", newDate);
                            prefsEditor.commit();
                        }
                    }
                } catch (Exception e) {
                    paymentDetailsFragment.statusCode = 4;
                    responseMessage = "An error occurred.";

                    if (!AppUtils.isNetworkAvailable(paymentDetailsFragment.getActivity()))
                        responseMessage = "An error occurred. Kindly check your internet connection";
                }
                break;
            default:
                final FundTransferScreen fundTransferScreen = (FundTransferScreen) host;

                try {
                    RequestContext context = new RequestContext(fundTransferScreen.app, 0);

                    // Reused static reference, filled only when empty, so both legs of an
                    // authorised transfer share it.
                    if (FundTransferScreen.lastReceiverName.equals(""))
                        FundTransferScreen.lastReceiverName = AppUtils.getRequestToken(context);

                    // The country code is read from the static keyValue just before the call,
                    // so it needs to be set before this task runs.
                    String txn_token = FundTransferScreen.keyValue.label;
                    fundTransferScreen.getActivity();

                    response_json = ServiceRequests.receiveWesternUnionCash(context, fundTransferScreen.app, fundTransferScreen.serviceCode,
                            fundTransferScreen.app.settings.mobile, fundTransferScreen.app.settings.name,
                            fundTransferScreen.app.settings.accountNumber, (String) fundTransferScreen.app.settings.accountDetails.get("accNum"),
                            input, accountNumber, amount, txn_token,
                            FundTransferScreen.lastReceiverName, fundTransferScreen.requestID, extra);

                    fundTransferScreen.transactionType = response_json
                            .getInt("status");
                    responseMessage = response_json
                            .getString("message");

                    if (fundTransferScreen.transactionType == 301) {
                        fundTransferScreen.requestID = response_json
                                .getString("svc_auth_ref");
                    } else if (fundTransferScreen.transactionType == 1) {
                        // The trxid value is read but discarded; its only effect is to throw, and
                        // so take the error path, when the key is missing.
                        response_json.getString("trxid");
                        final Date currentTime = new Date();
                        final Activity activity = fundTransferScreen.getActivity();

                        @SuppressLint({"StringFormatInvalid", "LocalSuppress"})
                        final String newDate = activity == null ? null : DateFormat.getMediumDateFormat(activity).format(currentTime);
                        fundTransferScreen.getActivity();
                        MyApplication mapp2 = fundTransferScreen.app;

                        if (response_json.has("cust_name"))
                            fundTransferScreen.app.settings.setCustomerName(response_json.getString("cust_name"));
                        else
                            fundTransferScreen.app.settings.setCustomerName(AppUtils.extractCustomerName(responseMessage, fundTransferScreen.app.settings.customerName));

                        String key = fundTransferScreen.app.settings.customerName;
                        if (activity != null) {
                            SharedPreferences.Editor prefsEditor = activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Activity.MODE_PRIVATE).edit();
                            prefsEditor.putString("PS_LAST_TIME_OPTION_7", newDate);
                            prefsEditor.commit();
                        }
                    }
                } catch (Exception e2) {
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
        switch (taskType) {
            case 0:
                final BalanceFragment act = (BalanceFragment) host;
                try {
                    if (act.transactionType == 404) {
                        AppUtils.endExpiredSession(act.getActivity(), act.app);
                    } else if (act.transactionType == 301) {
                        // The timer is cancelled before start so the countdown restarts from the
                        // beginning rather than continuing.
                        act.pinCountdown.cancel();
                        act.pinCountdown.start();
                    } else {
                        if (act.progressDialog.isShowing())
                            act.progressDialog.dismiss();

                        BalanceFragment.launchBalanceStatus(act, responseMessage, amount);

                        // Only on success is the input kept in settings and the application timer
                        // restarted.
                        if (act.transactionType == 1) {
                            act.app.settings.postalCode = input;
                            act.app.restartTimer();
                        }
                    }
                } catch (Exception e) {
                }
                break;

            case 1:
                final MasterPassTransferFragment frag = (MasterPassTransferFragment) host;

                try {
                    if (frag.pinLimit == 404) {
                        AppUtils.endExpiredSession(frag.getActivity(), frag.app);
                    } else if (frag.pinLimit == 301) {
                        frag.pinTimer.cancel();
                        frag.pinTimer.start();
                    } else {
                        if (frag.progressDialog.isShowing())
                            frag.progressDialog.dismiss();

                        // This flow shows no status screen of its own; success only records the
                        // input and restarts the timer. The requireNonNull call throws if the
                        // host's s() is null, and any exception here is swallowed.
                        if (frag.pinLimit == 1) {
                            Objects.requireNonNull((MasterPassActivity) frag.getActivity());
                            frag.app.settings.postalCode = input;
                            frag.app.restartTimer();
                        }
                    }

                } catch (Exception e) {
                }
                break;

            case 2:
                final MvisaSendMoneyFragment dtdState = (MvisaSendMoneyFragment) host;

                try {
                    if (dtdState.transactionType == 404) {
                        AppUtils.endExpiredSession(dtdState.getActivity(), dtdState.application);
                    } else if (dtdState.transactionType == 301) {
                        dtdState.timeoutTimer.cancel();
                        dtdState.timeoutTimer.start();
                    } else {
                        if (dtdState.progressDialog.isShowing())
                            dtdState.progressDialog.dismiss();

                        if (dtdState.transactionType == 1) {
                            dtdState.application.settings.postalCode = input;
                            dtdState.application.restartTimer();
                        }

                        // The pin is cleared before the status screen opens, so the next transfer
                        // starts with no pin.
                        dtdState.pin = "";
                        MvisaSendMoneyFragment.completeTransfer(dtdState, responseMessage, amount);
                    }
                } catch (Exception e) {
                    e.toString();
                }
                break;

            case 3:
                final MvisaPaymentFragment qrPayState = (MvisaPaymentFragment) host;
                try {
                    if (qrPayState.transactionType == 404) {
                        AppUtils.endExpiredSession(qrPayState.getActivity(), qrPayState.app);
                    } else if (qrPayState.transactionType == 301) {
                        qrPayState.countDownTimer.cancel();
                        qrPayState.countDownTimer.start();
                    } else {
                        if (qrPayState.progressDialog.isShowing())
                            qrPayState.progressDialog.dismiss();

                        if (qrPayState.transactionType == 1) {
                            qrPayState.app.settings.postalCode = input;
                            qrPayState.app.restartTimer();
                        }

                        // The pin is cleared before the status screen, so a new payment starts
                        // without it.
                        qrPayState.pin = "";
                        MvisaPaymentFragment.openTransactionStatus(qrPayState, responseMessage, amount);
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

                        // The entered pin is cleared once the outcome is final, so a repeat
                        // transfer starts with an empty pin.
                        fundTransferScreen.pin = "";
                        FundTransferScreen.showTransactionStatus(fundTransferScreen, responseMessage, amount);
                    }
                } catch (Exception e) {
                }
                break;
        }
    }
}
