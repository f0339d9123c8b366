/*
 * Runs one MSME loan service call on a worker thread for MsmeOptInFragment and routes the outcome
 * on the UI thread. onPreExecute shows a blocking progress dialog, doInBackground calls
 * runRequest, and onPostExecute calls handleResult. Mode 0 is the loan status fetch and any other
 * mode is the opt-in. The halves pass no return value: runRequest writes the static
 * MsmeOptInFragment.statusCode and statusMessage, and handleResult reads them back, so one task
 * must finish before another starts. Mode 0 also stores the loan periods and products JSON in
 * LoanConfig.
 */
package app.loan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.Loans.MSMELoansActivity;
import com.velrotro.android.MyApplication;
import app.cipher.RequestContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoanRequestTask extends AsyncTask<Integer, Void, Boolean>{

    /**
     * Value 0 selects the status fetch path and anything else the opt-in path; every method below
     * switches on it.
     */
    public final int mode;
    /**
     * Built in the constructor from the fragment's activity, so the fragment must be attached when
     * the task is created.
     */
    public final ProgressDialog progressDialog;
    public final MsmeOptInFragment fragment;
    /**
     * operation is the service code sent with the request. pin is this task's own copy, which
     * stays available after handleResult clears fragment.pin.
     */
    public final String pin, operation;

    public LoanRequestTask(MsmeOptInFragment fragment, String operation, String pin, int mode) {

        super();
        this.mode = mode;

        // Every branch assigns the same four final fields. Java requires each branch to set all of
        // them, so any new mode must do the same.
        switch (mode){

            case 0:{

                this.fragment = fragment;
                this.progressDialog = new ProgressDialog(fragment.getActivity());
                this.pin = pin;
                this.operation = operation;
                break;
            }

            case 1:{

                this.fragment = fragment;
                this.progressDialog = new ProgressDialog(fragment.getActivity());
                this.pin = pin;
                this.operation = operation;
                break;
            }

            default:

                this.fragment = fragment;
                this.progressDialog = new ProgressDialog(fragment.getActivity());
                this.pin = pin;
                this.operation = operation;
                break;
        }
    }

    @Override
    public final void onPreExecute() {

        // Runs on the UI thread before doInBackground. Cancel and outside-touch are turned off, so
        // the dialog stays up until handleResult dismisses it.
        switch (mode){

            case 0:{

                progressDialog.setMessage("Processing...");
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                break;
            }

            default:{

                progressDialog.setMessage("Processing...");
                progressDialog.show();
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                break;
            }
        }

    }

    @Override
    public final Boolean doInBackground(Integer... params) {

        // Runs on a worker thread. handleResult reads the outcome from the static status fields,
        // not from this return value.
        switch (mode){

            case 0:{

                runRequest();
                break;
            }

            default:{

                runRequest();
                break;
            }
        }

        return null;
    }

    @Override
    public final void onPostExecute(Boolean result) {

        // Runs on the UI thread after runRequest returns, so handleResult can touch views and
        // start activities.
        switch (mode){

            case 0:{

                handleResult();
                break;
            }

            default:{

                handleResult();
                break;
            }
        }

    }

    /**
     * Builds the request from the session settings, sends it, and copies status and message into
     * the fragment's static fields. In mode 0 it also walks the response payload. Any exception
     * lands in the catch with status 4, including network failures, a JSON type mismatch or a bad
     * cast.
     */
    public final void runRequest(){

        switch (mode){

            case 0:{

                try {

                    // The request token is obtained from the same RequestContext that goes out
                    // with the request.
                    RequestContext networkContext = new RequestContext(fragment.app, 0);
                    String requestToken = AppUtils.getRequestToken(networkContext);

                    fragment.getActivity();
                    MyApplication app = fragment.app;
                    String pin = this.pin;
                    // The account number fills both the msisdn and the recipientAccount positions
                    // of the request.
                    String phoneId = app.settings.mobile;
                    String imsi = app.settings.name;
                    String msisdn = app.settings.accountNumber;
                    // The cast assumes accountDetails holds a String under accNum; any other type
                    // throws ClassCastException and ends in the catch with status 4.
                    String userAccount = (String) app.settings.accountDetails.get("accNum");
                    String recipientAccount = app.settings.accountNumber;

                    // The fragment's requestType, a constant 1, is passed as the request type
                    // argument.
                    JSONObject responseJson = ServiceRequests.sendServiceRequest(0.0, this.fragment.requestType,
                            networkContext, app, operation, phoneId, imsi,
                            msisdn, userAccount, pin, recipientAccount, requestToken);

                    // statusCode is static, so a response with no status leaves the value from the
                    // previous request in place.
                    if (responseJson.has("status")){
                        MsmeOptInFragment.statusCode = responseJson.getInt("status");
                    }

                    if (responseJson.has("message")){
                        MsmeOptInFragment.statusMessage = (responseJson.getString("message"));
                    }

                    // The payload may carry three arrays, each read item by item. A missing array
                    // is skipped, and a missing field keeps its empty-string default.
                    if (responseJson.has("responsePayload")){

                        JSONObject payloadObject = responseJson.getJSONObject("responsePayload");

                        if (payloadObject.has("limitDetails")){

                            JSONArray limitArray = payloadObject.getJSONArray("limitDetails");

                            for (int i = 0; i < limitArray.length(); i++){

                                JSONObject each = limitArray.getJSONObject(i);

                                // Each item's values start as empty strings, so an absent key
                                // leaves "" behind.
                                String anLimitCountry = "", anLimitCurrency = "", anAvailableLimit = "", anTotalOsAmount = "",
                                        anCustomerName = "", anProductname = "", anProductCategory = "";

                                if (each.has("limitCountry")){
                                    anLimitCountry = each.getString("limitCountry");
                                }

                                if (each.has("limitCurrency")){
                                    anLimitCurrency = each.getString("limitCurrency");
                                }

                                if (each.has("availableLimit")){
                                    // getInt accepts a JSON number or a numeric string and drops
                                    // any fraction, so 1500.75 becomes "1500". A non-numeric value
                                    // throws, which aborts the whole parse into the catch.
                                    int availableLimit = each.getInt("availableLimit");
                                    anAvailableLimit = String.valueOf(availableLimit);
                                }

                                if (each.has("totalOutstandingAmount")){
                                    int totalOSAmount = each.getInt("totalOutstandingAmount");
                                    anTotalOsAmount = String.valueOf(totalOSAmount);
                                }

                                if (each.has("custName")){
                                    anCustomerName = each.getString("custName");
                                }

                                if (each.has("productName")){
                                    anProductname = each.getString("productName");
                                }

                                if (each.has("productCategory")){
                                    int productCategory = each.getInt("productCategory");
                                    anProductCategory = String.valueOf(productCategory);
                                }

                            }
                        }

                        // This loop reads every field with getString, totalOutstandingAmount
                        // included. getString turns a JSON number such as 1500.75 into "1500.75"
                        // instead of truncating it the way the limitDetails loop does.
                        if (payloadObject.has("loanDetails")){

                            JSONArray loansArray = payloadObject.getJSONArray("loanDetails");

                            for (int i = 0; i < loansArray.length(); i++){

                                JSONObject each = loansArray.getJSONObject(i);

                                String anInterestRate = "", anMaturityDate = "", anCustomerId = "",
                                        anNumberOfDueDays = "", anLoanReference = "", anTotalOsAmount = "",
                                        anValueDate = "", anCategoryCode = "", anCategoryDescription = "";

                                if (each.has("interestRate")){
                                    anInterestRate = each.getString("interestRate");
                                }

                                if (each.has("maturityDate")){
                                    anMaturityDate = each.getString("maturityDate");
                                }

                                if (each.has("customerID")){
                                    anCustomerId = each.getString("customerID");
                                }

                                if (each.has("numberOfDueDays")){
                                    anNumberOfDueDays = each.getString("numberOfDueDays");
                                }

                                if (each.has("loanReference")){
                                    anLoanReference = each.getString("loanReference");
                                }

                                if (each.has("totalOutstandingAmount")){
                                    anTotalOsAmount = each.getString("totalOutstandingAmount");
                                }

                                if (each.has("valueDate")){
                                    anValueDate = each.getString("valueDate");
                                }

                                if (each.has("categoryCode")){
                                    anCategoryCode = each.getString("categoryCode");
                                }

                                if (each.has("categoryDescription")){
                                    anCategoryDescription = each.getString("categoryDescription");
                                }

                            }
                        }

                        // statusDetails items are read the same way. Here productCategory comes
                        // through getString, unlike the getInt read in limitDetails.
                        if (payloadObject.has("statusDetails")){

                            JSONArray apiStatusArray = payloadObject.getJSONArray("statusDetails");

                            for (int i = 0; i < apiStatusArray.length(); i++){

                                JSONObject each = apiStatusArray.getJSONObject(i);

                                String aLoanTerm = "", aLoanStatusComment = "", aProductCategoryDesc = "", aLoanStatus = "",
                                        anAttachmentStatus = "", aLoanRef = "", aLoanAmount = "", aProductCategory = "";

                                if (each.has("loanTerm")){
                                    aLoanTerm = each.getString("loanTerm");
                                }

                                if (each.has("loanStatusComment")){
                                    aLoanStatusComment = each.getString("loanStatusComment");
                                }

                                if (each.has("productCategoryDesc")){
                                    aProductCategoryDesc = each.getString("productCategoryDesc");

                                }

                                if (each.has("loanStatus")){
                                    aLoanStatus = each.getString("loanStatus");
                                }

                                if (each.has("attachmentStatus")){
                                    anAttachmentStatus = each.getString("attachmentStatus");
                                }

                                if (each.has("loanReference")){
                                    aLoanRef = each.getString("loanReference");
                                }

                                if (each.has("loanAmount")){
                                    aLoanAmount = each.getString("loanAmount");
                                }

                                if (each.has("productCategory")){
                                    aProductCategory = each.getString("productCategory");
                                }

                            }
                        }

                    }

                    // These two arrays sit at the top level of the response, not inside
                    // responsePayload, and are stored as JSON text in LoanConfig. If either is
                    // absent, the earlier value stays.
                    if (responseJson.has("loan_periods")){
                        LoanConfig.periodsJson = responseJson.getJSONArray("loan_periods").toString();
                    }

                    if (responseJson.has("loan_products")){
                        LoanConfig.loanTypesJson = responseJson.getJSONArray("loan_products").toString();
                    }

                }
                catch (Exception e){
                    // handleResult treats 4 as a failure, so it opens the status screen with this
                    // message and finishes the activity.
                    MsmeOptInFragment.statusCode = 4;
                    MsmeOptInFragment.statusMessage = ("An error occurred.");

                    e.printStackTrace();

                    // The network check runs only after the failure. For example, an offline
                    // device gets status 4 and the message asking it to check its connection.
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())){
                        MsmeOptInFragment.statusMessage = ("An error occurred. Kindly check your internet connection");
                    }
                }

                break;
            }

            // The opt-in path sends the same request but keeps only the status and the message.
            default:{

                try {

                    RequestContext networkContext = new RequestContext(fragment.app, 0);
                    String requestToken = AppUtils.getRequestToken(networkContext);

                    fragment.getActivity();
                    MyApplication app = fragment.app;
                    String pin = this.pin;
                    String phoneId = app.settings.mobile;
                    String imsi = app.settings.name;
                    String msisdn = app.settings.accountNumber;
                    String userAccount = (String) app.settings.accountDetails.get("accNum");
                    String recipientAccount = app.settings.accountNumber;

                    JSONObject responseJson = ServiceRequests.sendServiceRequest(0.0, this.fragment.requestType,
                            networkContext, app, operation, phoneId, imsi,
                            msisdn, userAccount, pin, recipientAccount, requestToken);

                    if (responseJson.has("status")){
                        MsmeOptInFragment.statusCode = (responseJson.getInt("status"));
                    }

                    if (responseJson.has("message")){
                        MsmeOptInFragment.statusMessage = (responseJson.getString("message"));
                    }

                }
                catch (Exception e){
                    MsmeOptInFragment.statusCode = 4;
                    MsmeOptInFragment.statusMessage = ("An error occurred.");

                    e.printStackTrace();

                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())){
                        MsmeOptInFragment.statusMessage = ("An error occurred. Kindly check your internet connection");
                    }
                }

                break;
            }
        }

    }

    /**
     * Runs on the UI thread and branches on the shared statusCode. 404 ends the expired session. 1
     * or 3 counts as success, and the opt-in path also accepts 701. Any other code opens the
     * status screen with statusMessage and finishes the activity; this includes 4 from a caught
     * exception.
     */
    public final void handleResult(){

        switch (mode){

            case 0:{

                try{

                    // fragment.pin is cleared on every outcome. The success branch saves this
                    // task's own pin instead.
                    MsmeOptInFragment.hideKeyboard(fragment);
                    fragment.pin = "";

                    if (MsmeOptInFragment.statusCode == 404){

                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    }
                    else if (MsmeOptInFragment.statusCode == 1||
                            MsmeOptInFragment.statusCode == 1||
                            MsmeOptInFragment.statusCode == 3){

                        MyApplication app = fragment.app;
                        // Storing the PIN in settings.postalCode lets later actions skip the PIN
                        // pad, because onPrimaryAction and DialogClickListener use it whenever it
                        // is non-empty.
                        app.settings.postalCode = pin;
                        app.restartTimer();

                        // A successful status fetch moves to MSMELoansActivity and finishes the
                        // activity that hosts the opt-in screen.
                        Intent loansIntent = new Intent(fragment.getActivity(), MSMELoansActivity.class);
                        fragment.startActivity(loansIntent);

                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        fragment.getActivity().finish();

                    }
                    else{

                        if (progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        MsmeOptInFragment.openStatusScreen(fragment, MsmeOptInFragment.statusMessage);
                        fragment.getActivity().finish();
                    }
                }
                catch (Exception e){}

                break;
            }

            default:{

                try{

                    // The opt-in path dismisses the progress dialog before branching, while mode 0
                    // dismisses it inside each branch.
                    if (progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }

                    MsmeOptInFragment.hideKeyboard(fragment);
                    fragment.pin = "";

                    if (MsmeOptInFragment.statusCode == 404){
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                    }
                    else if (MsmeOptInFragment.statusCode == 1||
                            MsmeOptInFragment.statusCode == 1||
                            MsmeOptInFragment.statusCode == 3||
                            MsmeOptInFragment.statusCode == 701){

                        MyApplication app = fragment.app;
                        app.settings.postalCode = pin;
                        app.restartTimer();

                        // The dialog's Proceed button is wired to DialogClickListener option 1,
                        // which starts the status fetch.
                        MsmeOptInFragment.showSuccessDialog(fragment, MsmeOptInFragment.statusMessage);

                    }
                    else{

                        MsmeOptInFragment.openStatusScreen(fragment, MsmeOptInFragment.statusMessage);
                        fragment.getActivity().finish();
                    }
                }
                catch (Exception e){}

                break;
            }
        }

    }

}
