/*
 * Runs one loyalty request for an enrollment fragment on a background thread and reports the
 * outcome in a dialog. mode picks the request: 0 enrols, 1 sends the LOPTOUT request, and any
 * other value sends the LSTATS request. onPreExecute shows a progress dialog, and doInBackground
 * calls runRequest, which stores statusCode and resultMessage. onPostExecute then calls
 * showResult, which reads them on the main thread. AsyncTask makes the background writes visible
 * by the time onPostExecute runs.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.IOException;

import app.cipher.RequestContext;

import org.json.JSONException;
import org.json.JSONObject;
import app.util2.DeviceInfo;


public final class RequestTask extends AsyncTask {
    /**
     * Fixed by the constructor and read by each callback; it selects the matching branch in all of
     * them.
     */
    public int mode;
    /**
     * Starts at 0, and only 1 counts as success, so a request that throws before parsing takes the
     * failure path.
     */
    public int statusCode;
    public final EnrollmentFragment owner;
    /**
     * Created in the constructor from the fragment's activity, shown in onPreExecute and dismissed
     * in showResult.
     */
    public final ProgressDialog progressDialog;
    /**
     * The server message from a parsed response, or a fixed generic error text when the request or
     * parsing throws.
     */
    public String resultMessage;

    public RequestTask(EnrollmentFragment enrollmentFragment, int mode) {
        this.mode = mode;
        this.owner = enrollmentFragment;
        this.progressDialog = new ProgressDialog(enrollmentFragment.getActivity());
    }

    public RequestTask(EnrollmentFragment enrollmentFragment, int i, int flags) {
        // Maps i to mode: 1 and 2 pass through, and any other value becomes 0, so an i of 7 gives
        // mode 0.
        this(enrollmentFragment, i == 1 ? 1 : i == 2 ? 2 : 0);
    }

    /**
     * Runs on the background thread. Each branch gathers the installation id and subscriber id and
     * builds a RequestContext. It then sends the account number in two argument positions,
     * together with the fragment's pin and the profile reference.
     */
    public final void runRequest() {
        int i = this.mode;
        EnrollmentFragment enrollmentFragment = this.owner;

        switch (i) {
            case 0:
                try {
                    String installationId = DeviceInfo.installationId(enrollmentFragment.getActivity());
                    String clientInfo = com.google.android.gms.internal.measurement.AppUtils.getSubscriberId(enrollmentFragment.getActivity(), enrollmentFragment.app);
                    enrollmentFragment.getActivity();
                    RequestContext apiRequest = new RequestContext(enrollmentFragment.app, 0);
                    MyApplication app = enrollmentFragment.app;
                    UserProfile settings = app.settings;
                    String accountNumber = settings.accountNumber;
                    JSONObject response = com.bumptech.glide.ServiceRequests.enrolInLoyalty(apiRequest, app, installationId, clientInfo, accountNumber, enrollmentFragment.pin, accountNumber, settings.reference);
                    // status is read before message, so a response with status 1 but no message
                    // keeps statusCode 1 while resultMessage becomes the generic error text.
                    this.statusCode = response.getInt("status");
                    this.resultMessage = response.getString("message");
                } catch (IOException exception) {
                    // Each failure type sets the same generic message and leaves statusCode as it
                    // was.
                    this.resultMessage = "An error occurred during processing of your request";
                } catch (JSONException exception) {
                    this.resultMessage = "An error occurred during processing of your request";
                } catch (Exception exception) {
                    this.resultMessage = "An error occurred during processing of your request";
                }
                return;
            case 1:
                try {
                    String installationId = DeviceInfo.installationId(enrollmentFragment.getActivity());
                    String clientInfo = com.google.android.gms.internal.measurement.AppUtils.getSubscriberId(enrollmentFragment.getActivity(), enrollmentFragment.app);
                    enrollmentFragment.getActivity();
                    RequestContext apiRequest = new RequestContext(enrollmentFragment.app, 0);
                    MyApplication app = enrollmentFragment.app;
                    UserProfile settings = app.settings;
                    String accountNumber = settings.accountNumber;
                    // Same inputs as the enrolment call, sent through sendLoyaltyRequest with
                    // service code LOPTOUT.
                    JSONObject response = com.bumptech.glide.ServiceRequests.sendLoyaltyRequest(apiRequest, app, "LOPTOUT", installationId, clientInfo, accountNumber, enrollmentFragment.pin, accountNumber, settings.reference);
                    this.statusCode = response.getInt("status");
                    this.resultMessage = response.getString("message");
                } catch (IOException exception) {
                    this.resultMessage = "An error occurred during processing of your request";
                } catch (JSONException exception) {
                    this.resultMessage = "An error occurred during processing of your request";
                } catch (Exception exception) {
                    this.resultMessage = "An error occurred during processing of your request";
                }
                return;
            default:
                try {
                    String installationId = DeviceInfo.installationId(enrollmentFragment.getActivity());
                    String clientInfo = com.google.android.gms.internal.measurement.AppUtils.getSubscriberId(enrollmentFragment.getActivity(), enrollmentFragment.app);
                    enrollmentFragment.getActivity();
                    RequestContext apiRequest = new RequestContext(enrollmentFragment.app, 0);
                    MyApplication app = enrollmentFragment.app;
                    UserProfile settings = app.settings;
                    String accountNumber = settings.accountNumber;
                    // Same as the opt-out request, with service code LSTATS.
                    JSONObject response = com.bumptech.glide.ServiceRequests.sendLoyaltyRequest(apiRequest, app, "LSTATS", installationId, clientInfo, accountNumber, enrollmentFragment.pin, accountNumber, settings.reference);
                    this.statusCode = response.getInt("status");
                    this.resultMessage = response.getString("message");
                } catch (IOException exception) {
                    this.resultMessage = "An error occurred during processing of your request";
                } catch (JSONException exception) {
                    this.resultMessage = "An error occurred during processing of your request";
                } catch (Exception exception) {
                    this.resultMessage = "An error occurred during processing of your request";
                }
                return;
        }
    }

    /**
     * Called from onPostExecute on the main thread. The progress dialog is dismissed first. Only
     * statusCode 1 counts as success; any other value logs "transaction_failed" with the pending service (pendingAction).
     * All exceptions are swallowed.
     */
    public final void showResult() {
        int i = this.mode;
        EnrollmentFragment enrollmentFragment = this.owner;
        switch (i) {
            case 0:
                try {
                    // Dismissed before any result dialog is built.
                    this.progressDialog.dismiss();
                    Bundle bundle = new Bundle();
                    if (this.statusCode == 1) {
                        String message = this.resultMessage;
                        // Mode 0 reports success with showResultDialog titled Success; failures
                        // use the static showDialog titled Oops.
                        enrollmentFragment.showResultDialog("Success", message, "Okay");
                        // Success logs opened_multiple_bills_screen with an empty bundle in each
                        // mode.
                        enrollmentFragment.analytics.logEvent("opened_multiple_bills_screen", bundle);
                    } else {
                        EnrollmentFragment.showDialog(enrollmentFragment, "Oops", this.resultMessage, "Okay");
                        bundle.putString("service", enrollmentFragment.pendingAction);
                        enrollmentFragment.analytics.logEvent("transaction_failed", bundle);
                    }
                } catch (Exception exception) {
                }
                return;
            case 1:
                try {
                    this.progressDialog.dismiss();
                    Bundle bundle = new Bundle();
                    if (this.statusCode == 1) {
                        String message = this.resultMessage;
                        // Differs from mode 0 only in the title OPT OUT and the button text OKAY.
                        enrollmentFragment.showResultDialog("OPT OUT", message, "OKAY");
                        enrollmentFragment.analytics.logEvent("opened_multiple_bills_screen", bundle);
                    } else {
                        EnrollmentFragment.showDialog(enrollmentFragment, "Oops", this.resultMessage, "OKAY");
                        bundle.putString("service", enrollmentFragment.pendingAction);
                        enrollmentFragment.analytics.logEvent("transaction_failed", bundle);
                    }
                } catch (Exception exception) {
                }
                return;
            default:
                try {
                    this.progressDialog.dismiss();
                    Bundle bundle = new Bundle();
                    if (this.statusCode == 1) {
                        // The statement mode shows success through the static showDialog titled
                        // STATEMENT rather than showResultDialog, and its failure button reads OK.
                        EnrollmentFragment.showDialog(enrollmentFragment, "STATEMENT", this.resultMessage, "OKAY");
                        enrollmentFragment.analytics.logEvent("opened_multiple_bills_screen", bundle);
                    } else {
                        EnrollmentFragment.showDialog(enrollmentFragment, "Oops", this.resultMessage, "OK");
                        bundle.putString("service", enrollmentFragment.pendingAction);
                        enrollmentFragment.analytics.logEvent("transaction_failed", bundle);
                    }
                } catch (Exception exception) {
                }
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0:
                runRequest();
                return null;
            case 1:
                runRequest();
                return null;
            default:
                runRequest();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                showResult();
                return;
            case 1:
                showResult();
                return;
            default:
                showResult();
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        switch (this.mode) {
            case 0:
                super.onPreExecute();
                this.progressDialog.setMessage("Processing...");
                this.progressDialog.show();
                return;
            case 1:
                super.onPreExecute();
                this.progressDialog.setMessage("Loading...");
                this.progressDialog.show();
                return;
            default:
                super.onPreExecute();
                this.progressDialog.setMessage("Loading...");
                this.progressDialog.show();
                return;
        }
    }
}
