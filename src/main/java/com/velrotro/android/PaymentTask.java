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
    public final String serviceCode;
    public final String billReference;
    public final String narration;
    public final boolean showProgress;
    public String referenceNumber;


    // Constructor from BillerPaymentFragment
    public PaymentTask(BillerPaymentFragment activity, String serviceCode, double amount, String billReference, String narration, boolean showProgress) {
        taskType = 0;
        this.host = activity;
        this.serviceCode = serviceCode;
        this.amount = amount;
        this.billReference = billReference;
        this.narration = narration;
        this.client = new RequestContext(activity.app, 0);
        this.showProgress = showProgress;
    }

    // Constructor from LipaKaroPaymentFragment
    public PaymentTask(LipaKaroPaymentFragment activity, String serviceCode, double amount, String billReference, String narration, boolean showProgress) {
        taskType = 1;
        this.host = activity;
        this.serviceCode = serviceCode;
        this.amount = amount;
        this.billReference = billReference;
        this.narration = narration;
        this.client = new RequestContext(activity.app, 0);
        this.showProgress = showProgress;
    }

    // Constructor from BuyGoodsFragment
    public PaymentTask(BuyGoodsFragment activity, String serviceCode, double amount, String billReference, String narration, boolean showProgress) {
        taskType = 2;
        host = activity;
        this.serviceCode = serviceCode;
        this.amount = amount;
        this.billReference = billReference;
        this.narration = narration;
        this.client = new RequestContext(activity.app, 0);
        this.showProgress = showProgress;
    }

    // Constructor from MerchantPaymentFragment
    public PaymentTask(BillPaymentFragment activity, String serviceCode, double amount, String billReference, String narration, boolean showProgress) {
        taskType = 3;
        host = activity;
        this.serviceCode = serviceCode;
        this.amount = amount;
        this.billReference = billReference;
        this.narration = narration;
        this.client = new RequestContext(activity.app, 0);
        this.showProgress = showProgress;
    }

    private void sendPayment() {

        // This cast sits outside the try, so a host of the wrong type throws instead of producing
        // status 4.
        BillerPaymentFragment _this = (BillerPaymentFragment) this.host;

        try {
            String serviceAlias = _this.selectedBiller.name;

            // Generate pending request key if needed
            if (_this.requestKey.equals("")) {
                // The key is created only while the host's requestKey is empty. A later task on
                // the same fragment reuses the stored key for as long as it stays non-empty.
                _this.requestKey = AppUtils.getRequestToken(this.client);
            }

            // The comparison happens after trim, so " Me " also matches. It is case-sensitive, so
            // "me" is sent unchanged.
            String nameString = _this.app.settings.customerName.trim();
            if (nameString.equals("Me")) {
                nameString = "Customer";
            }

            String alias = _this.selectedBiller.alias;
            // A null alias is sent as "0", and the same value fills both alias arguments.
            if (alias == null) alias = "0";

            String requestRef = "";

            // Determine the service alias and request reference based on the transaction type
            if (_this.selectedBiller.name.equals("JamboJet") || _this.selectedBiller.name.equals("Jumia")) {
                // The fee is forced to "0" on the fragment itself, so it is also what gets passed
                // as the fee argument below.
                _this.fee = "0";

            } else if (_this.selectedBiller.name.equals("MPESAPAYBILL") || _this.selectedBiller.name.equals("VOOMAPAYBILL")) {
                // For paybill the business number replaces the merchant name in the serviceAlias
                // argument. requestRef is not built for these names.
                serviceAlias = _this.paybillNumber;

            } else if (_this.selectedBiller.name.equals("MPESAPAYTILL")) {
                // Country "256" uses three star fields. For example, name "X", account "123" and
                // reference "R" give "X*123*R". Other countries use four fields, e.g.
                // "X*123*Customer*10".
                if (_this.app.settings.reference.equals("256")) {
                    requestRef = serviceAlias + "*" + _this.selectedBiller.accountNumber;
                    requestRef += "*" + _this.areaCode;
                } else {
                    requestRef = serviceAlias + "*" + _this.selectedBiller.accountNumber + "*" + nameString + "*" + _this.fee;
                }
            }else {
                if (_this.app.settings.reference.equals("256")) {
                    requestRef = serviceAlias + "*" + _this.selectedBiller.accountNumber;
                    requestRef += "*" + _this.areaCode;
                } else {
                    // Caret format with five fields. The last field is billerSuffix only for names
                    // starting with "1*", otherwise "0". For example, "1*A^55^Customer^10^S"
                    // versus "B^55^Customer^10^0".
                    if (_this.selectedBiller.name.startsWith("1*")) {
                        requestRef = serviceAlias + "^" + _this.selectedBiller.accountNumber + "^" + nameString + "^" + _this.fee + "^" + _this.idNumber;
                    } else {
                        requestRef = serviceAlias + "^" + _this.selectedBiller.accountNumber + "^" + nameString + "^" + _this.fee + "^0";
                    }
                }
            }

            // Prepare the payment details
            long paymentTime = _this.selectedBiller.lastUpdated != 0 ? _this.selectedBiller.lastUpdated : 0;

            // kind is set before the call so that the request carries 2.
            _this.selectedBiller.kind = 2;
            _this.getActivity();

            // Send the payment request to the bank
            JSONObject jsonObject = ServiceRequests.payBill(this.client,_this.app,_this.serviceName,
                   _this.app.settings.mobile,
                    _this.app.settings.name,
                    _this.app.settings.accountNumber,
                    (String) _this.app.settings.accountDetails.get("accNum"),
                    this.serviceCode,
                    this.billReference,
                    alias,
                    alias,
                    this.amount,
                    serviceAlias,
                    _this.selectedBiller.kind,
                    _this.selectedBiller.recordId,
                    requestRef,
                    paymentTime,
                    _this.fee,
                    _this.requestKey,
                    _this.pendingMessage,
                    this.narration,
                    _this.transactionTag,
                    _this.paymentMode,
                    _this.storeNumber,
                    _this.selectedBiller.accountNumber,
                    _this.selectedBiller.reference);

            // getInt and getString throw JSONException when a key is missing. The catch then
            // overwrites the status with 4. This also applies when status 301 arrives without
            // "svc_auth_ref": the 301 is already stored but becomes 4.
            _this.paymentStatus = jsonObject.getInt("status");
            this.resultMessage = jsonObject.getString("message");

            // Handle the response from the bank
            if (_this.paymentStatus == 301) {
                // Status 301 keeps the returned reference as pendingMessage, which is passed back
                // on the next request for this fragment.
                _this.pendingMessage = jsonObject.getString("svc_auth_ref");

            } else if (_this.paymentStatus == 1 || _this.paymentStatus == 902) {
                // The transaction id goes on the fragment. The "ref" stays on the task for
                // handleResponse.
                _this.transactionReference = jsonObject.getString("trxid");
                this.referenceNumber = jsonObject.getString("ref");

                // On 1/902 only MB2BPT and MB2BBAF trigger ServiceUtils.countServiceUse, while on 901 MB2BPB does too.
                // Keep the two lists in step with that difference.
                if (_this.serviceName.equals("MB2BPT")|| _this.serviceName.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(_this.getActivity(), _this.serviceName);
                }

                // The saved list is reloaded only for a record with a non-zero lastUpdated.
                // needsRefresh is static and so is seen by every SavedMerchantsFragment.
                if (_this.selectedBiller.lastUpdated != 0) {
                    BillerPaymentFragment.loadSavedMerchants(_this);
                    SavedMerchantsFragment.needsRefresh = true;
                }

            } else if (_this.paymentStatus == 901) {
                if (_this.serviceName.equals("MB2BPB") || _this.serviceName.equals("MB2BPT")|| _this.serviceName.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(_this.getActivity(), _this.serviceName);
                }
            }
        } catch (Exception e) {
            // 4 is a local status that no response sets here. It sends handleResponse to the final
            // branch. The message changes to the connection hint when AppUtils.isNetworkAvailable returns false.
            _this.paymentStatus = 4;
            this.resultMessage = "An error occurred.";
            e.toString();
            e.printStackTrace();
            if (!AppUtils.isNetworkAvailable(_this.getActivity())) {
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
        LipaKaroPaymentFragment _this = (LipaKaroPaymentFragment) this.host;

        try {
            // Retrieve current transaction type alias
            String serviceAlias = _this.selectedBiller.name;

            // Generate and assign a new request key if it doesn't exist
            if (_this.requestKey.equals("")) {
                _this.requestKey = AppUtils.getRequestToken(this.client);
            }

            // Retrieve the customer name from user settings and trim extra whitespace
            String nameString = _this.app.settings.customerName.trim();

            // If the name is "Me", default to "Customer"
            if (nameString.equals("Me")) {
                nameString = "Customer";
            }

            String requestRef = "";

            // Handle special vendors that do not support or require fees
            if (_this.selectedBiller.name.equals("JamboJet") || _this.selectedBiller.name.equals("Jumia")) {
                _this.fee = "0";
            }

            else if (_this.selectedBiller.name.equals("MPESAPAYBILL") || _this.selectedBiller.name.equals("VOOMAPAYBILL")) {
                serviceAlias = _this.regNumber;
            }

            else if (_this.selectedBiller.name.equals("MPESAPAYTILL")) {
                if (_this.app.settings.reference.equals("256")) {
                    requestRef = serviceAlias + "*" + _this.selectedBiller.accountNumber;
                    requestRef += "*" + _this.selectedArea;
                } else {
                    requestRef = serviceAlias + "*" + _this.selectedBiller.accountNumber + "*" + nameString + "*" + _this.fee;
                }
            }

            // Default fallback for all other vendors
            else {
                 if (_this.app.settings.reference.equals("256")) {
                    requestRef = serviceAlias + "*" + _this.selectedBiller.accountNumber;
                    requestRef += "*" + _this.selectedArea;

                } else {

                    // Handle 1* prefixed vendor reference structures
                     if (_this.selectedBiller.name.startsWith("1*")) {
                         requestRef = serviceAlias + "^" + _this.selectedBiller.accountNumber + "^" + nameString + "^" + _this.fee + "^" + _this.idNumber;
                     } else {
                         requestRef = serviceAlias + "^" + _this.selectedBiller.accountNumber + "^" + nameString + "^" + _this.fee + "^0";
                     }

                }
            }

            // Determine the appropriate timestamp
            long lastUpdate = _this.selectedBiller.lastUpdated != 0 ? _this.selectedBiller.lastUpdated : 0;

            // Update the transaction kind/type for bill payments
            _this.selectedBiller.kind = 16;

            // Use the record's frequency if it is provided
            if (!_this.selectedBiller.frequency.equals("")) {
                // A non-empty frequency on the record replaces feeAmount on the fragment. That
                // value persists for later tasks on it.
                _this.feeAmount = _this.selectedBiller.frequency;
            }

            // Determine the category name to be used
            String categoryName = !_this.selectedBiller.category.equals("") ? _this.selectedBiller.category : nameString;

            _this.getActivity();

            // Send the payment request to the bank
            JSONObject jsonObject = ServiceRequests.payBillWithStudentDetails(this.client,
                    _this.app,
                    _this.paymentChannel,
                    _this.app.settings.mobile,
                    _this.app.settings.name,
                    _this.app.settings.accountNumber,
                    (String) _this.app.settings.accountDetails.get("accNum"),
                    this.serviceCode,
                    this.billReference,
                    _this.accountAlias,
                    categoryName,
                    this.amount,
                    serviceAlias,
                    _this.selectedBiller.kind,
                    _this.selectedBiller.recordId,
                    requestRef,
                    lastUpdate,
                    _this.fee,
                    _this.requestKey,
                    _this.pendingMessage,
                    this.narration,
                    _this.transactionTag,
                    _this.currentStep,
                    _this.studentName,
                    _this.selectedBiller.branch,
                    _this.feeAmount,
                    AppUtils.getCountryCurrency(_this.app));

            // Process and parse the response JSON
            _this.paymentStatus = jsonObject.getInt("status");
            this.resultMessage = jsonObject.getString("message");

            // Handle the response from the bank
            if (_this.paymentStatus == 301) {
                _this.pendingMessage = jsonObject.getString("svc_auth_ref");
            } else if (_this.paymentStatus == 1 || _this.paymentStatus == 902) {
                _this.transactionReference = jsonObject.getString("trxid");
                this.referenceNumber = jsonObject.getString("ref");
                if (_this.paymentChannel.equals("MB2BPT") || _this.paymentChannel.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(_this.getActivity(), _this.paymentChannel);
                }
                if (_this.selectedBiller.lastUpdated != 0) {
                    LipaKaroPaymentFragment.saveMerchants(_this);
                    SavedMerchantsFragment.needsRefresh = true;
                }
            } else if (_this.paymentStatus == 901) {
                if (_this.paymentChannel.equals("MB2BPB") || _this.paymentChannel.equals("MB2BPT") || _this.paymentChannel.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(_this.getActivity(), _this.paymentChannel);
                }
            }
        }
        // Catch any exceptions that occur during the payment process
        catch (Exception e) {
            // Unlike sendPayment, no stack trace is printed here. Only the status and message
            // record the failure.
            _this.paymentStatus = 4;
            this.resultMessage = "An error occurred.";
            e.toString();

            if (!AppUtils.isNetworkAvailable(_this.getActivity())) {
                this.resultMessage = "An error occurred. Kindly check your internet connection";
            }
        }

    }


    //Method to send Buy Goods Payment Request
    private void sendBuyGoodsPayment() {
        // Get instance of BuyGoodsFragment
        BuyGoodsFragment _this = (BuyGoodsFragment) this.host;

        try {
            // Retrieve current transaction type alias
            String serviceAlias = _this.selectedRecord.name;

            //  Generate and assign a new request key if it doesn't exist
            if (_this.requestKey.equals("")) {
                _this.requestKey = AppUtils.getRequestToken(this.client);
            }

            //  Set fee to "0" for specific vendors that do not support or require fees
            if (_this.selectedRecord.name.equals("JamboJet") || _this.selectedRecord.name.equals("Jumia")) {
                // The zero fee is written to the shared lastFee, so it carries over until 799
                // resets it.
                _this.lastFee = "0";
            }

            else if (_this.selectedRecord.name.equals("MPESAPAYBILL") || _this.selectedRecord.name.equals("VOOMAPAYBILL")) {
                serviceAlias = _this.billNumber;
            }

            else if (_this.selectedRecord.name.equals("MPESAPAYTILL")) {
            }

            // Determine the appropriate timestamp
            long timestamp = _this.selectedRecord.lastUpdated != 0 ? _this.selectedRecord.lastUpdated : 0;

            // Retrieve the customer name from user settings and trim extra whitespace
            String nameString = _this.app.settings.customerName.trim();

            // If the name is "Me", default to "Customer"
            if (nameString.equals("Me")) {
                nameString = "Customer";
            }

            // Build the request reference string for the payment
            String requestRef;
            if (_this.app.settings.reference.equals("256")) {
                requestRef = serviceAlias + "*" + _this.selectedRecord.accountNumber;
                requestRef += "*" + _this.areaCode;
            } else {
                // For example, "X*123*Customer*0" after a JamboJet zero fee.
                requestRef = serviceAlias + "*" + _this.selectedRecord.accountNumber + "*" + nameString + "*" + _this.lastFee;
            }

            // Update the transaction kind/type for bill payments
            _this.selectedRecord.kind = 2;

            _this.getActivity();

            // Send the buy goods payment request to the bank
            JSONObject jsonObject = BankRequests.buildMerchantPaymentRequest(this.client,
                    _this.app,
                    _this.transactionCode,
                    _this.app.settings.mobile,
                    _this.app.settings.name,
                    _this.app.settings.accountNumber,
                    (String) _this.app.settings.accountDetails.get("accNum"),
                    this.serviceCode,
                    this.billReference,
                    _this.accountName,
                    nameString,
                    this.amount,
                    serviceAlias,
                    _this.selectedRecord.kind,
                    _this.selectedRecord.recordId,
                    requestRef,
                    timestamp,
                    _this.lastFee,
                    _this.requestKey,
                    _this.pendingMessage,
                    this.narration,
                    _this.transactionTag,
                    _this.feeMode,
                    _this.tillName);

            // Process and parse the response JSON
            _this.paymentStatus = jsonObject.getInt("status");
            this.resultMessage = jsonObject.getString("message");

            // Handle the response from the bank
            if (_this.paymentStatus == 301) {
                // Save the pending authentication reference for later use
                _this.pendingMessage = jsonObject.getString("svc_auth_ref");
            } else if (_this.paymentStatus == 1 || _this.paymentStatus == 902) {
                // Retrieve and save the transaction ID once payment is authorized or in process
                _this.receiptNumber = jsonObject.getString("trxid");
                this.referenceNumber = jsonObject.getString("ref");

                if (_this.transactionCode.equals("MB2BPT")|| _this.transactionCode.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(_this.getActivity(), _this.transactionCode);
                }

                // If transaction record includes a valid timestamp, update saved merchants list
                if (_this.selectedRecord.lastUpdated != 0) {
                    // pruneMerchants runs in place of a reload, under the same non-zero
                    // lastUpdated rule.
                    BuyGoodsFragment.removeFavoriteForBiller(_this);
                    SavedMerchantsFragment.needsRefresh = true;
                }
            } else if (_this.paymentStatus == 901) {
                if (_this.transactionCode.equals("MB2BPB")|| _this.transactionCode.equals("MB2BPT") || _this.transactionCode.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(_this.getActivity(), _this.transactionCode);
                }
            }
        }
        // Catch any exceptions that occur during the payment process
        catch (Exception e) {
            _this.paymentStatus = 4;
            this.resultMessage = "An error occurred.";

            if (!AppUtils.isNetworkAvailable(_this.getActivity())) {
                this.resultMessage = "An error occurred. Kindly check your internet connection";
            }
        }
    }

    //Method to send Merchant Payment Request
    private void sendMerchantPayment() {
        // Get instance of MerchantPaymentFragment
        BillPaymentFragment _this = (BillPaymentFragment) this.host;

        try {
            // Retrieve current transaction type alias
            String serviceAlias = _this.selectedBill.name;

            // Generate and assign a new request key if it doesn't exist
            if (_this.requestKey.equals("")) {
                _this.requestKey = AppUtils.getRequestToken(this.client);
            }

            // Set fee to "0" for specific vendors that do not support or require fees
            if (_this.selectedBill.name.equals("JamboJet") || _this.selectedBill.name.equals("Jumia")) {
                _this.serviceFee = "0";
            }

            else if (_this.selectedBill.name.equals("MPESAPAYBILL") || _this.selectedBill.name.equals("VOOMAPAYBILL")) {
                serviceAlias = _this.billReference;
            }

            else if (_this.selectedBill.name.equals("MPESAPAYTILL")) {
            }

            // Determine the appropriate timestamp
            long timestamp = _this.selectedBill.lastUpdated != 0 ? _this.selectedBill.lastUpdated : 0;

            // Retrieve the customer name from user settings and trim extra whitespace
            String nameString = _this.app.settings.customerName.trim();

            // If the name is "Me", default to "Customer"
            if (nameString.equals("Me")) {
                nameString = "Customer";
            }

            // Build the request reference string for the payment
            String requestRef;
            if (_this.app.settings.reference.equals("256")) {
                requestRef = serviceAlias + "*" + _this.selectedBill.accountNumber;
                requestRef += "*" + _this.accountReference;
            } else {
                requestRef = serviceAlias + "*" + _this.selectedBill.accountNumber + "*" + nameString + "*" + _this.serviceFee;
            }

            _this.getActivity();

            // Send the merchant payment request to the bank
            JSONObject jsonObject = BankRequests.buildMerchantPaymentRequest(this.client,
                    _this.app,
                    _this.serviceCode,
                    _this.app.settings.mobile,
                    _this.app.settings.name,
                    _this.app.settings.accountNumber,
                    (String) _this.app.settings.accountDetails.get("accNum"),
                    this.serviceCode,
                    this.billReference,
                    _this.accountAlias,
                    nameString,
                    this.amount,
                    serviceAlias,
                    _this.selectedBill.kind,
                    _this.selectedBill.recordId,
                    requestRef,
                    timestamp,
                    _this.serviceFee,
                    _this.requestKey,
                    _this.pendingMessage,
                    this.narration,
                    _this.transactionTag,
                    _this.authMode,
                    _this.sourceChannel);

            // Process and parse the response JSON
            _this.paymentStatus = jsonObject.getInt("status");
            this.resultMessage = jsonObject.getString("message");

            // Handle the response from the bank
            if (_this.paymentStatus == 301) {
                // Save the pending authentication reference for later use
                _this.pendingMessage = jsonObject.getString("svc_auth_ref");
            } else if (_this.paymentStatus == 1 || _this.paymentStatus == 902) {
                _this.subscriberNumber = jsonObject.getString("trxid");
                this.referenceNumber = jsonObject.getString("ref");

                if (_this.serviceCode.equals("MB2BPT") || _this.serviceCode.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(_this.getActivity(), _this.serviceCode);
                }

                // If transaction record includes a valid timestamp, update saved merchants list
                if (_this.selectedBill.lastUpdated != 0) {
                    BillPaymentFragment.saveMerchantList(_this);
                    SavedMerchantsFragment.needsRefresh = true;
                }
            } else if (_this.paymentStatus == 901) {
                if (_this.serviceCode.equals("MB2BPB") || _this.serviceCode.equals("MB2BPT") || _this.serviceCode.equals("MB2BBAF")) {
                    ServiceUtils.countServiceUse(_this.getActivity(), _this.serviceCode);
                }
            }
        }
        // Catch any exceptions that occur during the payment process
        catch (Exception e) {
            _this.paymentStatus = 4;
            this.resultMessage = "An error occurred.";

            if (!AppUtils.isNetworkAvailable(_this.getActivity())) {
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
                    BillerPaymentFragment _this = (BillerPaymentFragment)this.host;
                    _this.progressDialog.setMessage("Processing...");
                    // Touches outside the dialog do not close it, so it stays up for the whole
                    // request.
                    _this.progressDialog.setCanceledOnTouchOutside(false);
                    _this.progressDialog.show();
                }
                break;
            case 1:
                // Show progress dialog only if required
                if (this.showProgress) {
                    LipaKaroPaymentFragment _this = (LipaKaroPaymentFragment) this.host;
                    _this.progressDialog.setMessage("Processing...");
                    _this.progressDialog.setCanceledOnTouchOutside(false);
                    _this.progressDialog.show();
                }
                break;
            case 2:
                // Show progress dialog only if required
                if (this.showProgress) {
                    BuyGoodsFragment _this = (BuyGoodsFragment) this.host;
                    _this.progressDialog.setMessage("Processing...");
                    _this.progressDialog.setCanceledOnTouchOutside(false);
                    _this.progressDialog.show();
                }
                break;
            default:
                // Show progress dialog only if required
                if (this.showProgress) {
                    BillPaymentFragment _this = (BillPaymentFragment) this.host;
                    _this.progressDialog.setMessage("Processing...");
                    _this.progressDialog.setCanceledOnTouchOutside(false);
                    _this.progressDialog.show();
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
                    BillerPaymentFragment _this = (BillerPaymentFragment) this.host;

                    // 404 goes to AppUtils.endExpiredSession and does not call dismissProgress in this branch.
                    if (_this.paymentStatus == 404) {
                        AppUtils.endExpiredSession(_this.getActivity(), _this.app);
                        SmsHelper.hide(_this.smsClient);

                    } else  if (_this.paymentStatus == 301) {
                        // Handle the case where an authorization reference was returned
                        _this.dismissProgress();
                        // The returned client replaces the stored one. Later branches pass it to
                        // stopSmsListener.
                        _this.smsClient = SmsHelper.show(_this.getActivity());

                        // Cancel before start, so a repeated 301 restarts the timer from its full
                        // length instead of running two at once.
                        _this.otpTimer.cancel();
                        _this.otpTimer.start();

                    } else if (_this.paymentStatus == 902) {
                        // Handle the case where the request is being processed
                        _this.dismissProgress();
                        // referenceNumber is filled only when the background status was 1 or 902,
                        // so in this branch it holds the response "ref". The bytes become a String
                        // in the platform default charset, and trim drops any surrounding
                        // whitespace.
                        _this.transactionTag = new String(this.client.decrypt(this.referenceNumber)).trim();

                        _this.getActivity();

                        SmsHelper.hide(_this.smsClient);

                    } else {
                        // Handle other statuses (e.g., success or failure)
                        _this.dismissProgress();

                        // Only status 1 stores lastServiceCode and restarts the app timer. 901, 4
                        // and unknown statuses still reach the status screen.
                        if (_this.paymentStatus == 1) {
                            // Save the last used service
                            _this.app.settings.postalCode = this.serviceCode;

                            _this.app.restartTimer();
                        }

                        // Indicate to the main screen that there is a change in data
                        PaymentsVoomaActivity.refreshFlag = 1;

                        // Clear the PIN code from the fragment variable
                        _this.userPin = "";

                        // The message shown is resultMessage from the response, or the local error
                        // text for status 4.
                        BillerPaymentFragment.openTransactionStatus(_this, this.resultMessage, this.amount);

                        SmsHelper.hide(_this.smsClient);
                    }
                }catch (Exception e) {

                }
                break;
            case 1:
                try {
                    LipaKaroPaymentFragment _this = (LipaKaroPaymentFragment) this.host;

                    if (_this.paymentStatus == 404) {
                        AppUtils.endExpiredSession(_this.getActivity(), _this.app);
                        SmsHelper.hide(_this.smsHelper);

                    } else  if (_this.paymentStatus == 301) {
                        // Handle the case where an authorization reference was returned
                        _this.dismissProgress();
                        _this.smsHelper = SmsHelper.show(_this.getActivity());

                        _this.countdownTimer.cancel();
                        _this.countdownTimer.start();

                    } else if (_this.paymentStatus == 902) {
                        // Handle the case where the request is being processed
                        _this.dismissProgress();
                        _this.transactionTag = new String(this.client.decrypt(this.referenceNumber)).trim();

                        _this.getActivity();

                        SmsHelper.hide(_this.smsHelper);

                    } else {
                        // Handle other statuses (e.g., success or failure)
                        _this.dismissProgress();

                        if (_this.paymentStatus == 1) {
                            // Save the last used service
                            _this.app.settings.postalCode = this.serviceCode;

                            _this.app.restartTimer();
                        }

                        // Clear the PIN code from the fragment variable
                        _this.pinCode = "";

                        // Unlike cases 0 and 2, this case does not set
                        // PaymentsVoomaActivity.refreshFlag.
                        LipaKaroPaymentFragment.showTransactionStatus(_this, this.resultMessage, this.amount);

                        SmsHelper.hide(_this.smsHelper);
                    }
                }catch (Exception e) {
                    // Handle exceptions
                }
                break;
            case 2:
                try {
                    BuyGoodsFragment _this = (BuyGoodsFragment) this.host;

                    // Handle specific statuses and update the UI accordingly
                    if (_this.paymentStatus == 404) {
                        AppUtils.endExpiredSession(_this.getActivity(), _this.app);
                        // Buy goods keeps its SMS client in session, not smsClient.
                        SmsHelper.hide(_this.smsHelper);

                    } else if (_this.paymentStatus == 301) {
                        // Handle the case where an authorization reference was returned
                        _this.dismissProgress();
                        _this.smsHelper = SmsHelper.show(_this.getActivity());

                        _this.resendTimer.cancel();
                        _this.resendTimer.start();

                    } else  if (_this.paymentStatus == 902) {
                        // Handle the case where the request is being processed
                        _this.dismissProgress();
                        _this.transactionTag = new String(this.client.decrypt(this.referenceNumber)).trim();

                        _this.getActivity();

                        SmsHelper.hide(_this.smsHelper);

                    } else {
                        // Handle other statuses (e.g., success or failure)
                        _this.dismissProgress();

                        if (_this.paymentStatus == 1) {
                            // Save the last used service
                            _this.app.settings.postalCode = this.serviceCode;
                            _this.app.restartTimer();
                        }

                        // Clear the PIN code from the fragment variable
                        _this.pinValue = "";

                        // Resets the shared lastFee for every BuyGoodsFragment instance.
                        BuyGoodsFragment.lastFee = "0";
                        PaymentsVoomaActivity.refreshFlag = 1;

                        BuyGoodsFragment.launchTransactionStatus(_this, this.resultMessage, this.amount);

                        SmsHelper.hide(_this.smsHelper);
                    }

                } catch (Exception e) {
                    // Handle exceptions
                }
                break;
            default:
                try {
                    BillPaymentFragment _this = (BillPaymentFragment) this.host;

                    // Handle specific statuses and update the UI accordingly
                    if (_this.paymentStatus == 404) {
                        AppUtils.endExpiredSession(_this.getActivity(), _this.app);
                        SmsHelper.hide(_this.smsHelper);

                    } else if (_this.paymentStatus == 301) {
                        // Handle the case where an authorization reference was returned
                        _this.dismissProgress();
                        _this.smsHelper = SmsHelper.show(_this.getActivity());

                        _this.otpTimer.cancel();
                        _this.otpTimer.start();

                    } else if (_this.paymentStatus == 902) {
                        // Handle the case where the request is being processed
                        _this.dismissProgress();
                        _this.transactionTag = new String(this.client.decrypt(this.referenceNumber)).trim();

                        _this.getActivity();

                        SmsHelper.hide(_this.smsHelper);

                    } else {
                        // Handle other statuses (e.g., success or failure)
                        _this.dismissProgress();

                        // fee is reset through the class before the status check, so every final
                        // status clears it.
                        BillPaymentFragment.serviceFee = "0";
                        PaymentsVoomaActivity.refreshFlag = 1;

                        if (_this.paymentStatus == 1) {
                            // Save the last used service
                            _this.app.settings.postalCode = this.serviceCode;
                            _this.app.restartTimer();
                        }

                        // Clear the PIN code from the fragment variable
                        _this.pin = "";

                        BillPaymentFragment.openTransactionStatus(_this, this.resultMessage, this.amount);

                        SmsHelper.hide(_this.smsHelper);
                    }

                } catch (Exception e) {
                    // Handle exceptions
                }
        }
    }
}
