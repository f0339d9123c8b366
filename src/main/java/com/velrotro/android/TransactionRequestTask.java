/*
 * Sends one transaction request for a host fragment on a background thread and then feeds the
 * outcome back into that fragment's fields and screens. onPreExecute shows the host's progress
 * dialog when asked; runRequest, called from doInBackground, builds a RequestContext, fetches a
 * request token into a static field of the host class when that field is empty, submits the
 * request and writes the returned status into the host. handleResult, called from onPostExecute,
 * reads that status back: 301 keeps the user on the screen with an SMS helper and a timer running,
 * while any other status clears a host string field, ends the session on 404 or opens a status
 * screen otherwise, and logs the event. Failures in the request become status 4 with a fixed
 * message.
 */
package com.velrotro.android;

import android.content.Context;
import android.os.AsyncTask;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import java.text.DecimalFormat;

import app.cipher.RequestContext;

import org.json.JSONObject;

/**
 * Runs one transaction request off the main thread and updates the host screen with the result;
 * the host must be a RedeemPointsFragment when mode is 0, a LoaderFragment when mode is 1, and a
 * MobiLoanRequestFragment for any other mode, or the casts throw ClassCastException.
 */
public final class TransactionRequestTask extends AsyncTask<Integer, Void, Boolean> {
    /**
     * Written on the background thread from the response's "message" or a fixed error text, then
     * read on the main thread by handleResult for the status screen.
     */
    public String message;
    /**
     * Sent with each request and, when the status is 1, copied into app.settings.postalCode.
     */
    public final String code;
    public final int mode;
    public final Fragment host;
    public final String note;
    /**
     * When false no dialog is shown, though handleResult still dismisses one that is showing.
     */
    public final boolean showProgress;

    /**
     * mode also chooses the request: 0 submits "LRCSH", 1 submits "MLRP", and any other value
     * calls ServiceRequests.requestMobileLoan.
     */
    public TransactionRequestTask(Fragment host, String code, String note, boolean showProgress, int mode) {
        super();
        this.mode=mode;
        this.host=host;
        this.code=code;
        this.note=note;
        this.showProgress=showProgress;
    }

    @Override
    public void onPreExecute() {
        // Without this return every branch shows the dialog; outside touches are blocked so it
        // stays up while the request runs.
        if (!this.showProgress) return;
        switch (mode){
            case 0:
                RedeemPointsFragment parent=(RedeemPointsFragment)host;
                parent.progressDialog.setMessage("Processing...");
                parent.progressDialog.setCanceledOnTouchOutside(false);
                parent.progressDialog.show();
                break;
            case 1:
                LoaderFragment loader=(LoaderFragment)host;
                loader.progressDialog.setMessage("Processing...");
                loader.progressDialog.setCanceledOnTouchOutside(false);
                loader.progressDialog.show();
                break;
            default:
                MobiLoanRequestFragment loanRequestFragment=(MobiLoanRequestFragment)host;
                loanRequestFragment.progressDialog.setMessage("Processing...");
                loanRequestFragment.progressDialog.setCanceledOnTouchOutside(false);
                loanRequestFragment.progressDialog.show();
                break;
        }
    }

    /**
     * Runs on the background thread: it reads host fields and a static token, makes a blocking
     * call and writes the status into the host, which is the only place handleResult looks for it.
     */
    public final void runRequest(){
        int status;
        switch (mode){
            case 0:
                try {
                    RequestContext ctx = new RequestContext(((RedeemPointsFragment)host).app, 0);

                    // The token is fetched only while the static field is empty, so later requests
                    // from any RedeemPointsFragment reuse it.
                    if (RedeemPointsFragment.OTP_TXT.equals("")) {
                        RedeemPointsFragment.OTP_TXT = AppUtils.getRequestToken(ctx);
                    }

                    ((RedeemPointsFragment)host).getActivity();
                    // Arguments are positional: the host's accountNumber is passed twice, and
                    // pinCode carries any "svc_auth_ref" stored by an earlier 301 reply.
                    JSONObject response = ServiceRequests.submitTransaction(ctx, ((RedeemPointsFragment)host).app, "LRCSH", ((RedeemPointsFragment)host).app.settings.mobile, ((RedeemPointsFragment)host).app.settings.name, ((RedeemPointsFragment)host).app.settings.accountNumber, (String) ((RedeemPointsFragment)host).app.settings.accountDetails.get("accNum"), this.code, ((RedeemPointsFragment)host).app.settings.accountNumber, ((RedeemPointsFragment)host).cashAmount, "", 1, RedeemPointsFragment.OTP_TXT, ((RedeemPointsFragment)host).pinCode, this.note, "", ((RedeemPointsFragment)host).authStep);
                    // getInt throws if "status" is missing, which sends control to the catch and
                    // leaves the status at 4.
                    int responseStatus = ((RedeemPointsFragment)host).transactionType = response.getInt("status");
                    this.message = response.getString("message");
                    // On 301 the returned "svc_auth_ref" is kept on the host for the next submit;
                    // only status 1 records a service use.
                    if (responseStatus == 301) {
                        ((RedeemPointsFragment)host).pinCode = response.getString("svc_auth_ref");
                    } else if (((RedeemPointsFragment)host).transactionType == 1) {
                        ServiceUtils.countServiceUse(((RedeemPointsFragment)host).getActivity(), "MLRP");
                    }
                } catch (Exception e) {
                    ((RedeemPointsFragment)host).transactionType = 4;
                    // Any exception, whether from the network or a missing JSON key, ends here;
                    // the text mentions the connection only when AppUtils.isNetworkAvailable
                    // reports none.
                    this.message = "An error occurred.";
                    if (!AppUtils.isNetworkAvailable(((RedeemPointsFragment)host).getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
            // Same flow against LoaderFragment, with serviceId as the status field, amount as the
            // sum and reference holding the "svc_auth_ref".
            case 1:
                try {
                    RequestContext requestContext= new RequestContext(((LoaderFragment)host).app, 0);

                    if (LoaderFragment.pendingMessage.equals("")) {
                        LoaderFragment.pendingMessage = AppUtils.getRequestToken(requestContext);
                    }

                    ((LoaderFragment)host).getActivity();
                    JSONObject response = ServiceRequests.submitTransaction(requestContext, ((LoaderFragment)host).app, "MLRP", ((LoaderFragment)host).app.settings.mobile, ((LoaderFragment)host).app.settings.name, ((LoaderFragment)host).app.settings.accountNumber, (String) ((LoaderFragment)host).app.settings.accountDetails.get("accNum"), this.code, ((LoaderFragment)host).app.settings.accountNumber, ((LoaderFragment)host).amount, "", 1, LoaderFragment.pendingMessage, ((LoaderFragment)host).reference, this.note, "", ((LoaderFragment)host).step);
                    int responseStatus = ((LoaderFragment)host).serviceId = response.getInt("status");
                    this.message = response.getString("message");
                    if (responseStatus == 301) {
                        ((LoaderFragment)host).reference = response.getString("svc_auth_ref");
                    } else if (((LoaderFragment)host).serviceId == 1) {
                        ServiceUtils.countServiceUse(((LoaderFragment)host).getActivity(), "MLRP");
                    }
                } catch (Exception e) {
                    ((LoaderFragment)host).serviceId = 4;
                    this.message = "An error occurred.";
                    if (!AppUtils.isNetworkAvailable(((LoaderFragment)host).getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }

                break;
            // requestMobileLoan takes pendingAmount, lastRequestTime and pendingValue, and status
            // 1 is counted under "MLRQ".
            default:
                try {
                    RequestContext ctx = new RequestContext(((MobiLoanRequestFragment)host).app, 0);

                    if (MobiLoanRequestFragment.lastMessage.equals("")) {
                        MobiLoanRequestFragment.lastMessage = AppUtils.getRequestToken(ctx);
                    }

                    ((MobiLoanRequestFragment)host).getActivity();
                    JSONObject response = ServiceRequests.requestMobileLoan(ctx, ((MobiLoanRequestFragment)host).app, ((MobiLoanRequestFragment)host).app.settings.mobile, ((MobiLoanRequestFragment)host).app.settings.name, ((MobiLoanRequestFragment)host).app.settings.accountNumber, (String) ((MobiLoanRequestFragment)host).app.settings.accountDetails.get("accNum"), this.code, ((MobiLoanRequestFragment)host).app.settings.accountNumber, ((MobiLoanRequestFragment)host).pendingAmount, ((MobiLoanRequestFragment)host).lastRequestTime, MobiLoanRequestFragment.lastMessage, ((MobiLoanRequestFragment)host).pendingValue, this.note);
                    status = ((MobiLoanRequestFragment)host).transactionType = response.getInt("status");
                    this.message = response.getString("message");
                    if (status == 301) {
                        ((MobiLoanRequestFragment)host).pendingValue = response.getString("svc_auth_ref");
                    } else if (((MobiLoanRequestFragment)host).transactionType == 1) {
                        ServiceUtils.countServiceUse(((MobiLoanRequestFragment)host).getActivity(), "MLRQ");
                    }
                } catch (Exception e) {
                    ((MobiLoanRequestFragment)host).transactionType = 4;
                    this.message = "An error occurred.";
                    if (!AppUtils.isNetworkAvailable(((MobiLoanRequestFragment)host).getActivity())) {
                        this.message = "An error occurred. Kindly check your internet connection";
                    }
                }
                break;
        }

    }

    @Override
    public Boolean doInBackground(Integer... params) {
        this.runRequest();
        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        this.handleResult();
    }

    /**
     * Each branch catches every exception silently, so a failure at any step, such as a null
     * activity, skips the steps after it.
     */
    public final void handleResult(){
        switch (mode){
            case 0:
                try {
                    // On 301 only the dialog is dismissed, the SMS helper shown and the timer
                    // restarted; sessionToken is kept for the next round.
                    if (((RedeemPointsFragment)host).transactionType == 301) {

                        RedeemPointsFragment parent=(RedeemPointsFragment)host;

                        if (parent.progressDialog != null && parent.progressDialog.isShowing()) {
                            parent.progressDialog.dismiss();
                        }

                        parent.smsHelper = SmsHelper.show(parent.getActivity());
                        // Cancelling first stops a timer that is still running before it is
                        // started again.
                        parent.timeoutTimer.cancel();
                        parent.timeoutTimer.start();
                    } else {
                        if (((RedeemPointsFragment)host).progressDialog.isShowing()) {
                            ((RedeemPointsFragment)host).progressDialog.dismiss();
                        }

                        RedeemPointsFragment redeemFragment=((RedeemPointsFragment)host);

                        // The keyboard is hidden only when a view holds focus, and that view then
                        // loses focus.
                        InputMethodManager inputManager = (InputMethodManager)redeemFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (redeemFragment.getActivity().getCurrentFocus() != null) {
                            inputManager.hideSoftInputFromWindow(redeemFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                            redeemFragment.getActivity().getCurrentFocus().clearFocus();
                        }


                        ((RedeemPointsFragment)host).sessionToken = "";
                        // A 404 status takes the AppUtils.endExpiredSession path and opens no status screen, though
                        // the listener is still unregistered and the event logged.
                        if (((RedeemPointsFragment)host).transactionType == 404) {

                            AppUtils.endExpiredSession(((RedeemPointsFragment)host).getActivity(),((RedeemPointsFragment)host).app);

                        } else {
                            // Only status 1 copies code into app.settings.postalCode and calls
                            // app.restartTimer; other statuses, 4 included, still reach the status
                            // screen with their message.
                            if (((RedeemPointsFragment)host).transactionType == 1) {
                                ((RedeemPointsFragment)host).app.settings.postalCode = this.code;
                                ((RedeemPointsFragment)host).app.restartTimer();
                            }

                            // The cash paid in heads the result; the "####" pattern has no fraction part, so
                            // it is rounded before display, for example 1234.6 is shown as 1235.0.
                            String formatted = new DecimalFormat("####").format(((RedeemPointsFragment)host).cashAmount);
                            // DecimalFormat rounds half-even by default, so an amount of exactly
                            // 2.5 goes to the even neighbour and shows as 2.0.
                            double roundedAmount = Double.parseDouble(formatted);
                            RedeemPointsFragment.launchTransactionStatus(((RedeemPointsFragment)host), this.message, roundedAmount);
                        }

                        // The helper is hidden for every non-301 status, and the log gets the
                        // unrounded cashAmount.
                        SmsHelper.hide(((RedeemPointsFragment)host).smsHelper);
                        RedeemPointsFragment.logRedeemEvent(((RedeemPointsFragment)host), ((RedeemPointsFragment)host).transactionType, ((RedeemPointsFragment)host).cashAmount);
                    }
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    LoaderFragment parent=((LoaderFragment)host);

                    // Mirrors mode 0 with serviceId as the status, countdownTimer as the timer and
                    // passcode as the field cleared.
                    if (parent.serviceId == 301) {

                        if (parent.progressDialog != null && parent.progressDialog.isShowing()) {
                            parent.progressDialog.dismiss();
                        }

                        parent.smsHelper = SmsHelper.show(parent.getActivity());
                        parent.countdownTimer.cancel();
                        parent.countdownTimer.start();
                    } else {
                        LoaderFragment loaderFragment=(LoaderFragment)host;

                        if (loaderFragment.progressDialog != null && loaderFragment.progressDialog.isShowing()) {
                            loaderFragment.progressDialog.dismiss();
                        }

                        LoaderFragment fragment=((LoaderFragment)host);

                        InputMethodManager inputManager = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (fragment.getActivity().getCurrentFocus() != null) {
                            inputManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                            fragment.getActivity().getCurrentFocus().clearFocus();
                        }

                        ((LoaderFragment)host).passcode = "";
                        // As in mode 0, 404 ends the session instead of opening the status screen.
                        if (((LoaderFragment)host).serviceId == 404) {
                            AppUtils.endExpiredSession(((LoaderFragment)host).getActivity(),((LoaderFragment)host).app);
                        } else {
                            if (((LoaderFragment)host).serviceId == 1) {
                                ((LoaderFragment)host).app.settings.postalCode = this.code;
                                ((LoaderFragment)host).app.restartTimer();
                            }

                            // amount is passed unrounded here, unlike cashAmount in mode 0.
                            LoaderFragment.openTransactionStatus(((LoaderFragment)host), this.message, ((LoaderFragment)host).amount);
                        }

                        SmsHelper.hide(((LoaderFragment)host).smsHelper);
                        LoaderFragment.logRepayEvent(((LoaderFragment)host), ((LoaderFragment)host).serviceId, ((LoaderFragment)host).amount);
                    }
                } catch (Exception e) {
                }
                break;
            default:
                try {
                    MobiLoanRequestFragment parent = ((MobiLoanRequestFragment) host);
                    // Mirrors mode 0 with transactionType as the status, resendTimer as the timer
                    // and pin as the field cleared.
                    if (parent.transactionType == 301) {

                        if (parent.progressDialog != null && parent.progressDialog.isShowing()) {
                            parent.progressDialog.dismiss();
                        }

                        parent.smsHelper = SmsHelper.show(parent.getActivity());
                        parent.resendTimer.cancel();
                        parent.resendTimer.start();
                    } else {
                        MobiLoanRequestFragment screen=(MobiLoanRequestFragment)host;
                        if (screen.progressDialog != null && screen.progressDialog.isShowing()) {
                            screen.progressDialog.dismiss();
                        }

                        MobiLoanRequestFragment loanRequestFragment=((MobiLoanRequestFragment)host);

                        InputMethodManager inputManager = (InputMethodManager) loanRequestFragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                        if (loanRequestFragment.getActivity().getCurrentFocus() != null) {
                            inputManager.hideSoftInputFromWindow(loanRequestFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                            loanRequestFragment.getActivity().getCurrentFocus().clearFocus();
                        }

                        ((MobiLoanRequestFragment) host).pin = "";
                        if (((MobiLoanRequestFragment) host).transactionType == 404) {
                            AppUtils.endExpiredSession(((MobiLoanRequestFragment) host).getActivity(),((MobiLoanRequestFragment) host).app);
                        } else {
                            if (((MobiLoanRequestFragment) host).transactionType == 1) {
                                ((MobiLoanRequestFragment) host).app.settings.postalCode = this.code;
                                ((MobiLoanRequestFragment) host).app.restartTimer();
                            }

                            // pendingAmount goes to the status screen and the log as it is,
                            // without rounding.
                            MobiLoanRequestFragment.launchTransactionStatus(((MobiLoanRequestFragment) host), this.message, ((MobiLoanRequestFragment) host).pendingAmount);
                        }

                        SmsHelper.hide(((MobiLoanRequestFragment) host).smsHelper);
                        MobiLoanRequestFragment.logFirebaseEvent(((MobiLoanRequestFragment) host), ((MobiLoanRequestFragment) host).transactionType, ((MobiLoanRequestFragment) host).pendingAmount);
                    }

                } catch (Exception e) {
                }
                break;
        }
    }
}
