package com.bumptech.glide;

import androidx.fragment.app.z_2;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.google.android.gms.maps.model.LatLng;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import crypto.CipherHelper;
import data.DialogHelper;
import java.io.IOException;
import java.util.ArrayList;
import net.ApiClient;
import org.json.JSONException;
import org.json.JSONObject;
import text.StringUtils;
import util.SessionUtils;

/**
 * Builder helpers that assemble the form parameters for the bank's
 * various API operations (account statements, payments, searches, etc.).
 */
public abstract class f_2 {

    /**
     * Builds and submits the MKFCD request.
     *
     * @param trxk      cipher used for the device fields and the transaction key
     * @param pin       the user's PIN
     * @param dialCode  dial code
     * @return parsed JSON response
     * @throws JSONException if parsing fails
     */
    public static JSONObject j(
            CipherHelper trxk, MyApplication app,
            String phoneId, String imsi, String msisdn, String pin, String dialCode)
            throws JSONException {
        CipherHelper textCrypt = new CipherHelper(app);
        Secrets secrets = new Secrets();

        String encImsi = CipherHelper.encode(trxk.encrypt(imsi));
        String encMsisdn = CipherHelper.encode(trxk.encrypt(msisdn));
        String encPin = CipherHelper.encode(textCrypt.encrypt(pin));
        // String.valueOf(0) gives "0", not the "0.0" that double-based requests produce.
        String encAmt = CipherHelper.encode(trxk.encrypt(String.valueOf(0)));

        P1_2.m0();
        // The capacity of 2 is only the starting size. The list grows as the parameters below are
        // added.
        ArrayList<K8.a_2> params = new ArrayList<>(2);
        params.add(new K8.a_2("app_id", secrets.getSecretId()));
        params.add(new K8.a_2("app_pass", secrets.getSecretKey()));
        params.add(new K8.a_2("svc_code", "MKFCD"));
        // A primary-auth setting maps to 1 and anything else maps to 2.
        params.add(new K8.a_2("authplatform",
                String.valueOf(app.settings.isPrimaryAuth ? 1 : 2)));
        params.add(new K8.a_2("phone_id", phoneId));
        params.add(new K8.a_2("imsi", encImsi));
        params.add(new K8.a_2("msisdn", encMsisdn));
        params.add(new K8.a_2("pin", encPin));
        // userAcc and recipientAcc both reuse the encrypted msisdn, because this request names no
        // separate accounts.
        params.add(new K8.a_2("userAcc", encMsisdn));
        params.add(new K8.a_2("recipientAcc", encMsisdn));
        params.add(new K8.a_2("amount", encAmt));
        params.add(new K8.a_2("dialcode", dialCode));
        // trim() is called on languageCode, so a null language code throws here. This method has
        // no catch, so the exception reaches the caller.
        params.add(new K8.a_2("langcode", app.settings.languageCode.trim()));
        params.add(new K8.a_2("trxk", P1_2.S(trxk)));
        String response = f0_2.k(params,
                new K8.a_2("release",
                        String.valueOf(HomeActivity.regionCode)),
                params,
                app,
                "MKFCD");

        return new JSONObject(response);
    }

    /**
     * Sends a payment.
     *
     * @param payMethod payment method selection
     * @return parsed JSON response, or empty object on failure
     */
    public static JSONObject j0(double amount, int payMethod, CipherHelper trxk,
                                MyApplication app,
                                String svcCode, String phoneId,
                                String imsi, String msisdn,
                                String userAcc, String pin,
                                String recipientAcc, String trxk2) {
        // The fallback object is built before the try block so the catch can return it. Any
        // exception, whether from encryption, the post or JSON parsing, yields this object instead
        // of propagating.
        JSONObject result = f0_2.o();
        try {
            String accountNo;
            String mobileNo;
            String imsiNo;
            String accUserAcc;
            String encPin;

            if (false) {
                throw new IOException();
            }
            Secrets secrets = new Secrets();

            // With payMethod 2 the recipient account is encrypted with the trxk cipher instead of
            // a fresh app cipher, and userAcc and pin are sent exactly as passed, so the caller
            // must hand them in already in their wire form. Any value other than 2 takes the else
            // branch.
            if (payMethod == 2) {
                // pay method 2 passes the user account and pin through unchanged
                accountNo = CipherHelper.encode(trxk.encrypt(recipientAcc));
                mobileNo = CipherHelper.encode(trxk.encrypt(msisdn));
                imsiNo = CipherHelper.encode(trxk.encrypt(imsi));
                accUserAcc = userAcc;
                encPin = pin;
            } else {
                CipherHelper textCrypt = new CipherHelper(app);
                encPin = CipherHelper.encode(textCrypt.encrypt(pin));
                accUserAcc = CipherHelper.encode(textCrypt.encrypt(userAcc));
                accountNo = CipherHelper.encode(textCrypt.encrypt(recipientAcc));
                mobileNo = CipherHelper.encode(trxk.encrypt(msisdn));
                imsiNo = CipherHelper.encode(trxk.encrypt(imsi));
            }
            // The amount is turned into a string with Double's formatting before encryption, so
            // 1500 becomes "1500.0" and 0.1 becomes "0.1".
            String encAmount = CipherHelper.encode(trxk.encrypt(String.valueOf(amount)));
            String encCatId = CipherHelper.encode(trxk.encrypt(String.valueOf(1)));
            ArrayList<K8.a_2> params = new ArrayList<>(2);
            params.add(new K8.a_2("app_id", secrets.getSecretId()));
            params.add(new K8.a_2("app_pass", secrets.getSecretKey()));
            params.add(new K8.a_2("svc_code", svcCode));
            params.add(new K8.a_2("phone_id", phoneId));
            params.add(new K8.a_2("imsi", imsiNo));
            params.add(new K8.a_2("msisdn", mobileNo));
            params.add(new K8.a_2("pin", encPin));
            params.add(new K8.a_2("platform", String.valueOf(1)));
            params.add(new K8.a_2("userAcc", accUserAcc));
            params.add(new K8.a_2("recipientAcc", accountNo));
            params.add(new K8.a_2("currency", "KES"));
            params.add(new K8.a_2("authplatform", String.valueOf(P1_2.W(app))));
            params.add(new K8.a_2("product", String.valueOf(1)));
            // encAmount is already a String, so String.valueOf leaves its content unchanged.
            params.add(new K8.a_2("amount", String.valueOf(encAmount)));
            params.add(new K8.a_2("mno_code", ""));
            params.add(new K8.a_2("catid", encCatId));
            params.add(new K8.a_2("dialcode", app.settings.dialCode));
            params.add(new K8.a_2("langcode", app.settings.languageCode.trim()));
            params.add(new K8.a_2("trxk", trxk2));
            // The cast assumes accountInfo holds a String under "accBranch". A missing key puts
            // null into the parameter.
            params.add(new K8.a_2("branchCode",
                    (String) app.settings.accountInfo.get("accBranch")));
            params.add(new K8.a_2("release", String.valueOf(HomeActivity.regionCode)));
            params.add(new K8.a_2("svc_auth_ref", ""));
            params.add(new K8.a_2("payMethod",
                    CipherHelper.encode(trxk.encrypt(String.valueOf(payMethod)))));
            // The response is trimmed before parsing so that surrounding whitespace does not break
            // the JSONObject constructor.
            String response = ApiClient.post(params, app, svcCode).trim();
            return new JSONObject(response);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Builds the LKAROVOOMASEARCH search request.
     */
    public static JSONObject j1(
            z_2 host, MyApplication app, String extra)
            throws JSONException {
        Secrets secrets = new Secrets();
        String imsi = P1_2.e0(host, app);
        String phoneId = SessionUtils.getPhoneId(host);
        String msisdn = app.settings.msisdn;
        CipherHelper trxk = new CipherHelper(app);
        CipherHelper digest = new CipherHelper(app, 0);

        // The device fields are encrypted with the mode-0 helper, and the trxk value sent further
        // down is derived from that same helper. The pin and account fields use the default helper
        // instead.
        String encImsi = CipherHelper.encode(digest.encrypt(imsi));
        String encMsisdn = CipherHelper.encode(digest.encrypt(msisdn));
        String encPin = CipherHelper.encode(trxk.encrypt("0"));
        // Both the user and recipient account fields carry the user's own msisdn, because a search
        // names no counterparty.
        String encUserAcc = CipherHelper.encode(trxk.encrypt(app.settings.msisdn));
        String encRecipientAcc = CipherHelper.encode(trxk.encrypt(app.settings.msisdn));
        String encAmount = f0_2.g(0, digest);

        ArrayList<K8.a_2> params = new ArrayList<>(2);
        params.add(new K8.a_2("app_id", secrets.getSecretId()));
        params.add(new K8.a_2("app_pass", secrets.getSecretKey()));
        params.add(new K8.a_2("svc_code", "LKAROVOOMASEARCH"));
        params.add(new K8.a_2("phone_id", phoneId));
        params.add(new K8.a_2("imsi", encImsi));
        params.add(new K8.a_2("msisdn", encMsisdn));
        params.add(new K8.a_2("pin", encPin));
        params.add(new K8.a_2("userAcc", encUserAcc));
        params.add(new K8.a_2("recipientAcc", encRecipientAcc));
        params.add(new K8.a_2("amount", encAmount));
        params.add(new K8.a_2("dialcode", app.settings.dialCode));
        params.add(new K8.a_2("reqtype", String.valueOf(1)));
        params.add(new K8.a_2("extra", extra));
        params.add(new K8.a_2("trxk", P1_2.S(digest)));

        // Unlike the SCHOOLS request, this call passes null for both the app and the service code.
        String response = f0_2.k(params,
                new K8.a_2("release",
                        String.valueOf(HomeActivity.regionCode)),
                params,
                null,
                null);

        return new JSONObject(response);
    }

    /**
     * Throws a NullPointerException with the given message when the value is null.
     */
    public static void k(Object value, String message) {
        // Only null is rejected. Empty strings and other values pass through without a check.
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Builds the Google Directions API URL for the given origin and destination.
     */
    public static String k0(LatLng origin, LatLng dest) {
        // Coordinates are appended using Java's double formatting, for example
        // origin=-1.2921,36.8219&destination=-1.3,36.8.
        return DialogHelper.concat("https://maps.googleapis.com/maps/api/directions/json?",
                StringUtils.concat("origin=" + origin.latitude + "," + origin.longitude, "&",
                        "destination=" + dest.latitude + "," + dest.longitude, "&sensor=false"));
    }

    /**
     * Builds the SCHOOLS search request.
     */
    public static JSONObject k1(
            z_2 host, MyApplication app, String query)
            throws JSONException {
        Secrets secrets = new Secrets();
        String imsi = P1_2.e0(host, app);
        String phoneId = SessionUtils.getPhoneId(host);
        String msisdn = app.settings.msisdn;
        CipherHelper trxk = new CipherHelper(app);
        CipherHelper digest = new CipherHelper(app, 0);

        // The device fields use the mode-0 helper, whose value is also what gets sent as trxk. The
        // pin and accounts use the default helper.
        String encImsi = CipherHelper.encode(digest.encrypt(imsi));
        String encMsisdn = CipherHelper.encode(digest.encrypt(msisdn));
        String encPin = CipherHelper.encode(trxk.encrypt("0"));
        String encUserAcc = CipherHelper.encode(trxk.encrypt(msisdn));
        String encRecipientAcc = CipherHelper.encode(trxk.encrypt(msisdn));
        String encAmount = f0_2.g(0, digest);

        ArrayList<K8.a_2> params = new ArrayList<>(2);
        params.add(new K8.a_2("app_id", secrets.getSecretId()));
        params.add(new K8.a_2("app_pass", secrets.getSecretKey()));
        params.add(new K8.a_2("svc_code", "SCHOOLS"));
        params.add(new K8.a_2("phone_id", phoneId));
        params.add(new K8.a_2("imsi", encImsi));
        params.add(new K8.a_2("msisdn", encMsisdn));
        params.add(new K8.a_2("pin", encPin));
        params.add(new K8.a_2("userAcc", encUserAcc));
        params.add(new K8.a_2("recipientAcc", encRecipientAcc));
        params.add(new K8.a_2("amount", encAmount));
        // The query is sent unencrypted alongside the encrypted identity fields.
        params.add(new K8.a_2("search", query));
        params.add(new K8.a_2("dialcode", app.settings.dialCode));
        params.add(new K8.a_2("langcode", app.settings.languageCode.trim()));
        params.add(new K8.a_2("reqtype", String.valueOf(2)));
        params.add(new K8.a_2("trxk", P1_2.S(digest)));

        String response = f0_2.k(params,
                new K8.a_2("release",
                        String.valueOf(HomeActivity.regionCode)),
                params,
                app,
                "SCHOOLS");

        return new JSONObject(response);
    }

    /**
     * Sends a payment that carries a purpose.
     *
     * @return parsed JSON response, or empty object on failure
     */
    public static JSONObject l(double amount, int payMethod, CipherHelper trxk,
                               MyApplication app,
                               String svcCode, String phoneId,
                               String imsi, String msisdn,
                               String userAcc, String pin,
                               String recipientAcc, String trxk2, String purpose) {
        // The fallback object is built before the try block so the catch can return it on any
        // exception.
        JSONObject result = f0_2.o();
        try {
            String accountNo;
            String imsiNo;
            String accUserAcc;
            String mobileNo;
            String encPin;

            if (false) {
                throw new IOException();
            }
            Secrets secrets = new Secrets();

            // With payMethod 2 this variant sends an encrypted "0" for msisdn and imsi instead of
            // the real device values, and userAcc and pin are sent exactly as passed. Any other
            // payMethod encrypts the real values in the else branch.
            if (payMethod == 2) {
                // pay method 2 sends zeroed device fields and passes the user account and pin through
                accountNo = CipherHelper.encode(trxk.encrypt(recipientAcc));
                mobileNo = CipherHelper.encode(trxk.encrypt("0"));
                imsiNo = CipherHelper.encode(trxk.encrypt("0"));
                accUserAcc = userAcc;
                encPin = pin;
            } else {
                CipherHelper textCrypt = new CipherHelper(app);
                encPin = CipherHelper.encode(textCrypt.encrypt(pin));
                accUserAcc = CipherHelper.encode(textCrypt.encrypt(userAcc));
                accountNo = CipherHelper.encode(textCrypt.encrypt(recipientAcc));
                mobileNo = CipherHelper.encode(trxk.encrypt(msisdn));
                imsiNo = CipherHelper.encode(trxk.encrypt(imsi));
            }
            // Double formatting applies here as well, so 250 is encrypted as "250.0".
            String encAmount = CipherHelper.encode(trxk.encrypt(String.valueOf(amount)));
            String encCatId = CipherHelper.encode(trxk.encrypt(String.valueOf(1)));
            ArrayList<K8.a_2> params = new ArrayList<>(2);
            params.add(new K8.a_2("app_id", secrets.getSecretId()));
            params.add(new K8.a_2("app_pass", secrets.getSecretKey()));
            params.add(new K8.a_2("svc_code", svcCode));
            params.add(new K8.a_2("phone_id", phoneId));
            params.add(new K8.a_2("imsi", imsiNo));
            params.add(new K8.a_2("msisdn", mobileNo));
            params.add(new K8.a_2("pin", encPin));
            params.add(new K8.a_2("userAcc", accUserAcc));
            params.add(new K8.a_2("recipientAcc", accountNo));
            params.add(new K8.a_2("amount", String.valueOf(encAmount)));
            params.add(new K8.a_2("mno_code", ""));
            params.add(new K8.a_2("purpose", purpose));
            params.add(new K8.a_2("catid", encCatId));
            params.add(new K8.a_2("dialcode", app.settings.dialCode));
            params.add(new K8.a_2("langcode", app.settings.languageCode.trim()));
            params.add(new K8.a_2("trxk", trxk2));
            // The branch comes from accountInfo. If the key is absent the value is null.
            params.add(new K8.a_2("branchCode",
                    (String) app.settings.accountInfo.get("accBranch")));
            params.add(new K8.a_2("release", String.valueOf(HomeActivity.regionCode)));
            params.add(new K8.a_2("svc_auth_ref", ""));
            params.add(new K8.a_2("paymethod",
                    CipherHelper.encode(trxk.encrypt(String.valueOf(payMethod)))));
            // The response is trimmed before parsing. Any failure here falls through to the empty
            // result.
            String response = ApiClient.post(params, app, svcCode).trim();
            return new JSONObject(response);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Fetches the details of a service.
     *
     * @return parsed JSON response, or empty object on failure
     */
    public static JSONObject l0(
            CipherHelper trxk, MyApplication app,
            String svcCode, String phoneId,
            String imsi, String msisdn,
            String userAcc, String pin) {
        // These encryptions run before the try block, so a failure in them propagates to the
        // caller instead of producing the empty result object.
        Secrets secrets = new Secrets();
        CipherHelper textCrypt = new CipherHelper(app);
        String encImsi = CipherHelper.encode(trxk.encrypt(imsi));
        String encMsisdn = CipherHelper.encode(trxk.encrypt(msisdn));
        String encPin = CipherHelper.encode(textCrypt.encrypt(pin));
        String encUserAcc = CipherHelper.encode(textCrypt.encrypt(userAcc));
        String encAmount = f0_2.g(0, trxk);
        String encRecipientAcc = CipherHelper.encode(textCrypt.encrypt("SVC")); // Hardcoded 'SVC' for service fetch

        JSONObject result = f0_2.o();
        try {
            if (false) {
                throw new IOException();
            }

            ArrayList<K8.a_2> params = new ArrayList<>(2);
            params.add(new K8.a_2("app_id", secrets.getSecretId()));
            params.add(new K8.a_2("app_pass", secrets.getSecretKey()));
            params.add(new K8.a_2("svc_code", svcCode));
            params.add(new K8.a_2("phone_id", phoneId));
            params.add(new K8.a_2("imsi", encImsi));
            params.add(new K8.a_2("msisdn", encMsisdn));
            params.add(new K8.a_2("pin", encPin));
            params.add(new K8.a_2("userAcc", encUserAcc));
            params.add(new K8.a_2("recipientAcc", encRecipientAcc));
            params.add(new K8.a_2("amount", String.valueOf(encAmount)));
            params.add(new K8.a_2("fetchtype", String.valueOf(1)));
            params.add(new K8.a_2("fetchcat", String.valueOf(1)));
            params.add(new K8.a_2("fetchsvc", ""));
            params.add(new K8.a_2("dialcode", app.settings.dialCode));
            params.add(new K8.a_2("langcode", app.settings.languageCode.trim()));
            params.add(new K8.a_2("trxk", P1_2.S(trxk)));
            params.add(new K8.a_2("release", String.valueOf(HomeActivity.regionCode)));
            String response = ApiClient.post(params,
                    app, svcCode).trim();
            return new JSONObject(response);
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Builds and submits the WU_SND_MNY request.
     */
    public static JSONObject l1(
            CipherHelper trxk, MyApplication app, String phoneId, String imsi,
            String msisdn, String pin, String dialCode,
            String userAcc, String recipientAcc, String imtCode,
            String recipientMobile, String quoteId, String lastName,
            String firstName, String deliveryOption, String bankId,
            String middleName, String amount, String statementSummary,
            String additionalDetails)
            throws JSONException {
        CipherHelper textCrypt = new CipherHelper(app);
        Secrets secrets = new Secrets();
        // The recipient number is normalised against the app's dial code before it is encrypted,
        // so the raw entry is never sent.
        String formattedMobile = SessionUtils.formatMsisdn(
                recipientMobile, app.settings.dialCode);
        String encImsi = CipherHelper.encode(trxk.encrypt(imsi));
        String encMsisdn = CipherHelper.encode(trxk.encrypt(msisdn));
        String encPin = CipherHelper.encode(textCrypt.encrypt(pin));
        String encUserAcc = CipherHelper.encode(textCrypt.encrypt(userAcc));
        String encRecipientAcc = CipherHelper.encode(textCrypt.encrypt(recipientAcc));
        String encAmount = CipherHelper.encode(trxk.encrypt(amount));
        String encMobile = CipherHelper.encode(trxk.encrypt(formattedMobile));
        String encQuoteId = CipherHelper.encode(trxk.encrypt(quoteId));
        String encLastName = CipherHelper.encode(trxk.encrypt(lastName));
        String encFirstName = CipherHelper.encode(trxk.encrypt(firstName));
        String encMiddleName = CipherHelper.encode(trxk.encrypt(middleName));
        String encDeliveryOption = CipherHelper.encode(trxk.encrypt(deliveryOption));
        String encStatementSummary = CipherHelper.encode(trxk.encrypt(statementSummary));

        P1_2.m0();
        ArrayList<K8.a_2> params = new ArrayList<>(2);
        params.add(new K8.a_2("app_id", secrets.getSecretId()));
        params.add(new K8.a_2("app_pass", secrets.getSecretKey()));
        params.add(new K8.a_2("svc_code", "WU_SND_MNY"));
        // A primary-auth setting maps to 1 and anything else maps to 2.
        params.add(new K8.a_2("authplatform",
                String.valueOf(app.settings.isPrimaryAuth ? 1 : 2)));
        params.add(new K8.a_2("phone_id", phoneId));
        params.add(new K8.a_2("imsi", encImsi));
        params.add(new K8.a_2("msisdn", encMsisdn));
        params.add(new K8.a_2("pin", encPin));
        params.add(new K8.a_2("userAcc", encUserAcc));
        params.add(new K8.a_2("recipientAcc", encRecipientAcc));
        params.add(new K8.a_2("amount", encAmount));
        params.add(new K8.a_2("dialcode", dialCode));
        params.add(new K8.a_2("langcode", app.settings.languageCode.trim()));
        params.add(new K8.a_2("trxk", P1_2.S(trxk)));
        params.add(new K8.a_2("release",
                String.valueOf(HomeActivity.regionCode)));
        // imtCode, bankID and additionalDetails are sent as given, while the other receiver fields
        // are encrypted above.
        params.add(new K8.a_2("imtCode", imtCode));
        params.add(new K8.a_2("recipientMobileNumber",
                encMobile));
        params.add(new K8.a_2("quoteID", encQuoteId));
        params.add(new K8.a_2("receiverLastName", encLastName));
        params.add(new K8.a_2("receiverFirstName", encFirstName));
        params.add(new K8.a_2("receiverMiddleName", encMiddleName));
        params.add(new K8.a_2("deliveryOption", encDeliveryOption));
        params.add(new K8.a_2("bankID", bankId));
        params.add(new K8.a_2("statementSummary",
                encStatementSummary));
        params.add(new K8.a_2("additionalDetails",
                additionalDetails));
        String response = ApiClient.post(params, app,
                "WU_SND_MNY")
                .trim();

        return new JSONObject(response);
    }

    /**
     * Requests an account statement for the given period.
     *
     * @return parsed JSON response, or empty object on failure
     */
    public static JSONObject m0(int payMethod, CipherHelper trxk,
                                MyApplication app,
                                String svcCode, String phoneId,
                                String imsi, String msisdn,
                                String userAcc, String pin,
                                String recipientAcc, String trxk2, String trxSdate, String trxEdate, String theStmt) {
        // The fallback object is built before the try block so the catch can return it on any
        // exception.
        JSONObject result = f0_2.o();

        try {
            String accountNo;
            String mobileNo;
            String imsiNo;
            String accUserAcc;
            String encPin;

            if (false) {
                throw new IOException();
            }
            Secrets secrets = new Secrets();

            // With payMethod 2 the recipient account is encrypted with trxk, and userAcc and pin
            // go out unchanged, so the caller supplies them already encoded. Every other value
            // encrypts them here with a fresh app cipher.
            if (payMethod == 2) {
                // pay method 2 passes the user account and pin through unchanged
                accountNo = CipherHelper.encode(trxk.encrypt(recipientAcc));
                mobileNo = CipherHelper.encode(trxk.encrypt(msisdn));
                imsiNo = CipherHelper.encode(trxk.encrypt(imsi));
                accUserAcc = userAcc;
                encPin = pin;
            } else {
                CipherHelper textCrypt = new CipherHelper(app);
                encPin = CipherHelper.encode(textCrypt.encrypt(pin));
                accUserAcc = CipherHelper.encode(textCrypt.encrypt(userAcc));
                accountNo = CipherHelper.encode(textCrypt.encrypt(recipientAcc));
                mobileNo = CipherHelper.encode(trxk.encrypt(msisdn));
                imsiNo = CipherHelper.encode(trxk.encrypt(imsi));
            }
            // A statement request carries no amount, so a fixed "0.0" is encrypted in its place.
            String encAmount = CipherHelper.encode(trxk.encrypt(String.valueOf(0.0)));
            String encCatId = CipherHelper.encode(trxk.encrypt(String.valueOf(1)));
            ArrayList<K8.a_2> params = new ArrayList<>(2);
            params.add(new K8.a_2("app_id", secrets.getSecretId()));
            params.add(new K8.a_2("app_pass", secrets.getSecretKey()));
            params.add(new K8.a_2("svc_code", svcCode));
            params.add(new K8.a_2("phone_id", phoneId));
            params.add(new K8.a_2("imsi", imsiNo));
            params.add(new K8.a_2("msisdn", mobileNo));
            params.add(new K8.a_2("pin", encPin));
            params.add(new K8.a_2("platform", String.valueOf(1)));
            params.add(new K8.a_2("userAcc", accUserAcc));
            params.add(new K8.a_2("recipientAcc", accountNo));
            params.add(new K8.a_2("currency", "KES"));
            params.add(new K8.a_2("authplatform", String.valueOf(P1_2.W(app))));
            params.add(new K8.a_2("product", String.valueOf(1)));
            // The start date, end date and period are passed through exactly as the caller formats
            // them.
            params.add(new K8.a_2("startDate", trxSdate));
            params.add(new K8.a_2("endDate", trxEdate));
            params.add(new K8.a_2("period", theStmt));
            params.add(new K8.a_2("amount", String.valueOf(encAmount)));
            params.add(new K8.a_2("mno_code", ""));
            params.add(new K8.a_2("catid", encCatId));
            params.add(new K8.a_2("dialcode", app.settings.dialCode));
            params.add(new K8.a_2("langcode", app.settings.languageCode.trim()));
            params.add(new K8.a_2("trxk", trxk2));
            // The branch comes from accountInfo. If the key is absent the value is null.
            params.add(new K8.a_2("branchCode",
                    (String) app.settings.accountInfo.get("accBranch")));
            params.add(new K8.a_2("release", String.valueOf(HomeActivity.regionCode)));
            params.add(new K8.a_2("svc_auth_ref", ""));
            params.add(new K8.a_2("payMethod",
                    CipherHelper.encode(trxk.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(params, app, svcCode).trim();
            return new JSONObject(response);
        } catch (Exception e) {
            return result;
        }
    }

}
