/*
 * Runs one of three account service calls for a host fragment chosen by mode: 0 validates a cash
 * transfer for CashTransferFragment, 1 fetches tills for TillsFragment, and any other value
 * fetches billers for BeneficiaryDialogFragment. onPreExecute shows progress on the host's UI.
 * doInBackground calls runRequest, which only fills this task's fields and the host class's static
 * lists. onPostExecute calls showResult, which reads those fields to update the host. The parent
 * must be the fragment type its mode expects, because every phase casts it to that type.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import android.view.View;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.cipher.RequestContext;

import org.json.JSONObject;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

public final class ServiceTask extends AsyncTask<Integer, Void, Boolean> {
    /**
     * "0" from the first constructor; the caller's transfer amount from the second, used in the
     * summary text and the fee lookup.
     */
    public final String amount;
    public String message;
    /**
     * Picks the branch in each of onPreExecute, runRequest and showResult.
     */
    public final int mode;
    /**
     * Sent with the mode 0 request; in the other modes it is overwritten when the response has a
     * percentFlag key.
     */
    public String percentFlag;
    /**
     * Starts as "-1" or "", and is replaced from the response or, in mode 0, from the validation
     * message.
     */
    public String serviceCharge;
    public final int index;
    public final String recipient;
    /**
     * Taken from the response's status field, or set to 4 when the request throws.
     */
    public int status;
    /**
     * In mode 0 it holds the ProgressDialog made in onPreExecute; in the other modes it holds the
     * response's percentValue string, starting as "0".
     */
    public Object dialog;
    public final Fragment parent;

    /**
     * Usable for any mode; a mode 0 task built here sends percentFlag "0" and has amount "0".
     */
    public ServiceTask(Fragment fragment, int index, String recipient, int mode) {
        this.message = "";
        this.mode = mode;
        this.parent = fragment;
        this.serviceCharge = "-1";
        this.percentFlag = "0";
        this.dialog = "0";
        this.index = index;
        this.recipient = recipient;
        this.amount = "0";
    }

    /**
     * Always mode 0 with the caller's amount and percentFlag; dialog stays null until onPreExecute
     * sets it.
     */
    public ServiceTask(CashTransferFragment cashTransferFragment, int index, String recipient, String amount, String percentFlag) {
        this.message = "";
        this.mode = 0;
        this.parent = cashTransferFragment;
        this.serviceCharge = "";
        this.index = index;
        this.recipient = recipient;
        this.amount = amount;
        this.percentFlag = percentFlag;
    }

    /**
     * Runs on the background thread. It only fills fields and shared lists and never touches
     * views. Any exception sets status 4 and a generic message, which becomes a connectivity
     * message when AppUtils.isNetworkAvailable returns false for the host activity.
     */
    public final void runRequest() {
        int i = this.mode;
        Fragment baseScreen = this.parent;
        switch (i) {
            case 0:
                try {
                    RequestContext requestContext = new RequestContext(((CashTransferFragment) baseScreen).app, 0);
                    MyApplication myApplication = ((CashTransferFragment) baseScreen).app;
                    String requestId = AppUtils.getRequestToken(requestContext);
                    ((CashTransferFragment) baseScreen).app.settings.getClass();
                    ((CashTransferFragment) baseScreen).getActivity();
                    // Sends the "MPB2BVALIDATE" request with the sender's details from settings,
                    // the recipient, a fresh request token, the host's authMode, index and
                    // percentFlag.
                    JSONObject response = ServiceRequests.buildTypedRequest(requestContext, ((CashTransferFragment) baseScreen).app, "MPB2BVALIDATE", ((CashTransferFragment) baseScreen).app.settings.mobile, ((CashTransferFragment) baseScreen).app.settings.name, ((CashTransferFragment) baseScreen).app.settings.accountNumber, (String) ((CashTransferFragment) baseScreen).app.settings.accountDetails.get("accNum"), ((CashTransferFragment) baseScreen).app.settings.accountNumber, this.recipient, requestId, ((CashTransferFragment) baseScreen).authMode, this.index, this.percentFlag);
                    // getInt and getString throw if the key is missing, which sends control to the
                    // catch below.
                    this.status = response.getInt("status");
                    this.message = response.getString("message");
                    return;
                } catch (Exception e) {
                    this.status = 4;
                    this.message = "An error occurred.";
                    e.toString();
                    // With a network available the generic message stays; otherwise it is replaced
                    // by the connectivity message.
                    if (AppUtils.isNetworkAvailable(((CashTransferFragment) baseScreen).getActivity())) {
                        return;
                    }
                    this.message = "An error occurred. Kindly check your internet connection";
                    return;
                }
            case 1:
                try {
                    RequestContext requestContext = new RequestContext(((TillsFragment) baseScreen).app, 0);
                    MyApplication app = ((TillsFragment) baseScreen).app;
                    String requestId = AppUtils.getRequestToken(requestContext);
                    ((TillsFragment) baseScreen).app.settings.getClass();
                    ((TillsFragment) baseScreen).getActivity();
                    // Mode 1 sends 1 in the place of authMode and an empty percentFlag.
                    JSONObject response = ServiceRequests.buildTypedRequest(requestContext, ((TillsFragment) baseScreen).app, "FTCHTVOOMABILLTILL", ((TillsFragment) baseScreen).app.settings.mobile, ((TillsFragment) baseScreen).app.settings.name, ((TillsFragment) baseScreen).app.settings.accountNumber, (String) ((TillsFragment) baseScreen).app.settings.accountDetails.get("accNum"), ((TillsFragment) baseScreen).app.settings.accountNumber, this.recipient, requestId, 1, this.index, "");
                    this.status = response.getInt("status");
                    this.message = response.getString("message");
                    // Each optional key overwrites the constructor default only when present, so
                    // an absent svccharge leaves "-1".
                    if (response.has("svccharge")) {
                        this.serviceCharge = response.getString("svccharge");
                    }
                    if (response.has("percentFlag")) {
                        this.percentFlag = response.getString("percentFlag");
                    }
                    if (response.has("percentValue")) {
                        this.dialog = response.getString("percentValue");
                    }
                    // The shared static list is cleared before refilling, so a success response
                    // without "tills" leaves it empty.
                    ArrayList popularTills = TillsFragment.popularTills;
                    popularTills.clear();
                    if (response.has("tills")) {
                        popularTills.addAll(AppUtils.parseTills(response.getString("tills")));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    this.status = 4;
                    this.message = "An error occurred.";
                    e.toString();
                    if (!AppUtils.isNetworkAvailable(((TillsFragment) baseScreen).getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                    // Unlike mode 0, this path also prints the stack trace.
                    e.printStackTrace();
                    return;
                }
            default:
                try {
                    RequestContext requestContext = new RequestContext(((BeneficiaryDialogFragment) baseScreen).app, 0);
                    MyApplication app = ((BeneficiaryDialogFragment) baseScreen).app;
                    String requestId = AppUtils.getRequestToken(requestContext);
                    ((BeneficiaryDialogFragment) baseScreen).app.settings.getClass();
                    ((BeneficiaryDialogFragment) baseScreen).getActivity();
                    // The same request code and arguments as mode 1; the results differ only in
                    // the key read, "billrs", and the list filled.
                    JSONObject response = ServiceRequests.buildTypedRequest(requestContext, ((BeneficiaryDialogFragment) baseScreen).app, "FTCHTVOOMABILLTILL", ((BeneficiaryDialogFragment) baseScreen).app.settings.mobile, ((BeneficiaryDialogFragment) baseScreen).app.settings.name, ((BeneficiaryDialogFragment) baseScreen).app.settings.accountNumber, (String) ((BeneficiaryDialogFragment) baseScreen).app.settings.accountDetails.get("accNum"), ((BeneficiaryDialogFragment) baseScreen).app.settings.accountNumber, this.recipient, requestId, 1, this.index, "");
                    this.status = response.getInt("status");
                    this.message = response.getString("message");
                    if (response.has("svccharge")) {
                        this.serviceCharge = response.getString("svccharge");
                    }
                    if (response.has("percentFlag")) {
                        this.percentFlag = response.getString("percentFlag");
                    }
                    if (response.has("percentValue")) {
                        this.dialog = response.getString("percentValue");
                    }
                    // Cleared first, so a response without "billrs" leaves the shared biller list
                    // empty.
                    ArrayList allBills = BeneficiaryDialogFragment.allBills;
                    allBills.clear();
                    if (response.has("billrs")) {
                        allBills.addAll(AppUtils.parseBillers(response.getString("billrs")));
                        return;
                    }
                    return;
                } catch (Exception e) {
                    this.status = 4;
                    this.message = "An error occurred.";
                    e.toString();
                    if (!AppUtils.isNetworkAvailable(((BeneficiaryDialogFragment) baseScreen).getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                    e.printStackTrace();
                    return;
                }
        }
    }

    public final void showResult() {
        int i = this.mode;
        final Fragment baseScreen = this.parent;
        switch (i) {
            case 0:
                try {
                    // The progress dialog from onPreExecute is dismissed before any outcome is
                    // shown.
                    if (((ProgressDialog) this.dialog).isShowing()) {
                        ((ProgressDialog) this.dialog).dismiss();
                    }
                    int status = this.status;
                    // Only status 0 or 1 counts as success. Any other value, including 4 from a
                    // failed request, sets the host's status code to 4 and opens the status screen
                    // with amount 0.0.
                    if (status != 1 && status != 0) {
                        ((CashTransferFragment) baseScreen).transactionStatusCode = 4;
                        if (!AppUtils.isNetworkAvailable(((CashTransferFragment) baseScreen).getActivity())) {
                            this.message = "An error occurred. Kindly check your internet connection";
                        }
                        CashTransferFragment.launchTransactionStatus((CashTransferFragment) baseScreen, this.message, 0.0d);
                        return;
                    }
                    String payee;
                    // A message "A B*30" splits into payee "A B" and serviceCharge "30", and the
                    // payee becomes the static recipientName. Without "*", the whole message
                    // becomes serviceCharge and the payee is the recipient. A message ending in
                    // "*" splits into one element, so split[1] throws and the catch path runs.
                    if (this.message.contains("*")) {
                        String[] split = this.message.split("\\*");
                        payee = split[0];
                        this.serviceCharge = split[1];
                        CashTransferFragment.recipientName = payee;
                    } else {
                        payee = this.recipient;
                        this.serviceCharge = this.message;
                    }
                    // With amount "500" this reads "Transfer <transactionRef> 500 <payment source>
                    // to <payee>", keeping the double space before "to".
                    String message = "Transfer " + ((CashTransferFragment) baseScreen).transactionRef + " " + this.amount + " " + ServiceUtils.paymentSource(((CashTransferFragment) baseScreen).authMode, ((CashTransferFragment) baseScreen).app.settings) + "  to " + payee;
                    String feeNote = "";
                    // The fee line is built only when the country code is "254". If ServiceUtils.getFee returns
                    // "-1", no fee text is shown. feeExempt forces the fee to "0", which is still
                    // shown.
                    if (((CashTransferFragment) baseScreen).app.settings.reference.equals("254")) {
                        String fee;
                        // A waived fee skips the lookup and uses "0".
                        if (((CashTransferFragment) baseScreen).app.settings.feeWaived) {
                            ((CashTransferFragment) baseScreen).getActivity();
                            fee = "0";
                        } else {
                            fee = ServiceUtils.getFee(((CashTransferFragment) baseScreen).getActivity(), ((CashTransferFragment) baseScreen).serviceType, this.amount);
                        }
                        int transferType = ((CashTransferFragment) baseScreen).transferType;
                        // For a fee of "30" the note reads "You will be charged a fee of
                        // <transactionRef> 30."; a fee of "-1" leaves the note empty.
                        if (!fee.equals("-1")) {
                            feeNote = "You will be charged a fee of " + ((CashTransferFragment) baseScreen).transactionRef + " " + fee + ".";
                        }
                    }
                    int transferType = ((CashTransferFragment) baseScreen).transferType;
                    if ((transferType == 5 || transferType == 6 || (transferType == 4 && !CashTransferFragment.selectedBank.code.equals("KCB1"))) && !CashTransferFragment.pendingFlag) {
                    } else if (transferType == 8) {
                    } else {
                    }
                    // Hands the summary, the possibly empty fee note and the service charge to the
                    // host's confirmation dialog.
                    CashTransferFragment.showAccountDialog((CashTransferFragment) baseScreen, message, feeNote, this.serviceCharge);
                    return;
                } catch (Exception e) {
                    ((CashTransferFragment) baseScreen).transactionStatusCode = 4;
                    // Any exception while presenting, such as a null dialog or the split above,
                    // also ends on the status screen with the generic message.
                    this.message = "An error occurred.";
                    CashTransferFragment.launchTransactionStatus((CashTransferFragment) baseScreen, "An error occurred.", 0.0d);
                    e.toString();
                    return;
                }
            case 1:
                // The loading wheel is hidden first, whatever the outcome.
                try {
                    ((TillsFragment) baseScreen).loadingWheel.setVisibility(View.GONE);
                    // Only status 1 counts as success here, unlike mode 0, which also accepts 0;
                    // on failure the category view shown before the load returns.
                    if (this.status == 1) {
                        ((TillsFragment) baseScreen).renderPopularTills();
                        return;
                    } else {
                        ((TillsFragment) baseScreen).categoryContainer.setVisibility(View.VISIBLE);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // The progress wheel is hidden first; status 1 loads the bills, and anything else
                // shows the scroll view again.
                try {
                    ((BeneficiaryDialogFragment) baseScreen).progressWheel.setVisibility(View.GONE);
                    if (this.status == 1) {
                        ((BeneficiaryDialogFragment) baseScreen).loadBills();
                        return;
                    } else {
                        ((BeneficiaryDialogFragment) baseScreen).scrollView.setVisibility(View.VISIBLE);
                        return;
                    }
                } catch (Exception e) {
                    e.toString();
                    e.printStackTrace();
                    return;
                }
        }
    }

    @Override // android.os.AsyncTask
    public final Boolean doInBackground(Integer[] params) {
        // The params are ignored and every branch does the same call, so onPostExecute always
        // receives null.
        switch (this.mode) {
            case 0:
                runRequest();
                return null;
            case 1:
                runRequest();
                return null;
            default:
                runRequest();
                return null;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Boolean result) {
        // Runs on the UI thread, where showResult touches the host's views.
        switch (this.mode) {
            case 0:
                showResult();
                return;
            case 1:
                showResult();
                return;
            default:
                showResult();
                return;
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        // Mode 0 opens a modal "Validating..." dialog that showResult dismisses. The other modes
        // hide the content and show a wheel, and showResult reverses both.
        int i = this.mode;
        Fragment baseScreen = this.parent;
        switch (i) {
            case 0:
                this.dialog = new ProgressDialog(((CashTransferFragment) baseScreen).getActivity());
                ((ProgressDialog) this.dialog).setMessage("Validating...");
                ((ProgressDialog) this.dialog).show();
                return;
            case 1:
                ((TillsFragment) baseScreen).categoryContainer.setVisibility(View.GONE);
                ((TillsFragment) baseScreen).loadingWheel.setVisibility(View.VISIBLE);
                return;
            default:
                ((BeneficiaryDialogFragment) baseScreen).scrollView.setVisibility(View.GONE);
                ((BeneficiaryDialogFragment) baseScreen).progressWheel.setVisibility(View.VISIBLE);
                return;
        }
    }
}
