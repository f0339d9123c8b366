/*
 * Runs the savings-goal payout request off the UI thread as an AsyncTask: onPreExecute shows a
 * "Processing..." dialog, doInBackground calls requestTransaction, and onPostExecute calls
 * handleResult on the UI thread. The outcome travels through the static GoalFlowState.resultStatus
 * and resultMessage rather than through the task's return value, so handleResult acts on whatever
 * the latest request stored there. Each method switches on mode, and both branches run the same
 * steps. The PIN and transaction code are fixed at construction, while the amount, payment type
 * and reference are read from the GoalFlowState fragment when the request is built.
 */
package app.talteno;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.android.gms.internal.measurement.AppUtils;
import com.bumptech.glide.ServiceRequests;
import app.cipher.RequestContext;

import org.json.JSONObject;

/**
 * Raw AsyncTask type, so params and result are plain Object and are cast inside the callbacks.
 */
public final class GoalRequestTask extends AsyncTask {
    public final int mode;
    public final GoalFlowState fragment;
    /**
     * Shown in onPreExecute and dismissed in handleResult only if it is still showing.
     */
    public final ProgressDialog progressDialog;
    /**
     * Sent with the request and, when the status is 1 or 3, saved to settings.postalCode.
     */
    public final String pin;
    public final String transactionCode;

    /**
     * The ProgressDialog is built here from fragment.getActivity(), so the task must be created
     * while the fragment is attached to an activity.
     */
    public GoalRequestTask(GoalFlowState fragment, String transactionCode, String pin, int mode) {
        super();
        this.mode = mode;
        if (mode != 1) {
            this.fragment = fragment;
            this.progressDialog = new ProgressDialog(fragment.getActivity());
            this.pin = pin;
            this.transactionCode = transactionCode;
            return;
        }
        this.fragment = fragment;
        this.progressDialog = new ProgressDialog(fragment.getActivity());
        this.pin = pin;
        this.transactionCode = transactionCode;
    }

    /**
     * Runs on the background thread; any exception, including a JSON reply without a "status" or
     * "message" key, turns into status 4.
     */
    public final void requestTransaction() {
        GoalFlowState fragment = this.fragment;
        switch (mode) {
            case 0:
                try {
                    RequestContext requestContext = new RequestContext(fragment.application, 0);
                    String requestToken = AppUtils.getRequestToken(requestContext);
                    // The amount is rounded to a whole number by formatting with %.0f and parsing
                    // back, e.g. 1500.6 becomes 1501.0, and the rounded value is written back into
                    // fragment.amountValue.
                    fragment.amountValue = Double.parseDouble(String.format("%.0f", new Object[]{Double.valueOf(fragment.amountValue)}));
                    fragment.getActivity();
                    // The source account number comes from settings.accountDetails under "accNum",
                    // while mobile, name and accountNumber are read from settings directly.
                    JSONObject response = ServiceRequests.payOutSavingsGoal(fragment.amountValue, fragment.paymentType, requestContext, fragment.application, transactionCode, fragment.application.settings.mobile, fragment.application.settings.name, fragment.application.settings.accountNumber, (String) fragment.application.settings.accountDetails.get("accNum"), pin, fragment.reference, requestToken);
                    GoalFlowState.resultStatus = response.getInt("status");
                    GoalFlowState.resultMessage = response.getString("message");
                } catch (Exception e) {
                    // Status 4 marks a local failure. The message adds a connectivity hint when
                    // AppUtils.isNetworkAvailable returns false.
                    GoalFlowState.resultStatus = 4;
                    fragment.getClass();
                    GoalFlowState.resultMessage = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                        GoalFlowState.resultMessage = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
            // This branch repeats case 0 step for step, so a change to the request has to be made
            // in both.
            default:
                try {
                    RequestContext requestContext = new RequestContext(fragment.application, 0);
                    String requestToken = AppUtils.getRequestToken(requestContext);
                    fragment.amountValue = Double.parseDouble(String.format("%.0f", new Object[]{Double.valueOf(fragment.amountValue)}));
                    fragment.getActivity();
                    JSONObject response = ServiceRequests.payOutSavingsGoal(fragment.amountValue, fragment.paymentType, requestContext, fragment.application, transactionCode, fragment.application.settings.mobile, fragment.application.settings.name, fragment.application.settings.accountNumber, (String) fragment.application.settings.accountDetails.get("accNum"), pin, fragment.reference, requestToken);
                    GoalFlowState.resultStatus = response.getInt("status");
                    GoalFlowState.resultMessage = response.getString("message");
                } catch (Exception e) {
                    GoalFlowState.resultStatus = 4;
                    fragment.getClass();
                    GoalFlowState.resultMessage = "An error occurred.";
                    e.printStackTrace();
                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                        GoalFlowState.resultMessage = "An error occurred. Kindly check your internet connection";
                    }
                }
                return;
        }
    }

    /**
     * Runs on the UI thread after the request: closes the dialog, refreshes the fragment's views
     * and clears lastPin before acting on the stored status.
     */
    public final void handleResult() {
        GoalFlowState fragment = this.fragment;
        switch (mode) {
            case 0:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    GoalFlowState.refreshViews(fragment);
                    fragment.lastPin = "";
                    // Status 404 goes to AppUtils.endExpiredSession instead of the result page.
                    if (GoalFlowState.resultStatus == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
                    } else if (GoalFlowState.resultStatus == 1 || GoalFlowState.resultStatus == 1 || GoalFlowState.resultStatus == 3) {
                        fragment.application.settings.postalCode = pin;
                        fragment.application.restartTimer();
                        GoalFlowState.showResult(fragment, GoalFlowState.resultStatus, GoalFlowState.resultMessage);
                    } else {
                        // Any other status, such as 2 from the server or the local failure code 4,
                        // is shown as status 4 with the stored message, and the activity is then
                        // finished.
                        GoalFlowState.showResult(fragment, 4, GoalFlowState.resultMessage);
                        fragment.getActivity().finish();
                    }
                } catch (Exception e) {
                }
                return;
            default:
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    GoalFlowState.refreshViews(fragment);
                    fragment.lastPin = "";
                    if (GoalFlowState.resultStatus == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.application);
                    } else if (GoalFlowState.resultStatus == 1 || GoalFlowState.resultStatus == 1 || GoalFlowState.resultStatus == 3) {
                        fragment.application.settings.postalCode = pin;
                        fragment.application.restartTimer();
                        GoalFlowState.showResult(fragment, GoalFlowState.resultStatus, GoalFlowState.resultMessage);
                    } else {
                        GoalFlowState.showResult(fragment, 4, GoalFlowState.resultMessage);
                        fragment.getActivity().finish();
                    }
                } catch (Exception e) {
                }
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                Integer[] paramsArr = (Integer[]) params;
                requestTransaction();
                return null;
            default:
                Integer[] paramsArr2 = (Integer[]) params;
                requestTransaction();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
          case 0:
                Boolean bool = (Boolean) result;
                handleResult();
                return;
            default:
                Boolean bool2 = (Boolean) result;
                handleResult();
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                return;
            default:
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                return;
        }
    }
}
