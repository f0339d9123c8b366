package com.velrotro.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.cipher.RequestContext;

import app.util2.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a link or unlink request for the selected recipient and shows a progress dialog while the
 * request runs.
 */
public final class ConfirmedActionTask extends AsyncTask {
    public final ProgressDialog progressDialog;
    public final UserRecipientsActivity activity;
    public String message;
    public int statusCode;
    public final int requestType;

    public ConfirmedActionTask(UserRecipientsActivity userRecipientsActivity, int requestType) {
        this.activity = userRecipientsActivity;
        this.progressDialog = new ProgressDialog(userRecipientsActivity);
        this.requestType = requestType;
    }

    @Override
    public Object doInBackground(Object[] array) {
        Object[] array2 = array;
        try {
            String requestName = "PLNKREG";
            // Request type 723 sends "PLNKDLNK"; any other value sends "PLNKREG". The same 723
            // check later decides the menu state.
            if (this.requestType == 723) {
                requestName = "PLNKDLNK";
            }

            RequestContext request = new RequestContext(this.activity.app, 0);
            String requestToken = com.google.android.gms.internal.measurement.AppUtils.getRequestToken(request);
            DeviceInfo.installationId(this.activity);
            com.google.android.gms.internal.measurement.AppUtils.getSubscriberId(this.activity, this.activity.app);
            MyApplication application = this.activity.app;

            JSONObject response = com.bumptech.glide.ServiceRequests.submitTransaction(request, application, requestName, application.settings.mobile,
                    application.settings.name, application.settings.accountNumber,
                    (String) application.settings.accountDetails.get("accNum"),
                    this.activity.selectedRecipient, this.activity.app.settings.accountNumber,
                    0.0, "", 1, requestToken, "", "", "", this.activity.secondPageIndex);

            // If the request or parsing fails, statusCode keeps its default 0. onPostExecute then
            // shows the error dialog with the generic message.
            this.statusCode = response.getInt("status");
            this.message = response.getString("message");
        } catch (JSONException e) {
            e.toString();
            this.message = "An error occurred during processing of your request";
        } catch (Exception e) {
            e.toString();
            this.message = "An error occurred during processing of your request";
        }
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        try {
            // The dialog closes first. Any exception in the later UI work is swallowed, so a
            // failure there leaves no dialog.
            this.progressDialog.dismiss();
            int i = this.statusCode;
            int requestType = this.requestType;
            UserRecipientsActivity userRecipientsActivity = this.activity;
            if (i == 1) {
                UserRecipientsActivity.showSuccessDialog(userRecipientsActivity, this.message);
            } else {
                UserRecipientsActivity.showErrorDialog(userRecipientsActivity, this.message, requestType);
            }
            // Only on status 1 is selectedRecipient stored in settings.postalCode and the timer
            // restarted. The menu toggles to true after 723 and to false otherwise.
            if (this.statusCode == 1) {
                MyApplication application = userRecipientsActivity.app;
                application.settings.postalCode = userRecipientsActivity.selectedRecipient;
                application.restartTimer();
                if (requestType == 723) {
                    UserRecipientsActivity.toggleMenuItems(userRecipientsActivity, true);
                } else {
                    UserRecipientsActivity.toggleMenuItems(userRecipientsActivity, false);
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // This runs on the UI thread before doInBackground, so the dialog is visible before the
        // request starts.
        this.progressDialog.setMessage("Processing...");
        this.progressDialog.show();
    }
}
