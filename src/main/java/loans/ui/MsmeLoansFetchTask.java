/*
 * Runs one loan service request off the UI thread and reports its outcome through static fields of
 * MSMELoansActivity. The mode chosen at construction decides the work: mode 0 clears the three
 * static tab lists, parses limits, loans and statuses into them, and on success asks the three
 * fragments to refresh; any other mode reads only the reply's status and message and hands them to
 * MSMELoansActivity.startOptOut. Every run shows a non-cancellable progress dialog first and
 * dismisses it afterwards, then branches on responseStatus: 404 ends the session, 1, 3 and 701
 * count as success, and anything else is failure.
 */
package loans.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.Loans.MSMELoansActivity;
import com.velrotro.android.MyApplication;

import app.loan.LoanConfig;

import model.CustomerLimit;
import model.LoanDetail;
import model.LoanItem;

import app.cipher.RequestContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MsmeLoansFetchTask extends AsyncTask<Integer, Void, Boolean> {
    /**
     * Sent with the request and, on success, saved into settings.postalCode.
     */
    public final String pin;
    public final MSMELoansActivity activity;
    /**
     * Created in the constructor, shown in onPreExecute and dismissed in handleResult.
     */
    public final ProgressDialog progressDialog;
    /**
     * 0 selects the loan-data fetch; every other value selects the status-only request whose
     * result goes to startOptOut.
     */
    public final int mode;
    /**
     * Passed to sendServiceRequest as it is.
     */
    public final String serviceCode;

    public MsmeLoansFetchTask(MSMELoansActivity activity, String serviceCode, String pin, int mode) {
        this.mode = mode;
        // Both branches assign the same four fields, so mode changes nothing at construction and
        // only steers the later callbacks.
        if (mode != 1) {
            this.activity = activity;
            this.progressDialog = new ProgressDialog(activity);
            this.pin = pin;
            this.serviceCode = serviceCode;
            return;
        }
        this.activity = activity;
        this.progressDialog = new ProgressDialog(activity);
        this.pin = pin;
        this.serviceCode = serviceCode;
    }

    /**
     * Runs on the background thread from doInBackground. Results go to MSMELoansActivity's static
     * responseStatus and responseMessage and, in mode 0, to its static tab lists and LoanConfig,
     * because handleResult reads them from there rather than from a return value.
     */
    public final void fetchLoanData() {
        switch(this.mode){
            case 0:
                try {
                    // Both modes send the same request, built from this task's serviceCode and
                    // pin, the activity's mode and the account fields in settings; the amount
                    // argument is 0.0 and accountNumber is passed twice.
                    RequestContext requestContext = new RequestContext(this.activity.app, 0);
                    String requestToken = AppUtils.getRequestToken(requestContext);
                    JSONObject json = ServiceRequests.sendServiceRequest(0.0d, this.activity.mode, requestContext, this.activity.app, this.serviceCode, this.activity.app.settings.mobile, this.activity.app.settings.name, this.activity.app.settings.accountNumber, (String) this.activity.app.settings.accountDetails.get("accNum"), this.pin, this.activity.app.settings.accountNumber, requestToken);
                    // status and message are set only when present, so a reply lacking either
                    // leaves the value from an earlier run in place.
                    if (json.has("status")) {
                        MSMELoansActivity.responseStatus = json.getInt("status");
                    }
                    if (json.has("message")) {
                        MSMELoansActivity.responseMessage = json.getString("message");
                    }
                    // responsePayload may hold three arrays, each optional; every element becomes
                    // one list item, and a missing key leaves that item's field at its default.
                    if (json.has("responsePayload")) {
                        JSONObject payload = json.getJSONObject("responsePayload");
                        if (payload.has("limitDetails")) {
                            JSONArray limitDetails = payload.getJSONArray("limitDetails");
                            // Items are appended, not replaced, so a reply with two limitDetails
                            // entries adds two items to tabOneItems; onPreExecute empties the
                            // lists first so a second run does not duplicate rows.
                            for (int i = 0; i < limitDetails.length(); i++) {
                                JSONObject limitJson = limitDetails.getJSONObject(i);
                                CustomerLimit limit = new CustomerLimit();
                                if (limitJson.has("limitCountry")) {
                                    limit.limitCountry = limitJson.getString("limitCountry");
                                }
                                if (limitJson.has("limitCurrency")) {
                                    limit.limitCurrency = limitJson.getString("limitCurrency");
                                }
                                if (limitJson.has("availableLimit")) {
                                    // availableLimit and totalOutstandingAmount are read as
                                    // strings so fractional amounts are kept; productCategory is
                                    // read as an int, so a non-numeric value there throws and is
                                    // turned into status 4 by the catch below, abandoning the
                                    // rest of the parse.
                                    limit.availableLimit = limitJson.getString("availableLimit");
                                }
                                if (limitJson.has("totalOutstandingAmount")) {
                                    limit.totalOutstandingAmount = limitJson.getString("totalOutstandingAmount");
                                }
                                if (limitJson.has("custName")) {
                                    limit.custName = limitJson.getString("custName");
                                }
                                if (limitJson.has("productName")) {
                                    limit.productName = limitJson.getString("productName");
                                }
                                if (limitJson.has("productCategory")) {
                                    limit.productCategory = String.valueOf(limitJson.getInt("productCategory"));
                                }
                                // viewType "1", "2" and "3" mark the section an item came from:
                                // limits, loan details and loan statuses.
                                limit.viewType = "1";
                                MSMELoansActivity.tabOneItems.add(limit);
                            }
                        }
                        if (payload.has("loanDetails")) {
                            JSONArray loanDetails = payload.getJSONArray("loanDetails");
                            for (int i = 0; i < loanDetails.length(); i++) {
                                JSONObject loanJson = loanDetails.getJSONObject(i);
                                LoanDetail loanDetail = new LoanDetail();
                                if (loanJson.has("interestRate")) {
                                    loanDetail.interestRate = loanJson.getString("interestRate");
                                }
                                if (loanJson.has("maturityDate")) {
                                    loanDetail.maturityDate = loanJson.getString("maturityDate");
                                }
                                if (loanJson.has("customerID")) {
                                    loanDetail.customerId = loanJson.getString("customerID");
                                }
                                if (loanJson.has("numberOfDueDays")) {
                                    loanDetail.numberOfDueDays = loanJson.getString("numberOfDueDays");
                                }
                                if (loanJson.has("loanReference")) {
                                    loanDetail.loanReference = loanJson.getString("loanReference");
                                }
                                // In loan details totalOutstandingAmount is read as a string,
                                // as in limit details above.
                                if (loanJson.has("totalOutstandingAmount")) {
                                    loanDetail.totalOutstandingAmount = loanJson.getString("totalOutstandingAmount");
                                }
                                if (loanJson.has("valueDate")) {
                                    loanDetail.valueDate = loanJson.getString("valueDate");
                                }
                                if (loanJson.has("categoryCode")) {
                                    loanDetail.categoryCode = loanJson.getString("categoryCode");
                                }
                                if (loanJson.has("categoryDescription")) {
                                    loanDetail.categoryDescription = loanJson.getString("categoryDescription");
                                }
                                loanDetail.viewType = "2";
                                MSMELoansActivity.tabTwoItems.add(loanDetail);
                            }
                        }
                        if (payload.has("statusDetails")) {
                            JSONArray statusDetails = payload.getJSONArray("statusDetails");
                            for (int i = 0; i < statusDetails.length(); i++) {
                                JSONObject statusJson = statusDetails.getJSONObject(i);
                                LoanItem item = new LoanItem();
                                if (statusJson.has("loanTerm")) {
                                    item.loanTerm = statusJson.getString("loanTerm");
                                }
                                if (statusJson.has("loanStatusComment")) {
                                    item.loanStatusComment = statusJson.getString("loanStatusComment");
                                }
                                if (statusJson.has("productCategoryDesc")) {
                                    item.productCategoryDesc = statusJson.getString("productCategoryDesc");
                                }
                                if (statusJson.has("loanStatus")) {
                                    item.loanStatus = statusJson.getString("loanStatus");
                                }
                                if (statusJson.has("attachmentStatus")) {
                                    item.attachmentStatus = statusJson.getString("attachmentStatus");
                                }
                                if (statusJson.has("loanReference")) {
                                    item.loanReference = statusJson.getString("loanReference");
                                }
                                if (statusJson.has("loanAmount")) {
                                    item.loanAmount = statusJson.getString("loanAmount");
                                }
                                // Here productCategory is read with getString, unlike in
                                // limitDetails, so numeric and non-numeric values are both
                                // accepted.
                                if (statusJson.has("productCategory")) {
                                    item.productCategory = statusJson.getString("productCategory");
                                }
                                item.viewType = "3";
                                MSMELoansActivity.tabThreeItems.add(item);
                            }
                        }
                    }
                    // loan_periods and loan_products are read from the top level of the reply, not
                    // from responsePayload, and kept as JSON text in LoanConfig's static fields;
                    // when absent, the earlier values stay.
                    if (json.has("loan_periods")) {
                        LoanConfig.periodsJson = json.getJSONArray("loan_periods").toString();
                    }
                    if (json.has("loan_products")) {
                        LoanConfig.loanTypesJson = json.getJSONArray("loan_products").toString();
                    }
                    MSMELoansActivity.tabOneItems.toString();
                } catch (Exception e) {
                    MSMELoansActivity.responseStatus = 4;
                    MSMELoansActivity.responseMessage = "An error occurred.";
                    e.printStackTrace();
                    // The generic message is replaced by a connectivity hint only when no network
                    // is available.
                    if (!AppUtils.isNetworkAvailable(this.activity)) {
                        MSMELoansActivity.responseMessage = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            // Every mode other than 0 sends the same request but reads only status and message,
            // leaving the tab lists and LoanConfig untouched.
            default:
                try {
                    RequestContext requestContext = new RequestContext(this.activity.app, 0);
                    String requestToken = AppUtils.getRequestToken(requestContext);
                    JSONObject json = ServiceRequests.sendServiceRequest(0.0d, this.activity.mode, requestContext, this.activity.app, this.serviceCode, this.activity.app.settings.mobile, this.activity.app.settings.name, this.activity.app.settings.accountNumber, (String) this.activity.app.settings.accountDetails.get("accNum"), this.pin, this.activity.app.settings.accountNumber, requestToken);
                    if (json.has("status")) {
                        MSMELoansActivity.responseStatus = json.getInt("status");
                    }
                    if (json.has("message")) {
                        MSMELoansActivity.responseMessage = json.getString("message");
                    }
                } catch (Exception e) {
                    MSMELoansActivity.responseStatus = 4;
                    MSMELoansActivity.responseMessage = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(this.activity)) {
                        MSMELoansActivity.responseMessage = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
        }
    }

    /**
     * Runs on the UI thread from onPostExecute and acts on the static responseStatus written by
     * fetchLoanData.
     */
    public final void handleResult() {
        switch(this.mode){
            case 0:
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    MSMELoansActivity.hideKeyboard(this.activity);
                    // activity.pin is cleared on every outcome, while this.pin still holds the
                    // sent value for the success branch.
                    this.activity.pin = "";
                    int responseStatus = MSMELoansActivity.responseStatus;
                    // 404 ends the expired session through AppUtils.endExpiredSession and leaves
                    // the activity open here.
                    if (responseStatus == 404) {
                        MSMELoansActivity msmeLoansActivity = this.activity;
                        AppUtils.endExpiredSession(msmeLoansActivity, msmeLoansActivity.app);
                    } else if (responseStatus == 1 || responseStatus == 1 || responseStatus == 3 || responseStatus == 701) {
                        MyApplication app = this.activity.app;
                        app.settings.postalCode = this.pin;
                        app.restartTimer();
                        this.activity.repaymentFragment.refreshLoanList();
                        this.activity.loanFragment.updateLoanList();
                        this.activity.statusFragment.updateLoanList();
                    } else {
                        MSMELoansActivity.fetchLoanLimitStatus(this.activity, MSMELoansActivity.responseMessage);
                        this.activity.finish();
                    }
                } catch (Exception e) { }
                return;
            default:
                try {
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    MSMELoansActivity.hideKeyboard(this.activity);
                    this.activity.pin = "";
                    int responseStatus = MSMELoansActivity.responseStatus;
                    if (responseStatus == 404) {
                        MSMELoansActivity msmeLoansActivity = this.activity;
                        AppUtils.endExpiredSession(msmeLoansActivity, msmeLoansActivity.app);
                    } else if (responseStatus == 1 || responseStatus == 1 || responseStatus == 3 || responseStatus == 701) {
                        MyApplication app = this.activity.app;
                        app.settings.postalCode = this.pin;
                        app.restartTimer();
                        MSMELoansActivity msmeLoansActivity = this.activity;
                        MSMELoansActivity.startOptOut(msmeLoansActivity, 901, MSMELoansActivity.responseMessage);
                    } else {
                        MSMELoansActivity msmeLoansActivity = this.activity;
                        MSMELoansActivity.startOptOut(msmeLoansActivity, 4, MSMELoansActivity.responseMessage);
                        this.activity.finish();
                    }
                } catch (Exception e) { }
                return;
        }
    }

    @Override
    public final Boolean doInBackground(Integer [] params) {
        switch(this.mode){
            case 0:
                fetchLoanData();
                return null;
            default:
                fetchLoanData();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        switch(this.mode){
            case 0:
                handleResult();
                return;
            default:
                handleResult();
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch(this.mode){
            case 0:
                this.progressDialog.setMessage("Processing...");
                this.progressDialog.show();
                // Back and outside taps cannot close the dialog, so it stays up until handleResult
                // dismisses it.
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                // Only mode 0 clears the three static lists, since only it refills them; otherwise
                // rows from an earlier fetch would remain beside the new ones.
                MSMELoansActivity.tabOneItems.clear();
                MSMELoansActivity.tabTwoItems.clear();
                MSMELoansActivity.tabThreeItems.clear();
                return;
            default:
                this.progressDialog.setMessage("Processing...");
                this.progressDialog.show();
                this.progressDialog.setCancelable(false);
                this.progressDialog.setCanceledOnTouchOutside(false);
                return;
        }
    }
}
