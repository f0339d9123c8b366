/*
 * Sends a phone number to the server for verification off the UI thread, then shows the outcome in
 * PhoneEntryFragment's dialogs. onPreExecute opens the verification dialog, doInBackground runs
 * verifyPhone, and onPostExecute runs handleResult. verifyPhone reads the phone number, app, prefs
 * and token from the fragment, stores the number in settings, loads cipher material, sends the
 * request and records the reply in responseStatus and message. handleResult reads those two fields
 * back on the UI thread, because doInBackground always returns null. AsyncTask runs these steps in
 * that order, so the fields are written before they are read.
 */
package com.velrotro.android;

import android.os.AsyncTask;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import app.util2.DeviceInfo;
import app.cipher.RequestContext;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the phone verification request for PhoneEntryFragment. kind 0 calls ServiceRequests.requestActivationCode and treats status
 * 1 and 505 as success. Any other kind calls ServiceRequests.initiateRegistration, where only status 1 is success.
 */
public final class AccountTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Supplies every input to the request and owns every dialog this task shows. It is set once in
     * the constructor.
     */
    public final PhoneEntryFragment fragment;
    /**
     * Text for the failure dialogs. It holds the server's message field, a fixed fallback after an
     * exception, or the connectivity text that handleResult swaps in.
     */
    public String message;
    /**
     * Server status from the last reply. It keeps its default 0 when the request throws before the
     * status is read.
     */
    public int responseStatus;
    /**
     * Selects the branch in every method: 0 runs the activation-code request and any other value
     * runs the registration request.
     */
    public int kind;

    /**
     * The type is stored unchanged, so type 3, for example, runs the registration branch.
     */
    public AccountTask(PhoneEntryFragment fragment, int type) {
        this.kind = type;
        this.fragment = fragment;
        // Only kind 1 leaves message null here. For that kind, every path through verifyPhone
        // assigns message before handleResult reads it.
        if (type != 1) {
            this.message = "";
        }
    }

    // Any type other than 1 is treated as type 0.
    public AccountTask(PhoneEntryFragment fragment, int type, int flags) {
        // Example: type 4 becomes kind 0, and type 1 stays kind 1.
        this(fragment, type == 1 ? 1 : 0);
    }

    @Override
    public final void onPreExecute() {
        // Runs on the UI thread before doInBackground. Both kinds call showVerificationDialog on
        // the fragment before any network work starts.
        switch (this.kind) {
            default:
                final PhoneEntryFragment frag1 = this.fragment;
                final String phone1 = PhoneEntryFragment.lastPhoneA;
                frag1.showVerificationDialog();
                break;
            case 0:
                final PhoneEntryFragment frag2 = this.fragment;
                final String phone2 = PhoneEntryFragment.lastPhoneA;
                frag2.showVerificationDialog();
                break;
        }
    }

    @Override
    public final Boolean doInBackground(String... params) {
        // Runs on a background thread and returns null on both paths. The outcome reaches
        // onPostExecute through responseStatus and message.
        switch (this.kind) {
            default:
                this.verifyPhone();
                return null;
            case 0:
                this.verifyPhone();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        // Runs on the UI thread after doInBackground returns. The Boolean argument is not
        // consulted, because handleResult decides from the fields.
        switch (this.kind) {
            default:
                this.handleResult();
                return;
            case 0:
                this.handleResult();
        }
    }

    /**
     * Called from doInBackground, so it runs off the UI thread and may block on the network. Every
     * Exception is caught here. A failure therefore ends with message set to fallback text and
     * responseStatus left at whatever was assigned before the throw.
     */
    public final void verifyPhone() {
        switch (this.kind) {
            case 0:
                try {
                    final PhoneEntryFragment fragment = this.fragment;
                    String phone = fragment.phoneNumber;
                    // The number is saved and the activation flags cleared before the request, so
                    // both stay changed even if the request later fails.
                    fragment.saveTempPhone(fragment.customerProduct, phone);
                    PhoneEntryFragment.clearActivationFlags(fragment);
                    final PhoneEntryFragment frag3 = this.fragment;
                    final String phoneId = DeviceInfo.installationId(frag3.getActivity());
                    final String imsi = AppUtils.getSubscriberId(frag3.getActivity(), frag3.app);
                    final MyApplication mainApp = frag3.app;
                    final String newPhone = frag3.phoneNumber;
                    // The account number in settings is replaced with the entered number before
                    // the server has answered.
                    frag3.app.settings.setAccountNumber(newPhone);
                    frag3.getActivity();
                    // The cipher key and IV are loaded from prefs into the app before the
                    // RequestContext is created and the request is sent.
                    AppUtils.loadCipherKey(mainApp, frag3.prefs);
                    frag3.getActivity();
                    AppUtils.loadCipherIv(mainApp, frag3.prefs);
                    frag3.getActivity();
                    final RequestContext context = new RequestContext(frag3.app, 0);
                    final JSONObject jsonResp = ServiceRequests.requestActivationCode(context, frag3.app, frag3.customerProduct, phoneId, imsi, frag3.phoneNumber, frag3.accessToken, PhoneEntryFragment.selectedCountry.trimmed, frag3.lastStatus, phoneId);
                    final int status = jsonResp.getInt("status");
                    // The assignment inside the call stores the status in responseStatus before
                    // storePinStatus receives it.
                    PhoneEntryFragment.storePinStatus(frag3, this.responseStatus = status);
                    // Statuses 1 and 505 skip reading message, so message keeps its constructor
                    // value. Example: a reply with status 502 and message "Try later" stores 502
                    // and "Try later".
                    if (this.responseStatus == 1 || this.responseStatus == 505) {
                        PhoneEntryFragment.markActivationSent(frag3);
                        break;
                    }
                    // If the reply has a status but no message, the JSONException path keeps that
                    // status and sets the fallback text.
                    message = jsonResp.getString("message");
                } catch (JSONException ex1) {
                    ex1.printStackTrace();
                    message = "We were unable to verify your phone number..";
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    message = "We were unable to verify your phone number...";
                }
                // Leaves the method so that case 0 does not fall through into the registration
                // branch and send a second request.
                return;
            default:
                // Registration branch. Unlike kind 0, it does not clear the activation flags, it
                // reads message for every status, and it marks the registration initiated only on
                // status 1.
                try {
                    final PhoneEntryFragment fragment2 = this.fragment;
                    final String newPhoneNumber = fragment2.phoneNumber;
                    fragment2.saveTempPhone(fragment2.customerProduct, newPhoneNumber);
                    final PhoneEntryFragment frag4 = this.fragment;
                    final String phoneId = DeviceInfo.installationId(frag4.getActivity());
                    final String imsi = AppUtils.getSubscriberId(frag4.getActivity(), frag4.app);
                    final MyApplication mainApp = frag4.app;
                    frag4.app.settings.setAccountNumber(frag4.phoneNumber);
                    frag4.getActivity();
                    AppUtils.loadCipherKey(mainApp, frag4.prefs);
                    frag4.getActivity();
                    AppUtils.loadCipherIv(mainApp, frag4.prefs);
                    final String selectedCountry = PhoneEntryFragment.selectedCountry.trimmed;
                    frag4.getActivity();
                    final String phone = frag4.phoneNumber;
                    final JSONObject jsonResp = ServiceRequests.initiateRegistration(new RequestContext(frag4.app, 0), frag4.app, phoneId, imsi, phone, phone, selectedCountry);
                    this.responseStatus = jsonResp.getInt("status");
                    message = jsonResp.getString("message");
                    // If message is missing, getString throws after responseStatus is set. Status
                    // 1 then reaches handleResult as success while markInitiated is skipped.
                    if (this.responseStatus == 1) {
                        PhoneEntryFragment.markInitiated(frag4);
                    }
                } catch (JSONException jsonEx) {
                    message = "We were unable to verify your phone number";
                } catch (Exception ex3) {
                    message = "We were unable to verify your phone number";
                }
        }
    }

    /**
     * Runs on the UI thread from onPostExecute and picks the dialog from responseStatus and
     * message.
     */
    public final void handleResult() {
        switch (this.kind) {
            default:
                try {
                    // For non-zero kind only status 1 is success. Anything else, including the 0
                    // left by an exception, gets the Retry dialog.
                    if (this.responseStatus == 1) {
                        this.fragment.resetResendTimer();
                    } else {
                        final PhoneEntryFragment frag5 = this.fragment;
                        final String title = "Failed";
                        final String retryLabel = "Retry";
                        final String actionLabel = "Cancel";
                        frag5.loadingDialog.dismiss();
                        final PhoneEntryFragment frag6 = this.fragment;
                        // When AppUtils.isNetworkAvailable is false for the context, the server or fallback text is
                        // replaced by the connectivity message.
                        if (!AppUtils.isNetworkAvailable(frag6.getActivity())) {
                            message = "We were unable to verify your phone number. Please check network connectivity and try again";
                        }
                        PhoneEntryFragment.showErrorDialog(this.fragment, false, title, message, retryLabel, actionLabel);
                    }
                } catch (Exception ex) {
                }
                break;
            case 0:
                try {
                    // Kind 0 maps each server status to a dialog. Status 0 from an exception and
                    // any unlisted code fall through to the Retry dialog after the switch.
                    int status = this.responseStatus;
                    switch (status) {
                        case 1:
                        case 505:
                            this.fragment.getClass();
                            this.fragment.resetResendTimer();
                            return;
                        case 501:
                            this.fragment.loadingDialog.dismiss();
                            this.fragment.hideKeyboard();
                            // message cannot be null here. Kind 0 is never 1, so the constructor
                            // set it, and verifyPhone only assigns strings.
                            message = message.trim();
                            if (message.equals("CUSTOMER_DOES_NOT_EXIST")) {
                                message = "Dear Customer, you have not registered for mobile banking. Kindly visit the nearest branch to register.";
                            }
                            PhoneEntryFragment.showInfoDialog(fragment, "Failed", message, "OK");
                            return;

                        // Statuses 502 and 504 show the server text with a single OK button and no
                        // connectivity check.
                        case 504:
                        case 502:
                            final PhoneEntryFragment frag8 = this.fragment;
                            final String title3 = "Failed";
                            final String okLabel = "OK";
                            frag8.loadingDialog.dismiss();
                            PhoneEntryFragment.showInfoDialog(frag8, title3, message, okLabel);
                            return;
                        // Status 503 shows the server text with a Retry button through
                        // showInfoDialogWithCancel.
                        case 503:
                            final PhoneEntryFragment frag9 = this.fragment;
                            final String title4 = "Failed";
                            final String retryLabel = "Retry";
                            frag9.loadingDialog.dismiss();
                            frag9.showInfoDialogWithCancel(title4, message, retryLabel);
                            return;
                        // 1004 shows an update prompt. Its action button is wired to
                        // PhoneEntryBannerClickListener with kind 2.
                        case 1004:
                            final PhoneEntryFragment frag10 = this.fragment;
                            final String updateTitle = "Update App";
                            final String updateMessage = message;
                            final String updateLabel = "Update Now";
                            final String cancelLabel = "Cancel";
                            frag10.loadingDialog.dismiss();
                            final DialogHelper dialog = DialogHelper.show(frag10.getActivity(), frag10, updateTitle, updateMessage, updateLabel, cancelLabel, R.drawable.bgo_cancel, R.drawable.button_pressed, R.color.colorWhite, R.color.colorBlack, 3);
                            dialog.confirmButton.setOnClickListener(new PhoneEntryBannerClickListener(frag10, dialog, 2));
                            return;
                    }
                    // Fallback for every other status. Example: the request throws while offline,
                    // so the status stays 0; isNetworkAvailable returns false, and the
                    // connectivity text replaces the fallback text.
                    final PhoneEntryFragment frag32 = this.fragment;
                    final String title = "Failed";
                    final String retryLabel = "Retry";
                    frag32.loadingDialog.dismiss();
                    final PhoneEntryFragment frag33 = this.fragment;
                    if (!AppUtils.isNetworkAvailable(frag33.getActivity())) {
                        message = "We were unable to verify your phone number. Please check network connectivity and try again";
                    }
                    frag32.showInfoDialogWithCancel(title, message, retryLabel);
                } catch (Exception ex2) {
                }
        }
    }
}
