/*
 * Runs the user-key request for PhoneEntryFragment off the main thread, showing the fragment's
 * progress dialog before it starts and dismissing dialogs when it ends. doInBackground reads the
 * temporary phone number from preferences, sends it with device identifiers to
 * ServiceRequests.requestUserKeys, keeps the reply's status and message, and stores any returned
 * keys in preferences. onPostExecute then branches on that status: 1004 offers an app update, 715
 * opens PasscodeActivity for a result, and any other value shows the message in an "Oops" dialog.
 * The statusCode and message fields carry the results between the two steps.
 */
package com.velrotro.android;

import android.content.Intent;
import android.os.AsyncTask;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.cipher.RequestContext;
import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import app.core.TypedWrapper;
import app.util2.DeviceInfo;

public final class ServerCallTask extends AsyncTask<String, Object, Boolean> {
    public final PhoneEntryFragment activity;
    /**
     * Stays 0 if the request fails before a reply is read, which sends onPostExecute to the
     * generic dialog.
     */
    public int statusCode;
    /**
     * Starts empty; replaced by the reply's status_desc, then by its message when present, or by a
     * fixed error text when an exception is caught.
     */
    public String message;

    public ServerCallTask(PhoneEntryFragment fragment) {
        this.message = "";
        this.activity = fragment;
    }

    @Override
    public void onPreExecute() {
        this.activity.progressDialog.show();
    }

    @Override
    public Boolean doInBackground(String... params) {
        // Sets fields on the fragment from the background thread; phoneNumber is empty when the
        // temporary preference is missing.
        activity.phoneNumber = activity.prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");
        activity.app.settings.setAccountNumber(activity.phoneNumber);

        try {
            String uniqueId = DeviceInfo.installationId(activity.getHostActivity());
            String secondUniqueId = DeviceInfo.installationId(activity.getHostActivity());
            String deviceId = AppUtils.getSubscriberId(activity.getHostActivity(), activity.app);
            activity.getHostActivity();
            JSONObject response = ServiceRequests.requestUserKeys(uniqueId, deviceId, activity.phoneNumber, PhoneEntryFragment.selectedCountry.trimmed, PhoneEntryFragment.lastPhoneA, PhoneEntryFragment.lastRequestTime, secondUniqueId);
            this.statusCode = response.getInt("status");
            this.message = response.getString("status_desc");
            // "message" takes priority over "status_desc" when the reply has both.
            if (response.has("message")) {
                this.message = response.getString("message");
            }
            String userKey;
            String appKey;
            // Keys are read only when both are present; otherwise both stay null and nothing is
            // stored.
            if (response.has("userk") && response.has("appk")) {
                userKey = response.getString("userk");
                appKey = response.getString("appk");
            } else {
                appKey = null;
                userKey = null;
            }
            // An empty userKey also skips storing; both keys are trimmed before saving, and
            // PS_USER_KEY_SYNCED is set to true.
            if (userKey != null && appKey != null && !userKey.equals("")) {
                String trimmedUserKey = userKey.trim();
                String trimmedAppKey = appKey.trim();
                this.activity.prefsEditor.putString("PS_USER_KEY", trimmedUserKey);
                this.activity.prefsEditor.putString("PS_APP_KEY", trimmedAppKey);
                this.activity.prefsEditor.putBoolean("PS_USER_KEY_SYNCED", true);
                // commit() writes synchronously, which is acceptable off the main thread, and
                // completes before the key and IV are loaded from the same prefs below.
                this.activity.prefsEditor.commit();
                // The ref value is processed only after the cipher key and IV are loaded; its
                // trimmed result goes into the fragment's lastStatus.
                if (response.has("ref")) {
                    activity.getHostActivity();
                    AppUtils.loadCipherKey(activity.app, activity.prefs);
                    activity.getHostActivity();
                    AppUtils.loadCipherIv(activity.app, activity.prefs);
                    new RequestContext(activity.app, 0);
                    TypedWrapper digest = new TypedWrapper(17, 0);
                    String ref = response.getString("ref");
                    byte[] digested = digest.decryptHex(ref);
                    String digestResult = new String(digested);
                    activity.lastStatus = digestResult.trim();
                }
            }
        } catch (IOException e) {
            e.toString();
            // Every handler sets this generic text and switches to the connectivity wording when
            // no network is available; statusCode keeps whatever value it already had.
            this.message = "An error occurred while processing your request. Please try again.";
            if (!AppUtils.isNetworkAvailable(this.activity.getHostActivity())) {
                this.message = "An error occurred while processing your request. Please check network connectivity and try again";
            }
        } catch (JSONException e) {
            e.toString();
            this.message = "An error occurred while processing your request. Please try again.";
            if (!AppUtils.isNetworkAvailable(this.activity.getHostActivity())) {
                this.message = "An error occurred while processing your request. Please check network connectivity and try again";
            }
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
            this.message = "An error occurred while processing your request. Please try again.";
            if (!AppUtils.isNetworkAvailable(this.activity.getHostActivity())) {
                this.message = "An error occurred while processing your request. Please check network connectivity and try again";
            }
        }
        // onPostExecute ignores this result and reads statusCode and message instead.
        return null;
    }

    @Override
    public void onPostExecute(Boolean result) {
        PhoneEntryFragment fragment = this.activity;
        try {
            // Dismisses dialogs before branching, so the progress dialog is closed whichever
            // dialog or screen follows.
            PhoneEntryFragment.dismissDialogs(fragment);
            if (this.statusCode == 1004) {
                fragment.hideKeyboard();
                String message = this.message;
                DialogHelper actionDialog = DialogHelper.show(fragment.getHostActivity(), fragment, "Update App", message, "Update Now", "Cancel", R.drawable.ic_action_dialog2, R.drawable.ic_action_dialog2_2, R.color.dialog_button_secondary, R.color.dialog_button_primary, 3);
                // The update dialog's confirm button is given PhoneEntryBannerClickListener with
                // code 2 and the dialog itself.
                actionDialog.confirmButton.setOnClickListener(new PhoneEntryBannerClickListener(this.activity, actionDialog, 2));
            } else if (this.statusCode == 715) {
                // customerProduct is set to 1 before PasscodeActivity opens, and its result comes
                // back with request code 522.
                this.activity.customerProduct = 1;
                Intent intent = new Intent(this.activity.getHostActivity(), PasscodeActivity.class);
                this.activity.startActivityForResult(intent, 522);
                this.activity.getHostActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            } else {
                PhoneEntryFragment dialogHost = this.activity;
                String title = "Oops";
                String message = this.message;
                PhoneEntryFragment.showInfoDialog(dialogHost, title, message, "OKAY");
            }
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }
}
