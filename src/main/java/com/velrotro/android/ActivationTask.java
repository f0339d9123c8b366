/*
 * Runs one of two wallet requests for a PaymentFragment on a background thread and reports the
 * outcome on the UI thread. Mode 0 looks up the wallet customer; on status 1 it saves a login
 * state with a chosen name and marks the profile registered. Any other mode registers the wallet
 * under the code MKREG and, on status 1, marks registration pending. onPreExecute shows the
 * progress dialog, the background step fills status and message from the JSON response, and
 * onPostExecute reads them to dismiss the dialog and choose what to show. AsyncTask runs these
 * steps in that order.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import app.cipher.RequestContext;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import app.util2.DeviceInfo;

public final class ActivationTask extends AsyncTask
{
    public final PaymentFragment host;
    /**
     * Holds the server's message, or a fixed error text when the request or parsing throws;
     * handleResult shows it in every case except a mode 0 success.
     */
    public String message;
    public final ProgressDialog progressDialog;
    /**
     * Stays 0 if an exception occurs before the response is read, so handleResult then takes its
     * failure branch.
     */
    public int status;
    /**
     * Set in the constructor and read by every callback to choose between the lookup (0) and
     * registration (anything else).
     */
    public int mode;

    public ActivationTask(final PaymentFragment host, int mode) {
        this.mode = mode;
        switch (mode){
            case 0:
                this.host = host;
                this.progressDialog = new ProgressDialog(host.getActivity());
                break;
            default:
                this.host = host;
                this.progressDialog = new ProgressDialog(host.getActivity());
                break;
        }
    }

    // Any mode other than 1 falls back to mode 0
    public ActivationTask(final PaymentFragment host, int mode, int extra) {
        // For example, mode 5 becomes 0 and runs the customer lookup, while mode 1 stays 1 and
        // runs registration.
        this(host, mode != 1 ? 0 : 1);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode){
            case 0:
                sendRequest();
                break;
            default:
                sendRequest();
                break;
        }
        return null;
    }

    public final void sendRequest(){
        switch (mode){
            case 0:
                try {
                    final String phoneId = DeviceInfo.installationId(this.host.getActivity());
                    final String imsi = AppUtils.getSubscriberId(this.host.getActivity(), this.host.app);
                    this.host.getActivity();
                    final RequestContext context = new RequestContext(this.host.app, 0);
                    final MyApplication app = this.host.app;
                    final UserProfile settings = app.settings;
                    final String accountNumber = settings.accountNumber;
                    // The account number fills both account arguments, and settings.reference goes
                    // last.
                    final JSONObject response = ServiceRequests.fetchWalletCustomer(context, app, phoneId, imsi, accountNumber, accountNumber, settings.reference);
                    // getInt and getString throw JSONException when a key is missing; the catch
                    // below then sets the generic message, and status keeps its earlier value.
                    this.status = response.getInt("status");
                    this.message = response.getString("message");
                    if (this.status == 1) {
                        final JSONObject customerInfo = response.getJSONObject("cust_info");
                        final PaymentFragment host = this.host;
                        final UserProfile profile = host.app.settings;
                        String customerName;
                        // An existing name is kept only if the profile is active and the name is
                        // neither empty nor "Me". For example, an active profile named "Me" takes
                        // the name from cust_info instead.
                        if (profile.active && !profile.customerName.equals("") && !this.host.app.settings.customerName.equals("Me")) {
                            customerName = this.host.app.settings.customerName;
                        }
                        else {
                            customerName = customerInfo.getString("name");
                        }
                        PaymentFragment.saveLoginState(host, customerName);
                        // Set on the background thread; onPostExecute runs only after this step
                        // completes.
                        this.host.app.settings.registered = true;
                    }
                }
                catch (JSONException ex2) {
                    ex2.toString();
                    this.message = "An error occurred during processing of your request";
                }
                catch (Exception ex3) {
                    ex3.toString();
                    this.message = "An error occurred during processing of your request";
                }
                break;
            default:
                try {
                    final String phoneId = DeviceInfo.installationId(this.host.getActivity());
                    final String imsi = AppUtils.getSubscriberId(this.host.getActivity(), this.host.app);
                    this.host.getActivity();
                    final RequestContext context = new RequestContext(this.host.app, 0);
                    final MyApplication app = this.host.app;
                    final UserProfile settings = app.settings;
                    final String accountNumber = settings.accountNumber;
                    // The account number fills all three account arguments alongside the MKREG
                    // code.
                    final JSONObject response = ServiceRequests.registerWallet(context, app, "MKREG", phoneId, imsi, accountNumber, accountNumber, accountNumber, settings.reference);
                    this.status = response.getInt("status");
                    this.message = response.getString("message");
                    if (this.status == 1) {
                        PaymentFragment.markRegistrationPending(this.host);
                    }
                }
                catch (JSONException ex5) {
                    ex5.toString();
                    this.message = "An error occurred during processing of your request";
                }
                catch (Exception ex6) {
                    ex6.toString();
                    this.message = "An error occurred during processing of your request";
                }
                break;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode){
            case 0:
                handleResult();
                break;
            default:
                handleResult();
                break;
        }
    }

    public final void handleResult(){
        switch (this.mode){
            case 0:
                try {
                    // Any exception in this block, such as one from a fragment no longer attached,
                    // is caught and no dialog or activity follows.
                    if (this.progressDialog.isShowing()) {
                        this.progressDialog.dismiss();
                    }
                    if (status == 1) {
                        this.host.startActivity(new Intent(this.host.getActivity(), MKActivity.class
                        ));
                    } else if (status == 601) {
                        PaymentFragment.showRegisterDialog(this.host);
                    } else {
                        PaymentFragment.showErrorDialog(this.host, this.message);
                    }
                }
                catch (Exception e) {
                }
                break;
            default:
                try {
                    this.progressDialog.dismiss();
                    if (status == 1) {
                        // Success offers a single "Okay" button; failure offers "RETRY" and "SKIP
                        // FOR NOW", with the success flag passed as the second argument.
                        PaymentFragment.showMessageDialog(this.host, true, "Success", this.message, "Okay", "");
                    } else {
                        PaymentFragment.showMessageDialog(this.host, false, "Oops", this.message, "RETRY", "SKIP FOR NOW");
                    }
                }
                catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public final void onPreExecute() {
        // Both modes show the dialog with their own text before background work begins; only the
        // registration mode calls super first.
        switch (mode){
            case 0:
                this.progressDialog.setMessage("Loading...");
                this.progressDialog.show();
                break;
            default:
                super.onPreExecute();
                this.progressDialog.setMessage("Registering...");
                this.progressDialog.show();
                break;
        }
    }
}
