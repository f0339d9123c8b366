/*
 * Runs one of two wallet requests for a MobileServicesFragment off the UI thread and reports the
 * outcome on it. Mode 0 looks up the wallet customer and, on success, saves a display name and
 * sets the profile's registered flag. Any other mode sends a registration request tagged "MKREG"
 * and, on success, calls markRegistrationPending. onPreExecute shows the progress dialog and
 * doInBackground calls performRequest, which stores the reply's status and message in fields.
 * onPostExecute then calls handleResult, which reads those fields, dismisses the dialog and opens
 * MKActivity or one of the fragment's dialogs.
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

public final class CustomerInfoTask extends AsyncTask {

  public final MobileServicesFragment fragment;
  public int mode;
  public final ProgressDialog progressDialog;

  /**
   * Both branches store the fragment and build the dialog from its activity in the same way; mode
   * only changes the later steps.
   */
  public CustomerInfoTask(MobileServicesFragment fragment, int mode) {

    this.mode = mode;

    if (mode != 1) {

      this.fragment = fragment;
      this.progressDialog = new ProgressDialog(this.fragment.getActivity());
    }
    else {

      this.fragment = fragment;
      this.progressDialog = new ProgressDialog(this.fragment.getActivity());
    }
  }

  // Any mode other than 1 falls back to mode 0.
  public CustomerInfoTask(MobileServicesFragment fragment, int mode, int ignored) {

    this(fragment, mode != 1 ? 0 : 1);
  }

  /**
   * These fields hand the result from the background thread to handleResult. status stays 0 when
   * no reply was parsed, which leads to the failure branch, and every caught exception replaces
   * message with one generic text.
   */
  public int status;
  public String message;
  public final void performRequest() {

    switch(this.mode) {

      case 0 : {
        try {
          // The installation id, subscriber id, the profile's account number (passed twice) and
          // its reference go with the request. The reply must carry status and message.
          String ipInfo = DeviceInfo.installationId(this.fragment.getActivity());
          String MNO = AppUtils.getSubscriberId(this.fragment.getActivity(), this.fragment.app);
          this.fragment.getActivity();
          RequestContext session = new RequestContext(this.fragment.app, 0);

          MyApplication application = this.fragment.app;

          JSONObject custData = ServiceRequests.fetchWalletCustomer(
              session, application, ipInfo, MNO,
              application.settings.accountNumber,
              application.settings.accountNumber,
              application.settings.reference);

          this.status = custData.getInt("status");
          this.message = custData.getString("message");

          if (this.status == 1) {

            JSONObject customerInfo = custData.getJSONObject("cust_info");

            UserProfile profile = this.fragment.app.settings;

            boolean keepStoredName;

            // A stored name is kept only if the profile is active and the name is neither empty
            // nor "Me", the UserProfile default. Otherwise the name from cust_info is used; an
            // inactive profile, for example, always takes the server's name.
            if (profile.active && !profile.customerName.equals("") && !this.fragment.app.settings.customerName.equals("Me")) {
              keepStoredName = true;
            }
            else {
              keepStoredName = false;
            }

            String name;
            if (keepStoredName) {
              name = this.fragment.app.settings.customerName;
            }
            else {
              name = customerInfo.getString("name");
            }

            MobileServicesFragment.saveLoggedInUser(this.fragment, name);
            this.fragment.app.settings.registered = true;
          }
          } catch (IOException e) {
          e.toString();
          this.message = "An error occurred during processing of your request";
          } catch (JSONException ex) {
          ex.toString();
          this.message = "An error occurred during processing of your request";
          } catch (Exception ex) {
          ex.toString();
          this.message = "An error occurred during processing of your request";
          }

        break;
      }

      default : {
        try {

          String ipInfo = DeviceInfo.installationId(this.fragment.getActivity());
          String MNO = AppUtils.getSubscriberId(this.fragment.getActivity(), this.fragment.app);
          this.fragment.getActivity();
          RequestContext session = new RequestContext(this.fragment.app, 0);

          MyApplication application = this.fragment.app;
          // The account number is sent in three positions along with the reference, and only
          // status 1 leads to markRegistrationPending.
          JSONObject custData = ServiceRequests.registerWallet(
              session, application, "MKREG", ipInfo, MNO,
              application.settings.accountNumber,
              application.settings.accountNumber,
              application.settings.accountNumber,
              application.settings.reference
          );

          this.status = custData.getInt("status");
          this.message = custData.getString("message");

          if (this.status == 1) {
            MobileServicesFragment.markRegistrationPending(this.fragment);
          }
        } catch (IOException e) {
          e.toString();
          this.message = "An error occurred during processing of your request";
        } catch (JSONException ex) {
          ex.toString();
          this.message = "An error occurred during processing of your request";
        } catch (Exception ex) {
          ex.toString();
          this.message = "An error occurred during processing of your request";
        }

        break;
      }
    }
  }

  /**
   * Runs on the UI thread after performRequest. In mode 0, if dismissing the progress dialog
   * throws, it returns without any dialog. Otherwise status 1 opens MKActivity, 601 shows the
   * register dialog and any other status shows message. Other modes show a success confirm for
   * status 1, or else an "Oops" confirm with RETRY and SKIP FOR NOW. Exceptions while showing
   * these are swallowed.
   */
  public final void handleResult() {

    switch(this.mode) {

      case 0 : {

        MobileServicesFragment mobileServicesFragment;

        try {
            if (this.progressDialog.isShowing()) {
              this.progressDialog.dismiss();
            }
        } catch (Exception ex) {
          return;
        }

        try {
          mobileServicesFragment = this.fragment;

          if (this.status == 1) {
            mobileServicesFragment.startActivity(new Intent(mobileServicesFragment.getActivity(), MKActivity.class));
          } else if (this.status == 601) {
            MobileServicesFragment.showRegisterDialog(this.fragment);
          } else {
            MobileServicesFragment.showMessageDialog(this.fragment, this.message);
          }
        } catch (Exception ex) {
        }
        break;
      }

      default : {
        try {
          this.progressDialog.dismiss();
          if (this.status == 1) {
            MobileServicesFragment.showConfirmDialog(this.fragment, true, "Success", this.message, "Okay", "");
          } else {
            MobileServicesFragment.showConfirmDialog(this.fragment, false, "Oops", this.message, "RETRY", "SKIP FOR NOW");
          }
        } catch (Exception ex) {
        }
        break;
      }
    }
  }

  /**
   * Both modes run performRequest and return null; the result travels through status and message,
   * not through the return value.
   */
  @Override
  public final Object doInBackground(Object[] varArgs) {

    switch (this.mode) {

      case 0: {

        this.performRequest();
        return null;
      }

      default: {

        this.performRequest();
        return null;
      }
    }
  }

  @Override
  public final void onPostExecute(Object object) {

    switch (this.mode) {

      case 0 :

        this.handleResult();
        break;

      default:

        this.handleResult();
        break;
    }
  }

  @Override
  public final void onPreExecute() {

    switch (this.mode) {

      case 0 :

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
