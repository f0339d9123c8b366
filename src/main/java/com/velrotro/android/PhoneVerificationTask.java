/*
 * Verifies the entered phone number with the service, then activates the user or routes them by
 * status code. doInBackground reads the stored phone, product and dialing code, loads the cipher
 * key and IV, and calls ServiceRequests.activateDevice. It copies the status, message, accounts
 * data and the encrypted trxk and msisdn values into fields. onPostExecute decrypts those two
 * values with a RequestContext and checks them against this task's request timestamp and the
 * stored phone before saving the user. The timestamp comes from the constructor, tying each reply
 * to this one task.
 */
package com.velrotro.android;

import android.content.Intent;
import android.os.AsyncTask;

import com.bumptech.glide.BankRequests;
import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.AppUtils;
import java.io.IOException;

import app.cipher.RequestContext;

import org.json.JSONException;
import org.json.JSONObject;
import app.util2.DeviceInfo;


public final class PhoneVerificationTask extends AsyncTask {

    public final PhoneEntryFragment host;
    /**
     * Milliseconds at construction, as text. A successful reply's trxk must decrypt to this same
     * string.
     */
    public final String requestTimestamp;
    public final String sessionKey;

    /**
     * These fields start as empty strings, so onPostExecute's isEmpty checks hold when the reply
     * had no such key.
     */
    public String accountsData = "";
    public String dialingCode;
    public final String enteredNumber;
    public String message;
    public int pinStatus;
    public String shortMessage = "";
    public int statusCode;
    public String phoneNumber = "";
    public String topInfo = "";
    public String trxKey = "";

    public PhoneVerificationTask(PhoneEntryFragment host, String phone) {
        this.host = host;
        this.requestTimestamp = String.valueOf(System.currentTimeMillis());
        // Computed on the calling thread at construction, and the same value is passed to the
        // request and to every save call.
        this.sessionKey = AppUtils.getSubscriberId(host.requireActivity(), host.app);
        this.enteredNumber = phone;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        // Callers execute with no arguments or with strings, which arrive as an Object array; the string
        // cases read a String[].
        if (args.getClass() == Object[].class && java.util.Arrays.stream(args).allMatch(String.class::isInstance)) {
            args = java.util.Arrays.copyOf(args, args.length, String[].class);
        }
        String[] params = (String[]) args;
        PhoneEntryFragment host = this.host;
        // Phone number, customer product (default 1) and dialing code are read from preferences
        // and written onto host before the request is built.
        host.phoneNumber = host.prefs.getString("PS_USER_PHONE_NUMBER_TEMP", "");
        host.customerProduct = host.prefs.getInt("PS_USER_CUSTOMER_PRODUCT", 1);
        this.dialingCode = host.prefs.getString("PS_USER_DIALING_CODE", "");
        try {
            if (false) {
                throw new IOException();
            }
            String globalId = DeviceInfo.installationId(host.requireActivity());
            host.app.settings.setAccountNumber(host.phoneNumber);
            host.requireActivity();
            // Cipher key and IV are loaded before the RequestContext used for the request is
            // created.
            AppUtils.loadCipherKey(host.app, host.prefs);
            host.requireActivity();
            AppUtils.loadCipherIv(host.app, host.prefs);
            host.requireActivity();
            RequestContext context = new RequestContext(host.app, 0);
            JSONObject response = ServiceRequests.activateDevice(host.customerProduct, context, host.app, globalId, this.sessionKey, host.phoneNumber, host.accessToken, this.enteredNumber, this.dialingCode, this.requestTimestamp, globalId);
            this.statusCode = response.getInt("status");
            this.message = response.getString("message");
            // Only statuses 1 and 505 read the payload. Any other status keeps just the status and
            // message.
            if (this.statusCode == 1 || this.statusCode == 505) {
                this.pinStatus = host.prefs.getInt("PS_USER_PROFILE_PIN_STATUS", 1);
                // Product 2 saves the registered user from cust_info immediately and requires
                // accounts_new. A missing key throws JSONException, and the catch then replaces
                // message.
                if (host.customerProduct == 2) {
                    JSONObject userInfo = response.getJSONObject("cust_info");
                    String acName = userInfo.getString("name");
                    String acNum = userInfo.getString("mkaccno");
                    PhoneEntryFragment.saveRegisteredUser(host, host.phoneNumber, acNum, acName, this.sessionKey);
                    this.accountsData = response.getString("accounts_new");
                    if (response.has("msisdn")) {
                        this.phoneNumber = response.getString("msisdn");
                    }
                    if (response.has("trxk")) {
                        this.trxKey = response.getString("trxk");
                    }
                } else {
                    // For dialing code 254 "accounts_new" is read. Otherwise "accounts" is read
                    // when it is present.
                    if (PhoneEntryFragment.selectedCountry.trimmed.equals("254")) {
                        if (response.has("accounts_new")) {
                            this.accountsData = response.getString("accounts_new");
                        }
                    } else if (response.has("accounts")) {
                        this.accountsData = response.getString("accounts");
                    }
                    if (response.has("top")) {
                        this.topInfo = response.getString("top");
                    }
                    // Keeps the text before the first asterisk. For example, "Welcome*extra" gives
                    // "Welcome"; a message without one is kept whole.
                    this.shortMessage = response.getString("message").split("\\*")[0];
                    if (response.has("msisdn")) {
                        this.phoneNumber = response.getString("msisdn");
                    }
                    if (response.has("trxk")) {
                        this.trxKey = response.getString("trxk");
                    }
                }
            }
        } catch (IOException e) {
            // statusCode keeps whatever was set before the exception, or 0 if nothing was. With 0,
            // onPostExecute shows this fixed message with a Retry option.
            e.toString();
            this.message = "We were unable to verify your phone number";
            e.printStackTrace();
        } catch (JSONException e) {
            e.toString();
            this.message = "We were unable to verify your phone number";
            e.printStackTrace();
        } catch (Exception e) {
            e.toString();
            this.message = "We were unable to verify your phone number";
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        PhoneEntryFragment host = this.host;
        String userPh;
        try {
            int i = this.statusCode;
            // Status 1 needs both decrypted values to match. A mismatch in either shows the Retry
            // dialog instead of saving.
            if (i == 1) {
                RequestContext context = new RequestContext(host.app, 0);
                this.trxKey = new String(context.decrypt(this.trxKey)).trim();
                this.phoneNumber = new String(context.decrypt(this.phoneNumber)).trim();
                // Succeeds only when trxk decrypts to this task's request timestamp and the msisdn
                // decrypts to non-empty text matching the stored phone number, ignoring case.
                if (this.trxKey.equalsIgnoreCase(this.requestTimestamp) && !this.phoneNumber.isEmpty()) {
                    userPh = host.phoneNumber;
                    if (this.phoneNumber.equalsIgnoreCase(userPh)) {
                        this.dialingCode = host.prefs.getString("PS_USER_DIALING_CODE", "");
                        if (PhoneEntryFragment.selectedCountry.trimmed.equals("254")) {
                            PhoneEntryFragment.saveActivatedUser(host, host.phoneNumber, this.accountsData, this.shortMessage, this.topInfo, this.sessionKey);
                        } else {
                            PhoneEntryFragment.saveAccountsUser(host, host.phoneNumber, this.accountsData, this.shortMessage, this.topInfo, this.sessionKey);
                        }
                        this.dialingCode = host.prefs.getString("PS_USER_DIALING_CODE", "");
                        if (PhoneEntryFragment.selectedCountry.trimmed.equals("254")) {
                            PhoneEntryFragment.saveActivatedUser(host, host.phoneNumber, this.accountsData, this.shortMessage, this.topInfo, this.sessionKey);
                        } else {
                            PhoneEntryFragment.saveAccountsUser(host, host.phoneNumber, this.accountsData, this.shortMessage, this.topInfo, this.sessionKey);
                        }
                        // A stored PIN status of 505 leads to the PIN change dialog. Any other
                        // value goes to the home screen.
                        if (this.pinStatus == 505) {
                            host.showPinChangeDialog(host.customerProduct, this.dialingCode);
                        } else {
                            host.launchHome();
                        }
                    } else {
                        host.showInfoDialogWithCancel("Failed", "We were unable to verify your phone number", "Retry");
                    }
                } else {
                    host.showInfoDialogWithCancel("Failed", "We were unable to verify your phone number", "Retry");
                }
            } else if (i == 501) {
                // Status 501 stores the phone in the static fields read by the savings and profile
                // screens, then opens the non-customer options.
                SavingsFormFragment.mobileNumber = ProfileDetailsFragment.savedPhone = host.phoneNumber;
                host.hideKeyboard();
                host.startActivity(new Intent(host.requireActivity(), NonCustomerOptionsActivity.class));
            } else if (i == 501) {
                SavingsFormFragment.mobileNumber = ProfileDetailsFragment.savedPhone = host.phoneNumber;
                host.hideKeyboard();
                host.startActivity(new Intent(host.requireActivity(), NonCustomerOptionsActivity.class));
            } else if (i == 505) {
                // Status 505 saves the user only when both values are present and match, but the
                // PIN change dialog is shown in every case.
                if (!this.trxKey.isEmpty() && !this.phoneNumber.isEmpty()) {
                    RequestContext requestContext = new RequestContext(host.app, 0);
                    this.trxKey = new String(requestContext.decrypt(this.trxKey)).trim();
                    this.phoneNumber = new String(requestContext.decrypt(this.phoneNumber)).trim();
                    if (this.trxKey.equalsIgnoreCase(this.requestTimestamp) && this.phoneNumber.equalsIgnoreCase(host.phoneNumber)) {
                        this.dialingCode = host.prefs.getString("PS_USER_DIALING_CODE", "");
                        if (PhoneEntryFragment.selectedCountry.trimmed.equals("254")) {
                            PhoneEntryFragment.saveActivatedUser(host, host.phoneNumber, this.accountsData, this.shortMessage, this.topInfo, this.sessionKey);
                        } else {
                            PhoneEntryFragment.saveAccountsUser(host, host.phoneNumber, this.accountsData, this.shortMessage, this.topInfo, this.sessionKey);
                        }
                    }
                }
                host.showPinChangeDialog(host.customerProduct, this.dialingCode);
            } else if (i != 502 && i != 503 && i != 504) {
                String msg = this.message;
                String lastPhone = PhoneEntryFragment.lastPhoneA;
                host.showInfoDialogWithCancel("Failed", msg, "Retry");
            } else {
                PhoneEntryFragment.showInfoDialog(host, "Failed", this.message, "Okay");
            }
            // The progress dialog is dismissed here, or in the catch below when an exception is thrown.
            Globals.dismiss(host.progressDialog);
        } catch (Exception e) {
            e.printStackTrace();
            Globals.dismiss(host.progressDialog);
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }
}
