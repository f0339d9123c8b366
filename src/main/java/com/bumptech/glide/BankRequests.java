package com.bumptech.glide;

import androidx.fragment.app.z_2;
import api.ApiClient;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.CardSettings;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.UserProfile;
import com.velrotro.android.security.Secrets;
import crypto.CounterConfig;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import net.RequestContext;
import org.json.JSONException;
import org.json.JSONObject;
import request.NameValuePair;
import session.SessionUtils;

/**
 * Builds the request envelopes for the bank services and posts them.
 * <p>
 * Every request method follows the same pattern:
 * <ol>
 *   <li>Encrypt user-supplied credentials and identifiers with
 *       {@link RequestContext} (or {@link CounterConfig}).</li>
 *   <li>Encode the encrypted bytes to a string via
 *       {@link RequestContext#encode} or {@link CounterConfig#toHex}.</li>
 *   <li>Build a list of {@link NameValuePair} parameters matching the
 *       server's expected envelope format ({@code svc_code}, {@code phone_id},
 *       {@code imsi}, {@code msisdn}, {@code pin}, {@code userAcc},
 *       {@code recipientAcc}, {@code amount}, etc.).</li>
 *   <li>Post them, parse the JSON response, and return a {@link JSONObject}.</li>
 * </ol>
 */
public abstract class BankRequests {

    /**
     * Sends an INBX request with the given narration.
     * Returns an empty response if anything fails.
     */
    public static JSONObject transferInbox(RequestContext inCryptContext,
                                           MyApplication md,
                                           String phone_id,
                                           String imsi,
                                           String PHONE_NUMBER,
                                           String userAcc,
                                           String pin,
                                           String recipientAcc,
                                           String narration) {

        JSONObject response = f0_2.o();

        try {
            RequestContext encryption = new RequestContext(md);
            Secrets secrets = new Secrets();

            final String imsiStr = RequestContext.encode(inCryptContext.encrypt(imsi));
            final String msisdn = RequestContext.encode(inCryptContext.encrypt(PHONE_NUMBER));
            final String remote_pin = RequestContext.encode(encryption.encrypt(pin));
            final String AppnumberStr = RequestContext.encode(encryption.encrypt(userAcc));
            // An empty recipient is sent as "" unencrypted, so the server can tell "no recipient"
            // apart from an encrypted value. A null recipient throws here and leads to the empty
            // response.
            final String ReceivernumberStr = recipientAcc.equals("") ? recipientAcc
                    : RequestContext.encode(encryption.encrypt(recipientAcc));
            final String bankmessageStr = RequestContext.encode(inCryptContext.encrypt(narration));
            // INBX moves no money, so the amount is an encrypted "0".
            final int amt_ = 0;
            final String transAmt = RequestContext.encode(inCryptContext.encrypt(String.valueOf(amt_)));

            // The initial capacity of 2 is only a size hint. The list grows to hold all the fields
            // added below.
            ArrayList<NameValuePair> params = new ArrayList<>(2);

            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", "INBX"));
            params.add(new NameValuePair("phone_id", phone_id));
            params.add(new NameValuePair("imsi", imsiStr));
            params.add(new NameValuePair("msisdn", msisdn));
            params.add(new NameValuePair("pin", remote_pin));
            params.add(new NameValuePair("userAcc", AppnumberStr));
            params.add(new NameValuePair("recipientAcc", ReceivernumberStr));
            params.add(new NameValuePair("amount", String.valueOf(transAmt)));
            params.add(new NameValuePair("narration", bankmessageStr));
            // trxk is derived from the same context that encrypted imsi and msisdn.
            params.add(new NameValuePair("trxk", P1_2.S(inCryptContext)));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));


            // Surrounding whitespace is trimmed before parsing, because JSONObject rejects text
            // that does not start with '{'.
            final String responseTxt = ApiClient.send(params, md, "INBX").trim();

            response = new JSONObject(responseTxt);

        } catch (Exception ex) {
            // fall back to the empty response
        }

        return response;
    }

    /**
     * Requests account statistics (STATS) for the given period.
     * Returns an empty response if the request fails.
     */
    public static JSONObject getStatistics(RequestContext inCryptContext,
                                            MyApplication md,
                                            String phone_id,
                                            String imsi,
                                            String PHONE_NUMBER,
                                            String userAcc,
                                            String pin,
                                            String recipientAcc,
                                            int lastMonths) {
        // The encryption steps here run before the try block, so an encryption failure or a null
        // recipientAcc propagates to the caller instead of producing the empty response.
        Secrets secrets = new Secrets();

        RequestContext encryption = new RequestContext(md);

        final String imsiStr = RequestContext.encode(inCryptContext.encrypt(imsi));
        final String msisdn = RequestContext.encode(inCryptContext.encrypt(PHONE_NUMBER));
        final String remote_pin = RequestContext.encode(encryption.encrypt(pin));
        final String AppnumberStr = RequestContext.encode(encryption.encrypt(userAcc));
        // The amount is a double, so the encrypted text is "0.0", not "0" as in transferInbox.
        final double amt_ = 0.0;

        final String transAmt = RequestContext.encode(inCryptContext.encrypt(String.valueOf(amt_)));
        final String RemotenumberStr = recipientAcc.equals("") ? recipientAcc
                : RequestContext.encode(encryption.encrypt(recipientAcc));

        JSONObject response = f0_2.o();

        try {
            ArrayList<NameValuePair> params = new ArrayList<>(2);

            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", "STATS"));
            params.add(new NameValuePair("phone_id", phone_id));
            params.add(new NameValuePair("imsi", imsiStr));
            params.add(new NameValuePair("msisdn", msisdn));
            params.add(new NameValuePair("pin", remote_pin));
            params.add(new NameValuePair("userAcc", AppnumberStr));
            params.add(new NameValuePair("recipientAcc", RemotenumberStr));
            params.add(new NameValuePair("amount", String.valueOf(transAmt)));
            // The period is sent in plain text, for example "3" for the last three months.
            params.add(new NameValuePair("period", String.valueOf(lastMonths)));
            params.add(new NameValuePair("dialcode", md.settings.reference));
            params.add(new NameValuePair("langcode", md.settings.language.trim()));
            params.add(new NameValuePair("trxk", P1_2.S(inCryptContext)));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));

            final String responseTxt = ApiClient.send(params, md, "STATS").trim();

            response = new JSONObject(responseTxt);

        } catch (Exception ex) {
            // fall back to the empty response
        }

        return response;
    }

    /**
     * Generic payment request for the given service code.
     * With pay method 2, userAcc and pin are sent as given and only the
     * recipient, msisdn and imsi are encrypted; otherwise pin, userAcc and
     * recipient are encrypted with a fresh {@link RequestContext} as well.
     * The category ID is always {@code "1"}.
     *
     * @param invk       recipient reference, sent as {@code recipientAcc}
     * @param pay_method payment method, also sent encrypted as {@code payMethod}
     */
    public static JSONObject submitPayment(RequestContext inCryptContext,
                                           MyApplication md,
                                           String service_code,
                                           String phone_id,
                                           String imsi,
                                           String msisdn,
                                           String userAcc,
                                           String pin,
                                           String invk,
                                           String transPin,
                                           int pay_method) {

        JSONObject response = f0_2.o();

        try {
            Secrets secrets = new Secrets();

            final String remote_pin, AppnumberStr, RemotenumberStr, msisdnStr, imsiStr;

            // With pay method 2, userAcc and pin arrive already prepared by the caller and are
            // inserted unchanged. Only invk, msisdn and imsi go through inCryptContext.
            if (pay_method == 2) {
                RemotenumberStr = RequestContext.encode(inCryptContext.encrypt(invk));
                msisdnStr = RequestContext.encode(inCryptContext.encrypt(msisdn));
                imsiStr = RequestContext.encode(inCryptContext.encrypt(imsi));
                AppnumberStr = userAcc;
                remote_pin = pin;

            } else {
                // The other pay methods encrypt pin, userAcc and recipient with a fresh
                // RequestContext built from md. msisdn and imsi still use the caller's context.
                RequestContext encryption = new RequestContext(md);
                remote_pin = RequestContext.encode(encryption.encrypt(pin));
                AppnumberStr = RequestContext.encode(encryption.encrypt(userAcc));
                RemotenumberStr = RequestContext.encode(encryption.encrypt(invk));
                msisdnStr = RequestContext.encode(inCryptContext.encrypt(msisdn));
                imsiStr = RequestContext.encode(inCryptContext.encrypt(imsi));
            }

            // The amount field always carries an encrypted zero, for example "0.0" from
            // String.valueOf(0.0).
            final double amt_ = 0;
            final String transAmt = RequestContext.encode(inCryptContext.encrypt(String.valueOf(amt_)));
            final String catId = RequestContext.encode(inCryptContext.encrypt(String.valueOf(1)));

            ArrayList<NameValuePair> params = new ArrayList<>(2);


            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", service_code));
            params.add(new NameValuePair("phone_id", phone_id));
            params.add(new NameValuePair("imsi", imsiStr));
            params.add(new NameValuePair("msisdn", msisdnStr));
            params.add(new NameValuePair("pin", remote_pin));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", AppnumberStr));
            params.add(new NameValuePair("recipientAcc", RemotenumberStr));
            params.add(new NameValuePair("authplatform", String.valueOf(P1_2.W(md))));
            params.add(new NameValuePair("product", String.valueOf(1)));
            params.add(new NameValuePair("amount", String.valueOf(transAmt)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", catId));
            params.add(new NameValuePair("dialcode", md.settings.reference));
            params.add(new NameValuePair("langcode", md.settings.language.trim()));
            params.add(new NameValuePair("trxk", transPin));
            // A missing "accBranch" entry gives a null branchCode. If the value is not a String,
            // the cast throws, and the catch below returns the empty response.
            params.add(new NameValuePair("branchCode", (String) md.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            params.add(new NameValuePair("payMethod", RequestContext.encode(inCryptContext.encrypt(String.valueOf(pay_method)))));

            // The service code from the caller also becomes the svc_code field and the third
            // argument of ApiClient.send, so the two always match.
            final String responseTxt = ApiClient.send(params, md, service_code).trim();

            response = new JSONObject(responseTxt);

        } catch (Exception ex) {
            // fall back to the empty response
        }

        return response;
    }

    // BUSINESS TILL
    public static JSONObject requestTill(MyApplication md,
                                         String phone_id,
                                         String imsi,
                                         String msisdn,
                                         String dialcode,
                                         String userSessionData,
                                         String first_name,
                                         String middle_name,
                                         String last_name,
                                         String mobile_number,
                                         String outlet_name,
                                         String region,
                                         String town) throws JSONException {

        Secrets secrets = new Secrets();

        RequestContext encryption = new RequestContext(md);

        new CounterConfig(17, 0);

        RequestContext inCryptContext = new RequestContext(md, 0);

        final String msisdnStr = RequestContext.encode(inCryptContext.encrypt(msisdn));
        final String imsiStr = RequestContext.encode(inCryptContext.encrypt(imsi));
        // userAcc and recipientAcc hold the msisdn ciphertext encrypted a second time with the
        // fresh context. They are not the user's own account.
        final String AppnumberStr = RequestContext.encode(encryption.encrypt(msisdnStr));
        // The pin is the fixed string "0", encrypted, because a till request carries no user pin.
        final String remote_pin = RequestContext.encode(encryption.encrypt("0"));
        final String RemotenumberStr = RequestContext.encode(encryption.encrypt(msisdnStr));

        final String dialcodeStr = RequestContext.encode(inCryptContext.encrypt(dialcode));

        // Each personal field is encrypted under its own parameter name. The local variable names
        // do not match the fields they hold.
        final String outlet_name_val = RequestContext.encode(inCryptContext.encrypt(first_name));
        final String outlet_city = RequestContext.encode(inCryptContext.encrypt(middle_name));
        final String outlet_email = RequestContext.encode(inCryptContext.encrypt(last_name));
        final String outlet_phone = RequestContext.encode(inCryptContext.encrypt(mobile_number));
        final String category = RequestContext.encode(inCryptContext.encrypt(outlet_name));
        final String qty = RequestContext.encode(inCryptContext.encrypt(region));
        final String amount = RequestContext.encode(inCryptContext.encrypt(town));

        final int amt_ = 0;
        final String transAmt = RequestContext.encode(inCryptContext.encrypt(String.valueOf(amt_)));

        P1_2.m0();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "REQUESTTILL"));
        params.add(new NameValuePair("phone_id", phone_id));
        params.add(new NameValuePair("imsi", imsiStr));
        params.add(new NameValuePair("msisdn", msisdnStr));
        params.add(new NameValuePair("pin", remote_pin));
        params.add(new NameValuePair("userAcc", AppnumberStr));
        params.add(new NameValuePair("recipientAcc", RemotenumberStr));
        params.add(new NameValuePair("first_name", outlet_name_val));
        params.add(new NameValuePair("middle_name", outlet_city));
        params.add(new NameValuePair("last_name", outlet_email));
        params.add(new NameValuePair("mobile_number", outlet_phone));
        params.add(new NameValuePair("outlet_name", category));
        params.add(new NameValuePair("region", qty));
        params.add(new NameValuePair("town", amount));
        params.add(new NameValuePair("amount", String.valueOf(transAmt)));
        params.add(new NameValuePair("dialcode", dialcodeStr));
        params.add(new NameValuePair("langcode", md.settings.language.trim()));
        // The release is the literal 37 here, not HomeActivity.releaseCode as in most other
        // requests. INIT does the same.
        params.add(new NameValuePair("release", String.valueOf(37)));
        params.add(new NameValuePair("platform", String.valueOf(1)));
        params.add(new NameValuePair("extra", ""));
        // trxk is the caller's session data, sent as given, not derived from a context.
        params.add(new NameValuePair("trxk", userSessionData));


        String responseTxt = f0_2.k(params,
                new NameValuePair("langcode", md.settings.language.trim()), params, md, "REQUESTTILL");

        JSONObject response = new JSONObject(responseTxt);

        int maxLogSize = 2048;
        for (int start = 0; start < responseTxt.length(); start += maxLogSize) {
            responseTxt.substring(start, Math.min(responseTxt.length(), start + maxLogSize));
        }

        return response;
    }

    /**
     * Requests an app key (APPK) from the server, with placeholder values
     * for all payer fields.
     */
    public static JSONObject requestAppKey(MyApplication md)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        Secrets secrets = new Secrets();

        CounterConfig cb = new CounterConfig(17, 0);

        // APPK runs before any user context exists, so only the CounterConfig cipher is used.
        // msisdn, userAcc and recipientAcc all carry the hex of the encrypted "0".
        final String msisdnStr = CounterConfig.toHex(cb.encrypt("0"));
        final String imsiStr = "0";
        final String remote_pin = "0";
        final String AppnumberStr = msisdnStr;
        final String RemotenumberStr = msisdnStr;

        // The dial code is fixed here instead of being read from settings.
        final String dialcodeStr = "254";

        final int amt_ = 0;
        final String transAmt = String.valueOf(amt_);

        P1_2.m0();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "APPK"));
        params.add(new NameValuePair("phone_id", "0"));
        params.add(new NameValuePair("imsi", imsiStr));
        params.add(new NameValuePair("msisdn", msisdnStr));
        params.add(new NameValuePair("pin", remote_pin));
        params.add(new NameValuePair("userAcc", AppnumberStr));
        params.add(new NameValuePair("recipientAcc", RemotenumberStr));
        params.add(new NameValuePair("amount", String.valueOf(transAmt)));
        params.add(new NameValuePair("dialcode", dialcodeStr));
        params.add(new NameValuePair("langcode", md.settings.language.trim()));
        params.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));

        // trxk is the current time in milliseconds, passed as a separate pair alongside the list.
        String responseTxt = f0_2.k(params, new NameValuePair("trxk", String.valueOf(System.currentTimeMillis())), params, md, "APPK");

        JSONObject response = new JSONObject(responseTxt);

        return response;
    }

    /**
     * Generic payment request that appends card fields (number, CVV,
     * expiry date) to the standard envelope.
     * With pay method 2, userAcc and pin are sent as given and msisdn and
     * imsi are sent as an encrypted {@code "0"}.
     * Errors are printed and an empty response is returned.
     *
     * @param service_code bank service identifier
     * @param pay_method   payment method, also sent encrypted as {@code paymethod}
     */
    public static JSONObject submitCardPayment(int pay_method,
                                               RequestContext inCryptContext,
                                               MyApplication md,
                                               String service_code,
                                               String phone_id,
                                               String imsi,
                                               String msisdn,
                                               String userAcc,
                                               String pin,
                                               String invk,
                                               String transPin,
                                               String card_number,
                                               String cvv,
                                               String expiryDate) {

        JSONObject response = f0_2.o();

        try {
            Secrets secrets = new Secrets();

            final String remote_pin, AppnumberStr, RemotenumberStr, msisdnStr, imsiStr;

            // With pay method 2, msisdn and imsi are replaced by an encrypted "0", unlike
            // submitPayment, which encrypts the given values.
            if (pay_method == 2) {
                RemotenumberStr = RequestContext.encode(inCryptContext.encrypt(invk));
                msisdnStr = RequestContext.encode(inCryptContext.encrypt("0"));
                imsiStr = RequestContext.encode(inCryptContext.encrypt("0"));
                AppnumberStr = userAcc;
                remote_pin = pin;

            } else {
                RequestContext encryption = new RequestContext(md);
                remote_pin = RequestContext.encode(encryption.encrypt(pin));
                AppnumberStr = RequestContext.encode(encryption.encrypt(userAcc));
                RemotenumberStr = RequestContext.encode(encryption.encrypt(invk));
                msisdnStr = RequestContext.encode(inCryptContext.encrypt(msisdn));
                imsiStr = RequestContext.encode(inCryptContext.encrypt(imsi));
            }

            final double amt_ = 0;
            final String transAmt = RequestContext.encode(inCryptContext.encrypt(String.valueOf(amt_)));
            // String.valueOf turns a null card field into the text "null" before it is encrypted,
            // rather than throwing.
            final String card_number_str = RequestContext.encode(inCryptContext.encrypt(String.valueOf(card_number)));
            final String cvv_str = RequestContext.encode(inCryptContext.encrypt(String.valueOf(cvv)));
            final String expiryDate_str = RequestContext.encode(inCryptContext.encrypt(String.valueOf(expiryDate)));
            final String catId = RequestContext.encode(inCryptContext.encrypt(String.valueOf(1)));


            ArrayList<NameValuePair> params = new ArrayList<>(2);


            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", service_code));
            params.add(new NameValuePair("phone_id", phone_id));
            params.add(new NameValuePair("imsi", imsiStr));
            params.add(new NameValuePair("msisdn", msisdnStr));
            params.add(new NameValuePair("pin", remote_pin));
            params.add(new NameValuePair("userAcc", AppnumberStr));
            params.add(new NameValuePair("recipientAcc", RemotenumberStr));
            params.add(new NameValuePair("amount", String.valueOf(transAmt)));
            params.add(new NameValuePair("cardNumber", card_number_str));
            params.add(new NameValuePair("cardCvv", cvv_str));
            params.add(new NameValuePair("cardExpirationDate", expiryDate_str));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", catId));
            params.add(new NameValuePair("dialcode", md.settings.reference));
            params.add(new NameValuePair("langcode", md.settings.language.trim()));
            params.add(new NameValuePair("trxk", transPin));
            params.add(new NameValuePair("branchCode", (String) md.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            // The field name is lowercase "paymethod" here, while submitPayment sends "payMethod".
            params.add(new NameValuePair("paymethod", RequestContext.encode(inCryptContext.encrypt(String.valueOf(pay_method)))));

            final String responseTxt = ApiClient.send(params, md, service_code).trim();

            response = new JSONObject(responseTxt);

        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return response;
    }

    /**
     * Sets the user's expense budget for a given category.
     * Returns an empty response if the request fails.
     */
    public static JSONObject setExpenseBudget(RequestContext inCryptContext,
                                              MyApplication md,
                                              String phone_id,
                                              String imsi,
                                              String msisdn,
                                              String userAcc,
                                              String recipientAcc,
                                              String categoryId,
                                              double budgetAmt) {
        // As in getStatistics, encryption happens outside the try block, so failures there reach
        // the caller.
        Secrets secrets = new Secrets();

        RequestContext encryption = new RequestContext(md);

        final String imsiStr = RequestContext.encode(inCryptContext.encrypt(imsi));
        final String msisdnStr = RequestContext.encode(inCryptContext.encrypt(msisdn));
        final String catId = RequestContext.encode(inCryptContext.encrypt(categoryId));
        // The budget is sent as String.valueOf(double), for example 1500 becomes "1500.0".
        final String amount = RequestContext.encode(inCryptContext.encrypt(String.valueOf(budgetAmt)));

        // No pin is needed to set a budget, so an encrypted "0" fills the pin field.
        final String pin = RequestContext.encode(encryption.encrypt("0"));
        final String AppnumberStr = RequestContext.encode(encryption.encrypt(userAcc));
        final String RemotenumberStr = recipientAcc.equals("") ? recipientAcc
                : RequestContext.encode(encryption.encrypt(recipientAcc));

        JSONObject response = f0_2.o();

        try {
            ArrayList<NameValuePair> params = new ArrayList<>(2);

            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", "EXPENSESETBUDGET"));
            params.add(new NameValuePair("phone_id", phone_id));
            params.add(new NameValuePair("imsi", imsiStr));
            params.add(new NameValuePair("msisdn", msisdnStr));
            params.add(new NameValuePair("pin", pin));
            params.add(new NameValuePair("userAcc", AppnumberStr));
            params.add(new NameValuePair("recipientAcc", RemotenumberStr));
            params.add(new NameValuePair("amount", String.valueOf(amount)));
            params.add(new NameValuePair("catid", catId));
            params.add(new NameValuePair("dialcode", md.settings.reference));
            params.add(new NameValuePair("langcode", md.settings.language.trim()));
            params.add(new NameValuePair("trxk", P1_2.S(inCryptContext)));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));

            final String responseTxt = ApiClient.send(params, md, "EXPENSESETBUDGET").trim();

            response = new JSONObject(responseTxt);

        } catch (Exception ex) {
            // fall back to the empty response
        }

        return response;
    }

    /**
     * Searches for markets/merchants by keyword.
     * Unlike other methods, this does NOT encrypt identifiers—it sends them
     * raw under the {@code "Markets"} handler with a {@code fetchMarkets} task.
     *
     * @param search    primary search term
     * @param search2   secondary / refinement term
     * @param searchtype filter type
     */
    public static JSONObject searchMarkets(MyApplication md,
                                           String dialcode,
                                           String search,
                                           String search2,
                                           String searchtype) throws JSONException {

        // Apart from dialcode, the search terms are sent as plain text.
        Secrets secrets = new Secrets();

        P1_2.m0();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "SEARCH"));
        params.add(new NameValuePair("handler", "Markets"));
        params.add(new NameValuePair("task", "fetchMarkets"));
        params.add(new NameValuePair("dialcode", dialcode));
        params.add(new NameValuePair("langcode", md.settings.language.trim()));
        params.add(new NameValuePair("search", search));
        params.add(new NameValuePair("search2", search2));
        params.add(new NameValuePair("searchtype", searchtype));

        // The release pair is passed to f0_2.k alongside the list rather than added to it.
        String responseTxt = f0_2.k(params, new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)), params, md, "SEARCH");

        JSONObject response = new JSONObject(responseTxt);

        return response;
    }

    /**
     * Initialises a server-side session (INIT) by sending device identifiers,
     * geolocation and the user's settings flags.  Device identifiers and the
     * account number are replaced by {@code "0"} when there is no active
     * account.
     *
     * @param session sent as {@code extra}
     * @param lat     user's latitude
     * @param lng     user's longitude
     */
    public static JSONObject initSession(z_2 host,
                                         MyApplication md,
                                         final String session,
                                         final double lat,
                                         final double lng,
                                         final CardSettings settings
    ) throws
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException, JSONException {

        Secrets secrets = new Secrets();

        String data, sessionStr, msisdnData;
        // data and sessionStr are read first and may be overwritten just below when there is no
        // active account.
        data = P1_2.e0(host, md);
        sessionStr = SessionUtils.loadSession(host);

        UserProfile profile = md.settings;
        // Any missing piece (no profile, an inactive profile, or a null or empty account number)
        // replaces all three identifiers with "0", so the server still gets a complete envelope
        // for a device with no active account.
        if (profile == null || !profile.active || profile.accountNumber == null || profile.accountNumber.equals("")) {
            data = "0";
            sessionStr = "0";
            msisdnData = "0";
        } else {
            msisdnData = md.settings.accountNumber;
        }

        // Any null or empty phone becomes "" so that extra2 is always present. The length check
        // after the equals check can only see a non-null value.
        String PHONE_NUMBER = (HomeActivity.userPhone == null || (HomeActivity.userPhone != null && HomeActivity.userPhone.equals("")) || HomeActivity.userPhone.length() <= 0) ? "" : HomeActivity.userPhone;

        CounterConfig cb = new CounterConfig(17, 0);

        RequestContext inCryptContext = new RequestContext(md, 0);

        // The account number is encrypted twice: first with the CounterConfig(17, 0) cipher and
        // hex-encoded, then with the per-request context. userAcc and recipientAcc reuse this
        // value, so all three fields are always identical.
        final String msisdnStr = RequestContext.encode(inCryptContext.encrypt(CounterConfig.toHex(cb.encrypt(msisdnData))));
        final String imsiStr = RequestContext.encode(inCryptContext.encrypt(data));
        final String remote_pin = RequestContext.encode(inCryptContext.encrypt(sessionStr));
        final String AppnumberStr = msisdnStr;
        final String RemotenumberStr = msisdnStr;

        // Coordinates are encoded with String.valueOf(double), for example -1.2921 becomes
        // "-1.2921", before encryption.
        final String latStr = RequestContext.encode(inCryptContext.encrypt(String.valueOf(lat)));
        final String lngStr = RequestContext.encode(inCryptContext.encrypt(String.valueOf(lng)));

        final int amt_ = 0;
        final String transAmt = String.valueOf(amt_);

        P1_2.m0();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "INIT"));
        // phone_id carries the encrypted session string rather than a raw device id, and msisdn
        // carries the same value as userAcc.
        params.add(new NameValuePair("phone_id", remote_pin));
        params.add(new NameValuePair("imsi", imsiStr));
        params.add(new NameValuePair("msisdn", AppnumberStr));
        params.add(new NameValuePair("pin", RequestContext.encode(inCryptContext.encrypt("0"))));
        params.add(new NameValuePair("userAcc", AppnumberStr));
        params.add(new NameValuePair("recipientAcc", RemotenumberStr));
        params.add(new NameValuePair("amount", String.valueOf(transAmt)));
        params.add(new NameValuePair("dialcode", md.settings.reference));
        params.add(new NameValuePair("langcode", md.settings.language.trim()));
        params.add(new NameValuePair("release", String.valueOf(37)));
        params.add(new NameValuePair("platform", String.valueOf(1)));
        params.add(new NameValuePair("extra", session));
        params.add(new NameValuePair("extra2", PHONE_NUMBER));
        params.add(new NameValuePair("lat", latStr));
        params.add(new NameValuePair("lng", lngStr));

        // Each settings flag is passed through P1_2.e before it is sent.
        params.add(new NameValuePair("sh", P1_2.e(settings.sh)));
        params.add(new NameValuePair("soffers", P1_2.e(settings.soffers)));
        params.add(new NameValuePair("ss", P1_2.e(settings.ss)));
        params.add(new NameValuePair("sf", P1_2.e(settings.sf)));
        params.add(new NameValuePair("sdeals", P1_2.e(settings.sdeals)));

        // The current time in milliseconds is used as trxk, so each INIT call carries a different
        // value.
        params.add(new NameValuePair("trxk", String.valueOf(System.currentTimeMillis())));

        // The langcode pair passed here is separate from the one already in params. Both the list
        // and that pair are handed to f0_2.k.
        final String responseTxt = f0_2.k(params, new NameValuePair("langcode", md.settings.language.trim()), params, md, "INIT");

        JSONObject response = new JSONObject(responseTxt);

        int maxLogSize = 2048;
        for (int start = 0; start < responseTxt.length(); start += maxLogSize) {
            responseTxt.substring(start, Math.min(responseTxt.length(), start + maxLogSize));
        }

        return response;
    }
}
