package com.velrotro.android;

import android.os.AsyncTask;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import app.cipher.RequestContext;

import org.json.JSONObject;

/**
 * One task class serves four payment fragments. The constructor picks taskType (0 to 3), and every
 * later switch uses it to choose the host cast and the request builder. So host must be the
 * fragment type that matches taskType. Any taskType other than 0, 1 or 2 takes the merchant path.
 */
public final class PaymentTask extends AsyncTask {
    public final Fragment host;
    public final RequestContext client;
    public final int taskType;
    public String resultMessage;
    public final double amount;
    public final String pin;
    public final String accountNumber;
    public final String authCode;
    public final boolean showProgress;
    public String referenceNumber;


    // Constructor from BillerPaymentFragment
    public PaymentTask(BillerPaymentFragment activity, String pin, double amount, String accountNumber, String authCode, boolean showProgress) {
        taskType = 0;
        this.host = activity;
        this.pin = pin;
        this.amount = amount;
        this.accountNumber = accountNumber;
        this.authCode = authCode;
        this.client = new RequestContext(activity.app, 0);
        this.showProgress = showProgress;
    }

    // Constructor from LipaKaroPaymentFragment
    public PaymentTask(LipaKaroPaymentFragment activity, String pin, double amount, String accountNumber, String authCode, boolean showProgress) {
        taskType = 1;
        this.host = activity;
        this.pin = pin;
        this.amount = amount;
        this.accountNumber = accountNumber;
        this.authCode = authCode;
        this.client = new RequestContext(activity.app, 0);
        this.showProgress = showProgress;
    }

    // Constructor from BuyGoodsFragment
    public PaymentTask(BuyGoodsFragment activity, String pin, double amount, String accountNumber, String authCode, boolean showProgress) {
        taskType = 2;
        host = activity;
        this.pin = pin;
        this.amount = amount;
        this.accountNumber = accountNumber;
        this.authCode = authCode;
        this.client = new RequestContext(activity.app, 0);
        this.showProgress = showProgress;
    }

    // Constructor from MerchantPaymentFragment
    public PaymentTask(BillPaymentFragment activity, String pin, double amount, String accountNumber, String authCode, boolean showProgress) {
        taskType = 3;
        host = activity;
        this.pin = pin;
        this.amount = amount;
        this.accountNumber = accountNumber;
        this.authCode = authCode;
        this.client = new RequestContext(activity.app, 0);
        this.showProgress = showProgress;
    }

    private void sendPayment() {

        // This cast sits outside the try, so a host of the wrong type throws instead of producing
        // status 4.
        BillerPaymentFragment fragment = (BillerPaymentFragment) this.host;

        try {
            String serviceAlias = fragment.selectedBiller.name;

            // Generate pending request key if needed
            if (fragment.requestKey.equals("")) {
                // The key is created only while the host's requestKey is empty. A later task on
                // the same fragment reuses the stored key for as long as it stays non-empty.
                fragment.requestKey = AppUtils.getRequestToken(this.client);
            }

            // The comparison happens after trim, so " Me " also matches. It is case-sensitive, so
            // "me" is sent unchanged.
            String nameString = fragment.app.settings.customerName.trim();
            if (nameString.equals("Me")) {
                nameString = "Customer";
            }

            String alias = fragment.selectedBiller.alias;
            // A null alias is sent as "0", and the same value fills both alias arguments.
            if (alias == null) alias = "0";

            String requestRef = "";

            // Determine the service alias and request reference based on the transaction type
            if (fragment.selectedBiller.name.equals("JamboJet") || fragment.selectedBiller.name.equals("Jumia")) {
                // The fee is forced to "0" on the fragment itself, so it is also what gets passed
                // as the fee argument below.
                fragment.fee = "0";

            } else if (fragment.selectedBiller.name.equals("MPESAPAYBILL") || fragment.selectedBiller.name.equals("VOOMAPAYBILL")) {
                // For paybill the business number replaces the merchant name in the serviceAlias
                // argument. requestRef is not built for these names.
                serviceAlias = fragment.paybillNumber;

            } else if (fragment.selectedBiller.name.equals("MPESAPAYTILL")) {
                // Country "256" uses three star fields. For example, name "X", account "123" and
                // reference "R" give "X*123*R". Other countries use four fields, e.g.
                // "X*123*Customer*10".
                if (fragment.app.settings.reference.equals("256")) {
                    requestRef = serviceAlias + "*" + fragment.selectedBiller.accountNumber;
                    requestRef += "*" + fragment.areaCode;
                } else {
                    requestRef = serviceAlias + "*" + fragment.selectedBiller.accountNumber + "*" + nameString + "*" + fragment.fee;
                }
            }else {
                if (fragment.app.settings.reference.equals("256")) {
                    requestRef = serviceAlias + "*" + fragment.selectedBiller.accountNumber;
                    requestRef += "*" + fragment.areaCode;
                } else {
                    // Caret format with five fields. The last field is billerSuffix only for names
                    // starting with "1*", otherwise "0". For example, "1*A^55^Customer^10^S"
                    // versus "B^55^Customer^10^0".
                    if (fragment.selectedBiller.name.startsWith("1*")) {
                        requestRef = serviceAlias + "^" + fragment.selectedBiller.accountNumber + "^" + nameString + "^" + fragment.fee + "^" + fragment.idNumber;
                    } else {
                        requestRef = serviceAlias + "^" + fragment.selectedBiller.accountNumber + "^" + nameString + "^" + fragment.fee + "^0";
                    }
                }
            }

            // Prepare the payment details
            long paymentTime = fragment.selectedBiller.lastUpdated != 0 ? fragment.selectedBiller.lastUpdated : 0;

            // kind is set before the call so that the request carries 2.
            fragment.selectedBiller.kind = 2;
            fragment.getActivity();

            // Send the payment request to the bank
            JSONObject jsonObject = ServiceRequests.payBill(this.client,fragment.app,fragment.serviceName,
                   fragment.app.settings.mobile,
                    fragment.app.settings.name,
                    fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"),
                    this.pin,
                    this.accountNumber,
                    alias,
                    alias,
                    this.amount,
                    serviceAlias,
                    fragment.selectedBiller.kind,
                    fragment.selectedBiller.recordId,
                    requestRef,
                    paymentTime,
                    fragment.fee,
                    fragment.requestKey,
                    fragment.pendingMessage,
                    this.authCode,
                    fragment.transactionTag,
                    fragment.paymentMode,
                    fragment.storeNumber,
                    fragment.selectedBiller.accountNumber,
                    fragment.selectedBiller.reference);

            // getInt and getString throw JSONException when a key is missing. The catch then
            // overwrites the status with 4. This also applies when status 301 arrives without
            // "svc_auth_ref": the 301 is already stored but becomes 4.
            fragment.paymentStatus = jsonObject.getInt("status");
            this.resultMessage = jsonObject.getString("message");

            // Handle the response from the bank
            if (fragment.paymentStatus == 301) {
                // Status 301 keeps the returned reference as pendingMessage, which is passed back
                // on the next request for this fragment.
                fragment.pendingMessage = jsonObject.getString("svc_auth_ref");

            } else if (fragment.paymentStatus == 1 || fragment.paymentStatus == 902) {
                // The transaction id goes on the fragment. The "ref" stays on the task for
                // handleResponse.
                fragment.transactionReference = jsonObject.getString("trxid");
                this.referenceNumber = jsonObject.getString("ref");

                // On 1/902 only MB2BPT and MB2BBAF trigger ServiceUtils.countServiceUse, while on 901 MB2BPB does too.
                // Keep the two lists in step with that difference.
                if (fragment.serviceName.equals("MB2BPT")|| fragment.serviceName.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(fragment.getActivity(), fragment.serviceName);
                }

                // The saved list is reloaded only for a record with a non-zero lastUpdated.
                // needsRefresh is static and so is seen by every SavedMerchantsFragment.
                if (fragment.selectedBiller.lastUpdated != 0) {
                    BillerPaymentFragment.loadSavedMerchants(fragment);
                    SavedMerchantsFragment.needsRefresh = true;
                }

            } else if (fragment.paymentStatus == 901) {
                if (fragment.serviceName.equals("MB2BPB") || fragment.serviceName.equals("MB2BPT")|| fragment.serviceName.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(fragment.getActivity(), fragment.serviceName);
                }
            }
        } catch (Exception e) {
            // 4 is a local status that no response sets here. It sends handleResponse to the final
            // branch. The message changes to the connection hint when AppUtils.isNetworkAvailable returns false.
            fragment.paymentStatus = 4;
            this.resultMessage = "An error occurred.";
            e.toString();
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                this.resultMessage = "An error occurred. Kindly check your internet connection";
            }
        }

    }

    /**
     * Same flow as sendPayment but with kind 16. It also sends accountAlias, a category, branch,
     * feeAmount and AppUtils.getCountryCurrency, and saves with saveMerchants on success.
     */
    private void sendPaymentWithReference() {
        // Get instance of LipaKaroPaymentFragment
        LipaKaroPaymentFragment fragment = (LipaKaroPaymentFragment) this.host;

        try {
            // Retrieve current transaction type alias
            String serviceAlias = fragment.selectedBiller.name;

            // Generate and assign a new request key if it doesn't exist
            if (fragment.requestKey.equals("")) {
                fragment.requestKey = AppUtils.getRequestToken(this.client);
            }

            // Retrieve the customer name from user settings and trim extra whitespace
            String nameString = fragment.app.settings.customerName.trim();

            // If the name is "Me", default to "Customer"
            if (nameString.equals("Me")) {
                nameString = "Customer";
            }

            String requestRef = "";

            // Handle special vendors that do not support or require fees
            if (fragment.selectedBiller.name.equals("JamboJet") || fragment.selectedBiller.name.equals("Jumia")) {
                fragment.fee = "0";
            }

            else if (fragment.selectedBiller.name.equals("MPESAPAYBILL") || fragment.selectedBiller.name.equals("VOOMAPAYBILL")) {
                serviceAlias = fragment.regNumber;
            }

            else if (fragment.selectedBiller.name.equals("MPESAPAYTILL")) {
                if (fragment.app.settings.reference.equals("256")) {
                    requestRef = serviceAlias + "*" + fragment.selectedBiller.accountNumber;
                    requestRef += "*" + fragment.selectedArea;
                } else {
                    requestRef = serviceAlias + "*" + fragment.selectedBiller.accountNumber + "*" + nameString + "*" + fragment.fee;
                }
            }

            // Default fallback for all other vendors
            else {
                 if (fragment.app.settings.reference.equals("256")) {
                    requestRef = serviceAlias + "*" + fragment.selectedBiller.accountNumber;
                    requestRef += "*" + fragment.selectedArea;

                } else {

                    // Handle 1* prefixed vendor reference structures
                     if (fragment.selectedBiller.name.startsWith("1*")) {
                         requestRef = serviceAlias + "^" + fragment.selectedBiller.accountNumber + "^" + nameString + "^" + fragment.fee + "^" + fragment.idNumber;
                     } else {
                         requestRef = serviceAlias + "^" + fragment.selectedBiller.accountNumber + "^" + nameString + "^" + fragment.fee + "^0";
                     }

                }
            }

            // Determine the appropriate timestamp
            long lastUpdate = fragment.selectedBiller.lastUpdated != 0 ? fragment.selectedBiller.lastUpdated : 0;

            // Update the transaction kind/type for bill payments
            fragment.selectedBiller.kind = 16;

            // Use the record's frequency if it is provided
            if (!fragment.selectedBiller.frequency.equals("")) {
                // A non-empty frequency on the record replaces feeAmount on the fragment. That
                // value persists for later tasks on it.
                fragment.feeAmount = fragment.selectedBiller.frequency;
            }

            // Determine the category name to be used
            String categoryName = !fragment.selectedBiller.category.equals("") ? fragment.selectedBiller.category : nameString;

            fragment.getActivity();

            // Send the payment request to the bank
            JSONObject jsonObject = ServiceRequests.payBillWithStudentDetails(this.client,
                    fragment.app,
                    fragment.paymentChannel,
                    fragment.app.settings.mobile,
                    fragment.app.settings.name,
                    fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"),
                    this.pin,
                    this.accountNumber,
                    fragment.accountAlias,
                    categoryName,
                    this.amount,
                    serviceAlias,
                    fragment.selectedBiller.kind,
                    fragment.selectedBiller.recordId,
                    requestRef,
                    lastUpdate,
                    fragment.fee,
                    fragment.requestKey,
                    fragment.pendingMessage,
                    this.authCode,
                    fragment.transactionTag,
                    fragment.currentStep,
                    fragment.studentName,
                    fragment.selectedBiller.branch,
                    fragment.feeAmount,
                    AppUtils.getCountryCurrency(fragment.app));

            // Process and parse the response JSON
            fragment.paymentStatus = jsonObject.getInt("status");
            this.resultMessage = jsonObject.getString("message");

            // Handle the response from the bank
            if (fragment.paymentStatus == 301) {
                fragment.pendingMessage = jsonObject.getString("svc_auth_ref");
            } else if (fragment.paymentStatus == 1 || fragment.paymentStatus == 902) {
                fragment.transactionReference = jsonObject.getString("trxid");
                this.referenceNumber = jsonObject.getString("ref");
                if (fragment.paymentChannel.equals("MB2BPT") || fragment.paymentChannel.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(fragment.getActivity(), fragment.paymentChannel);
                }
                if (fragment.selectedBiller.lastUpdated != 0) {
                    LipaKaroPaymentFragment.saveMerchants(fragment);
                    SavedMerchantsFragment.needsRefresh = true;
                }
            } else if (fragment.paymentStatus == 901) {
                if (fragment.paymentChannel.equals("MB2BPB") || fragment.paymentChannel.equals("MB2BPT") || fragment.paymentChannel.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(fragment.getActivity(), fragment.paymentChannel);
                }
            }
        }
        // Catch any exceptions that occur during the payment process
        catch (Exception e) {
            // Unlike sendPayment, no stack trace is printed here. Only the status and message
            // record the failure.
            fragment.paymentStatus = 4;
            this.resultMessage = "An error occurred.";
            e.toString();

            if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                this.resultMessage = "An error occurred. Kindly check your internet connection";
            }
        }

    }


    //Method to send Buy Goods Payment Request
    private void sendBuyGoodsPayment() {
        // Get instance of BuyGoodsFragment
        BuyGoodsFragment fragment = (BuyGoodsFragment) this.host;

        try {
            // Retrieve current transaction type alias
            String serviceAlias = fragment.selectedRecord.name;

            //  Generate and assign a new request key if it doesn't exist
            if (fragment.requestKey.equals("")) {
                fragment.requestKey = AppUtils.getRequestToken(this.client);
            }

            //  Set fee to "0" for specific vendors that do not support or require fees
            if (fragment.selectedRecord.name.equals("JamboJet") || fragment.selectedRecord.name.equals("Jumia")) {
                // The zero fee is written to the shared lastFee, so it carries over until 799
                // resets it.
                fragment.lastFee = "0";
            }

            else if (fragment.selectedRecord.name.equals("MPESAPAYBILL") || fragment.selectedRecord.name.equals("VOOMAPAYBILL")) {
                serviceAlias = fragment.billNumber;
            }

            else if (fragment.selectedRecord.name.equals("MPESAPAYTILL")) {
            }

            // Determine the appropriate timestamp
            long timestamp = fragment.selectedRecord.lastUpdated != 0 ? fragment.selectedRecord.lastUpdated : 0;

            // Retrieve the customer name from user settings and trim extra whitespace
            String nameString = fragment.app.settings.customerName.trim();

            // If the name is "Me", default to "Customer"
            if (nameString.equals("Me")) {
                nameString = "Customer";
            }

            // Build the request reference string for the payment
            String requestRef;
            if (fragment.app.settings.reference.equals("256")) {
                requestRef = serviceAlias + "*" + fragment.selectedRecord.accountNumber;
                requestRef += "*" + fragment.areaCode;
            } else {
                // For example, "X*123*Customer*0" after a JamboJet zero fee.
                requestRef = serviceAlias + "*" + fragment.selectedRecord.accountNumber + "*" + nameString + "*" + fragment.lastFee;
            }

            // Update the transaction kind/type for bill payments
            fragment.selectedRecord.kind = 2;

            fragment.getActivity();

            // Send the buy goods payment request to the bank
            JSONObject jsonObject = BankRequests.buildMerchantPaymentRequest(this.client,
                    fragment.app,
                    fragment.transactionCode,
                    fragment.app.settings.mobile,
                    fragment.app.settings.name,
                    fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"),
                    this.pin,
                    this.accountNumber,
                    fragment.accountName,
                    nameString,
                    this.amount,
                    serviceAlias,
                    fragment.selectedRecord.kind,
                    fragment.selectedRecord.recordId,
                    requestRef,
                    timestamp,
                    fragment.lastFee,
                    fragment.requestKey,
                    fragment.pendingMessage,
                    this.authCode,
                    fragment.transactionTag,
                    fragment.feeMode,
                    fragment.tillName);

            // Process and parse the response JSON
            fragment.paymentStatus = jsonObject.getInt("status");
            this.resultMessage = jsonObject.getString("message");

            // Handle the response from the bank
            if (fragment.paymentStatus == 301) {
                // Save the pending authentication reference for later use
                fragment.pendingMessage = jsonObject.getString("svc_auth_ref");
            } else if (fragment.paymentStatus == 1 || fragment.paymentStatus == 902) {
                // Retrieve and save the transaction ID once payment is authorized or in process
                fragment.receiptNumber = jsonObject.getString("trxid");
                this.referenceNumber = jsonObject.getString("ref");

                if (fragment.transactionCode.equals("MB2BPT")|| fragment.transactionCode.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(fragment.getActivity(), fragment.transactionCode);
                }

                // If transaction record includes a valid timestamp, update saved merchants list
                if (fragment.selectedRecord.lastUpdated != 0) {
                    // pruneMerchants runs in place of a reload, under the same non-zero
                    // lastUpdated rule.
                    BuyGoodsFragment.removeFavoriteForBiller(fragment);
                    SavedMerchantsFragment.needsRefresh = true;
                }
            } else if (fragment.paymentStatus == 901) {
                if (fragment.transactionCode.equals("MB2BPB")|| fragment.transactionCode.equals("MB2BPT") || fragment.transactionCode.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(fragment.getActivity(), fragment.transactionCode);
                }
            }
        }
        // Catch any exceptions that occur during the payment process
        catch (Exception e) {
            fragment.paymentStatus = 4;
            this.resultMessage = "An error occurred.";

            if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                this.resultMessage = "An error occurred. Kindly check your internet connection";
            }
        }
    }

    //Method to send Merchant Payment Request
    private void sendMerchantPayment() {
        // Get instance of MerchantPaymentFragment
        BillPaymentFragment fragment = (BillPaymentFragment) this.host;

        try {
            // Retrieve current transaction type alias
            String serviceAlias = fragment.selectedBill.name;

            // Generate and assign a new request key if it doesn't exist
            if (fragment.requestKey.equals("")) {
                fragment.requestKey = AppUtils.getRequestToken(this.client);
            }

            // Set fee to "0" for specific vendors that do not support or require fees
            if (fragment.selectedBill.name.equals("JamboJet") || fragment.selectedBill.name.equals("Jumia")) {
                fragment.serviceFee = "0";
            }

            else if (fragment.selectedBill.name.equals("MPESAPAYBILL") || fragment.selectedBill.name.equals("VOOMAPAYBILL")) {
                serviceAlias = fragment.billReference;
            }

            else if (fragment.selectedBill.name.equals("MPESAPAYTILL")) {
            }

            // Determine the appropriate timestamp
            long timestamp = fragment.selectedBill.lastUpdated != 0 ? fragment.selectedBill.lastUpdated : 0;

            // Retrieve the customer name from user settings and trim extra whitespace
            String nameString = fragment.app.settings.customerName.trim();

            // If the name is "Me", default to "Customer"
            if (nameString.equals("Me")) {
                nameString = "Customer";
            }

            // Build the request reference string for the payment
            String requestRef;
            if (fragment.app.settings.reference.equals("256")) {
                requestRef = serviceAlias + "*" + fragment.selectedBill.accountNumber;
                requestRef += "*" + fragment.accountReference;
            } else {
                requestRef = serviceAlias + "*" + fragment.selectedBill.accountNumber + "*" + nameString + "*" + fragment.serviceFee;
            }

            fragment.getActivity();

            // Send the merchant payment request to the bank
            JSONObject jsonObject = BankRequests.buildMerchantPaymentRequest(this.client,
                    fragment.app,
                    fragment.serviceCode,
                    fragment.app.settings.mobile,
                    fragment.app.settings.name,
                    fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"),
                    this.pin,
                    this.accountNumber,
                    fragment.accountAlias,
                    nameString,
                    this.amount,
                    serviceAlias,
                    fragment.selectedBill.kind,
                    fragment.selectedBill.recordId,
                    requestRef,
                    timestamp,
                    fragment.serviceFee,
                    fragment.requestKey,
                    fragment.pendingMessage,
                    this.authCode,
                    fragment.transactionTag,
                    fragment.authMode,
                    fragment.sourceChannel);

            // Process and parse the response JSON
            fragment.paymentStatus = jsonObject.getInt("status");
            this.resultMessage = jsonObject.getString("message");

            // Handle the response from the bank
            if (fragment.paymentStatus == 301) {
                // Save the pending authentication reference for later use
                fragment.pendingMessage = jsonObject.getString("svc_auth_ref");
            } else if (fragment.paymentStatus == 1 || fragment.paymentStatus == 902) {
                fragment.subscriberNumber = jsonObject.getString("trxid");
                this.referenceNumber = jsonObject.getString("ref");

                if (fragment.serviceCode.equals("MB2BPT") || fragment.serviceCode.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(fragment.getActivity(), fragment.serviceCode);
                }

                // If transaction record includes a valid timestamp, update saved merchants list
                if (fragment.selectedBill.lastUpdated != 0) {
                    BillPaymentFragment.saveMerchantList(fragment);
                    SavedMerchantsFragment.needsRefresh = true;
                }
            } else if (fragment.paymentStatus == 901) {
                if (fragment.serviceCode.equals("MB2BPB") || fragment.serviceCode.equals("MB2BPT") || fragment.serviceCode.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(fragment.getActivity(), fragment.serviceCode);
                }
            }
        }
        // Catch any exceptions that occur during the payment process
        catch (Exception e) {
            fragment.paymentStatus = 4;
            this.resultMessage = "An error occurred.";

            if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                this.resultMessage = "An error occurred. Kindly check your internet connection";
            }
        }
    }

    /**
     * Every case does the same thing; runPaymentTask does the real dispatch. params must be an
     * Integer[] or the cast throws before any request is sent. null is always returned.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        // Execute the appropriate payment background task based on the specified task type
        switch (taskType) {
            case 0:
                runPaymentTask((Integer[]) params);
                break;
            case 1:
                runPaymentTask((Integer[]) params);
                break;
            case 2:
                runPaymentTask((Integer[]) params);
                break;
            default:
                runPaymentTask((Integer[]) params);
        }
        return null;
    }

    /**
     * args is not read. Dispatch depends only on taskType.
     */
    public final void runPaymentTask(Integer... args) {
        switch(taskType) {
            case 0:
                sendPayment();
                break;
            case 1:
                sendPaymentWithReference();
                break;
            case 2:
                sendBuyGoodsPayment();
                break;
            default:
                sendMerchantPayment();
        }
    }

    /**
     * Runs on the main thread before doInBackground. With showProgress false no dialog is shown,
     * and later dismissProgress calls still run.
     */
    @Override
    public final void onPreExecute() {
        // Execute the appropriate payment UI task based on the specified task type
        switch(this.taskType)
        {
            case 0:
                // Show progress dialog only if required
                if (this.showProgress) {
                    BillerPaymentFragment fragment = (BillerPaymentFragment)this.host;
                    fragment.progressDialog.setMessage("Processing...");
                    // Touches outside the dialog do not close it, so it stays up for the whole
                    // request.
                    fragment.progressDialog.setCanceledOnTouchOutside(false);
                    fragment.progressDialog.show();
                }
                break;
            case 1:
                // Show progress dialog only if required
                if (this.showProgress) {
                    LipaKaroPaymentFragment fragment = (LipaKaroPaymentFragment) this.host;
                    fragment.progressDialog.setMessage("Processing...");
                    fragment.progressDialog.setCanceledOnTouchOutside(false);
                    fragment.progressDialog.show();
                }
                break;
            case 2:
                // Show progress dialog only if required
                if (this.showProgress) {
                    BuyGoodsFragment fragment = (BuyGoodsFragment) this.host;
                    fragment.progressDialog.setMessage("Processing...");
                    fragment.progressDialog.setCanceledOnTouchOutside(false);
                    fragment.progressDialog.show();
                }
                break;
            default:
                // Show progress dialog only if required
                if (this.showProgress) {
                    BillPaymentFragment fragment = (BillPaymentFragment) this.host;
                    fragment.progressDialog.setMessage("Processing...");
                    fragment.progressDialog.setCanceledOnTouchOutside(false);
                    fragment.progressDialog.show();
                }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // result is always null because doInBackground returns null. The cast of null succeeds,
        // and done is never read.
        Boolean done = (Boolean)result;
        // Handle the result of the payment task
        switch(this.taskType) {
            case 0:
                this.handleResponse();
                break;
            case 1:
                this.handleResponse();
                break;
            case 2:
                this.handleResponse();
                break;
            default:
                this.handleResponse();
        }
    }

    /**
     * Runs on the main thread after doInBackground and reads the paymentStatus that the background
     * step wrote on the host. 404 and 301 keep the flow open, 902 stores a tag and stops the SMS
     * listener, and every other status (1, 901, the local 4, or anything else) ends at the status
     * screen. Exceptions in each branch are swallowed, so a failure here shows nothing to the
     * user.
     */
    public final void handleResponse() {
        switch(this.taskType) {
            case 0:
                try {
                    BillerPaymentFragment fragment = (BillerPaymentFragment) this.host;

                    // 404 goes to AppUtils.endExpiredSession and does not call dismissProgress in this branch.
                    if (fragment.paymentStatus == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                        SmsHelper.hide(fragment.smsClient);

                    } else  if (fragment.paymentStatus == 301) {
                        // Handle the case where an authorization reference was returned
                        fragment.dismissProgress();
                        // The returned client replaces the stored one. Later branches pass it to
                        // stopSmsListener.
                        fragment.smsClient = SmsHelper.show(fragment.getActivity());

                        // Cancel before start, so a repeated 301 restarts the timer from its full
                        // length instead of running two at once.
                        fragment.otpTimer.cancel();
                        fragment.otpTimer.start();

                    } else if (fragment.paymentStatus == 902) {
                        // Handle the case where the request is being processed
                        fragment.dismissProgress();
                        // referenceNumber is filled only when the background status was 1 or 902,
                        // so in this branch it holds the response "ref". The bytes become a String
                        // in the platform default charset, and trim drops any surrounding
                        // whitespace.
                        fragment.transactionTag = new String(this.client.decrypt(this.referenceNumber)).trim();

                        fragment.getActivity();

                        SmsHelper.hide(fragment.smsClient);

                    } else {
                        // Handle other statuses (e.g., success or failure)
                        fragment.dismissProgress();

                        // Only status 1 stores lastServiceCode and restarts the app timer. 901, 4
                        // and unknown statuses still reach the status screen.
                        if (fragment.paymentStatus == 1) {
                            // Save the last used service
                            fragment.app.settings.postalCode = this.pin;

                            fragment.app.restartTimer();
                        }

                        // Indicate to the main screen that there is a change in data
                        PaymentsVoomaActivity.refreshFlag = 1;

                        // Clear the PIN code from the fragment variable
                        fragment.userPin = "";

                        // The message shown is resultMessage from the response, or the local error
                        // text for status 4.
                        BillerPaymentFragment.openTransactionStatus(fragment, this.resultMessage, this.amount);

                        SmsHelper.hide(fragment.smsClient);
                    }
                }catch (Exception e) {

                }
                break;
            case 1:
                try {
                    LipaKaroPaymentFragment fragment = (LipaKaroPaymentFragment) this.host;

                    if (fragment.paymentStatus == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                        SmsHelper.hide(fragment.smsHelper);

                    } else  if (fragment.paymentStatus == 301) {
                        // Handle the case where an authorization reference was returned
                        fragment.dismissProgress();
                        fragment.smsHelper = SmsHelper.show(fragment.getActivity());

                        fragment.countdownTimer.cancel();
                        fragment.countdownTimer.start();

                    } else if (fragment.paymentStatus == 902) {
                        // Handle the case where the request is being processed
                        fragment.dismissProgress();
                        fragment.transactionTag = new String(this.client.decrypt(this.referenceNumber)).trim();

                        fragment.getActivity();

                        SmsHelper.hide(fragment.smsHelper);

                    } else {
                        // Handle other statuses (e.g., success or failure)
                        fragment.dismissProgress();

                        if (fragment.paymentStatus == 1) {
                            // Save the last used service
                            fragment.app.settings.postalCode = this.pin;

                            fragment.app.restartTimer();
                        }

                        // Clear the PIN code from the fragment variable
                        fragment.pinCode = "";

                        // Unlike cases 0 and 2, this case does not set
                        // PaymentsVoomaActivity.refreshFlag.
                        LipaKaroPaymentFragment.showTransactionStatus(fragment, this.resultMessage, this.amount);

                        SmsHelper.hide(fragment.smsHelper);
                    }
                }catch (Exception e) {
                    // Handle exceptions
                }
                break;
            case 2:
                try {
                    BuyGoodsFragment fragment = (BuyGoodsFragment) this.host;

                    // Handle specific statuses and update the UI accordingly
                    if (fragment.paymentStatus == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                        // Buy goods keeps its SMS client in session, not smsClient.
                        SmsHelper.hide(fragment.smsHelper);

                    } else if (fragment.paymentStatus == 301) {
                        // Handle the case where an authorization reference was returned
                        fragment.dismissProgress();
                        fragment.smsHelper = SmsHelper.show(fragment.getActivity());

                        fragment.resendTimer.cancel();
                        fragment.resendTimer.start();

                    } else  if (fragment.paymentStatus == 902) {
                        // Handle the case where the request is being processed
                        fragment.dismissProgress();
                        fragment.transactionTag = new String(this.client.decrypt(this.referenceNumber)).trim();

                        fragment.getActivity();

                        SmsHelper.hide(fragment.smsHelper);

                    } else {
                        // Handle other statuses (e.g., success or failure)
                        fragment.dismissProgress();

                        if (fragment.paymentStatus == 1) {
                            // Save the last used service
                            fragment.app.settings.postalCode = this.pin;
                            fragment.app.restartTimer();
                        }

                        // Clear the PIN code from the fragment variable
                        fragment.pinValue = "";

                        // Resets the shared lastFee for every BuyGoodsFragment instance.
                        BuyGoodsFragment.lastFee = "0";
                        PaymentsVoomaActivity.refreshFlag = 1;

                        BuyGoodsFragment.launchTransactionStatus(fragment, this.resultMessage, this.amount);

                        SmsHelper.hide(fragment.smsHelper);
                    }

                } catch (Exception e) {
                    // Handle exceptions
                }
                break;
            default:
                try {
                    BillPaymentFragment fragment = (BillPaymentFragment) this.host;

                    // Handle specific statuses and update the UI accordingly
                    if (fragment.paymentStatus == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                        SmsHelper.hide(fragment.smsHelper);

                    } else if (fragment.paymentStatus == 301) {
                        // Handle the case where an authorization reference was returned
                        fragment.dismissProgress();
                        fragment.smsHelper = SmsHelper.show(fragment.getActivity());

                        fragment.otpTimer.cancel();
                        fragment.otpTimer.start();

                    } else if (fragment.paymentStatus == 902) {
                        // Handle the case where the request is being processed
                        fragment.dismissProgress();
                        fragment.transactionTag = new String(this.client.decrypt(this.referenceNumber)).trim();

                        fragment.getActivity();

                        SmsHelper.hide(fragment.smsHelper);

                    } else {
                        // Handle other statuses (e.g., success or failure)
                        fragment.dismissProgress();

                        // fee is reset through the class before the status check, so every final
                        // status clears it.
                        BillPaymentFragment.serviceFee = "0";
                        PaymentsVoomaActivity.refreshFlag = 1;

                        if (fragment.paymentStatus == 1) {
                            // Save the last used service
                            fragment.app.settings.postalCode = this.pin;
                            fragment.app.restartTimer();
                        }

                        // Clear the PIN code from the fragment variable
                        fragment.pin = "";

                        BillPaymentFragment.openTransactionStatus(fragment, this.resultMessage, this.amount);

                        SmsHelper.hide(fragment.smsHelper);
                    }

                } catch (Exception e) {
                    // Handle exceptions
                }
        }
    }
}
