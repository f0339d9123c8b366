/*
 * Sends a savings-goal request off the UI thread and then updates the fragment with the outcome.
 * onPreExecute shows a "Processing..." dialog. doInBackground calls submit, which calls
 * ServiceRequests.createSavingsGoal for kind 0 or renewSavingsGoal for any other kind. submit
 * hands the outcome over through the static statusCode and statusMessage fields of
 * OpenTalteNoFragment. onPostExecute then calls handleResult on the UI thread, which reads those
 * statics, so the task's own Boolean result is always null and never used.
 */
package app.talteno;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bumptech.glide.BankRequests;
import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.MyApplication;
import com.velrotro.android.SmsHelper;

import app.cipher.RequestContext;

import org.json.JSONObject;

public final class TalteNoTask extends AsyncTask<Integer, Integer, Boolean> {
    public final OpenTalteNoFragment fragment;
    public final ProgressDialog progressDialog;
    public final String pin;
    public final String productCode;
    public final int kind;

    /**
     * The ProgressDialog is built from fragment.getActivity() here, so the fragment must be
     * attached when the task is constructed, not just when it runs.
     */
    public TalteNoTask(OpenTalteNoFragment fragment, String productCode, String pin, int kind) {
        this.kind = kind;

        switch (kind) {
            case 1:
                this.fragment = fragment;
                progressDialog = new ProgressDialog(fragment.getActivity());
                this.pin = pin;
                this.productCode = productCode;
                return;
            default:
                this.fragment = fragment;
                progressDialog = new ProgressDialog(fragment.getActivity());
                this.pin = pin;
                this.productCode = productCode;
        }
    }

    /**
     * Runs on the worker thread and touches no views; it only mutates fragment fields and the
     * static status, which handleResult consumes afterwards.
     */
    public final void submit() {
        switch (this.kind) {
            case 0: {
                try {
                    RequestContext requestContext = new RequestContext(fragment.app, 0);
                    String sessionToken = AppUtils.getRequestToken(requestContext);
                    // Rounds the amount to a whole number before sending, e.g. 1234.56 formats to
                    // "1235" and is stored back into fragment.amount as 1235.0.
                    fragment.amount = Double.parseDouble(String.format("%.0f", fragment.amount));
                    fragment.getActivity();
                    MyApplication appInstance = fragment.app;
                    String goalProductCode = productCode;
                    // Create path: the fragment's amount, goal name, period, account type, initial
                    // amount and the static mode are sent along with the user's settings and the
                    // PIN given to the constructor.
                    JSONObject response = ServiceRequests.createSavingsGoal(
                            requestContext, appInstance, goalProductCode,
                            appInstance.settings.mobile,
                            appInstance.settings.name,
                            appInstance.settings.accountNumber,
                            (String) appInstance.settings.accountDetails.get("accNum"),
                            pin,
                            fragment.app.settings.accountNumber, fragment.amount,
                            sessionToken,
                            fragment.accountType,
                            fragment.goalName,
                            fragment.period,
                            String.valueOf(OpenTalteNoFragment.mode),
                            fragment.initialAmount
                    );

                    // getInt and getString throw when a key is missing, which lands in the catch
                    // below as status 4.
                    OpenTalteNoFragment.statusCode = response.getInt("status");
                    OpenTalteNoFragment.statusMessage = response.getString("message");

                    // 301, 1 and 902 are the codes handleResult treats specially; here every path
                    // just returns, leaving the static status for it to act on.
                    switch (OpenTalteNoFragment.statusCode) {
                        case 301: {
                            if (response.has("svc_auth_ref")) {
                                response.getString("svc_auth_ref");
                            }
                            return;
                        }
                        case 1:
                        case 902: {
                            if (response.has("trxid")) {
                                response.getString("trxid");
                            }
                            if (response.has("ref")) {
                                response.getString("ref");
                            }
                            return;
                        }
                        default:
                            return;
                    }
                } catch (Exception e) {
                    OpenTalteNoFragment.statusCode = 4;
                    OpenTalteNoFragment.statusMessage = "An error occurred.";
                    e.printStackTrace();

                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                        OpenTalteNoFragment.statusMessage = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            }

            default: {
                try {
                    RequestContext requestContext = new RequestContext(fragment.app, 0);
                    String sessionToken = AppUtils.getRequestToken(requestContext);
                    // Renew path strips the word "Months" from the period and writes it back to
                    // the fragment, e.g. "6 Months" becomes "6 " with the space kept; a second run
                    // finds nothing left to strip.
                    fragment.period = fragment.period.replace("Months", "");
                    fragment.amount = Double.parseDouble(String.format("%.0f", fragment.amount));
                    fragment.getActivity();
                    MyApplication appInstance = fragment.app;
                    String goalProductCode = productCode;
                    // Unlike the create path, this sends fragment.accountNo where create sends the
                    // settings account number, and it passes neither mode nor the static status.
                    JSONObject response = ServiceRequests.renewSavingsGoal(
                            fragment.amount,
                            fragment.accountType,
                            requestContext, appInstance, goalProductCode,
                            appInstance.settings.mobile,
                            appInstance.settings.name,
                            appInstance.settings.accountNumber,
                            (String) appInstance.settings.accountDetails.get("accNum"),
                            pin,
                            fragment.accountNo,
                            sessionToken,
                            fragment.goalName,
                            fragment.period,
                            fragment.initialAmount
                    );

                    OpenTalteNoFragment.statusCode = response.getInt("status");
                    OpenTalteNoFragment.statusMessage = response.getString("message");
                    // Same status handling as the create path.
                    switch (OpenTalteNoFragment.statusCode) {
                        case 301: {
                            if (response.has("svc_auth_ref")) {
                                response.getString("svc_auth_ref");
                            }
                            return;
                        }
                        case 1:
                        case 902: {
                            if (response.has("trxid")) {
                                response.getString("trxid");
                            }
                            if (response.has("ref")) {
                                response.getString("ref");
                            }
                            return;
                        }
                        default:
                            return;
                    }
                } catch (Exception e) {
                    OpenTalteNoFragment.statusCode = 4;
                    OpenTalteNoFragment.statusMessage = "An error occurred.";
                    e.printStackTrace();

                    if (!AppUtils.isNetworkAvailable(fragment.getActivity())) {
                        OpenTalteNoFragment.statusMessage = "An error occurred. Kindly check your internet connection";
                    }
                }
            }
        }
    }

    /**
     * Runs on the UI thread after submit. It dismisses the dialog and hides the keyboard, then
     * branches on the static statusCode. Any exception here is swallowed, so a detached fragment
     * silently skips the update.
     */
    public final void handleResult() {
        switch (this.kind) {
            case 0: {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    OpenTalteNoFragment.hideKeyboard(fragment);
                    // 404 ends the session and hides any open SMS helper.
                    if (OpenTalteNoFragment.statusCode == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                        SmsHelper.hide(fragment.smsHelper);
                    } else if (OpenTalteNoFragment.statusCode == 301) {

                        // 301 opens the SMS helper and keeps its handle on the fragment so later
                        // outcomes can hide it; cancel before start makes the countdown restart
                        // from the beginning.
                        fragment.smsHelper = SmsHelper.show(fragment.getActivity());
                        fragment.countdownTimer.cancel();
                        fragment.countdownTimer.start();

                    } else if (OpenTalteNoFragment.statusCode == 902) {

                        // 902 only hides the SMS helper and shows no status screen.
                        SmsHelper.hide(fragment.smsHelper);

                    } else {
                        // Every other code, including 1 and the local error code 4, ends at the
                        // status screen; only 1 stores the PIN into settings.postalCode and
                        // restarts the app timer.
                        if (OpenTalteNoFragment.statusCode == 1) {
                            fragment.app.settings.postalCode = pin;
                            fragment.app.restartTimer();

                        }
                        // The fragment's PIN is cleared only on this branch, so after 301 or 902
                        // the fragment keeps it.
                        fragment.pin = "";
                        OpenTalteNoFragment.showTransactionStatus(fragment, OpenTalteNoFragment.statusCode,
                                OpenTalteNoFragment.statusMessage, TalteNoFragment.goalAction);

                    }
                } catch (Exception e) {
                }
                return;
            }
            // Same handling as kind 0.
            default: {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    OpenTalteNoFragment.hideKeyboard(fragment);
                    if (OpenTalteNoFragment.statusCode == 404) {
                        AppUtils.endExpiredSession(fragment.getActivity(), fragment.app);
                        SmsHelper.hide(fragment.smsHelper);
                    } else if (OpenTalteNoFragment.statusCode == 301) {

                        fragment.smsHelper = SmsHelper.show(fragment.getActivity());
                        fragment.countdownTimer.cancel();
                        fragment.countdownTimer.start();

                    } else if (OpenTalteNoFragment.statusCode == 902) {

                        SmsHelper.hide(fragment.smsHelper);

                    } else {
                        // As above, only status 1 stores the PIN and restarts the app timer.
                        if (OpenTalteNoFragment.statusCode == 1) {
                            fragment.app.settings.postalCode = pin;
                            fragment.app.restartTimer();

                        }
                        fragment.pin = "";
                        OpenTalteNoFragment.showTransactionStatus(fragment, OpenTalteNoFragment.statusCode,
                                OpenTalteNoFragment.statusMessage, TalteNoFragment.goalAction);

                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Ignores its parameters and always returns null; all outcome data travels through the
     * fragment's static fields instead.
     */
    @Override
    public final Boolean doInBackground(Integer[] integers) {

        switch (this.kind) {
            case 0: {

                Integer[] params = integers;
                this.submit();
                return null;
            }
            default: {

                Integer[] params = integers;
                this.submit();
                return null;
            }
        }
    }

    /**
     * Runs on the UI thread after doInBackground, so handleResult can touch views safely here.
     */
    @Override
    public final void onPostExecute(Boolean taskResult) {

        switch (this.kind) {
            case 0: {

                Boolean result = taskResult;
                this.handleResult();
                return;
            }
            default: {

                Boolean result = taskResult;
                this.handleResult();
            }
        }
    }

    /**
     * Runs on the UI thread before doInBackground, so the dialog is visible for the whole request.
     */
    @Override
    public final void onPreExecute() {
        switch (this.kind) {
            case 0: {
                ProgressDialog dialog = progressDialog;

                dialog.setMessage("Processing...");
                dialog.show();

                return;
            }
            default: {
                ProgressDialog dialog = progressDialog;

                dialog.setMessage("Processing...");
                dialog.show();
            }
        }
    }
}
