package com.bumptech.glide;

import api.ApiClient;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import crypto.CounterConfig;
import http.NameValuePair;
import net.RequestContext;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;

// Builds request payloads for the bank's backend: payment, card, activation, agreement,
// goal and card-control requests, along with a binary search helper over sorted integers.
public abstract class f_2 {

    /**
     * Sends a PACT request and returns the parsed reply. Failures from encryption or JSON parsing
     * reach the caller, unlike the other request builders here.
     */
    public static JSONObject a(RequestContext localSessionsigner, MyApplication myapp, int transactionmode, String _deviceid, String imsi, String _msisdn, String PIN, String dialcode, String destination, String fingerprint) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Secrets lsk = new Secrets();
        RequestContext ss = new RequestContext(myapp);

        int authplatform = 1;
        // Only transaction mode 2 selects auth platform 2; every other mode, including invalid
        // ones, falls back to 1.
        if(transactionmode == 2){
            authplatform = 2;
        }

        imsi = RequestContext.encode(localSessionsigner.prepare(imsi));
        _msisdn = RequestContext.encode(localSessionsigner.prepare(_msisdn));
        // The PIN is prepared with a context built from the application, not with the caller's
        // session context, while the other fields use the session. Swapping the two changes what
        // the server receives.
        PIN = RequestContext.encode(ss.prepare(PIN));
        String tramount = f0_2.g(0, localSessionsigner);

        // encrypt the device fingerprint
        CounterConfig enc = new CounterConfig(17, 0);
        byte[] enc_fingerprint = enc.encrypt(fingerprint);
        String post_data = CounterConfig.toHex(enc_fingerprint);

        String transactionpayload = f0_2.g(1, localSessionsigner);
        destination = RequestContext.encode(localSessionsigner.prepare(destination));
        // Called after the session-prepared fields and before trxk is read from the same context;
        // keep this order when adding fields.
        P1_2.m0();

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new NameValuePair("app_id", lsk.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", lsk.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", "PACT"));
        nameValuePairs.add(new NameValuePair("platform", String.valueOf(1)));
        nameValuePairs.add(new NameValuePair("lu", transactionpayload));
        nameValuePairs.add(new NameValuePair("fr", destination));
        nameValuePairs.add(new NameValuePair("product", String.valueOf(transactionmode)));
        nameValuePairs.add(new NameValuePair("authplatform", String.valueOf(authplatform)));
        nameValuePairs.add(new NameValuePair("phone_id", _deviceid));
        nameValuePairs.add(new NameValuePair("imsi", imsi));
        nameValuePairs.add(new NameValuePair("msisdn", _msisdn));
        nameValuePairs.add(new NameValuePair("pin", PIN));
        // userAcc and recipientAcc both carry the encoded msisdn, so this request names the same
        // account on both sides.
        nameValuePairs.add(new NameValuePair("userAcc", _msisdn));
        nameValuePairs.add(new NameValuePair("recipientAcc", _msisdn));
        nameValuePairs.add(new NameValuePair("amount", tramount));
        nameValuePairs.add(new NameValuePair("dialcode", dialcode));
        nameValuePairs.add(new NameValuePair("langcode", myapp.settings.languageCode.trim()));
        nameValuePairs.add(new NameValuePair("trxk", P1_2.S(localSessionsigner)));
        nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
        nameValuePairs.add(new NameValuePair("deviceFingerPrint", post_data));
        String output = ApiClient.post(nameValuePairs, myapp, "PACT");
        // The reply is trimmed before parsing so surrounding whitespace does not break the JSON
        // parse.
        String fin = output.trim();
        return new JSONObject(fin);
    }

    /**
     * Returns the default from f0_2.o() when anything in the build, post or parse throws, so
     * callers cannot tell a failed call from that default. The stack trace is the only record of
     * the failure.
     */
    public static JSONObject a0(RequestContext session,
                                MyApplication myapp, String channelPaymentAccountPaycard,
                                String uid, String imsi, String _msisdn,
                                String accountNumber, String PIN,
                                String phoneNumber, double amount, String mTRXK,
                                int pMode, String cardnumber, String cardmbr) {
        JSONObject parcelResponse = f0_2.o();

        try {
            Secrets lsk = new Secrets();

            String payload, src, frm_src, frm_acc;
            // In pay mode 2 the PIN and account number are sent as passed in, without encoding,
            // and msisdn and imsi are sent as an encoded "0". Other modes encode the PIN, account
            // and phone with the application context and msisdn and imsi with the session.
            if(pMode == 2) {
                src = RequestContext.encode(session.prepare(phoneNumber));
                frm_src = RequestContext.encode(session.prepare("0"));
                frm_acc = RequestContext.encode(session.prepare("0"));

                payload = accountNumber;
            }else{
                RequestContext ss = new RequestContext(myapp);

                PIN = RequestContext.encode(ss.prepare(PIN));
                payload = RequestContext.encode(ss.prepare(accountNumber));
                src = RequestContext.encode(ss.prepare(phoneNumber));
                frm_src = RequestContext.encode(session.prepare(_msisdn));
                frm_acc = RequestContext.encode(session.prepare(imsi));
            }
            String encAmount = RequestContext.encode(session.prepare(String.valueOf(amount)));
            // String.valueOf turns a null card number or card member into the text "null" before
            // it is encoded, so a null input is still sent as a field.
            cardnumber = RequestContext.encode(session.prepare(String.valueOf(cardnumber)));
            cardmbr = RequestContext.encode(session.prepare(String.valueOf(cardmbr)));
            String catid = RequestContext.encode(session.prepare(String.valueOf(1)));

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new NameValuePair("app_id", lsk.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", lsk.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", channelPaymentAccountPaycard));
            nameValuePairs.add(new NameValuePair("phone_id", uid));
            nameValuePairs.add(new NameValuePair("imsi", frm_acc));
            nameValuePairs.add(new NameValuePair("msisdn", frm_src));
            nameValuePairs.add(new NameValuePair("pin", PIN));
            nameValuePairs.add(new NameValuePair("userAcc", payload));
            nameValuePairs.add(new NameValuePair("recipientAcc", src));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encAmount)));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("cardNumber", cardnumber));
            nameValuePairs.add(new NameValuePair("cardmbr", cardmbr));
            nameValuePairs.add(new NameValuePair("catid", catid));
            nameValuePairs.add(new NameValuePair("dialcode", myapp.settings.dialCode));
            nameValuePairs.add(new NameValuePair("langcode", myapp.settings.languageCode.trim()));
            nameValuePairs.add(new NameValuePair("trxk", mTRXK));
            // Throws ClassCastException if accBranch holds a non-String; the catch above then
            // returns the default response.
            nameValuePairs.add(new NameValuePair("branchCode", (String)myapp.settings.accountInfo.get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            // This builder uses the key "paymethod" while b0 and b1 send "payMethod"; the server
            // sees them as distinct keys.
            nameValuePairs.add(new NameValuePair("paymethod", RequestContext.encode(session.prepare(String.valueOf(pMode)))));

            String output = ApiClient.post(nameValuePairs, myapp, channelPaymentAccountPaycard);
            String fin = output.trim();
            parcelResponse = new JSONObject(fin);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parcelResponse;
    }

    /**
     * Sends an activation request with product and auth platform fixed at 2 and an amount of 0.
     * JSON parse errors reach the caller.
     */
    public static JSONObject a1(RequestContext localSessionsigner,
                                MyApplication myapp, String channelsubscribe_do, String _deviceid,
                                String _imsi, String _msisdn, String PIN,
                                String activationcode, String dialcode) throws JSONException {

        // The context created here is discarded, so every field in this request is prepared with
        // the caller's session.
        new RequestContext(myapp);
        Secrets lsk = new Secrets();

        String imsi = RequestContext.encode(localSessionsigner.prepare(_imsi));
        String msisdn = RequestContext.encode(localSessionsigner.prepare(_msisdn));
        String _pin = RequestContext.encode(localSessionsigner.prepare(PIN));
        activationcode = RequestContext.encode(localSessionsigner.prepare(activationcode));
        String tramount = RequestContext.encode(localSessionsigner.prepare(String.valueOf(0)));

        P1_2.m0();

        ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
        nameValuePairs.add(new NameValuePair("app_id", lsk.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", lsk.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", channelsubscribe_do));
        nameValuePairs.add(new NameValuePair("product", String.valueOf(2)));
        nameValuePairs.add(new NameValuePair("authplatform", String.valueOf(2)));
        nameValuePairs.add(new NameValuePair("phone_id", _deviceid));
        nameValuePairs.add(new NameValuePair("imsi", imsi));
        nameValuePairs.add(new NameValuePair("msisdn", msisdn));
        nameValuePairs.add(new NameValuePair("pin", _pin));
        nameValuePairs.add(new NameValuePair("act_code", activationcode));
        nameValuePairs.add(new NameValuePair("userAcc", msisdn));
        nameValuePairs.add(new NameValuePair("recipientAcc", msisdn));
        nameValuePairs.add(new NameValuePair("amount", tramount));
        nameValuePairs.add(new NameValuePair("dialcode", dialcode));
        nameValuePairs.add(new NameValuePair("langcode", myapp.settings.languageCode.trim()));
        nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

        // Unlike the other builders, trxk is passed to f0_2.k separately from the pair list, which
        // also goes through that call.
        String output = f0_2.k(nameValuePairs, new NameValuePair("trxk", P1_2.S(localSessionsigner)), nameValuePairs, myapp, channelsubscribe_do);
        return new JSONObject(output);
    }

    // Binary search over a sorted array; returns the index of key, or -(insertion point + 1).
    public static final int b(int[] values, int key) {
        // An empty array gives high = -1, so the loop is skipped and the result is -1.
        int high = values.length - 1;
        int low = 0;
        while (low <= high) {
            // The unsigned shift halves the sum without going negative even when low + high
            // overflows int; + binds tighter than >>>, so this is (low + high) >>> 1.
            int mid = low + high >>> 1;
            int midValue = values[mid];
            if (key > midValue) {
                low = mid + 1;
                continue;
            }
            // Reached only when key <= midValue, so this test means equality and the match is
            // returned.
            if (key >= midValue) {
                return mid;
            }
            high = mid - 1;
        }
        // Here low is the insertion point; returning -(low + 1) keeps a miss negative even when
        // the insertion point is 0. For values {2, 5, 9} and key 6 the loop ends with low = 2 and
        // returns -3.
        low++;
        return -low;
    }

    /**
     * Returns the f0_2.o() default on any exception, without logging it. The amount is always an
     * encoded 0.0.
     */
    public static JSONObject b0(int pMode, RequestContext session, MyApplication myapp, String svcCode, String uid,
                                String imsi, String _msisdn, String accountNumber, String PIN, String phoneNumber,
                                String mTRXK, String currency, String email, String agreementId) {
        JSONObject parcelResponse = f0_2.o();
        try {
            Secrets lsk = new Secrets();
            String src;
            String frm_src;
            String frm_acc;
            String payload;
            // Here pay mode 2 still encodes msisdn and imsi from the caller's values, unlike a0
            // and c, which send "0" for both.
            if (pMode == 2) {
                src = RequestContext.encode(session.prepare(phoneNumber));
                frm_src = RequestContext.encode(session.prepare(_msisdn));
                frm_acc = RequestContext.encode(session.prepare(imsi));
                payload = accountNumber;
            } else {
                RequestContext ss = new RequestContext(myapp);
                PIN = RequestContext.encode(ss.prepare(PIN));
                payload = RequestContext.encode(ss.prepare(accountNumber));
                src = RequestContext.encode(ss.prepare(phoneNumber));
                frm_src = RequestContext.encode(session.prepare(_msisdn));
                frm_acc = RequestContext.encode(session.prepare(imsi));
            }
            String encAmount = RequestContext.encode(session.prepare(String.valueOf(0.0)));
            String encCurrency = RequestContext.encode(session.prepare(currency));
            // A null email or agreement id is sent as the encoded text "null".
            String encEmail = RequestContext.encode(session.prepare(String.valueOf(email)));
            String encAgreementId = RequestContext.encode(session.prepare(String.valueOf(agreementId)));
            String catid = RequestContext.encode(session.prepare(String.valueOf(1)));

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new NameValuePair("app_id", lsk.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", lsk.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            nameValuePairs.add(new NameValuePair("phone_id", uid));
            nameValuePairs.add(new NameValuePair("imsi", frm_acc));
            nameValuePairs.add(new NameValuePair("msisdn", frm_src));
            nameValuePairs.add(new NameValuePair("pin", PIN));
            nameValuePairs.add(new NameValuePair("platform", String.valueOf(1)));
            nameValuePairs.add(new NameValuePair("userAcc", payload));
            nameValuePairs.add(new NameValuePair("recipientAcc", src));
            nameValuePairs.add(new NameValuePair("currency", encCurrency));
            // The auth platform comes from P1_2.W for this request rather than from the
            // transaction mode.
            nameValuePairs.add(new NameValuePair("authplatform", String.valueOf(P1_2.W(myapp))));
            nameValuePairs.add(new NameValuePair("email", encEmail));
            nameValuePairs.add(new NameValuePair("agreement_id", encAgreementId));
            nameValuePairs.add(new NameValuePair("product", String.valueOf(1)));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encAmount)));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("catid", catid));
            nameValuePairs.add(new NameValuePair("dialcode", myapp.settings.dialCode));
            nameValuePairs.add(new NameValuePair("langcode", myapp.settings.languageCode.trim()));
            nameValuePairs.add(new NameValuePair("trxk", mTRXK));
            nameValuePairs.add(new NameValuePair("branchCode", (String) myapp.settings.accountInfo.get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            nameValuePairs.add(new NameValuePair("payMethod", RequestContext.encode(session.prepare(String.valueOf(pMode)))));
            String output = ApiClient.post(nameValuePairs, myapp, svcCode).trim();
            return new JSONObject(output);
        } catch (Exception e) {
            return parcelResponse;
        }
    }

    /**
     * Builds a goal request. The currency is always "KES", and goalPeriodMonths and initialAmount
     * are sent without encoding, while amount and goalName are encoded with the session.
     */
    public static JSONObject b1(double amount, int pMode, RequestContext session, MyApplication myapp, String svcCode,
                                String uid, String imsi, String _msisdn, String accountNumber, String PIN,
                                String phoneNumber, String mTRXK, String goalName, String goalPeriodMonths,
                                String initialAmount) {
        JSONObject parcelResponse = f0_2.o();
        try {
            Secrets lsk = new Secrets();
            String src;
            String frm_src;
            String frm_acc;
            String payload;
            if (pMode == 2) {
                src = RequestContext.encode(session.prepare(phoneNumber));
                frm_src = RequestContext.encode(session.prepare(_msisdn));
                frm_acc = RequestContext.encode(session.prepare(imsi));
                payload = accountNumber;
            } else {
                RequestContext ss = new RequestContext(myapp);
                PIN = RequestContext.encode(ss.prepare(PIN));
                payload = RequestContext.encode(ss.prepare(accountNumber));
                src = RequestContext.encode(ss.prepare(phoneNumber));
                frm_src = RequestContext.encode(session.prepare(_msisdn));
                frm_acc = RequestContext.encode(session.prepare(imsi));
            }
            String encAmount = RequestContext.encode(session.prepare(String.valueOf(amount)));
            // A null goal name is sent as the encoded text "null".
            String encGoalName = RequestContext.encode(session.prepare(String.valueOf(goalName)));
            String catid = RequestContext.encode(session.prepare(String.valueOf(1)));

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new NameValuePair("app_id", lsk.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", lsk.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            nameValuePairs.add(new NameValuePair("phone_id", uid));
            nameValuePairs.add(new NameValuePair("imsi", frm_acc));
            nameValuePairs.add(new NameValuePair("msisdn", frm_src));
            nameValuePairs.add(new NameValuePair("pin", PIN));
            nameValuePairs.add(new NameValuePair("platform", String.valueOf(1)));
            nameValuePairs.add(new NameValuePair("userAcc", payload));
            nameValuePairs.add(new NameValuePair("recipientAcc", src));
            nameValuePairs.add(new NameValuePair("currency", "KES"));
            nameValuePairs.add(new NameValuePair("authplatform", String.valueOf(P1_2.W(myapp))));
            nameValuePairs.add(new NameValuePair("goalName", encGoalName));
            nameValuePairs.add(new NameValuePair("goalPeriodMonths", goalPeriodMonths));
            nameValuePairs.add(new NameValuePair("initialAmount", initialAmount));
            nameValuePairs.add(new NameValuePair("product", String.valueOf(1)));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encAmount)));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("catid", catid));
            nameValuePairs.add(new NameValuePair("dialcode", myapp.settings.dialCode));
            nameValuePairs.add(new NameValuePair("langcode", myapp.settings.languageCode.trim()));
            nameValuePairs.add(new NameValuePair("trxk", mTRXK));
            nameValuePairs.add(new NameValuePair("branchCode", (String) myapp.settings.accountInfo.get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            nameValuePairs.add(new NameValuePair("payMethod", RequestContext.encode(session.prepare(String.valueOf(pMode)))));
            String output = ApiClient.post(nameValuePairs, myapp, svcCode).trim();
            return new JSONObject(output);
        } catch (Exception e) {
            return parcelResponse;
        }
    }

    /**
     * Card-control request. The branches are written in the reverse order of a0, but behave the
     * same: pay mode 2 sends an unencoded PIN and account with "0" for msisdn and imsi.
     */
    public static JSONObject c(RequestContext session, MyApplication myapp, String svcCode, String uid, String imsi,
                               String _msisdn, String accountNumber, String PIN, String phoneNumber, String mTRXK,
                               int pMode, String cardUid, String categoryCodeFrom, String categoryCodeTo,
                               String minAmount, String maxAmount, String cardScheme, String cardCurrency,
                               String country, String startDate, String cardReason) {
        JSONObject parcelResponse = f0_2.o();
        try {
            Secrets lsk = new Secrets();
            String src;
            String frm_src;
            String frm_acc;
            String payload;
            if (pMode != 2) {
                RequestContext ss = new RequestContext(myapp);
                PIN = RequestContext.encode(ss.prepare(PIN));
                payload = RequestContext.encode(ss.prepare(accountNumber));
                src = RequestContext.encode(ss.prepare(phoneNumber));
                frm_src = RequestContext.encode(session.prepare(_msisdn));
                frm_acc = RequestContext.encode(session.prepare(imsi));
            } else {
                src = RequestContext.encode(session.prepare(phoneNumber));
                frm_src = RequestContext.encode(session.prepare("0"));
                frm_acc = RequestContext.encode(session.prepare("0"));
                payload = accountNumber;
            }
            // The amount is always an encoded 0.0; the limits travel only in minAmount and
            // maxAmount.
            String encAmount = RequestContext.encode(session.prepare(String.valueOf(0.0)));
            // Each optional card field passes through String.valueOf, so a null input arrives at
            // the server as the text "null" and not as an empty field.
            String encCardUid = RequestContext.encode(session.prepare(String.valueOf(cardUid)));
            String encCategoryFrom = RequestContext.encode(session.prepare(String.valueOf(categoryCodeFrom)));
            String encCategoryTo = RequestContext.encode(session.prepare(String.valueOf(categoryCodeTo)));
            String encMinAmount = RequestContext.encode(session.prepare(String.valueOf(minAmount)));
            String encMaxAmount = RequestContext.encode(session.prepare(String.valueOf(maxAmount)));
            String encCardScheme = RequestContext.encode(session.prepare(String.valueOf(cardScheme)));
            String encCardCurrency = RequestContext.encode(session.prepare(String.valueOf(cardCurrency)));
            String encCountry = RequestContext.encode(session.prepare(String.valueOf(country)));
            String encStartDate = RequestContext.encode(session.prepare(String.valueOf(startDate)));
            String encCardReason = RequestContext.encode(session.prepare(String.valueOf(cardReason)));
            String catid = RequestContext.encode(session.prepare(String.valueOf(1)));

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
            nameValuePairs.add(new NameValuePair("app_id", lsk.getSecretId()));
            nameValuePairs.add(new NameValuePair("app_pass", lsk.getSecretKey()));
            nameValuePairs.add(new NameValuePair("svc_code", svcCode));
            nameValuePairs.add(new NameValuePair("phone_id", uid));
            nameValuePairs.add(new NameValuePair("imsi", frm_acc));
            nameValuePairs.add(new NameValuePair("msisdn", frm_src));
            nameValuePairs.add(new NameValuePair("pin", PIN));
            nameValuePairs.add(new NameValuePair("userAcc", payload));
            nameValuePairs.add(new NameValuePair("recipientAcc", src));
            nameValuePairs.add(new NameValuePair("amount", String.valueOf(encAmount)));
            nameValuePairs.add(new NameValuePair("mno_code", ""));
            nameValuePairs.add(new NameValuePair("cardUID", encCardUid));
            nameValuePairs.add(new NameValuePair("merchantCategoryCodeFrom", encCategoryFrom));
            nameValuePairs.add(new NameValuePair("merchantCategoryCodeTo", encCategoryTo));
            nameValuePairs.add(new NameValuePair("minAmount", encMinAmount));
            nameValuePairs.add(new NameValuePair("maxAmount", encMaxAmount));
            nameValuePairs.add(new NameValuePair("cardScheme", encCardScheme));
            nameValuePairs.add(new NameValuePair("cardCurrency", encCardCurrency));
            nameValuePairs.add(new NameValuePair("country", encCountry));
            nameValuePairs.add(new NameValuePair("startDate", encStartDate));
            nameValuePairs.add(new NameValuePair("cardReason", encCardReason));
            nameValuePairs.add(new NameValuePair("catid", catid));
            // Reads settings through getters, while the other builders read the fields directly;
            // both must stay in step with the same settings object.
            nameValuePairs.add(new NameValuePair("dialcode", myapp.getSettings().getDialCode()));
            nameValuePairs.add(new NameValuePair("langcode", myapp.getSettings().getLanguageCode().trim()));
            nameValuePairs.add(new NameValuePair("trxk", mTRXK));
            nameValuePairs.add(new NameValuePair("branchCode", (String) myapp.getSettings().getAccountInfo().get("accBranch")));
            nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            nameValuePairs.add(new NameValuePair("svc_auth_ref", ""));
            nameValuePairs.add(new NameValuePair("paymethod", RequestContext.encode(session.prepare(String.valueOf(pMode)))));
            String output = ApiClient.post(nameValuePairs, myapp, svcCode).trim();
            return new JSONObject(output);
        } catch (Exception e) {
            e.printStackTrace();
            return parcelResponse;
        }
    }
}
