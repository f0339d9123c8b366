/*
 * Runs one account request off the UI thread and shows a progress dialog meanwhile. onPreExecute
 * shows the dialog, and doInBackground calls runRequest, which leaves its outcome in status and
 * message. onPostExecute then calls showResult, which reads those fields to pick the next screen
 * or dialog. Both kinds go through the same methods, and each method switches on kind.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import app.util2.DeviceInfo;
import app.cipher.RequestContext;

/**
 * kind 0 runs the ServiceRequests.fetchWalletCustomer request and opens MKActivity on success. Any other kind registers through
 * "MKREG". The request runs on the background thread and the result is shown on the UI thread.
 */
public final class TermsTask extends AsyncTask {
    public final ProgressDialog progressDialog;
    /**
     * The server's status code. 1 means success, and for kind 0 the value 601 leads to the
     * register dialog. It stays 0 if the request fails before the code is read.
     */
    public int status;
    public final AccountInfoFragment screen;
    /**
     * The server's message, or a fixed error text when the request throws.
     */
    public String message;
    public int kind;

    /**
     * kind is stored as given: 0 takes the wallet-fetch path and every other value the register
     * path. Example: TermsTask(f, 2) registers, while TermsTask(f, 2, x) becomes kind 0 and
     * fetches.
     */
    public TermsTask(AccountInfoFragment accountInfo, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.screen = accountInfo;
            this.progressDialog = new ProgressDialog(accountInfo.getActivity());
        } else {
            this.screen = accountInfo;
            this.progressDialog = new ProgressDialog(accountInfo.getActivity());
        }
    }

    /**
     * extra is ignored. A kind of 1 stays 1 and every other value becomes 0.
     */
    public TermsTask(AccountInfoFragment accountInfo, int kind, int extra) {
        this(accountInfo, kind != 1 ? 0 : 1);
    }

    /**
     * Called from doInBackground. Its outcome reaches showResult only through status and message.
     */
    public final void runRequest() {
        switch (this.kind) {
            case 0:
                try {
                    String installId = DeviceInfo.installationId(this.screen.getActivity());
                    String subscriberId = AppUtils.getSubscriberId(this.screen.getActivity(), this.screen.app);
                    this.screen.getActivity();
                    RequestContext reqCtx = new RequestContext(this.screen.app, 0);
                    JSONObject respJson = ServiceRequests.fetchWalletCustomer(reqCtx, this.screen.app, installId, subscriberId,
                            this.screen.app.settings.accountNumber, this.screen.app.settings.accountNumber,
                            this.screen.app.settings.reference);
                    this.status = respJson.getInt("status");
                    this.message = respJson.getString("message");
                    if (this.status == 1) {
                        JSONObject custInfo = respJson.getJSONObject("cust_info");
                        // The stored customer name is kept only when the account is active and the
                        // name is neither empty nor "Me"; otherwise cust_info's "name" is used.
                        // Example: an active account named "Me" takes cust_info's name.
                        String customerName = this.screen.app.settings.active && !this.screen.app.settings.customerName.equals("") && !this.screen.app.settings.customerName.equals("Me") ? this.screen.app.settings.customerName : custInfo.getString("name");
                        AccountInfoFragment.saveLoginState(this.screen, customerName);
                        this.screen.app.settings.registered = true;
                    }
                } catch (IOException e) {
                    // Every failure replaces message with the same generic text. status keeps
                    // whatever value it held when the exception was thrown.
                    String.valueOf(e.toString());
                    this.message = "An error occurred during processing of your request";
                } catch (JSONException e) {
                    String.valueOf(e.toString());
                    this.message = "An error occurred during processing of your request";
                } catch (Exception e) {
                    String.valueOf(e.toString());
                    this.message = "An error occurred during processing of your request";
                }
                return;
            default:
                try {
                    String installId = DeviceInfo.installationId(this.screen.getActivity());
                    String subscriberId = AppUtils.getSubscriberId(this.screen.getActivity(), this.screen.app);
                    this.screen.getActivity();
                    RequestContext reqCtx = new RequestContext(this.screen.app, 0);
                    JSONObject respJson = ServiceRequests.registerWallet(reqCtx, this.screen.app, "MKREG", installId, subscriberId,
                            this.screen.app.settings.accountNumber, this.screen.app.settings.accountNumber,
                            this.screen.app.settings.accountNumber, this.screen.app.settings.reference);
                    this.status = respJson.getInt("status");
                    this.message = respJson.getString("message");
                    // On success the screen is marked as registration pending before showResult
                    // shows the Success dialog.
                    if (this.status == 1) {
                        AccountInfoFragment.markRegistrationPending(this.screen);
                    }
                } catch (IOException e) {
                    String.valueOf(e.toString());
                    this.message = "An error occurred during processing of your request";
                } catch (JSONException e) {
                    String.valueOf(e.toString());
                    this.message = "An error occurred during processing of your request";
                } catch (Exception e) {
                    String.valueOf(e.toString());
                    this.message = "An error occurred during processing of your request";
                }
                return;
        }
    }

    public final void showResult() {
        switch (this.kind) {
            case 0:
                try {
                    // The dialog is dismissed only if it is still showing. Then status 1 opens
                    // MKActivity, 601 shows the register dialog, and any other code shows message
                    // in the sorry dialog.
                    if (this.progressDialog.isShowing())
                        this.progressDialog.dismiss();
                    if(this.status == 1)
                    {
                        this.screen.startActivity(new Intent(this.screen.getActivity(), MKActivity.class));
                    }
                    else
                    {
                        if(this.status == 601)
                        {
                            AccountInfoFragment.showRegisterDialog(this.screen);
                        }
                        else
                        {
                            AccountInfoFragment.showSorryDialog(this.screen, this.message);
                        }
                    }
                } catch (Exception e) {
                }
                return;
            default:
                // Any exception while showing the result is dropped, and no dialog is shown.
                try {
                    this.progressDialog.dismiss();
                    // Success shows message with a single Okay button. Failure shows it with RETRY
                    // and SKIP FOR NOW.
                    if (this.status == 1) {
                        AccountInfoFragment.showMessageDialog(this.screen, true, "Success", this.message, "Okay", "");
                    } else {
                        AccountInfoFragment.showMessageDialog(this.screen, false, "Oops", this.message, "RETRY", "SKIP FOR NOW");
                    }
                } catch (Exception e) {
                }
                return;
        }
    }

    /**
     * params is ignored and null is returned. The outcome travels in fields that AsyncTask makes
     * visible to onPostExecute.
     */
    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.kind)
        {
            case 0:
                runRequest();
                return null;
            default:
                runRequest();
                return null;
        }

    }

    /**
     * Runs on the UI thread after doInBackground returns, so dialogs and activity starts happen
     * there.
     */
    @Override
    public final void onPostExecute(Object result) {
        switch (this.kind)
        {
            case 0:
                showResult();
                break;
            default:
                showResult();
                break;
        }
    }

    /**
     * Kind 0 shows "Loading..." and other kinds show "Registering...". Both show the dialog before
     * the background work starts.
     */
    @Override
    public final void onPreExecute() {
        switch (this.kind)
        {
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
