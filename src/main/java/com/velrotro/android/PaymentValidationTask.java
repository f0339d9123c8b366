/*
 * Asks a server to validate a payment recipient, then builds a confirmation text with a fee line
 * for one of three payment screens. onPreExecute shows a "Validating..." dialog on the UI thread.
 * doInBackground calls requestValidation, which sends an MPB2BVALIDATE request and stores status,
 * message and the optional fee fields in this task's own fields. onPostExecute calls
 * handleValidationResult, which reads those fields back on the UI thread and sends taskType 0 and
 * 1 to the two private helpers. Every result path dismisses the dialog first, so onPreExecute must
 * have run before a result is handled.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import org.json.JSONObject;

/**
 * Validates a payment recipient on a background thread, then shows a confirmation or a failure
 * status on the calling screen. taskType decides which screen class host is cast to: 0 means
 * BillerPaymentFragment, 1 means LipaKaroPaymentFragment, and any other value means
 * BillPaymentFragment. A host of another class makes every cast fail.
 */
public final class PaymentValidationTask extends AsyncTask<Integer, Void, Boolean> {
    /**
     * Amount as the user entered it, shown unchanged in the confirmation text; commas are stripped
     * only for the percentage fee calculation, so "1,500" becomes 1500.0 there.
     */
    public final String amount;
    /**
     * Taken from the constructor's paymentMode argument and sent unchanged as an argument of every
     * validation request.
     */
    public final int code;
    /**
     * Screen that receives the result; its runtime class must match taskType, because each of the
     * four methods below casts it.
     */
    public final Fragment host;
    /**
     * Filled from the response's "message" key or with an error text. When status is 1 it is
     * parsed as asterisk-separated parts; otherwise it is shown as-is on the status screen.
     */
    public String message = "";
    /**
     * Created in onPreExecute and null until then; every result path calls isShowing on it.
     */
    public ProgressDialog progressDialog;
    /**
     * Keeps "-1" when the response has no "svccharge" key. The result code treats "-1", and in
     * some branches "-1.0", as meaning no server fee, and calculates the fee locally instead.
     */
    public String serviceCharge = "-1";
    /**
     * Stays 0 until a response is read, is set to 4 when the request throws, and only the value 1
     * leads to a confirmation.
     */
    public int status;
    /**
     * Recipient value sent in the request, and the display name used when the response message has
     * no second part.
     */
    public final String target;
    /**
     * Fixed at construction, so onPreExecute, requestValidation and handleValidationResult all
     * cast host to the same class.
     */
    public final int taskType;
    /**
     * Replaced only by a "percentFlag" key in the response; any value other than "1" keeps the
     * fixed-fee logic.
     */
    public String percentFlag = "0";
    /**
     * Percentage as text, used only when percentFlag is "1"; for example "2" takes 2 percent of
     * the amount.
     */
    public String percentValue = "0";

    /**
     * Only stores its arguments; nothing is sent until the task is executed. paymentMode is kept
     * as code, and type as taskType.
     */
    public PaymentValidationTask(Fragment host, int paymentMode, String recipientValue, String amount, int type) {
        this.taskType = type;
        this.host = host;
        this.code = paymentMode;
        this.target = recipientValue;
        this.amount = amount;
    }

    /**
     * Handles the result for taskType 0 (BillerPaymentFragment). progressDialog must already exist,
     * which onPreExecute guarantees. Any exception, including a short message for MPESABUYFLOAT,
     * ends in the generic error status screen.
     */
    private void showPaymentConfirmation() {
        Fragment baseScreen = this.host;
        try {

            // The dialog is closed before branching, so both the status screen and the
            // confirmation appear without the spinner on top. The isShowing check skips a dialog
            // that is already closed.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Any status other than 1, including the 4 that requestValidation sets after an
            // exception, shows message on the status screen with an amount of 0.0.
            if (status != 1) {
                ((BillerPaymentFragment) baseScreen).paymentStatus = 4;
                BillerPaymentFragment.openTransactionStatus((BillerPaymentFragment) baseScreen, message, 0.0);
                return;
            }

            // This local hides the field for the rest of the try block; the catch below is outside
            // its scope, so its assignment writes the field instead.
            String message = this.message;
            String separator = "\\*";
            String accountNumber = "";
            // The regex splits on a literal asterisk. For example "12345*Shop Name" gives
            // ["12345", "Shop Name"], so targetName becomes "Shop Name".
            String[] destParts = message.split(separator);
            String productCode = "";
            String title = "";
            String paymentDescription = "";
            String targetName = "";

            // split drops trailing empty strings, so "12345*" yields a single element, and a
            // message with no asterisk falls back to target as the name.
            if (destParts.length > 1) {
                targetName = destParts[1];
                accountNumber = destParts[0];
            } else {
                targetName = target;
            }
            // Starts at "0", so if the percentage parse below fails, the confirmation shows a fee
            // of 0.
            String feeAmount = "0";
            String amount = this.amount;

            // selectedBiller is static on BillerPaymentFragment. A name matching none of the five
            // branches leaves title, description and productCode empty, and the empty productCode
            // still goes to getFeeAmount.
            if (BillerPaymentFragment.selectedBiller.name.equals("VOOMAPAYBILL")) {
                String accountNo = BillerPaymentFragment.accountNumber;
                String accountName = ((BillerPaymentFragment) baseScreen).accountNameText.getText().toString();

                // The text typed or shown in accountNameText decides the form: when it is empty,
                // targetName takes the place of the "number (name)" pair.
                if (!accountName.equals("")) {
                    paymentDescription = "Make a payment of " + AppUtils.getCountryCurrency(((BillerPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillerPaymentFragment) baseScreen).paymentMode, ((BillerPaymentFragment) baseScreen).app.settings) + " to VOOMA Pay Bill " + (accountNo + " (" + accountName + ")") + " for Account No " + BillerPaymentFragment.accountNumber;
                } else {
                    paymentDescription = "Make a payment of " + AppUtils.getCountryCurrency(((BillerPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillerPaymentFragment) baseScreen).paymentMode, ((BillerPaymentFragment) baseScreen).app.settings) + " to VOOMA Pay Bill " + targetName + " for Account No " + BillerPaymentFragment.accountNumber;
                }

                title = "Pay to VOOMA Pay Bill";
                productCode = "VMPB";
            } else if (BillerPaymentFragment.selectedBiller.name.equals("VOOMABUYFLOAT")) {
                String accountNo = BillerPaymentFragment.accountNumber;
                String accountName = ((BillerPaymentFragment) baseScreen).accountNameText.getText().toString();

                // Here the account name field only picks the wording; both forms use targetName,
                // and the empty-field form adds an agent prefix.
                if (!accountName.equals("")) {
                    String storeName = targetName + " - " + accountNo;
                    paymentDescription = "Pay " + AppUtils.getCountryCurrency(((BillerPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillerPaymentFragment) baseScreen).paymentMode, ((BillerPaymentFragment) baseScreen).app.settings) + " to " + storeName;
                } else {
                    String storeName = "VOOMA Agent " + targetName + " - " + accountNo;
                    paymentDescription = "Pay " + AppUtils.getCountryCurrency(((BillerPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillerPaymentFragment) baseScreen).paymentMode, ((BillerPaymentFragment) baseScreen).app.settings) + " to " + storeName;
                }

                title = "Buy Float";
                productCode = "VMBAF";
            } else if (BillerPaymentFragment.selectedBiller.name.equals("VOOMAWITHDRAW")) {
                String accountNo = BillerPaymentFragment.accountNumber;
                paymentDescription = "Withdraw " + AppUtils.getCountryCurrency(((BillerPaymentFragment) baseScreen).app) + " " + amount + " at VOOMA agent " + targetName + " - " + accountNo + " " + ServiceUtils.paymentSourceWithFullStop(((BillerPaymentFragment) baseScreen).paymentMode, ((BillerPaymentFragment) baseScreen).app.settings);

                title = "Withdraw at VOOMA Agent";
                productCode = "MB2ABW";
            } else if (BillerPaymentFragment.selectedBiller.name.equals("VOOMAPAYTILL")) {

                String accountName = ((BillerPaymentFragment) baseScreen).accountNameText.getText().toString();

                if (!accountName.equals("")) {
                    // With a non-empty name field, that field's text is the displayed store name
                    // rather than the server-resolved targetName.
                    String storeName = accountName + " - " + BillerPaymentFragment.accountNumber;
                    paymentDescription = "Pay " + AppUtils.getCountryCurrency(((BillerPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillerPaymentFragment) baseScreen).paymentMode, ((BillerPaymentFragment) baseScreen).app.settings) + " to " + storeName;
                } else {
                    // With an empty name field, the static accountNumber is appended only when the
                    // message had a second part.
                    if (destParts.length > 1) {
                        paymentDescription = "Pay " + AppUtils.getCountryCurrency(((BillerPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillerPaymentFragment) baseScreen).paymentMode, ((BillerPaymentFragment) baseScreen).app.settings) + " to VOOMA Till  - " + targetName + " - " + BillerPaymentFragment.accountNumber;
                    } else {
                        paymentDescription = "Pay " + AppUtils.getCountryCurrency(((BillerPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillerPaymentFragment) baseScreen).paymentMode, ((BillerPaymentFragment) baseScreen).app.settings) + " to VOOMA Till  - " + targetName;
                    }

                }

                title = "Buy Goods";
                productCode = "VMPT";

            } else if (BillerPaymentFragment.selectedBiller.name.equals("MPESABUYFLOAT")) {

                // Re-splits the same message and needs at least three parts; for example "A*B*C"
                // names "C" as the agent.
                String[] parts = message.split("\\*");
                paymentDescription = "Buy float of " + AppUtils.getCountryCurrency(((BillerPaymentFragment) baseScreen).app) + " " + amount + " for M-PESA agent " + parts[2] + " - " + BillerPaymentFragment.accountNumber + " " + ServiceUtils.paymentSourceWithFullStop(((BillerPaymentFragment) baseScreen).paymentMode, ((BillerPaymentFragment) baseScreen).app.settings);
                title = "Buy M-PESA Float";
                productCode = "MB2BBAF";
            }

            // percentFlag "1" means the fee is a percentage of the amount
            if (!this.percentFlag.equals("1")) {
                String charge = this.serviceCharge;

                // A server fee such as "25" is shown as it is; only the exact strings "-1" and
                // "-1.0" fall through to getFeeAmount with the product code chosen above.
                if (!charge.equals("-1") && !charge.equals("-1.0")) {
                    feeAmount = charge;
                } else {
                    feeAmount = ((BillerPaymentFragment) baseScreen).getFeeAmount(productCode, amount);
                }
            } else {
                try {
                    // Example: amount "1,500" and percentValue "2" give 2 / 100 * 1500 = 30.0, so
                    // the fee text becomes "30.0".
                    double money = Double.parseDouble(amount.replaceAll(",", ""));
                    double percentage = Double.parseDouble(this.percentValue);
                    double serviceCharge = percentage / 100.0 * money;

                    feeAmount = String.valueOf(serviceCharge);

                } catch (Exception e) {
                    // A parse failure is swallowed here, so feeAmount keeps its starting "0" and
                    // the confirmation still opens.
                    e.toString();
                }
            }

            // Only the exact string "-1" removes the fee sentence; any other value, including "0",
            // is appended after a blank line.
            if (!feeAmount.equals("-1")) {

                StringBuilder summary = new StringBuilder(paymentDescription + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(((BillerPaymentFragment) baseScreen).app) + " " + feeAmount + ".");

                BillerPaymentFragment.showConfirmation((BillerPaymentFragment) baseScreen, title, summary.toString());
                return;
            }
            BillerPaymentFragment.showConfirmation((BillerPaymentFragment) baseScreen, title, paymentDescription);
        } catch (Exception e) {
            e.printStackTrace();
            ((BillerPaymentFragment) baseScreen).paymentStatus = 4;
            // Writes the field, so the status screen receives the generic text rather than the
            // server message.
            message = "An error occurred.";
            BillerPaymentFragment.openTransactionStatus((BillerPaymentFragment) baseScreen, message, 0.0);
        }
    }

    /**
     * Same flow as showPaymentConfirmation, for taskType 1 (LipaKaroPaymentFragment). It uses
     * currentStep where that method uses paymentMode, and the result goes to DialogHelper instead
     * of the fragment.
     */
    private void showPaymentConfirmationAlt() {
        Fragment baseScreen = this.host;
        try {

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The non-success path here sets paymentStatus on the LipaKaro screen and uses its own
            // status method name, with the same 0.0 amount.
            if (status != 1) {
                ((LipaKaroPaymentFragment) baseScreen).paymentStatus = 4;
                LipaKaroPaymentFragment.showTransactionStatus((LipaKaroPaymentFragment) baseScreen, message, 0.0);
                return;
            }

            String message = this.message;
            String separator = "\\*";
            String accountNumber = "";
            // Same asterisk split and fallback as the taskType 0 helper: "12345*Shop Name"
            // resolves to "Shop Name", and a single part falls back to target.
            String[] destParts = message.split(separator);
            String productCode = "";
            String title = "";
            String paymentDescription = "";
            String targetName = "";

            if (destParts.length > 1) {
                targetName = destParts[1];
                accountNumber = destParts[0];
            } else {
                targetName = target;
            }
            // Stores the resolved recipient name statically on LipaKaroPaymentFragment before any
            // biller branch runs. It is set even if the confirmation later fails.
            LipaKaroPaymentFragment.previousAmountText = targetName;
            String feeAmount = "0";
            String amount = this.amount;

            if (LipaKaroPaymentFragment.selectedBiller.name.equals("VOOMAPAYBILL")) {
                String accountNo = LipaKaroPaymentFragment.accountNumber;
                // This screen supplies the name from storeNameText; an empty field switches to the
                // wording that uses targetName.
                String accountName = ((LipaKaroPaymentFragment) baseScreen).storeNameText.getText().toString();

                if (!accountName.equals("")) {
                    paymentDescription = "Make a payment of " + AppUtils.getCountryCurrency(((LipaKaroPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((LipaKaroPaymentFragment) baseScreen).currentStep, ((LipaKaroPaymentFragment) baseScreen).app.settings) + " to VOOMA Pay Bill " + (accountNo + " (" + accountName + ")") + " for Account No " + LipaKaroPaymentFragment.accountNumber;
                } else {
                    paymentDescription = "Make a payment of " + AppUtils.getCountryCurrency(((LipaKaroPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((LipaKaroPaymentFragment) baseScreen).currentStep, ((LipaKaroPaymentFragment) baseScreen).app.settings) + " to VOOMA Pay Bill " + targetName + " for Account No " + LipaKaroPaymentFragment.accountNumber;
                }

                title = "Pay to VOOMA Pay Bill";
                productCode = "VMPB";
            } else if (LipaKaroPaymentFragment.selectedBiller.name.equals("VOOMABUYFLOAT")) {
                String accountNo = LipaKaroPaymentFragment.accountNumber;
                String accountName = ((LipaKaroPaymentFragment) baseScreen).storeNameText.getText().toString();

                if (!accountName.equals("")) {
                    String storeName = targetName + " - " + accountNo;
                    paymentDescription = "Pay " + AppUtils.getCountryCurrency(((LipaKaroPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((LipaKaroPaymentFragment) baseScreen).currentStep, ((LipaKaroPaymentFragment) baseScreen).app.settings) + " to " + storeName;
                } else {
                    String storeName = "VOOMA Agent " + targetName + " - " + accountNo;
                    paymentDescription = "Pay " + AppUtils.getCountryCurrency(((LipaKaroPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((LipaKaroPaymentFragment) baseScreen).currentStep, ((LipaKaroPaymentFragment) baseScreen).app.settings) + " to " + storeName;
                }

                title = "Buy Float";
                productCode = "VMBAF";
            } else if (LipaKaroPaymentFragment.selectedBiller.name.equals("VOOMAWITHDRAW")) {
                String accountNo = LipaKaroPaymentFragment.accountNumber;
                paymentDescription = "Withdraw " + AppUtils.getCountryCurrency(((LipaKaroPaymentFragment) baseScreen).app) + " " + amount + " at VOOMA agent " + targetName + " - " + accountNo + " " + ServiceUtils.paymentSourceWithFullStop(((LipaKaroPaymentFragment) baseScreen).currentStep, ((LipaKaroPaymentFragment) baseScreen).app.settings);

                title = "Withdraw at VOOMA Agent";
                productCode = "MB2ABW";
            } else if (LipaKaroPaymentFragment.selectedBiller.name.equals("VOOMAPAYTILL")) {

                String accountName = ((LipaKaroPaymentFragment) baseScreen).storeNameText.getText().toString();

                if (!accountName.equals("")) {
                    String storeName = accountName + " - " + LipaKaroPaymentFragment.accountNumber;
                    paymentDescription = "Pay " + AppUtils.getCountryCurrency(((LipaKaroPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((LipaKaroPaymentFragment) baseScreen).currentStep, ((LipaKaroPaymentFragment) baseScreen).app.settings) + " to " + storeName;
                } else {
                    if (destParts.length > 1) {
                        paymentDescription = "Pay " + AppUtils.getCountryCurrency(((LipaKaroPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((LipaKaroPaymentFragment) baseScreen).currentStep, ((LipaKaroPaymentFragment) baseScreen).app.settings) + " to VOOMA Till  - " + targetName + " - " + LipaKaroPaymentFragment.accountNumber;
                    } else {
                        paymentDescription = "Pay " + AppUtils.getCountryCurrency(((LipaKaroPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((LipaKaroPaymentFragment) baseScreen).currentStep, ((LipaKaroPaymentFragment) baseScreen).app.settings) + " to VOOMA Till  - " + targetName;
                    }

                }

                title = "Buy Goods";
                productCode = "VMPT";

            } else if (LipaKaroPaymentFragment.selectedBiller.name.equals("MPESABUYFLOAT")) {

                // Needs at least three asterisk-separated parts; a shorter message throws here and
                // ends on the error status screen.
                String[] parts = message.split("\\*");
                paymentDescription = "Buy float of " + AppUtils.getCountryCurrency(((LipaKaroPaymentFragment) baseScreen).app) + " " + amount + " for M-PESA agent " + parts[2] + " - " + LipaKaroPaymentFragment.accountNumber + " " + ServiceUtils.paymentSourceWithFullStop(((LipaKaroPaymentFragment) baseScreen).currentStep, ((LipaKaroPaymentFragment) baseScreen).app.settings);
                title = "Buy M-PESA Float";
                productCode = "MB2BBAF";
            }

            // Unlike the taskType 0 helper, this one never reads serviceCharge; without the
            // percent flag the fee always comes from the fragment's getFeeAmount.
            if (this.percentFlag.equals("1")) {
                try {
                    // Example: "2,000" at percentValue "1.5" gives 1.5 / 100 * 2000 = 30.0; a
                    // parse failure leaves feeAmount at "0".
                    double money = Double.parseDouble(amount.replaceAll(",", ""));
                    double percentage = Double.parseDouble(this.percentValue);
                    double serviceCharge = percentage / 100.0 * money;

                    feeAmount = String.valueOf(serviceCharge);

                } catch (Exception e) {
                    e.toString();
                }

            } else {

                feeAmount = ((LipaKaroPaymentFragment) baseScreen).getFeeAmount(productCode, amount);

            }

            if (!feeAmount.equals("-1")) {

                StringBuilder summary = new StringBuilder(paymentDescription + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(((LipaKaroPaymentFragment) baseScreen).app) + " " + feeAmount + ".");

                // The host is cast to ActionCallback, so the LipaKaro screen must implement it to
                // receive the dialog's answer.
                DialogHelper.showConfirmDialog(baseScreen.getActivity(), (ActionCallback) baseScreen, title, summary.toString());
                return;
            }
            DialogHelper.showConfirmDialog(baseScreen.getActivity(), (ActionCallback) baseScreen, title, paymentDescription);

        } catch (Exception e) {

            ((LipaKaroPaymentFragment) baseScreen).paymentStatus = 4;
            // The local message is out of scope here, so this sets the field before it is passed
            // on.
            message = "An error occurred.";
            LipaKaroPaymentFragment.showTransactionStatus((LipaKaroPaymentFragment) baseScreen, message, 0.0);
        }
    }


    /**
     * Runs on the worker thread from doInBackground and only fills fields for the result step. The
     * three blocks differ only in the host class and in the mode field passed next to last:
     * currentStep, authMode or paymentMode.
     */
    public final void requestValidation() {
        int i = taskType;
        Fragment baseScreen = this.host;
        if (i == 1) {
            try {
                // Each request builds a fresh RequestContext from the host's app, and the request
                // token is derived from that same context.
                RequestContext requestContext = new RequestContext(((LipaKaroPaymentFragment) baseScreen).app, 0);
                MyApplication app = ((LipaKaroPaymentFragment) baseScreen).app;
                String requestToken = AppUtils.getRequestToken(requestContext);
                ((LipaKaroPaymentFragment) baseScreen).getActivity();
                // The recipient in target and the stored code travel with the request. The
                // response must hold "status" and "message": getInt and getString throw
                // JSONException when a key is missing, and control moves to the catch.
                JSONObject response = ServiceRequests.buildTypedRequest(requestContext, ((LipaKaroPaymentFragment) baseScreen).app, "MPB2BVALIDATE", ((LipaKaroPaymentFragment) baseScreen).app.settings.mobile, ((LipaKaroPaymentFragment) baseScreen).app.settings.name, ((LipaKaroPaymentFragment) baseScreen).app.settings.accountNumber, (String) ((LipaKaroPaymentFragment) baseScreen).app.settings.accountDetails.get("accNum"), ((LipaKaroPaymentFragment) baseScreen).app.settings.accountNumber, target, requestToken, ((LipaKaroPaymentFragment) baseScreen).currentStep, code, "");
                status = response.getInt("status");
                message = response.getString("message");
                // The three fee keys are optional; a missing key keeps the field's default ("-1",
                // "0", "0").
                if (response.has("svccharge")) {
                    serviceCharge = response.getString("svccharge");
                }

                if (response.has("percentFlag")) {
                    percentFlag = response.getString("percentFlag");
                }

                if (response.has("percentValue")) {
                    percentValue = response.getString("percentValue");
                }
            } catch (Exception e) {
                // Any exception, even one thrown after status was read, overwrites status with 4,
                // so the result step always takes the error path.
                status = 4;
                message = "An error occurred.";
                e.toString();
                // When AppUtils.isNetworkAvailable returns false for the activity, the message adds a hint to check
                // the internet connection.
                if (!AppUtils.isNetworkAvailable(((LipaKaroPaymentFragment) baseScreen).getActivity())) {
                    // Only the text changes here; status stays 4.
                    message = "An error occurred. Kindly check your internet connection";
                }
            }
            // Returning keeps the taskType 1 request from also running the blocks below.
            return;
        }
        // Every taskType other than 0 and 1, negative values included, uses the
        // BillPaymentFragment request.
        if (i != 0) {
            try {
                RequestContext requestContext = new RequestContext(((BillPaymentFragment) baseScreen).app, 0);
                MyApplication app = ((BillPaymentFragment) baseScreen).app;
                String requestToken = AppUtils.getRequestToken(requestContext);
                ((BillPaymentFragment) baseScreen).getActivity();
                // Same request as above, with this screen's authMode passed in the mode position.
                JSONObject response = ServiceRequests.buildTypedRequest(requestContext, ((BillPaymentFragment) baseScreen).app, "MPB2BVALIDATE", ((BillPaymentFragment) baseScreen).app.settings.mobile, ((BillPaymentFragment) baseScreen).app.settings.name, ((BillPaymentFragment) baseScreen).app.settings.accountNumber, (String) ((BillPaymentFragment) baseScreen).app.settings.accountDetails.get("accNum"), ((BillPaymentFragment) baseScreen).app.settings.accountNumber, target, requestToken, ((BillPaymentFragment) baseScreen).authMode, code, "");
                status = response.getInt("status");
                message = response.getString("message");
                if (response.has("svccharge")) {
                    serviceCharge = response.getString("svccharge");
                }
                if (response.has("percentFlag")) {
                    percentFlag = response.getString("percentFlag");
                }

                if (response.has("percentValue")) {
                    percentValue = response.getString("percentValue");
                }
            } catch (Exception e) {
                status = 4;
                message = "An error occurred.";
                e.toString();
                if (!AppUtils.isNetworkAvailable(((BillPaymentFragment) baseScreen).getActivity())) {
                    message = "An error occurred. Kindly check your internet connection";
                }
            }
            return;
        }
        // Only taskType 0 reaches this block, which passes the screen's paymentMode.
        try {
            RequestContext requestContext = new RequestContext(((BillerPaymentFragment) baseScreen).app, 0);
            MyApplication app = ((BillerPaymentFragment) baseScreen).app;
            String requestToken = AppUtils.getRequestToken(requestContext);
            ((BillerPaymentFragment) baseScreen).getActivity();
            JSONObject response = ServiceRequests.buildTypedRequest(requestContext, ((BillerPaymentFragment) baseScreen).app, "MPB2BVALIDATE", ((BillerPaymentFragment) baseScreen).app.settings.mobile, ((BillerPaymentFragment) baseScreen).app.settings.name, ((BillerPaymentFragment) baseScreen).app.settings.accountNumber, (String) ((BillerPaymentFragment) baseScreen).app.settings.accountDetails.get("accNum"), ((BillerPaymentFragment) baseScreen).app.settings.accountNumber, target, requestToken, ((BillerPaymentFragment) baseScreen).paymentMode, code, "");
            status = response.getInt("status");
            message = response.getString("message");
            if (response.has("svccharge")) {
                serviceCharge = response.getString("svccharge");
            }
            if (response.has("percentFlag")) {
                percentFlag = response.getString("percentFlag");
            }

            if (response.has("percentValue")) {
                percentValue = response.getString("percentValue");
            }
        } catch (Exception e) {
            status = 4;
            message = "An error occurred.";
            e.toString();
            if (!AppUtils.isNetworkAvailable(((BillerPaymentFragment) baseScreen).getActivity())) {
                message = "An error occurred. Kindly check your internet connection";
            }
        }
    }


    /**
     * Runs on the UI thread from onPostExecute. Types 0 and 1 are delegated; the rest of the
     * method handles BillPaymentFragment with its own fee rules per biller.
     */
    public final void handleValidationResult() {
        if (taskType == 0) {
            showPaymentConfirmation();
            return;
        }
        if (taskType == 1) {
            showPaymentConfirmationAlt();
            return;
        }
        Fragment baseScreen = this.host;
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Any status other than 1 shows the stored message on the status screen and stops
            // here.
            if (status != 1) {
                ((BillPaymentFragment) baseScreen).paymentStatus = 4;
                BillPaymentFragment.openTransactionStatus((BillPaymentFragment) baseScreen, message, 0.0);
                return;
            }
            String message = this.message;
            String separator = "\\*";
            String accountNumber = "";
            // Same split as the helpers: "12345*Shop Name" gives targetName "Shop Name", and a
            // single part falls back to target.
            String[] destParts = message.split(separator);
            String productCode = "";
            String title = "";
            String paymentDescription = "";
            String targetName = "";

            if (destParts.length > 1) {
                targetName = destParts[1];
                accountNumber = destParts[0];
            } else {
                targetName = target;
            }
            // The resolved name is stored statically and on the screen before any branch runs, so
            // it stays set even if a later step throws.
            BillPaymentFragment.lastDestination = targetName;
            ((BillPaymentFragment) baseScreen).defaultMerchantName = targetName;
            String amount = this.amount;

            if (BillPaymentFragment.selectedBill.name.equals("VOOMAPAYBILL")) {
                // For this biller, billReference, not accountNumber, is the number shown before
                // the name in parentheses.
                String accountNo = BillPaymentFragment.billReference;
                String accountName = ((BillPaymentFragment) baseScreen).billerNameLabel.getText().toString();

                if (!accountName.equals("")) {
                    paymentDescription = "Make a payment of " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillPaymentFragment) baseScreen).authMode, ((BillPaymentFragment) baseScreen).app.settings) + " to VOOMA Pay Bill " + (accountNo + " (" + accountName + ")") + " for Account No " + BillPaymentFragment.accountNumber;
                } else {
                    paymentDescription = "Make a payment of " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillPaymentFragment) baseScreen).authMode, ((BillPaymentFragment) baseScreen).app.settings) + " to VOOMA Pay Bill " + targetName + " for Account No " + BillPaymentFragment.accountNumber;
                }

                title = "Pay to VOOMA Pay Bill";
                // The product code given to calculateFee for this biller name differs from the
                // "VMPB" the two helpers use.
                productCode = "BPS";

            } else if (BillPaymentFragment.selectedBill.name.equals("VOOMABUYFLOAT")) {
                String accountNo = BillPaymentFragment.accountNumber;
                String accountName = ((BillPaymentFragment) baseScreen).billerNameLabel.getText().toString();

                if (!accountName.equals("")) {
                    String storeName = targetName + " - " + accountNo;
                    paymentDescription = "Pay " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillPaymentFragment) baseScreen).authMode, ((BillPaymentFragment) baseScreen).app.settings) + " to " + storeName;
                } else {
                    String storeName = "VOOMA Agent " + targetName + " - " + accountNo;
                    paymentDescription = "Pay " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillPaymentFragment) baseScreen).authMode, ((BillPaymentFragment) baseScreen).app.settings) + " to " + storeName;
                }

                title = "Buy Float";
                productCode = "VMBAF";

            } else if (BillPaymentFragment.selectedBill.name.equals("VOOMAWITHDRAW")) {
                String accountNo = BillPaymentFragment.accountNumber;
                paymentDescription = "Withdraw " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + amount + " at VOOMA agent " + targetName + " - " + accountNo + " " + ServiceUtils.paymentSourceWithFullStop(((BillPaymentFragment) baseScreen).authMode, ((BillPaymentFragment) baseScreen).app.settings);
                title = "Withdraw at VOOMA Agent";
                productCode = "MB2ABW";

            } else if (BillPaymentFragment.selectedBill.name.equals("VOOMAPAYTILL")) {

                // A non-empty billerNameLabel replaces targetName as the shown till name.
                String accountName = ((BillPaymentFragment) baseScreen).billerNameLabel.getText().toString();

                if (!accountName.equals("")) {
                    String storeName = accountName + " - " + BillPaymentFragment.accountNumber;
                    paymentDescription = "Pay " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillPaymentFragment) baseScreen).authMode, ((BillPaymentFragment) baseScreen).app.settings) + " to " + storeName;
                } else {
                    if (destParts.length > 1) {
                        paymentDescription = "Pay " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillPaymentFragment) baseScreen).authMode, ((BillPaymentFragment) baseScreen).app.settings) + " to VOOMA Till  - " + targetName + " - " + BillPaymentFragment.accountNumber;
                    } else {
                        paymentDescription = "Pay " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + amount + " " + ServiceUtils.paymentSource(((BillPaymentFragment) baseScreen).authMode, ((BillPaymentFragment) baseScreen).app.settings) + " to VOOMA Till  - " + targetName;
                    }

                }

                title = "Buy Goods";
                productCode = "VMPT";

            } else if (BillPaymentFragment.selectedBill.name.equals("MPESABUYFLOAT")) {
                // Needs at least three asterisk-separated parts; fewer throws and ends on the
                // error status screen.
                String[] parts = message.split("\\*");
                paymentDescription = "Buy float of " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + amount + " for M-PESA agent " + parts[2] + " - " + BillPaymentFragment.accountNumber + " " + ServiceUtils.paymentSourceWithFullStop(((BillPaymentFragment) baseScreen).authMode, ((BillPaymentFragment) baseScreen).app.settings);
                title = "Buy M-PESA Float";
                productCode = "MB2BBAF";
            }

            // Captures the server value once; only the last fee branch below reassigns this local.
            String feeCharge = this.serviceCharge;

            if (BillPaymentFragment.selectedBill.name.equals("VOOMAPAYBILL")) {

                // percentFlag "1" means the fee is a percentage of the amount
                if (percentFlag.equals("1")) {

                    try {
                        // Example: "2,000" with percentValue "1.5" gives 30.0; a parse failure is
                        // swallowed and the text gets no fee sentence.
                        double money = Double.parseDouble(amount.replaceAll(",", ""));
                        double percentage = Double.parseDouble(percentValue);
                        double serviceCharge = percentage / 100.0 * money;
                        String percentFee = String.valueOf(serviceCharge);

                        if (!percentFee.equals("-1")) {
                            paymentDescription = paymentDescription + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + percentFee + ".";
                        }
                    } catch (Exception e) {
                        e.toString();
                    }
                } else {
                    String feeAmount;
                    // Either "-1" spelling triggers the local calculation here. Any other value is
                    // shown as the fee.
                    if (this.serviceCharge.equals("-1") || this.serviceCharge.equals("-1.0")) {
                        // calculateFee receives the same product code and the raw, comma-bearing
                        // amount.
                        feeAmount = ((BillPaymentFragment) baseScreen).calculateFee(productCode, amount);
                    } else {
                        feeAmount = this.serviceCharge;
                    }

                    if (!feeAmount.equals("-1")) {
                        paymentDescription = paymentDescription + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + feeAmount + ".";
                    } else {
                        // When calculateFee returns "-1", the sentence shows feeCharge, which
                        // holds the server value that led here.
                        paymentDescription = paymentDescription + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + feeCharge + ".";
                    }
                }
            } else if (BillPaymentFragment.selectedBill.name.equals("VOOMAPAYTILL")) {
                // When no server charge was sent, the locally calculated fee is displayed instead.
                // Both values pass through amountFormat.
                if (feeCharge.equals("-1")) {
                    String feeAmount = ((BillPaymentFragment) baseScreen).calculateFee(productCode, amount);
                    // The calculated fee and the server value both go through the screen's
                    // amountFormat before display.
                    paymentDescription = paymentDescription + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + ((BillPaymentFragment) baseScreen).amountFormat.format(feeAmount) + ".";
                } else {
                    paymentDescription = paymentDescription + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + ((BillPaymentFragment) baseScreen).amountFormat.format(feeCharge) + ".";
                }
            } else {
                // Only the exact string "-1" counts as missing here; any other server value,
                // "-1.0" included, is shown as it is.
                if (feeCharge.equals("-1")) {
                    feeCharge = ((BillPaymentFragment) baseScreen).calculateFee(productCode, amount);
                }
                // When calculateFee also returns "-1", the description goes out with no fee
                // sentence.
                if (!feeCharge.equals("-1")) {
                    paymentDescription = paymentDescription + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(((BillPaymentFragment) baseScreen).app) + " " + feeCharge + ".";
                }
            }
            // Reached for every biller name, including unmatched ones, which leave title and
            // description empty.
            BillPaymentFragment.showConfirmation((BillPaymentFragment) baseScreen, title, paymentDescription);
        } catch (Exception e) {
            e.printStackTrace();
            ((BillPaymentFragment) baseScreen).paymentStatus = 4;
            // Writes the field, since the local message ends with the try block.
            message = "An error occurred.";
            BillPaymentFragment.openTransactionStatus((BillPaymentFragment) baseScreen, message, 0.0);
        }
    }

    /**
     * Ignores params. Its null return goes to onPostExecute, which does not use it; the result
     * travels through the fields instead.
     */
    @Override
    public final Boolean doInBackground(Integer[] params) {
        requestValidation();
        return null;
    }

    /**
     * Called on the UI thread after doInBackground returns, so reading the fields and touching
     * views is allowed here.
     */
    @Override
    public final void onPostExecute(Boolean result) {
        handleValidationResult();
    }

    /**
     * Runs on the UI thread before doInBackground. It builds the dialog from the host's activity,
     * and the three branches differ only in the class used for that cast.
     */
    @Override
    public final void onPreExecute() {
        int i = taskType;
        Fragment baseScreen = this.host;
        if (i == 0) {
            progressDialog = new ProgressDialog(((BillerPaymentFragment) baseScreen).getActivity());
            progressDialog.setMessage("Validating...");
            progressDialog.show();
        } else if (i == 1) {
            progressDialog = new ProgressDialog(((LipaKaroPaymentFragment) baseScreen).getActivity());
            progressDialog.setMessage("Validating...");
            progressDialog.show();
        } else {
            progressDialog = new ProgressDialog(((BillPaymentFragment) baseScreen).getActivity());
            progressDialog.setMessage("Validating...");
            progressDialog.show();
        }
    }
}
