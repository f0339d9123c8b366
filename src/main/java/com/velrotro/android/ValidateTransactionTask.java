/*
 * Validates a buy-goods style payment before the user confirms it. onPreExecute shows a
 * "Validating..." dialog; doInBackground sends an MPB2BVALIDATE request built from the owner's
 * settings and stores status, message and the optional svccharge in fields. onPostExecute reads
 * those fields on the UI thread: status 1 opens a confirmation dialog whose title, text and
 * service code depend on BuyGoodsFragment.selectedRecord.name, with a fee line taken from
 * svccharge or owner.queryFee. Any other status, or any exception while building the text, sets
 * owner.paymentStatus to 4 and opens the transaction status screen. Results travel through fields;
 * the Boolean returned by doInBackground is always null.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import org.json.JSONObject;

public final class ValidateTransactionTask extends AsyncTask<Integer, Void, Boolean> {
    public final int transactionType;
    /**
     * On success the text may hold '*'-separated segments that onPostExecute splits to find the
     * recipient; on failure it is the text shown on the status screen.
     */
    public String message = "";
    /**
     * Stays "-1" unless the response has svccharge; onPostExecute parses it, and for pay bill and
     * till it reads -1.0 as "no server fee" and asks owner.queryFee instead.
     */
    public String serviceCharge = "-1";
    public ProgressDialog progressDialog;
    public final BuyGoodsFragment owner;
    public final String accountNumber;
    public final String amountText;
    /**
     * onPostExecute treats only 1 as success; doInBackground sets 4 on any exception.
     */
    public int status;

    /**
     * amount is kept as display text; it is only concatenated into descriptions and passed to
     * queryFee, never parsed.
     */
    public ValidateTransactionTask(BuyGoodsFragment parent, int transactionType, String accountNumber, String amount) {
        super();
        this.owner = parent;
        this.transactionType = transactionType;
        this.accountNumber = accountNumber;
        this.amountText = amount;
    }

    @Override
    public final void onPreExecute() {
        // Built from the owner's activity on the UI thread; onPostExecute dismisses it only if it
        // is still showing.
        this.progressDialog = new ProgressDialog(this.owner.getActivity());
        this.progressDialog.setMessage("Validating...");
        this.progressDialog.show();
    }

    @Override
    public final Boolean doInBackground(Integer... params) {
        try {
            // The request token is derived from this context and is sent in the request along with
            // the owner's fee mode and the transaction type.
            RequestContext requestContext = new RequestContext(this.owner.app, 0);
            String requestToken = AppUtils.getRequestToken(requestContext);
            this.owner.getActivity();
            // The settings account number is passed twice, with accountDetails' "accNum" between
            // the two, and the entered accountNumber follows. The cast to String throws for a
            // non-String value, which the catch turns into status 4.
            JSONObject response = ServiceRequests.buildTypedRequest(requestContext, owner.app,
                    "MPB2BVALIDATE", this.owner.app.settings.mobile,
                    this.owner.app.settings.name,
                    this.owner.app.settings.accountNumber,
                    (String) this.owner.app.settings.accountDetails.get("accNum"),
                    this.owner.app.settings.accountNumber,
                    this.accountNumber, requestToken, this.owner.feeMode,
                    this.transactionType, "");
            // getInt and getString throw when status or message is missing, so an incomplete
            // response also ends in the catch.
            this.status = response.getInt("status");
            this.message = response.getString("message");
            // svccharge is optional; when it is absent, serviceCharge keeps its "-1" default.
            if (response.has("svccharge")) {
                this.serviceCharge = response.getString("svccharge");
            }
        } catch (Exception e) {
            // Status 4 stands for a failed call; the message names the connection when AppUtils.isNetworkAvailable is
            // false.
            this.status = 4;
            this.message = "An error occurred.";
            e.toString();
            if (!AppUtils.isNetworkAvailable(this.owner.getActivity())) {
                this.message = "An error occurred. Kindly check your internet connection";
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        String title = "";
        String description = "";
        String serviceCode = "";

        try {
            // The dialog is dismissed before any branch, so it closes on success, on failure and
            // when a later step throws.
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            if (this.status == 1) {
                // split takes a regex, so '*' is escaped. Example: "OK*Shop A*x" gives three
                // segments, and recipient becomes "Shop A"; a message without '*' gives one
                // segment, and recipient falls back to the entered account number.
                String[] tillNameSegments = this.message.split("\\*");
                String recipient;
                if (tillNameSegments.length > 1) {
                    recipient = tillNameSegments[1];
                } else {
                    recipient = this.accountNumber;
                }
                // Both static fields receive the same recipient and are shared by every
                // BuyGoodsFragment instance.
                BuyGoodsFragment.referenceNumber = recipient;
                BuyGoodsFragment.tillName = recipient;

                // selectedRecord is static and must be set before this runs; a null record or name
                // throws and is handled by the catch.
                if (BuyGoodsFragment.selectedRecord.name.equals("VOOMAPAYBILL")) {
                    serviceCode = "VMPB";
                    // A non-empty merchant label is shown in brackets after the static account
                    // number, for example "123 (Shop A)"; an empty label falls back to the parsed
                    // recipient.
                    String tillName = this.owner.merchantNameLabel.getText().toString();
                    if (!tillName.equals("")) {
                        tillName = BuyGoodsFragment.accountNumber + " (" + tillName + ")";
                        description = "Make a payment of " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.amountText + " " + ServiceUtils.paymentSource(this.owner.feeMode, this.owner.app.settings) + " to VOOMA Pay Bill " + tillName + " for Account No " + BuyGoodsFragment.accountNumber;
                    } else {
                        description = "Make a payment of " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.amountText + " " + ServiceUtils.paymentSource(this.owner.feeMode, this.owner.app.settings) + " to VOOMA Pay Bill " + recipient + " for Account No " + BuyGoodsFragment.accountNumber;
                    }

                    title = "Pay to VOOMA Pay Bill";
                } else if (BuyGoodsFragment.selectedRecord.name.equals("VOOMABUYFLOAT")) {
                    serviceCode = "VMBAF";
                    String tillName = this.owner.merchantNameLabel.getText().toString();
                    if (!tillName.equals("")) {
                        // For float purchases, a non-empty label only drops the "VOOMA Agent"
                        // wording; both texts name the recipient.
                        description = "Pay " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.amountText + " " + ServiceUtils.paymentSource(this.owner.feeMode, this.owner.app.settings) + " to " + recipient + " - " + BuyGoodsFragment.accountNumber;
                    } else {
                        description = "Pay " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.amountText + " " + ServiceUtils.paymentSource(this.owner.feeMode, this.owner.app.settings) + " to VOOMA Agent " + recipient + " - " + BuyGoodsFragment.accountNumber;
                    }

                    title = "Buy Float";
                } else if (BuyGoodsFragment.selectedRecord.name.equals("VOOMAWITHDRAW")) {
                    serviceCode = "MB2ABW";
                    // The withdrawal text puts the payment source after the account number and
                    // uses its full-stop variant.
                    description = "Withdraw " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.amountText + " at VOOMA agent " + recipient + " - " + BuyGoodsFragment.accountNumber + " " + ServiceUtils.paymentSourceWithFullStop(this.owner.feeMode, this.owner.app.settings);
                    title = "Withdraw at VOOMA Agent";
                } else if (BuyGoodsFragment.selectedRecord.name.equals("VOOMAPAYTILL")) {
                    serviceCode = "VMPT";
                    String tillName = this.owner.merchantNameLabel.getText().toString();
                    // The till text prefers the label, then the parsed recipient plus the account
                    // number. Without a second '*' segment it names only the entered account
                    // number, which is what recipient holds in that case.
                    if (!tillName.equals("")) {
                        description = "Pay " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.amountText + " " + ServiceUtils.paymentSource(this.owner.feeMode, this.owner.app.settings) + " to " + tillName + " - " + BuyGoodsFragment.accountNumber;
                    } else if (tillNameSegments.length > 1) {
                        description = "Pay " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.amountText + " " + ServiceUtils.paymentSource(this.owner.feeMode, this.owner.app.settings) + " to VOOMA Till  - " + recipient + " - " + BuyGoodsFragment.accountNumber;
                    } else {
                        description = "Pay " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.amountText + " " + ServiceUtils.paymentSource(this.owner.feeMode, this.owner.app.settings) + " to VOOMA Till  - " + recipient;
                    }

                    title = "Buy Goods";
                } else if (BuyGoodsFragment.selectedRecord.name.equals("MPESABUYFLOAT")) {
                    serviceCode = "MB2BBAF";
                    // Needs at least three '*' segments; fewer throw an exception, which the catch
                    // below handles by opening the status screen.
                    description = "Buy float of " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.amountText + " for M-PESA agent " + this.message.split("\\*")[2] + " - " + BuyGoodsFragment.accountNumber + " " + ServiceUtils.paymentSourceWithFullStop(this.owner.feeMode, this.owner.app.settings);
                    title = "Buy M-PESA Float";
                }

                // A non-numeric svccharge makes parseDouble throw, which sends the flow to the
                // catch and the status screen.
                double serviceCharge = Double.parseDouble(this.serviceCharge);
                String fee;
                if (BuyGoodsFragment.selectedRecord.name.equals("VOOMAPAYBILL")) {
                    // For pay bill, -1.0 means the response had no svccharge, so the fee comes
                    // from owner.queryFee; otherwise the server value is formatted with
                    // owner.amountFormat.
                    if (serviceCharge == -1.0D) {
                        fee = this.owner.queryFee(serviceCode, this.amountText);
                        description = description + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(this.owner.app) + " " + fee + ".";
                    } else {
                        description = description + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.owner.amountFormat.format(serviceCharge) + ".";
                    }
                } else if (BuyGoodsFragment.selectedRecord.name.equals("VOOMAPAYTILL")) {
                    if (serviceCharge == -1.0D) {
                        fee = this.owner.queryFee(serviceCode, this.amountText);
                        // A queried fee of "-1" leaves the fee line out of the till text.
                        if (!fee.equals("-1")) {
                            description = description + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(this.owner.app) + " " + fee + ".";
                        }
                    } else {
                        description = description + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(this.owner.app) + " " + this.owner.amountFormat.format(serviceCharge) + ".";
                    }
                } else {
                    // All other services always call queryFee, whatever svccharge says, and leave
                    // out the fee line when it returns "-1".
                    fee = this.owner.queryFee(serviceCode, this.amountText);
                    if (!fee.equals("-1")) {
                        description = description + "\n\nYou will be charged a fee of " + AppUtils.getCountryCurrency(this.owner.app) + " " + fee + ".";
                    }
                }

                // Reached only when the whole text was built without error; the title and text go
                // to the owner's confirmation dialog.
                BuyGoodsFragment.showConfirmDialog(this.owner, title, description);
            } else {
                // Any status other than 1, including the 4 set for a failed request, goes to the
                // status screen with the server or error message and an amount of 0.0.
                this.owner.paymentStatus = 4;
                BuyGoodsFragment.launchTransactionStatus(this.owner, this.message, 0.0D);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The message is set to an error here and shown on the status screen.
            this.owner.paymentStatus = 4;
            this.message = "An error occurred.";
            BuyGoodsFragment.launchTransactionStatus(this.owner, this.message, 0.0D);
        }

    }
}
