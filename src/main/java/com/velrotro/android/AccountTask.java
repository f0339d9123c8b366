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
 * Runs the phone verification request for PhoneEntryFragment. KIND 0 calls ServiceRequests.requestActivationCode and treats status
 * 1 and 505 as success. Any other KIND calls ServiceRequests.initiateRegistration, where only status 1 is success.
 */
public final class AccountTask extends AsyncTask<String, Void, Boolean> {
    public final PhoneEntryFragment activity;
    public String message;
    public int responseStatus;
    public int KIND;

    public AccountTask(PhoneEntryFragment fragment, int type) {
        this.KIND = type;
        this.activity = fragment;
        // Only KIND 1 leaves message null here. For that KIND, every path through verifyPhone
        // assigns message before handleResult reads it.
        if (type != 1) {
            this.message = "";
        }
    }

    // Any type other than 1 is treated as type 0.
    public AccountTask(PhoneEntryFragment fragment, int type, int flags) {
        // flags is ignored. Because the result is always 0 or 1, the 0 case gets message set to
        // "".
        this(fragment, type == 1 ? 1 : 0);
    }

    @Override
    public final void onPreExecute() {
        // Both branches do the same thing. The dialog is shown on the main thread before the
        // request starts.
        switch (this.KIND) {
            default:
                final PhoneEntryFragment frag1 = this.activity;
                final String phone1 = PhoneEntryFragment.lastPhoneA;
                frag1.showVerificationDialog();
                break;
            case 0:
                final PhoneEntryFragment frag2 = this.activity;
                final String phone2 = PhoneEntryFragment.lastPhoneA;
                frag2.showVerificationDialog();
                break;
        }
    }

    @Override
    public final Boolean doInBackground(String... params) {
        // The outcome travels in responseStatus and message, not in the returned Boolean, which is
        // always null.
        switch (this.KIND) {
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
        // Runs on the main thread after doInBackground, so responseStatus and message are already
        // set here.
        switch (this.KIND) {
            default:
                this.handleResult();
                return;
            case 0:
                this.handleResult();
        }
    }

    /**
     * Runs on the worker thread. It never throws: every failure becomes a message, and
     * responseStatus keeps its last value (0 on a new task).
     */
    public final void verifyPhone() {
        switch (this.KIND) {
            case 0:
                try {
                    final PhoneEntryFragment fragment = this.activity;
                    // The temporary phone save and the activation preparation happen before the
                    // request, so they stay in place even if the request fails.
                    String phone1 = fragment.phoneNumber;
                    fragment.saveTempPhone(fragment.customerProduct, phone1);
                    PhoneEntryFragment.clearActivationFlags(fragment);
                    final PhoneEntryFragment frag3 = this.activity;
                    final String alias = DeviceInfo.installationId(frag3.getActivity());
                    final String deviceId = AppUtils.getSubscriberId(frag3.getActivity(), frag3.app);
                    final MyApplication mainApp = frag3.app;
                    final String newPhone = frag3.phoneNumber;
                    // The new number is written to settings before sending. A failed request still
                    // leaves it stored.
                    frag3.app.settings.setAccountNumber(newPhone);
                    frag3.getActivity();
                    AppUtils.loadCipherKey(mainApp, frag3.prefs);
                    frag3.getActivity();
                    AppUtils.loadCipherIv(mainApp, frag3.prefs);
                    frag3.getActivity();
                    final RequestContext context = new RequestContext(frag3.app, 0);
                    final JSONObject jsonResp = ServiceRequests.requestActivationCode(context, frag3.app, frag3.customerProduct, alias, deviceId, frag3.phoneNumber, frag3.accessToken, PhoneEntryFragment.selectedCountry.trimmed, frag3.lastStatus, alias);
                    final int status = jsonResp.getInt("status");
                    // The status is recorded and passed to storePinStatus for every value,
                    // failures included.
                    PhoneEntryFragment.storePinStatus(frag3, this.responseStatus = status);
                    // On 1 or 505, message stays "" and handleResult resets the resend timer.
                    if (this.responseStatus == 1 || this.responseStatus == 505) {
                        PhoneEntryFragment.markActivationSent(frag3);
                        break;
                    }
                    // If the "message" key is missing, a JSONException is thrown, which replaces
                    // the server text with the two-dot fallback.
                    message = jsonResp.getString("message");
                } catch (JSONException ex1) {
                    ex1.printStackTrace();
                    message = "We were unable to verify your phone number..";
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                    message = "We were unable to verify your phone number...";
                }
                return;
            default:
                try {
                    final PhoneEntryFragment fragment2 = this.activity;
                    final String newPhoneNumber = fragment2.phoneNumber;
                    fragment2.saveTempPhone(fragment2.customerProduct, newPhoneNumber);
                    final PhoneEntryFragment frag4 = this.activity;
                    final String alias2 = DeviceInfo.installationId(frag4.getActivity());
                    final String deviceId2 = AppUtils.getSubscriberId(frag4.getActivity(), frag4.app);
                    final MyApplication mainApp2 = frag4.app;
                    frag4.app.settings.setAccountNumber(frag4.phoneNumber);
                    frag4.getActivity();
                    AppUtils.loadCipherKey(mainApp2, frag4.prefs);
                    frag4.getActivity();
                    AppUtils.loadCipherIv(mainApp2, frag4.prefs);
                    final String selectedCountry = PhoneEntryFragment.selectedCountry.trimmed;
                    frag4.getActivity();
                    final String phone2 = frag4.phoneNumber;
                    final JSONObject jsonResp2 = ServiceRequests.initiateRegistration(new RequestContext(frag4.app, 0), frag4.app, alias2, deviceId2, phone2, phone2, selectedCountry);
                    // If status is 1 but "message" is missing, responseStatus stays 1 and the
                    // timer is still reset, but markInitiated is skipped.
                    this.responseStatus = jsonResp2.getInt("status");
                    message = jsonResp2.getString("message");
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

    public final void handleResult() {
        switch (this.KIND) {
            default:
                try {
                    // For non-zero KIND only status 1 is success. Anything else, including the 0
                    // left by an exception, gets the Retry dialog.
                    if (this.responseStatus == 1) {
                        this.activity.resetResendTimer();
                    } else {
                        final PhoneEntryFragment frag5 = this.activity;
                        final String title = "Failed";
                        final String msg = "Retry";
                        final String actionLabel = "Cancel";
                        frag5.loadingDialog.dismiss();
                        final PhoneEntryFragment frag6 = this.activity;
                        // When AppUtils.isNetworkAvailable is false for the context, the server or fallback text is
                        // replaced by the connectivity message.
                        if (!AppUtils.isNetworkAvailable(frag6.getActivity())) {
                            message = "We were unable to verify your phone number. Please check network connectivity and try again";
                        }
                        PhoneEntryFragment.showErrorDialog(this.activity, false, title, message, msg, actionLabel);
                    }
                } catch (Exception ex) {
                }
                break;
            case 0:
                try {
                    int status = this.responseStatus;
                    switch (status) {
                        case 1:
                        case 505:
                            this.activity.getClass();
                            this.activity.resetResendTimer();
                            return;
                        // For 501, the text is trimmed before comparing with the
                        // CUSTOMER_DOES_NOT_EXIST code. The server's reply itself is shown for any
                        // other 501 text.
                        case 501:
                            this.activity.loadingDialog.dismiss();
                            this.activity.hideKeyboard();
                            message = message.trim();
                            if (message.equals("CUSTOMER_DOES_NOT_EXIST")) {
                                message = "Dear Customer, you have not registered for mobile banking. Kindly visit the nearest branch to register.";
                            }
                            PhoneEntryFragment.showInfoDialog(activity, "Failed", message, "OK");
                            return;

                        // 502 and 504 show the server text with only an OK button and no retry.
                        case 504:
                        case 502:
                            final PhoneEntryFragment frag8 = this.activity;
                            final String title3 = "Failed";
                            final String msg3 = "OK";
                            frag8.loadingDialog.dismiss();
                            PhoneEntryFragment.showInfoDialog(frag8, title3, message, msg3);
                            return;
                        // 503 offers Retry with the server text unchanged.
                        case 503:
                            final PhoneEntryFragment frag9 = this.activity;
                            final String title4 = "Failed";
                            final String msg4 = "Retry";
                            frag9.loadingDialog.dismiss();
                            frag9.showInfoDialogWithCancel(title4, message, msg4);
                            return;
                        // 1004 shows an update prompt. Its action button is wired to
                        // PhoneEntryBannerClickListener with kind 2.
                        case 1004:
                            final PhoneEntryFragment frag10 = this.activity;
                            final String titl5 = "Update App";
                            final String msg5 = message;
                            final String msg6 = "Update Now";
                            final String btn2 = "Cancel";
                            frag10.loadingDialog.dismiss();
                            final DialogHelper dialog = DialogHelper.show(frag10.getActivity(), frag10, titl5, msg5, msg6, btn2, R.drawable.bgo_cancel, R.drawable.button_pressed, R.color.colorWhite, R.color.colorBlack, 3);
                            dialog.confirmButton.setOnClickListener(new PhoneEntryBannerClickListener(frag10, dialog, 2));
                            return;
                    }
                    // Any unlisted status ends here, including 0 when verifyPhone caught an
                    // exception.
                    final PhoneEntryFragment frag32 = this.activity;
                    final String title5 = "Failed";
                    final String msg5 = "Retry";
                    frag32.loadingDialog.dismiss();
                    final PhoneEntryFragment frag33 = this.activity;
                    if (!AppUtils.isNetworkAvailable(frag33.getActivity())) {
                        message = "We were unable to verify your phone number. Please check network connectivity and try again";
                    }
                    frag32.showInfoDialogWithCancel(title5, message, msg5);
                } catch (Exception ex2) {
                }
        }
    }
}
