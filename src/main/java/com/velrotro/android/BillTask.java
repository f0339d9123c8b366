/*
 * Runs one bank request off the main thread in one of two modes fixed by the constructor. Mode 0
 * fetches a loan and savings summary for a HomeFragment. Mode 1 fetches bill details for a
 * TransactionRecord chosen through a PaymentOptionsAdapter. onPreExecute shows a progress dialog,
 * doInBackground copies the response into the status, message and related fields, and
 * onPostExecute calls handleResult, which reads those same fields on the main thread to close the
 * dialog and open the next screen or show an error. The Object and Serializable fields change type
 * by mode, so each branch casts them to match.
 */
package com.velrotro.android;

import com.bumptech.glide.BankRequests;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cipher.RequestContext;

import com.velrotro.android.Loans.Checkoff.LoanCategoriesActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillTask extends AsyncTask {
    /**
     * 0 for the HomeFragment summary and 1 for the bill fetch; every switch treats any nonzero
     * value like 1.
     */
    public final int mode;
    /**
     * A HomeFragment in mode 0 and a PaymentOptionsAdapter in mode 1; every method casts it
     * according to mode.
     */
    public final Object target;
    public String message;
    /**
     * An empty ArrayList in mode 0; in mode 1 it is the TransactionRecord that handleResult fills
     * from the response.
     */
    public final Object payment;
    public String reference;
    /**
     * An ArrayList in mode 0; in mode 1 it starts empty, takes data.billType from the response,
     * and is trimmed in handleResult.
     */
    public Serializable billType;
    /**
     * Response status: 1 is success in both modes, 404 in mode 0 ends the session, and 4 is set
     * here when the mode 1 request throws.
     */
    public int status;
    /**
     * An ArrayList in mode 0; in mode 1 it stays null unless the response has trxid, and it is
     * copied to the record's reference.
     */
    public Serializable trxId;
    /**
     * In mode 0 it holds the response limit or "0" and is later saved under PSMINIMUM_AMOUNT; in
     * mode 1 it holds the Success, Failure or Sorry label.
     */
    public String resultStatus;
    public String customerName;
    /**
     * Built by the mode 1 constructor; in mode 0 only onPreExecute creates it, and only when the
     * fragment has an activity.
     */
    public ProgressDialog progressDialog;

    public BillTask(HomeFragment fragment, String reference) {
        super();
        this.mode = 0;
        this.target = fragment;
        this.payment = new ArrayList();
        this.trxId = new ArrayList();
        this.billType = new ArrayList();
        this.resultStatus = "";
        this.customerName = "";
        this.reference = reference;
    }

    public BillTask(PaymentOptionsAdapter adapter, TransactionRecord record, String reference) {
        super();
        this.mode = 1;
        this.target = adapter;
        this.billType = "";
        // Created here from the adapter's context because onPreExecute in mode 1 only configures
        // and shows it.
        this.progressDialog = new ProgressDialog(adapter.context);
        this.payment = record;
        this.reference = reference;
    }

    /**
     * Runs on the main thread after doInBackground and branches on mode. Each branch sits in a try
     * whose catch only prints or stringifies the exception, so any failure silently stops the rest
     * of that branch.
     */
    public final void handleResult() {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                    ((HomeFragment) target).currentBalance = ((HomeFragment) target).prefs.getString("PREFS_CHECK_ACTIVATION_STATUS", "0");
                    ((HomeFragment) target).prefsEditor.putString("PSMINIMUM_AMOUNT", this.resultStatus);
                    ((HomeFragment) target).prefsEditor.commit();
                    String activationStatus = ((HomeFragment) target).currentBalance;
                    String phoneNumber = ((HomeFragment) target).tempPhoneNumber;
                    int product = HomeActivity.selectedProduct;
                    // Continues when the phone contains the fixed literal or the stored activation
                    // status is anything but "0"; otherwise the activation dialog in the final
                    // else opens instead.
                    if (((HomeFragment) target).tempPhoneNumber.contains("254000000000") || !((HomeFragment) target).currentBalance.equals("0")) {
                        // Status 1 caches the reference as the PIN. It then opens
                        // LoanCategoriesActivity for product 1 or SavingsActivity for product 2;
                        // other product values open nothing.
                        if (this.status == 404) {
                            // Status 404 ends the session through AppUtils.endExpiredSession and
                            // opens no product screen.
                            com.google.android.gms.internal.measurement.AppUtils.endExpiredSession(((HomeFragment) target).getActivity(), ((HomeFragment) target).application);
                        } else if (this.status == 1) {
                            ((HomeFragment) target).application.settings.postalCode = this.reference;
                            product = HomeActivity.selectedProduct;
                            Intent intent;
                            if (product == 1) {
                                intent = new Intent(((HomeFragment) target).getActivity(), LoanCategoriesActivity.class);
                                ((HomeFragment) target).startActivity(intent);
                            } else if (product == 2) {
                                intent = new Intent(((HomeFragment) target).getActivity(), SavingsActivity.class);
                                ((HomeFragment) target).startActivity(intent);
                            }
                        } else {
                            // Reached only when status is neither 404 nor 1, so control ends in
                            // the error screen below, after which the cached postalCode is also
                            // cleared.
                            this.reference = "";
                            if (this.status == 404) {
                                com.google.android.gms.internal.measurement.AppUtils.endExpiredSession(((HomeFragment) target).getActivity(), ((HomeFragment) target).application);
                            } else {
                                Intent intent;
                                if (this.status == 1) {
                                    this.reference = "";
                                    product = HomeActivity.selectedProduct;
                                    if (product == 1) {
                                        intent = new Intent(((HomeFragment) target).getActivity(), LoanCategoriesActivity.class);
                                        ((HomeFragment) target).startActivity(intent);
                                    } else if (product == 2) {
                                        intent = new Intent(((HomeFragment) target).getActivity(), SavingsActivity.class);
                                        ((HomeFragment) target).startActivity(intent);
                                    }
                                } else {
                                    // For any other status the reference is cleared. When AppUtils.isNetworkAvailable
                                    // returns false, the connection message replaces the bank's
                                    // message before the error screen opens. Otherwise the screen
                                    // shows the bank's message.
                                    this.reference = "";
                                    if (!com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(((HomeFragment) target).getActivity())) {
                                        this.message = "An error occurred. Kindly check your internet connection";
                                    }

                                    this.showErrorScreen(this.message);
                                }

                                ((HomeFragment) target).application.settings.postalCode = "";
                            }
                        }
                    } else {
                        // Opens when the activation check at the top of this branch fails.
                        com.google.android.gms.internal.measurement.AppUtils.showActivateAppDialog(((HomeFragment) target).getActivity(), ((HomeFragment) target).application);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    e.toString();
                }
                return;
            default:
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }

                    // On status 1 the response values are copied into the record before
                    // BillPaymentActivity starts. The static BillerPaymentFragment fields are set
                    // first because that screen reads them.
                    if (this.status == 1) {
                        this.resultStatus = "Success";
                        ((TransactionRecord) this.payment).errorMessage = this.reference;
                        double amount;

                        // On success the message carries the amount, so "1500.50" gives 1500.5 for
                        // setRoundedAmount; text that does not parse gives 0.0.
                        try {
                            amount = Double.parseDouble(this.message);
                        } catch (Exception parseError) {
                            parseError.toString();
                            amount = 0.0;
                        }

                        ((TransactionRecord) this.payment).setRoundedAmount(amount);
                        ((TransactionRecord) this.payment).currency = this.customerName;
                        ((TransactionRecord) this.payment).reference = (String) this.trxId;
                        // The type is trimmed before the comparison, so " fixed " still matches
                        // FIXED and clears isSaved and isActive; the empty default from the
                        // constructor matches nothing.
                        String trimmedType = ((String) this.billType).trim();
                        this.billType = trimmedType;
                        if (trimmedType.equalsIgnoreCase("FIXED")) {
                            ((TransactionRecord) this.payment).isSaved = false;
                            ((TransactionRecord) this.payment).isActive = false;
                        }

                        String billerName = ((TransactionRecord) this.payment).name;
                        String currency = ((TransactionRecord) this.payment).currency;
                        boolean saved = ((TransactionRecord) this.payment).isSaved;
                        boolean active = ((TransactionRecord) this.payment).isActive;
                        BillerPaymentFragment.selectedBiller = (TransactionRecord) this.payment;
                        BillerPaymentFragment.accountNumber = this.reference;
                        BillerPaymentFragment.paybillNumber = "";
                        BillerPaymentFragment.surchargeAmount = 0;
                        BillerPaymentFragment.rememberCheckState = "0";
                        BillerPaymentFragment.accountFieldReset = true;
                        BillerPaymentFragment.chargeFeeEnabled = true;
                        // The payment screen is started from the adapter's context, after the
                        // static fields above are set.
                        Intent intent = new Intent(((PaymentOptionsAdapter) target).context, BillPaymentActivity.class);
                        ((PaymentOptionsAdapter) target).context.startActivity(intent);
                    } else {
                        // Any status other than 1, including the 4 set when the request threw,
                        // shows the message in the adapter's dialog instead of opening the payment
                        // screen.
                        this.resultStatus = "Sorry";
                        PaymentOptionsAdapter adapter = (PaymentOptionsAdapter) target;
                        String errorMessage = this.message;
                        int position = PaymentOptionsAdapter.selectedPosition;
                        adapter.showMessageDialog(errorMessage);
                    }
                } catch (Exception e) {
                    e.toString();
                }
                return;
        }
    }

    /**
     * Sets TransactionStatusActivity's static fields before starting it, and the detail fills both
     * the detail and reference slots. It casts target to HomeFragment, so only mode 0 can use it.
     */
    public final void showErrorScreen(String detail) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = detail;
        TransactionStatusActivity.transactionReference = detail;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "Oops!";
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        Fragment fragment = (HomeFragment) this.target;
        FragmentActivity activity = fragment.getActivity();
        fragment.startActivity(new Intent(activity, TransactionStatusActivity.class));
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Callers execute with no arguments or with strings, which arrive as an Object array; the string
        // cases read a String[].
        if (params.getClass() == Object[].class && java.util.Arrays.stream(params).allMatch(String.class::isInstance)) {
            params = java.util.Arrays.copyOf(params, params.length, String[].class);
        }
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                String[] args = (String[]) params;
                String tag = HomeFragment.TAG;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    // Requests the summary with the fragment's service code, card settings and
                    // this.reference. status and message are required keys, so a response without
                    // them throws JSONException and leaves status at 0.
                    JSONObject response = com.bumptech.glide.ServiceRequests.fetchLoanSavingsSummary(((HomeFragment) target).getActivity(), ((HomeFragment) target).application,
                            ((HomeFragment) target).quickServiceCode, ((HomeFragment) target).cardSettings, this.reference);
                    this.status = response.getInt("status");
                    this.message = response.getString("message");
                    // limit is optional and falls back to "0".
                    if (response.has("limit")) {
                        this.resultStatus = response.getString("limit");
                    } else {
                        this.resultStatus = "0";
                    }

                    if (this.status == 1) {
                        // On success the message holds fields joined by ^^, and the token is the
                        // second one: "ok^^abc" gives abc. A message without ^^ throws
                        // ArrayIndexOutOfBoundsException, the last catch takes it, and nothing is
                        // saved.
                        String token = this.message.split("\\^\\^")[1];
                        // mk is optional and defaults to empty; the token goes into both of the
                        // first two value slots of saveSessionValues.
                        String macKey = response.has("mk") ? response.getString("mk") : "";
                        com.google.android.gms.internal.measurement.AppUtils.saveSessionValues(((HomeFragment) target).prefsEditor, token, token, macKey);
                        HomeFragment fragment = (HomeFragment) target;
                        // The fee info from sessionSettings is committed under PREF_LIMITS only on
                        // success.
                        String limits = fragment.sessionSettings.defaultFeeInfo;
                        fragment.prefsEditor.putString("PREF_LIMITS", limits);
                        fragment.prefsEditor.commit();
                    }
                } catch (IOException e) {
                    e.toString();
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.toString();
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.toString();
                    ex.printStackTrace();
                }

                // Always returns null; results reach handleResult only through the fields.
                return null;
            }
            default: {
                Object[] values = params;
                try {
                    RequestContext request = new RequestContext(((PaymentOptionsAdapter) target).app, 0);
                    MyApplication app = ((PaymentOptionsAdapter) target).app;
                    // The request token comes from a fresh RequestContext built on the adapter's
                    // app.
                    String requestKey = com.google.android.gms.internal.measurement.AppUtils.getRequestToken(request);
                    String phoneNumber = ((PaymentOptionsAdapter) target).app.settings.accountNumber;
                    String depositorName = ((PaymentOptionsAdapter) target).app.settings.customerName.trim();
                    // A depositor name of exactly Me after trimming is sent as Customer; any other
                    // name is sent as it is.
                    String customer = depositorName.equals("Me") ? "Customer" : depositorName;
                    Context context = ((PaymentOptionsAdapter) target).context;
                    // The BPSFETCH request passes this.reference, the record's name, the request
                    // token and the adapter's mode, alongside fixed empty and zero values.
                    JSONObject response = com.bumptech.glide.BankRequests.buildMerchantPaymentRequest(request, ((PaymentOptionsAdapter) target).app, "BPSFETCH",
                            ((PaymentOptionsAdapter) target).app.settings.mobile,
                            ((PaymentOptionsAdapter) target).app.settings.name,
                            ((PaymentOptionsAdapter) target).app.settings.accountNumber,
                            (String) ((PaymentOptionsAdapter) target).app.settings.accountDetails.get("accNum"),
                            ((PaymentOptionsAdapter) target).app.settings.accountNumber, this.reference, "", customer, 0.0,
                            ((TransactionRecord) this.payment).name, 1, 0L, phoneNumber, 0L, "", requestKey, "", "", "",
                            ((PaymentOptionsAdapter) target).mode, "");
                    this.status = response.getInt("status");
                    this.message = response.getString("message");
                    // customername, trxid and data.billType are optional. When they are absent the
                    // fields keep their mode 1 constructor values, so customerName and trxId stay
                    // null and billType stays empty.
                    if (response.has("customername")) {
                        this.customerName = response.getString("customername");
                    }

                    if (response.has("trxid")) {
                        this.trxId = response.getString("trxid");
                    }

                    if (response.has("data")) {
                        JSONObject data = response.getJSONObject("data");
                        if (data.has("billType")) {
                            this.billType = data.getString("billType");
                        }
                    }

                    if (this.status == 1) {
                        this.resultStatus = "Success";
                    } else {
                        this.resultStatus = "Failure";
                    }
                } catch (Exception e) {
                    // Any exception, including a missing status or message key, becomes status 4
                    // with a generic message. The connection message replaces it when
                    // AppUtils.isNetworkAvailable returns false.
                    this.status = 4;
                    this.resultStatus = "Failure";
                    this.message = "An error occurred.";
                    e.toString();
                    if (!com.google.android.gms.internal.measurement.AppUtils.isNetworkAvailable(((PaymentOptionsAdapter) target).context)) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                return null;
            }
        }
    }

    /**
     * Runs on the main thread once doInBackground has filled the fields.
     */
    @Override
    public final void onPostExecute(Object result) {
        Boolean success = (Boolean) result;
        this.handleResult();
    }

    @Override
    public final void onPreExecute() {
        // Mode 0 builds its dialog here and skips it when the fragment is detached. Mode 1 reuses
        // the dialog from the constructor and makes it non-cancelable, so the user must wait for
        // the fetch to end.
        switch (this.mode) {
            case 0: {
                Fragment fragment = (HomeFragment) this.target;
                if (fragment.getActivity() != null) {
                    this.progressDialog = new ProgressDialog(fragment.getActivity());
                    this.progressDialog.setMessage((CharSequence) "Loading...");
                    this.progressDialog.show();
                }
                return;
            }
            default:
                this.progressDialog.setMessage("Fetching Bill...");
                this.progressDialog.setCancelable(false);
                this.progressDialog.show();
                return;
        }
    }
}
