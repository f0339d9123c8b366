/*
 * Runs the check-off loan calculation off the main thread for a LoanOptionsFragment. onPreExecute
 * shows a progress dialog that cannot be cancelled. doInBackground derives loanType from the
 * fragment's optionId, then sends the request with the account settings, the entered PIN and the
 * fragment's loan fields. It stores the status, the message and the returned loanSummary values in
 * the fragment and in this task. onPostExecute then ends the session on status 404, opens
 * CheckOffLoanConfirmationActivity with all collected values on status 1 or 3, or otherwise shows
 * the status screen and finishes the activity.
 */
package app.checkoff;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.Loans.Checkoff.CheckOffLoanConfirmationActivity;
import app.cipher.RequestContext;

import org.json.JSONObject;

// fetches the loan summary for the entered pin and opens the confirmation screen
public final class LoanSummaryTask extends AsyncTask<Integer, Void, Boolean> {
    public final LoanOptionsFragment fragment;
    public final String enteredPin;
    /**
     * Created in the constructor from fragment.getActivity(), so the task must be built while the
     * fragment is attached.
     */
    public final ProgressDialog pd;

    /**
     * These summary fields are filled in doInBackground and read in onPostExecute, which AsyncTask
     * runs in that order. Each stays "" when its key is absent, because optString returns an empty
     * string for a missing key.
     */
    public String companyCode = "" ;
    public String transactionCurrency = "";
    public String loanInterestRate = "";
    public String loanInterestAmount = "";
    public String mobileNumber = "";
    public String loanCharges = "";
    public String loanNextDueDate = "";
    public String loanInstallmentAmount = "";
    public String loanAmount = "";
    public String loanLastDueDate = "" ;
    public String loanTotalRepaymentAmount = "";
    public String loanTerm = "";
    public String loanInstallments = "";
    public String customerId = "";

    public LoanSummaryTask(LoanOptionsFragment fragment, String pin) {
        this.fragment = fragment;
        pd = new ProgressDialog(fragment.getActivity());
        enteredPin = pin ;
    }

    @Override
    public final Boolean doInBackground(Integer[] params) {
        JSONObject jsonObject ;
        try {
            // Built fresh per request; its output is passed both to AppUtils.getRequestToken and to the request
            // call.
            RequestContext requestContext = new RequestContext(fragment.app, 0);
            String requestToken = AppUtils.getRequestToken(requestContext) ;
            // An optionId other than "3", "54" or "97" leaves fragment.loanType unchanged, which
            // is null on first use.
            if (fragment.optionId.equalsIgnoreCase("3")){
                fragment.loanType = "REFINANCE" ;
            }else if (fragment.optionId.equalsIgnoreCase("54") ){
                fragment.loanType = "NEW" ;
            }else if (fragment.optionId.equalsIgnoreCase("97") ){
                fragment.loanType = "TOP_UP" ;
            }
            fragment.getActivity();
            // The product name is sent with its spaces removed and upper-cased; for example,
            // "Salary Advance" becomes "SALARYADVANCE".
            jsonObject = ServiceRequests.calculateCheckOffLoan(requestContext, fragment.app, fragment.app.settings.mobile, fragment.app.settings.name, fragment.app.settings.accountNumber,
                    (String) fragment.app.settings.accountDetails.get("accNum"), enteredPin, fragment.app.settings.accountNumber, fragment.cardBalance, requestToken,
                    fragment.channel, fragment.loanPeriod, fragment.balance, fragment.refinanceDetails, fragment.productName.replace(" ", "").toUpperCase(), fragment.loanType) ;

            // getInt and getString throw when status or message is missing, which sends control to
            // the catch block with status 4.
            fragment.statusCode = jsonObject.getInt("status") ;
            fragment.statusMessage = jsonObject.getString("message") ;
            // Only statuses 1 and 3 read a loanSummary; for any other status, the summary fields
            // keep their empty defaults.
            if(fragment.statusCode == 1 || fragment.statusCode == 3){
                if(jsonObject.has("loanSummary")){
                    JSONObject data = jsonObject.getJSONObject("loanSummary");
                    companyCode = data.optString("companyCode");
                    transactionCurrency = data.optString("transactionCurrency");
                    loanInterestRate = data.optString("loanInterestRate");
                    loanInterestAmount = data.optString("loanInterestAmount");
                    mobileNumber = data.optString("mobileNumber");
                    loanCharges = data.optString("loanCharges");
                    loanNextDueDate = data.optString("loanNextDueDate");
                    loanInstallmentAmount = data.optString("loanInstallmentAmount");
                    loanAmount = data.optString("loanAmount");
                    loanLastDueDate = data.optString("loanLastDueDate");
                    loanTotalRepaymentAmount = data.optString("loanTotalRepaymentAmount");
                    loanTerm = data.optString("loanTerm");
                    loanInstallments = data.optString("loanInstallments");
                    customerId = data.optString("customerId");
                    // existingLoans and takeHomeAmount are written into the fragment rather than
                    // this task, and onPostExecute forwards them from there.
                    fragment.existingLoans = data.optString("existingLoanBalance") ;
                    fragment.takeHomeAmount = data.optString("totalTakeHomeLoanAmount") ;
                    customerId = data.optString("customerId") ;
                }
            }
        }catch(Exception e){
            // Any failure, such as a network exception or unexpected JSON, is reported as status
            // 4, which onPostExecute routes to the status screen.
            fragment.statusCode = 4 ;
            fragment.statusMessage = "An error occurred." ;
            e.printStackTrace();
            // The message is widened to mention connectivity only when AppUtils.isNetworkAvailable returns false for
            // the activity.
            if(!AppUtils.isNetworkAvailable(fragment.getActivity())){
                fragment.statusMessage = "An error occurred. Kindly check your internet connection" ;
            }
        }
        return null;
    }

    @Override
    public final void onPreExecute() {
        pd.setMessage("Processing...");
        pd.show();
        // The dialog stays up with cancelling disabled until onPostExecute dismisses it.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    public final void onPostExecute(Boolean result) {
        Intent intent;

        // All of the post-processing sits inside a try whose catch ignores exceptions, so a
        // failure here, such as a detached fragment, ends the callback with nothing shown.
        try{
            if (pd.isShowing()) {
                pd.dismiss();
            }
            int status = fragment.statusCode ;
            // Hides the soft keyboard from whichever view holds focus before this screen is left.
            InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(fragment.getActivity().getCurrentFocus() != null){
                imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }
            // The PIN is cleared on every outcome, so the next verification needs a fresh one.
            fragment.pinValue = "" ;
			if (fragment.statusCode == 404){
				// Status 404 is handed to AppUtils.endExpiredSession, and no other navigation
				// happens.
				AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
			}
		else if (fragment.statusCode == 1 || fragment.statusCode == 1 || fragment.statusCode == 3) { // success
                // On success, the entered PIN is stored in settings.postalCode and the app timer
                // is restarted before navigating.
                fragment.app.settings.postalCode = enteredPin;
                fragment.app.restartTimer();

            // The extras combine this task's summary values with the product data the fragment
            // read from its own Intent, so the confirmation screen receives the same product
            // context. The customer ID goes under the key "customerID".
            intent = new Intent(fragment.getActivity(), CheckOffLoanConfirmationActivity.class);
            intent.putExtra("companyCode", companyCode);
            intent.putExtra("transactionCurrency", transactionCurrency);
            intent.putExtra("loanInterestRate", loanInterestRate);
            intent.putExtra("loanInterestAmount", loanInterestAmount);
            intent.putExtra("mobileNumber", mobileNumber);
            intent.putExtra("loanCharges", loanCharges);
            intent.putExtra("loanNextDueDate", loanNextDueDate);
            intent.putExtra("loanInstallmentAmount", loanInstallmentAmount);
            intent.putExtra("loanAmount", loanAmount);
            intent.putExtra("loanLastDueDate", loanLastDueDate);
            intent.putExtra("loanTotalRepaymentAmount", loanTotalRepaymentAmount);
            intent.putExtra("loanTerm", loanTerm);
            intent.putExtra("loanInstallments", loanInstallments);
            intent.putExtra("customerID", customerId);
            intent.putExtra("productId", fragment.productId);
            intent.putExtra("productName", fragment.productName);
            intent.putExtra("loanProductDescription", fragment.productDescription);
            intent.putExtra("limit", fragment.limit);
            intent.putExtra("documents", fragment.documents);
            intent.putExtra("fields", fragment.fields);
            intent.putExtra("optionID", fragment.optionId);
            intent.putExtra("existingLoans", fragment.existingLoans);
            intent.putExtra("takeHomeAmount", fragment.takeHomeAmount);
            intent.putExtra("balance", fragment.balance);
            intent.putExtra("refinanceDetails", fragment.refinanceDetails) ;
            fragment.startActivity(intent);
        }else {
            // Every other status, including 4 from a failure, shows the message on the status
            // screen and then finishes the options activity.
            LoanOptionsFragment.launchCardBalance(fragment, fragment.statusMessage, fragment.cardBalance);
            fragment.getActivity().finish();
        }

        }catch(Exception e){
        }
    }
}
