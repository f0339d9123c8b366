/*
 * Runs one of two network calls for a RegionFilterFragment, chosen by mode. Mode 0 fetches
 * locations and, on status 1, opens the fragment's region list. Any other mode submits a till
 * request built from the fragment's name, phone, till, region and location fields and, on status
 * 1, continues the fragment's flow. onPreExecute manages a progress dialog stored on the fragment,
 * doInBackground keeps status and message in fields, and onPostExecute dismisses the dialog and
 * then either proceeds or shows a retry dialog whose id, 1 or 2, tells which request failed.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.bumptech.glide.ServiceRequests;
import com.bumptech.glide.BankRequests;
import com.google.android.gms.internal.measurement.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;
import app.util2.DeviceInfo;


public final class TillRequestTask extends AsyncTask<String, Void, Boolean>{
    public final RegionFilterFragment owner;
    /**
     * Holds the server's text or one of the error texts set in doInBackground; onPostExecute
     * passes it to the failure dialog.
     */
    public String message = "";
    /**
     * Stays 0 if the request throws before the status is parsed, and 0 is not 1, so onPostExecute
     * shows the retry dialog.
     */
    public int status;
    public int mode;
    public TillRequestTask(RegionFilterFragment owner, int mode){
        this.owner = owner;
        this.mode = mode;
    }

    // Any mode other than 1 falls back to the status request
    public TillRequestTask(RegionFilterFragment owner, int mode, int ignored){
        this(owner, mode != 1 ? 0 : 1);
    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0: {
                // If a dialog is already showing, it is dismissed and no new one is shown, so the
                // request runs without a dialog. Otherwise a new non-cancelable dialog is stored
                // on the owner so onPostExecute can dismiss it.
                if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                } else {
                    ProgressDialog dialog = new ProgressDialog(owner.getActivity());
                    owner.progressDialog = dialog;
                    dialog.setMessage("Processing...");
                    owner.progressDialog.setCancelable(false);
                    owner.progressDialog.show();
                }
            }
                break;
            // Shows or dismisses the dialog exactly as mode 0 does.
            default:{
                if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                    owner.progressDialog.dismiss();
                } else {
                    ProgressDialog dialog = new ProgressDialog(owner.getActivity());
                    owner.progressDialog = dialog;
                    dialog.setMessage("Processing...");
                    owner.progressDialog.setCancelable(false);
                    owner.progressDialog.show();
                }
            }
                break;
        }
    }

    @Override
    public Boolean doInBackground(String... strings){
        switch (mode) {
            case 0:{
                try{
                    owner.getActivity();
                    // The client id is "HW" followed by the account number, and the timestamp is
                    // the current epoch time in milliseconds as text.
                    final String clientId = "HW"+owner.app.settings.accountNumber;
                    final String timestamp = String.valueOf(System.currentTimeMillis());
                    owner.getActivity();
                    JSONObject response = ServiceRequests.fetchLocations(owner.app, clientId, owner.savedPhone,
                            owner.app.settings.reference, timestamp);
                    status = response.getInt("status");
                    // status_desc is checked after message, so when the response has both,
                    // status_desc is the text shown.
                    if(response.has("message"))
                        message = response.getString("message");
                    if(response.has("status_desc"))
                        message = response.getString("status_desc");
                    // The locations string is written to the owner from the background thread and
                    // is there for the owner to use once onPostExecute runs.
                    if(response.has("locations"))
                        owner.locations = response.getString("locations");

                }catch (JSONException e){
                    e.toString();
                    message = "An error occurred while processing your request. Please try again.";
                    // Any failure sets a generic retry text, switched to the connectivity text
                    // when AppUtils reports no network.
                    boolean connected = AppUtils.isNetworkAvailable(owner.getActivity());
                    if(!connected)
                        message = "An error occurred while processing your request. Please check network connectivity and try again";
                }
                catch (Exception e){
                    e.toString();
                    e.printStackTrace();
                    message = "An error occurred while processing your request. Please try again.";
                    boolean connected = AppUtils.isNetworkAvailable(owner.getActivity());
                    if(!connected)
                        message = "An error occurred while processing your request. Please check network connectivity and try again";
                }
            }
                break;
            default:{
                try{
                    final String phoneId = DeviceInfo.installationId(owner.getActivity());
                    // The settings name is passed in the imsi argument position of requestTill.
                    final String imsi = owner.app.settings.name;
                    final String timestamp = String.valueOf(System.currentTimeMillis());
                    owner.getActivity();
                    JSONObject response = BankRequests.requestTill(owner.app, phoneId, imsi, owner.app.settings.accountNumber,
                            owner.app.settings.reference, timestamp,
                            owner.firstName, owner.middleName, owner.lastName, owner.phone, owner.tillNumber, owner.region, owner.location);
                    status = response.getInt("status");
                    // Here status_desc is read first and message overrides it when present, the
                    // reverse of mode 0, where status_desc wins.
                    message = response.getString("status_desc");
                    if(response.has("message"))
                        message = response.getString("message");

                }catch (JSONException e){
                    e.toString();
                    message = "An error occurred while processing your request. Please try again.";
                    boolean connected = AppUtils.isNetworkAvailable(owner.getActivity());
                    if(!connected)
                        message = "An error occurred while processing your request. Please check network connectivity and try again";
                }
                catch (Exception e){
                    e.toString();
                    e.printStackTrace();
                    message = "An error occurred while processing your request. Please try again.";
                    boolean connected = AppUtils.isNetworkAvailable(owner.getActivity());
                    if(!connected)
                        message = "An error occurred while processing your request. Please check network connectivity and try again";
                }
            }
                break;
        }
        return null;
    }

    @Override
    public void onPostExecute(Boolean result){
        switch (mode) {
            case 0: {
                try {
                    // The dismiss is guarded because onPreExecute may have dismissed an old dialog
                    // instead of showing a new one.
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    // Status 4 and every status other than 1 show the same retry dialog with id 1;
                    // status 1 fills the region list.
                    if(this.status==4) {
                        owner.showDialog(owner, "FAILED", message, "RETRY", "CANCEL", 1);
                    }
                    else if(this.status!=1){
                        owner.showDialog(owner,"FAILED", message, "RETRY", "CANCEL",1);
                    }
                    else {
                        RegionFilterFragment.showRegions(owner);
                    }


                }catch (Exception e ){
                    e.toString();
                    e.printStackTrace();
                }
            }
                break;
            default: {
                try {
                    if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
                        owner.progressDialog.dismiss();
                    }
                    // Same branching as mode 0 but with dialog id 2, and status 1 calls
                    // continueFlow instead of showing regions.
                    if(this.status==4) {
                        owner.showDialog(owner, "FAILED", message, "RETRY", "CANCEL",2);
                    }
                    else if(this.status==1) {
                        owner.continueFlow(owner);
                    }
                    else{
                        owner.showDialog(owner,"FAILED", message, "RETRY", "CANCEL",2);
                    }


                }catch (Exception e ){
                    // Any exception while updating the UI is printed and swallowed, so the task
                    // ends without showing either dialog.
                    e.toString();
                    e.printStackTrace();
                }
            }
                break;
        }
    }
}
