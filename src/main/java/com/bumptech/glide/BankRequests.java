/*
 * Assembles and posts the parameter lists for a set of bank server services, each selected by a
 * service code such as INBX, STATS, APPK, INIT or BPSFETCH. Each method encrypts selected fields
 * with RequestContext or TypedWrapper, hex-encodes the result, appends NameValuePair entries in a
 * fixed order, and then sends the list through ApiClient.post or FieldUtils.addFieldAndPost,
 * parsing the reply into a JSONObject. Most methods mix two contexts: one passed in or built as
 * RequestContext(app, 0) for device, amount and descriptive fields, and a fresh
 * RequestContext(app) for pin and account fields. Methods with a catch block start from
 * FieldUtils.errorAnswer() and return it when a step inside the try throws; methods declaring
 * throws pass JSONException and IOException to the caller. Besides their arguments, they read
 * shared state from app.settings, HomeActivity.defaultLevel, HomeActivity.userPhone and Secrets.
 */
package com.bumptech.glide;

import androidx.fragment.app.FragmentActivity;
import api.ApiClient;
import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.CardSettings;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.UserProfile;
import com.velrotro.android.security.Secrets;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;
import com.velrotro.android.ShareHoldingsFragment;
import app.cipher.RequestContext;
import app.core.TypedWrapper;
import params.NameValuePair;
import app.util2.DeviceInfo;

/**
 * Builds the request envelopes for the bank services and posts them.
 * <p>
 * Every request method follows the same pattern:
 * <ol>
 *   <li>Encrypt user-supplied credentials and identifiers with
 *       {@link RequestContext} (or {@link TypedWrapper}).</li>
 *   <li>Encode the encrypted bytes to a string via
 *       {@link RequestContext#toHex} or {@link TypedWrapper#toHex}.</li>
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
                                           MyApplication app,
                                           String phone_id,
                                           String imsi,
                                           String phoneNumber,
                                           String userAcc,
                                           String pin,
                                           String recipientAcc,
                                           String narration) {

        // Starting from the errorAnswer object means the caller always receives a non-null
        // JSONObject: if any encryption, the post or the parse throws, this initial value is what
        // comes back.
        JSONObject response = FieldUtils.errorAnswer();

        try {
            // A fresh context built from app encrypts pin, userAcc and recipientAcc, while imsi,
            // msisdn, narration and amount go through the caller's inCryptContext, so the two
            // groups of fields are produced by different contexts.
            RequestContext encryption = new RequestContext(app);
            // Secrets supplies the app_id and app_pass values that open every parameter list in
            // this class.
            Secrets secrets = new Secrets();

            final String imsiStr = RequestContext.toHex(inCryptContext.encrypt(imsi));
            final String msisdn = RequestContext.toHex(inCryptContext.encrypt(phoneNumber));
            final String encryptedPin = RequestContext.toHex(encryption.encrypt(pin));
            final String encryptedUserAcc = RequestContext.toHex(encryption.encrypt(userAcc));
            // An empty recipientAcc is sent as the empty string with no encryption; a null
            // recipientAcc makes equals throw NullPointerException, which the catch below turns
            // into the errorAnswer result.
            final String encryptedRecipientAcc = recipientAcc.equals("") ? recipientAcc
                    : RequestContext.toHex(encryption.encrypt(recipientAcc));
            final String encryptedNarration = RequestContext.toHex(inCryptContext.encrypt(narration));
            // The amount is fixed at the int 0, so the plaintext that gets encrypted is "0";
            // getStatistics uses the double 0.0 and so encrypts "0.0" instead.
            final int amount = 0;
            final String encryptedAmount = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(amount)));

            // The initial capacity of 2 is only a sizing hint; the list grows as the thirteen
            // pairs below are appended in this order.
            ArrayList<NameValuePair> params = new ArrayList<>(2);

            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", "INBX"));
            params.add(new NameValuePair("phone_id", phone_id));
            params.add(new NameValuePair("imsi", imsiStr));
            params.add(new NameValuePair("msisdn", msisdn));
            params.add(new NameValuePair("pin", encryptedPin));
            params.add(new NameValuePair("userAcc", encryptedUserAcc));
            params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            // String.valueOf on the hex string passes the same text through, so amount carries the
            // encrypted zero.
            params.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            params.add(new NameValuePair("narration", encryptedNarration));
            // The trxk token is derived from the same inCryptContext used for imsi and msisdn,
            // unlike submitPayment, where the caller supplies trxk directly.
            params.add(new NameValuePair("trxk", AppUtils.getRequestToken(inCryptContext)));
            // HomeActivity.defaultLevel is a static value read at the moment the list is built, so
            // whatever it holds then is what the server receives.
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));


            // The service code passed to ApiClient.post matches the svc_code pair; the reply is
            // trimmed and parsed, and reply text that is not a JSON object throws JSONException,
            // which leaves the errorAnswer in place.
            final String responseTxt = ApiClient.post(params, app, "INBX").trim();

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
                                            MyApplication app,
                                            String phone_id,
                                            String imsi,
                                            String phoneNumber,
                                            String userAcc,
                                            String pin,
                                            String recipientAcc,
                                            int lastMonths) {
        // Every encryption step in this method runs before the try block, so an unchecked
        // exception from encrypt, toHex or recipientAcc.equals on null reaches the caller instead
        // of producing the errorAnswer result.
        Secrets secrets = new Secrets();

        // As in transferInbox, pin, userAcc and recipientAcc use this app-built context, while
        // imsi, msisdn and amount use the caller's inCryptContext.
        RequestContext encryption = new RequestContext(app);

        final String imsiStr = RequestContext.toHex(inCryptContext.encrypt(imsi));
        final String msisdn = RequestContext.toHex(inCryptContext.encrypt(phoneNumber));
        final String encryptedPin = RequestContext.toHex(encryption.encrypt(pin));
        final String encryptedUserAcc = RequestContext.toHex(encryption.encrypt(userAcc));
        // The double 0.0 becomes the string "0.0" through String.valueOf before it is encrypted.
        final double amount = 0.0;

        final String encryptedAmount = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(amount)));
        // An empty recipientAcc is forwarded as the empty string rather than as ciphertext.
        final String encryptedRecipientAcc = recipientAcc.equals("") ? recipientAcc
                : RequestContext.toHex(encryption.encrypt(recipientAcc));

        // The fallback object is created only after the encryption above has succeeded; from here
        // on, any failure returns it unchanged.
        JSONObject response = FieldUtils.errorAnswer();

        try {
            ArrayList<NameValuePair> params = new ArrayList<>(2);

            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", "STATS"));
            params.add(new NameValuePair("phone_id", phone_id));
            params.add(new NameValuePair("imsi", imsiStr));
            params.add(new NameValuePair("msisdn", msisdn));
            params.add(new NameValuePair("pin", encryptedPin));
            params.add(new NameValuePair("userAcc", encryptedUserAcc));
            params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            params.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            // The period is sent as plain decimal text, so lastMonths 6 becomes "6".
            params.add(new NameValuePair("period", String.valueOf(lastMonths)));
            // dialcode comes from app.settings.reference without encryption; a null app.settings
            // throws NullPointerException here, which is caught, and the fallback is returned.
            params.add(new NameValuePair("dialcode", app.settings.reference));
            // The language is trimmed before sending, so " en " goes out as "en"; a null language
            // also ends in the catch block.
            params.add(new NameValuePair("langcode", app.settings.language.trim()));
            params.add(new NameValuePair("trxk", AppUtils.getRequestToken(inCryptContext)));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            final String responseTxt = ApiClient.post(params, app, "STATS").trim();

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
     * @param recipientAcc       recipient reference, sent as {@code recipientAcc}
     * @param pay_method payment method, also sent encrypted as {@code payMethod}
     */
    public static JSONObject submitPayment(RequestContext inCryptContext,
                                           MyApplication app,
                                           String service_code,
                                           String phone_id,
                                           String imsi,
                                           String msisdn,
                                           String userAcc,
                                           String pin,
                                           String recipientAcc,
                                           String trxk,
                                           int pay_method) {

        // Any exception in the try below, including a ClassCastException from the branchCode cast,
        // leaves this fallback as the return value.
        JSONObject response = FieldUtils.errorAnswer();

        try {
            // Secrets is created inside the try, so a failure there is also caught.
            Secrets secrets = new Secrets();

            final String encryptedPin, encryptedUserAcc, encryptedRecipientAcc, msisdnStr, imsiStr;

            // With pay method 2, userAcc and pin arrive already prepared by the caller and are
            // inserted unchanged. Only recipientAcc, msisdn and imsi go through inCryptContext.
            if (pay_method == 2) {
                encryptedRecipientAcc = RequestContext.toHex(inCryptContext.encrypt(recipientAcc));
                msisdnStr = RequestContext.toHex(inCryptContext.encrypt(msisdn));
                imsiStr = RequestContext.toHex(inCryptContext.encrypt(imsi));
                encryptedUserAcc = userAcc;
                encryptedPin = pin;

            } else {
                // The other pay methods encrypt pin, userAcc and recipient with a fresh
                // RequestContext built from app. msisdn and imsi still use the caller's context.
                RequestContext encryption = new RequestContext(app);
                encryptedPin = RequestContext.toHex(encryption.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(encryption.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(encryption.encrypt(recipientAcc));
                msisdnStr = RequestContext.toHex(inCryptContext.encrypt(msisdn));
                imsiStr = RequestContext.toHex(inCryptContext.encrypt(imsi));
            }

            // The zero amount is a double, so the encrypted plaintext is "0.0"; catId is the
            // encrypted "1", meaning the category sent is the same on every call.
            final double amount = 0;
            final String encryptedAmount = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(amount)));
            final String catId = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(1)));

            // The pairs below are appended in a fixed order that matches the other payment
            // builders.
            ArrayList<NameValuePair> params = new ArrayList<>(2);


            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", service_code));
            params.add(new NameValuePair("phone_id", phone_id));
            params.add(new NameValuePair("imsi", imsiStr));
            params.add(new NameValuePair("msisdn", msisdnStr));
            params.add(new NameValuePair("pin", encryptedPin));
            // platform and product are plain "1" strings; only catid and payMethod among the
            // constants are encrypted.
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", encryptedUserAcc));
            params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            // authplatform is whatever AppUtils.getAuthPlatform returns for this app, converted to
            // text with String.valueOf.
            params.add(new NameValuePair("authplatform", String.valueOf(AppUtils.getAuthPlatform(app))));
            params.add(new NameValuePair("product", String.valueOf(1)));
            params.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            // mno_code and svc_auth_ref are always sent, as empty strings.
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", catId));
            params.add(new NameValuePair("dialcode", app.settings.reference));
            params.add(new NameValuePair("langcode", app.settings.language.trim()));
            // trxk is forwarded exactly as the caller gave it, with no derivation from a context.
            params.add(new NameValuePair("trxk", trxk));
            // The account details entry for "accBranch" is cast to String; a value of another type
            // throws ClassCastException, which is caught, and the fallback is returned.
            params.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            // The pay method goes out encrypted, so pay_method 2 encrypts the text "2"; this key
            // is spelled payMethod here, while the card, merchant, service and bill builders use
            // paymethod.
            params.add(new NameValuePair("payMethod", RequestContext.toHex(inCryptContext.encrypt(String.valueOf(pay_method)))));

            // The service code from the caller also becomes the svc_code field and the third
            // argument of ApiClient.post, so the two always match.
            final String responseTxt = ApiClient.post(params, app, service_code).trim();

            // If the reply is not a JSON object, the JSONException is caught, and the fallback
            // object from the start of the method is returned.
            response = new JSONObject(responseTxt);

        } catch (Exception ex) {
            // fall back to the empty response
        }

        return response;
    }

    // BUSINESS TILL
    public static JSONObject requestTill(MyApplication app,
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
                                         String town) throws JSONException, IOException {

        // This method has no catch block: JSONException and IOException, and any unchecked
        // exception from encryption, go straight to the caller.
        Secrets secrets = new Secrets();

        // The app-built context encrypts only the pin and the two account fields below, while
        // sessionContext handles everything else.
        RequestContext encryption = new RequestContext(app);

        new TypedWrapper(17, 0);

        // sessionContext is created here from app with the extra 0 argument rather than passed in
        // by the caller, and it encrypts msisdn, imsi, dialcode, the personal fields and the
        // amount.
        RequestContext sessionContext = new RequestContext(app, 0);

        final String msisdnStr = RequestContext.toHex(sessionContext.encrypt(msisdn));
        final String imsiStr = RequestContext.toHex(sessionContext.encrypt(imsi));
        // userAcc and recipientAcc are made by encrypting msisdnStr, which is already the hex
        // ciphertext of msisdn, so the phone number is wrapped twice before it lands in these two
        // fields.
        final String encryptedUserAcc = RequestContext.toHex(encryption.encrypt(msisdnStr));
        // No pin is taken as an argument; the pin field always carries the encrypted "0".
        final String encryptedPin = RequestContext.toHex(encryption.encrypt("0"));
        final String encryptedRecipientAcc = RequestContext.toHex(encryption.encrypt(msisdnStr));

        // Unlike most builders, which send app.settings.reference in plain text, this one encrypts
        // the dialcode argument.
        final String dialcodeStr = RequestContext.toHex(sessionContext.encrypt(dialcode));

        // Each personal field is encrypted under its own parameter name.
        final String encryptedFirstName = RequestContext.toHex(sessionContext.encrypt(first_name));
        final String encryptedMiddleName = RequestContext.toHex(sessionContext.encrypt(middle_name));
        final String encryptedLastName = RequestContext.toHex(sessionContext.encrypt(last_name));
        final String encryptedMobileNumber = RequestContext.toHex(sessionContext.encrypt(mobile_number));
        final String encryptedOutletName = RequestContext.toHex(sessionContext.encrypt(outlet_name));
        final String encryptedRegion = RequestContext.toHex(sessionContext.encrypt(region));
        final String encryptedTown = RequestContext.toHex(sessionContext.encrypt(town));

        final int amount = 0;
        // The amount plaintext is "0" because amount is an int here.
        final String encryptedAmount = RequestContext.toHex(sessionContext.encrypt(String.valueOf(amount)));

        // installHostnameVerifier runs before the list is built and posted, matching the other
        // methods that use FieldUtils.addFieldAndPost.
        AppUtils.installHostnameVerifier();

        // The parameter order below ends with platform, extra and trxk; the langcode pair is also
        // passed separately to addFieldAndPost.
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "REQUESTTILL"));
        params.add(new NameValuePair("phone_id", phone_id));
        params.add(new NameValuePair("imsi", imsiStr));
        params.add(new NameValuePair("msisdn", msisdnStr));
        params.add(new NameValuePair("pin", encryptedPin));
        params.add(new NameValuePair("userAcc", encryptedUserAcc));
        params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
        params.add(new NameValuePair("first_name", encryptedFirstName));
        params.add(new NameValuePair("middle_name", encryptedMiddleName));
        params.add(new NameValuePair("last_name", encryptedLastName));
        params.add(new NameValuePair("mobile_number", encryptedMobileNumber));
        params.add(new NameValuePair("outlet_name", encryptedOutletName));
        params.add(new NameValuePair("region", encryptedRegion));
        params.add(new NameValuePair("town", encryptedTown));
        params.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
        params.add(new NameValuePair("dialcode", dialcodeStr));
        // langcode is sent in plain text, as trimmed from the settings.
        params.add(new NameValuePair("langcode", app.settings.language.trim()));
        // The release is the literal 37 here (the value of HomeActivity.defaultLevel), not the
        // field as in most other requests. INIT does the same.
        params.add(new NameValuePair("release", String.valueOf(37)));
        // platform is the plain text "1" and extra is an empty string on every call.
        params.add(new NameValuePair("platform", String.valueOf(1)));
        params.add(new NameValuePair("extra", ""));
        // trxk carries the caller's userSessionData as given, instead of a token derived from a
        // context.
        params.add(new NameValuePair("trxk", userSessionData));


        // The list is passed in both list positions, together with a second langcode pair, the app
        // and the REQUESTTILL code; the returned text is parsed without a trim, unlike the
        // ApiClient.post paths.
        String responseTxt = FieldUtils.addFieldAndPost(params,
                new NameValuePair("langcode", app.settings.language.trim()), params, app, "REQUESTTILL");

        // A reply that is not a JSON object throws JSONException straight to the caller.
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
    public static JSONObject requestAppKey(MyApplication app)
            throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, IOException {

        // Apart from the single TypedWrapper encryption, the values in this request are literal
        // constants, and the only settings value read is the language.
        Secrets secrets = new Secrets();

        // TypedWrapper is constructed with the fixed arguments 17 and 0, and it is the only cipher
        // in this method.
        TypedWrapper cipher = new TypedWrapper(17, 0);

        // APPK runs before any user context exists, so only the TypedWrapper cipher is used.
        // msisdn, userAcc and recipientAcc all carry the hex of the encrypted "0".
        final String msisdnStr = TypedWrapper.toHex(cipher.encrypt("0"));
        // imsi and pin are the plain text "0", not encrypted, unlike msisdn.
        final String imsiStr = "0";
        final String pin = "0";
        final String userAcc = msisdnStr;
        final String recipientAcc = msisdnStr;

        // The dialcode is a fixed literal here, not app.settings.reference, so this request does
        // not depend on a stored reference.
        final String dialcodeStr = "254";

        final int amount = 0;
        // The amount is sent as the plain string "0" with no encryption.
        final String transAmt = String.valueOf(amount);

        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "APPK"));
        // phone_id is the plain "0", because no device identifier is passed to this method.
        params.add(new NameValuePair("phone_id", "0"));
        params.add(new NameValuePair("imsi", imsiStr));
        params.add(new NameValuePair("msisdn", msisdnStr));
        params.add(new NameValuePair("pin", pin));
        params.add(new NameValuePair("userAcc", userAcc));
        params.add(new NameValuePair("recipientAcc", recipientAcc));
        params.add(new NameValuePair("amount", String.valueOf(transAmt)));
        params.add(new NameValuePair("dialcode", dialcodeStr));
        // app.settings must be non-null with a non-null language; otherwise NullPointerException
        // reaches the caller, since nothing here is caught.
        params.add(new NameValuePair("langcode", app.settings.language.trim()));
        params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

        // trxk is the current time in milliseconds, passed as the extra pair to addFieldAndPost;
        // two calls within the same millisecond therefore send the same trxk.
        String responseTxt = FieldUtils.addFieldAndPost(params, new NameValuePair("trxk", String.valueOf(System.currentTimeMillis())), params, app, "APPK");

        // The reply is parsed untrimmed, and a JSONException propagates to the caller.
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
                                               MyApplication app,
                                               String service_code,
                                               String phone_id,
                                               String imsi,
                                               String msisdn,
                                               String userAcc,
                                               String pin,
                                               String recipientAcc,
                                               String trxk,
                                               String card_number,
                                               String cvv,
                                               String expiryDate) {

        // Both catch blocks print the stack trace and then return this fallback, so callers see
        // errorAnswer for any failure, including JSON parse errors.
        JSONObject response = FieldUtils.errorAnswer();

        try {
            Secrets secrets = new Secrets();

            final String encryptedPin, encryptedUserAcc, encryptedRecipientAcc, msisdnStr, imsiStr;

            // In the pay method 2 branch, the msisdn and imsi arguments are ignored entirely, and
            // only recipientAcc among the account fields is encrypted with inCryptContext.
            if (pay_method == 2) {
                encryptedRecipientAcc = RequestContext.toHex(inCryptContext.encrypt(recipientAcc));
                msisdnStr = RequestContext.toHex(inCryptContext.encrypt("0"));
                imsiStr = RequestContext.toHex(inCryptContext.encrypt("0"));
                encryptedUserAcc = userAcc;
                encryptedPin = pin;

            } else {
                // For every other pay method, the pin and both accounts are encrypted with this
                // app-built context, and the real msisdn and imsi go through inCryptContext.
                RequestContext encryption = new RequestContext(app);
                encryptedPin = RequestContext.toHex(encryption.encrypt(pin));
                encryptedUserAcc = RequestContext.toHex(encryption.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.toHex(encryption.encrypt(recipientAcc));
                msisdnStr = RequestContext.toHex(inCryptContext.encrypt(msisdn));
                imsiStr = RequestContext.toHex(inCryptContext.encrypt(imsi));
            }

            // The zero amount encrypts as "0.0" because amount is a double.
            final double amount = 0;
            final String encryptedAmount = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(amount)));
            // String.valueOf turns a null card_number, cvv or expiryDate into the text "null",
            // which is then encrypted and sent instead of failing.
            final String card_number_str = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(card_number)));
            final String cvv_str = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(cvv)));
            final String expiryDate_str = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(expiryDate)));
            // catid is the encrypted "1", the same fixed category as submitPayment.
            final String catId = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(1)));


            ArrayList<NameValuePair> params = new ArrayList<>(2);


            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", service_code));
            params.add(new NameValuePair("phone_id", phone_id));
            params.add(new NameValuePair("imsi", imsiStr));
            params.add(new NameValuePair("msisdn", msisdnStr));
            params.add(new NameValuePair("pin", encryptedPin));
            params.add(new NameValuePair("userAcc", encryptedUserAcc));
            params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            params.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            // The card number, CVV and expiry date go out under the keys cardNumber, cardCvv and
            // cardExpirationDate, each as inCryptContext ciphertext.
            params.add(new NameValuePair("cardNumber", card_number_str));
            params.add(new NameValuePair("cardCvv", cvv_str));
            params.add(new NameValuePair("cardExpirationDate", expiryDate_str));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", catId));
            params.add(new NameValuePair("dialcode", app.settings.reference));
            params.add(new NameValuePair("langcode", app.settings.language.trim()));
            params.add(new NameValuePair("trxk", trxk));
            // A non-String value under "accBranch" throws ClassCastException, which the general
            // catch handles.
            params.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            params.add(new NameValuePair("svc_auth_ref", ""));
            // The pay method is encrypted as its decimal text, so 2 becomes the encrypted "2".
            params.add(new NameValuePair("paymethod", RequestContext.toHex(inCryptContext.encrypt(String.valueOf(pay_method)))));

            // The service code argument sets both the svc_code pair and the endpoint code given to
            // ApiClient.post.
            final String responseTxt = ApiClient.post(params, app, service_code).trim();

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
                                              MyApplication app,
                                              String phone_id,
                                              String imsi,
                                              String msisdn,
                                              String userAcc,
                                              String recipientAcc,
                                              String categoryId,
                                              double budgetAmt) {
        // All encryption runs before the try block, so only the list building, post and parse are
        // covered by the fallback.
        Secrets secrets = new Secrets();

        // This app-built context encrypts the fixed pin and both account fields; inCryptContext
        // encrypts imsi, msisdn, the category and the amount.
        RequestContext encryption = new RequestContext(app);

        final String imsiStr = RequestContext.toHex(inCryptContext.encrypt(imsi));
        final String msisdnStr = RequestContext.toHex(inCryptContext.encrypt(msisdn));
        final String catId = RequestContext.toHex(inCryptContext.encrypt(categoryId));
        // The budget goes through String.valueOf(double), so 1500.0 is encrypted as "1500.0" and
        // 1.0E7 as "1.0E7".
        final String amount = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(budgetAmt)));

        // This request takes no pin argument; the pin field is always the encrypted "0".
        final String pin = RequestContext.toHex(encryption.encrypt("0"));
        final String encryptedUserAcc = RequestContext.toHex(encryption.encrypt(userAcc));
        // An empty recipientAcc stays empty; a null one throws before the try and reaches the
        // caller.
        final String encryptedRecipientAcc = recipientAcc.equals("") ? recipientAcc
                : RequestContext.toHex(encryption.encrypt(recipientAcc));

        // Only failures after this point return the fallback object.
        JSONObject response = FieldUtils.errorAnswer();

        try {
            ArrayList<NameValuePair> params = new ArrayList<>(2);

            params.add(new NameValuePair("app_id", secrets.getSecretId()));
            params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            params.add(new NameValuePair("svc_code", "EXPENSESETBUDGET"));
            params.add(new NameValuePair("phone_id", phone_id));
            params.add(new NameValuePair("imsi", imsiStr));
            params.add(new NameValuePair("msisdn", msisdnStr));
            params.add(new NameValuePair("pin", pin));
            params.add(new NameValuePair("userAcc", encryptedUserAcc));
            params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            params.add(new NameValuePair("amount", String.valueOf(amount)));
            // The category ID is sent encrypted under catid, while the post goes to
            // EXPENSESETBUDGET.
            params.add(new NameValuePair("catid", catId));
            params.add(new NameValuePair("dialcode", app.settings.reference));
            params.add(new NameValuePair("langcode", app.settings.language.trim()));
            params.add(new NameValuePair("trxk", AppUtils.getRequestToken(inCryptContext)));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));

            final String responseTxt = ApiClient.post(params, app, "EXPENSESETBUDGET").trim();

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
    public static JSONObject searchMarkets(MyApplication app,
                                           String dialcode,
                                           String search,
                                           String search2,
                                           String searchtype) throws JSONException, IOException {

        // Apart from Secrets and the settings language, nothing in this request is derived from
        // app state, and no field is encrypted.
        Secrets secrets = new Secrets();

        // installHostnameVerifier is called before the list is posted, as in the other
        // addFieldAndPost paths.
        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "SEARCH"));
        // handler and task are fixed text that selects the market lookup on the server side.
        params.add(new NameValuePair("handler", "Markets"));
        params.add(new NameValuePair("task", "fetchMarkets"));
        // The dialcode argument is sent as given, not taken from app.settings.reference.
        params.add(new NameValuePair("dialcode", dialcode));
        params.add(new NameValuePair("langcode", app.settings.language.trim()));
        // The search terms and the search type are placed in the list verbatim; empty strings are
        // sent as empty values.
        params.add(new NameValuePair("search", search));
        params.add(new NameValuePair("search2", search2));
        params.add(new NameValuePair("searchtype", searchtype));

        // The release pair is passed to FieldUtils.addFieldAndPost alongside the list rather than added to it.
        String responseTxt = FieldUtils.addFieldAndPost(params, new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)), params, app, "SEARCH");

        // An IOException from the post or a JSONException from parsing the untrimmed reply goes to
        // the caller.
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
    public static JSONObject initSession(FragmentActivity host,
                                         MyApplication app,
                                         final String session,
                                         final double lat,
                                         final double lng,
                                         final CardSettings settings
    ) throws
            InvalidKeyException,
            NoSuchAlgorithmException,
            BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException, JSONException, IOException {

        // No try block is present, so the declared cipher, JSON and IO exceptions all propagate to
        // the caller.
        Secrets secrets = new Secrets();

        String imsi, phoneId, msisdnData;
        // imsi and phoneId are read first and may be overwritten just below when there is no
        // active account.
        imsi = AppUtils.getSubscriberId(host, app);
        phoneId = DeviceInfo.installationId(host);

        UserProfile profile = app.settings;
        // Any one of these conditions sends every identifier as "0": no profile, an inactive
        // profile, or a null or empty account number.
        if (profile == null || !profile.active || profile.accountNumber == null || profile.accountNumber.equals("")) {
            imsi = "0";
            phoneId = "0";
            msisdnData = "0";
        } else {
            // With an active profile, msisdnData is the stored account number, which then becomes
            // msisdn, userAcc and recipientAcc below.
            msisdnData = app.settings.accountNumber;
        }

        // userPhone ends up as HomeActivity.userPhone when it is non-null and non-empty, and as ""
        // otherwise; for example, null gives "", and "0700" gives "0700".
        String userPhone = (HomeActivity.userPhone == null || (HomeActivity.userPhone != null && HomeActivity.userPhone.equals("")) || HomeActivity.userPhone.length() <= 0) ? "" : HomeActivity.userPhone;

        // The TypedWrapper is used only once, for the inner layer of the account-number encryption
        // below.
        TypedWrapper cipher = new TypedWrapper(17, 0);

        // The per-request context is built here with the extra 0 argument, rather than passed in,
        // so INIT depends only on app.
        RequestContext inCryptContext = new RequestContext(app, 0);

        // The account number is encrypted twice: first with the TypedWrapper(17, 0) cipher and
        // hex-encoded, then with the per-request context. userAcc and recipientAcc reuse this
        // value, so all three fields are always identical.
        final String msisdnStr = RequestContext.toHex(inCryptContext.encrypt(TypedWrapper.toHex(cipher.encrypt(msisdnData))));
        final String imsiStr = RequestContext.toHex(inCryptContext.encrypt(imsi));
        final String encryptedPhoneId = RequestContext.toHex(inCryptContext.encrypt(phoneId));
        final String encryptedUserAcc = msisdnStr;
        final String encryptedRecipientAcc = msisdnStr;

        // Coordinates are encrypted from their String.valueOf text, so a latitude of 0.5 is
        // encrypted as "0.5".
        final String latStr = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(lat)));
        final String lngStr = RequestContext.toHex(inCryptContext.encrypt(String.valueOf(lng)));

        final int amount = 0;
        // The amount is the plain string "0", not encrypted.
        final String transAmt = String.valueOf(amount);

        AppUtils.installHostnameVerifier();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "INIT"));
        // phone_id carries the encrypted phoneId rather than a raw device id, and msisdn
        // carries the same value as userAcc.
        params.add(new NameValuePair("phone_id", encryptedPhoneId));
        params.add(new NameValuePair("imsi", imsiStr));
        params.add(new NameValuePair("msisdn", encryptedUserAcc));
        // The pin field is always the encrypted "0", since INIT takes no pin.
        params.add(new NameValuePair("pin", RequestContext.toHex(inCryptContext.encrypt("0"))));
        params.add(new NameValuePair("userAcc", encryptedUserAcc));
        params.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
        params.add(new NameValuePair("amount", String.valueOf(transAmt)));
        // When profile is null, dialcode and both langcode values become empty strings, instead of
        // reading the null settings.
        params.add(new NameValuePair("dialcode", profile == null ? "" : app.settings.reference));
        params.add(new NameValuePair("langcode", profile == null ? "" : app.settings.language.trim()));
        params.add(new NameValuePair("release", String.valueOf(37)));
        params.add(new NameValuePair("platform", String.valueOf(1)));
        // The session argument and the user phone are sent as plain text under extra and extra2.
        params.add(new NameValuePair("extra", session));
        params.add(new NameValuePair("extra2", userPhone));
        params.add(new NameValuePair("lat", latStr));
        params.add(new NameValuePair("lng", lngStr));

        // Each settings flag is passed through AppUtils.toFlag before it is sent.
        params.add(new NameValuePair("sh", AppUtils.toFlag(settings.showHeadlines)));
        params.add(new NameValuePair("soffers", AppUtils.toFlag(settings.showOffers)));
        params.add(new NameValuePair("ss", AppUtils.toFlag(settings.showStocks)));
        params.add(new NameValuePair("sf", AppUtils.toFlag(settings.showForex)));
        params.add(new NameValuePair("sdeals", AppUtils.toFlag(settings.showDeals)));

        // trxk is the current millisecond time, so it changes with each call but not across calls
        // within one millisecond.
        params.add(new NameValuePair("trxk", String.valueOf(System.currentTimeMillis())));

        // The langcode pair passed here is separate from the one already in params. Both the list
        // and that pair are handed to FieldUtils.addFieldAndPost.
        final String responseTxt = FieldUtils.addFieldAndPost(params, new NameValuePair("langcode", profile == null ? "" : app.settings.language.trim()), params, app, "INIT");

        // The reply text is parsed untrimmed, and a JSONException reaches the caller.
        JSONObject response = new JSONObject(responseTxt);

        int maxLogSize = 2048;
        for (int start = 0; start < responseTxt.length(); start += maxLogSize) {
            responseTxt.substring(start, Math.min(responseTxt.length(), start + maxLogSize));
        }

        return response;
    }

    /**
     * Builds and posts an MKSSO request: the device and amount fields go through the caller's
     * cipher, the pin and account fields through an app-built context, and the value date is sent
     * twice, encrypted as recipientAcc and plain as valuedate. Exceptions are not caught.
     */
    public static JSONObject buildSsoRequest(RequestContext cipher, MyApplication application, String phoneId, String imsi, String msisdn, String pin, double amount, int valueDate, int duration, int extra) throws JSONException, IOException {
        // appCipher encrypts the pin, the msisdn used as userAcc, and the valueDate used as
        // recipientAcc.
        RequestContext appCipher = new RequestContext(application);
        // Secrets supplies the first two pairs in the list.
        Secrets secrets = new Secrets();
        // amount source is 2 when extra is 1 or 2, otherwise 1
        int amountSource = extra != 2 && extra != 1 ? 1 : 2;
        // imsi, msisdn, amount and duration go through the caller's cipher; amountSource goes
        // through it via FieldUtils.encryptNumber.
        String encryptedImsi = RequestContext.toHex(cipher.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(cipher.encrypt(msisdn));
        String encryptedPin = RequestContext.toHex(appCipher.encrypt(pin));
        // userAcc is the msisdn encrypted with appCipher; no separate account argument exists.
        String encryptedUserAcc = RequestContext.toHex(appCipher.encrypt(msisdn));
        // The amount source is encrypted with FieldUtils.encryptNumber instead of toHex over a
        // string, so its exact encoding comes from that helper.
        String encryptedAmountSrc = FieldUtils.encryptNumber(amountSource, cipher);
        String encryptedAmount = RequestContext.toHex(cipher.encrypt(String.valueOf(amount)));
        // recipientAcc carries the valueDate encrypted with appCipher through encryptNumber, while
        // the same valueDate also goes out in plain text under valuedate.
        String encryptedRecipientAcc = FieldUtils.encryptNumber(valueDate, appCipher);
        String encryptedDuration = RequestContext.toHex(cipher.encrypt(String.valueOf(duration)));
        // Called before AppUtils.getRequestToken derives trxk at the end of the list; buildProductQueryRequest keeps
        // the same order.
        AppUtils.installHostnameVerifier();

        // The pairs are appended in this exact order; trxk is the last pair in the list, and
        // release is passed separately to addFieldAndPost.
        ArrayList<NameValuePair> signableList = new ArrayList<>(2);
        signableList.add(new NameValuePair("app_id", secrets.getSecretId()));
        signableList.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        signableList.add(new NameValuePair("svc_code", "MKSSO"));
        // product is the plain "2" here, where submitPayment sends "1".
        signableList.add(new NameValuePair("product", String.valueOf(2)));
        // authplatform is "1" when settings.primaryAuthPlatform is true and "2" when it is false.
        signableList.add(new NameValuePair("authplatform", String.valueOf(application.settings.primaryAuthPlatform ? 1 : 2)));
        signableList.add(new NameValuePair("phone_id", phoneId));
        signableList.add(new NameValuePair("imsi", encryptedImsi));
        signableList.add(new NameValuePair("msisdn", encryptedMsisdn));
        signableList.add(new NameValuePair("pin", encryptedPin));
        signableList.add(new NameValuePair("userAcc", encryptedUserAcc));
        signableList.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
        signableList.add(new NameValuePair("valuedate", String.valueOf(valueDate)));
        signableList.add(new NameValuePair("amountsrc", encryptedAmountSrc));
        signableList.add(new NameValuePair("amount", encryptedAmount));
        // extra is sent as plain text, while the amountsrc derived from it is encrypted.
        signableList.add(new NameValuePair("extra", String.valueOf(extra)));
        signableList.add(new NameValuePair("duration", encryptedDuration));
        signableList.add(new NameValuePair("dialcode", application.settings.reference));
        signableList.add(new NameValuePair("langcode", application.settings.language.trim()));
        signableList.add(new NameValuePair("trxk", AppUtils.getRequestToken(cipher)));

        // The release pair is handed to addFieldAndPost next to the list, with MKSSO as the
        // service code.
        String response = FieldUtils.addFieldAndPost(signableList, new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)), signableList, application, "MKSSO");
        // The reply is parsed untrimmed, and a JSONException propagates.
        return new JSONObject(response);
    }

    /**
     * Payment initialization builder.
     */
    public static JSONObject buildMerchantPaymentRequest(RequestContext cipher, MyApplication application, String serviceCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String recipientName,
                                                         String customerName, double amount, String merchantCode, int catId, long billerId, String extra,
                                                         long invoiceId, String saveAcc, String trxKey, String serviceAuthReference, String serviceAuthCode, String mCode, int payMethod, String merchant_name) {
        // Both catch blocks print the trace and return this fallback, so every failure surfaces to
        // the caller as errorAnswer.
        JSONObject requestJson = FieldUtils.errorAnswer();
        try {
            // Secrets is created inside the try, so its failures also yield the fallback.
            Secrets secrets = new Secrets();
            String _pin, _userAcc, _recipientAcc;
            // With payMethod 2, imsi and msisdn are replaced by "0" before they are encrypted below,
            // so the server receives the encrypted "0". userAcc and pin are sent exactly as the
            // caller gave them. These assignments must stay before the encryption step that
            // follows.
            if (payMethod == 2) {
                // recipientAcc is encrypted with the caller's cipher in this branch; the app-built
                // cipher is not created at all.
                _recipientAcc = RequestContext.toHex(cipher.encrypt(recipientAcc));
                imsi = "0";
                _userAcc = userAcc;
                _pin = pin;
                msisdn = "0";
            } else {
                // For any other payMethod, pin, userAcc and recipientAcc are encrypted with a cipher
                // built from the application instead of the one passed in.
                RequestContext appCipher = new RequestContext(application);
                _pin = RequestContext.toHex(appCipher.encrypt(pin));
                _userAcc = RequestContext.toHex(appCipher.encrypt(userAcc));
                _recipientAcc = RequestContext.toHex(appCipher.encrypt(recipientAcc));
            }

            // These lines run after the branch, so for payMethod 2 they encrypt "0", and otherwise
            // they encrypt the caller's imsi and msisdn.
            String _imsi = RequestContext.toHex(cipher.encrypt(imsi));
            String _msisdn = RequestContext.toHex(cipher.encrypt(msisdn));
            // catId is encrypted from its int text, so category 5 becomes the encrypted "5".
            String _catId = RequestContext.toHex(cipher.encrypt(String.valueOf(catId)));
            // The amount is encrypted from String.valueOf(double), so 250.5 becomes "250.5", and
            // 100 becomes "100.0".
            String _amount = RequestContext.toHex(cipher.encrypt(String.valueOf(amount)));
            // An empty customer name is replaced by the encrypted "merchant"; a null name throws
            // NullPointerException, which ends in the catch and returns the fallback.
            String _customerName = !customerName.equals("") ? RequestContext.toHex(cipher.encrypt(customerName)) : RequestContext.toHex(cipher.encrypt("merchant"));

            ArrayList<NameValuePair> signableList = new ArrayList<>(2);
            signableList.add(new NameValuePair("app_id", secrets.getSecretId()));
            signableList.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            signableList.add(new NameValuePair("svc_code", serviceCode));
            signableList.add(new NameValuePair("phone_id", phoneId));
            signableList.add(new NameValuePair("imsi", _imsi));
            signableList.add(new NameValuePair("msisdn", _msisdn));
            signableList.add(new NameValuePair("pin", _pin));
            signableList.add(new NameValuePair("userAcc", _userAcc));
            signableList.add(new NameValuePair("recipientAcc", _recipientAcc));
            signableList.add(new NameValuePair("amount", String.valueOf(_amount)));
            // merchant_code, merchant_name, billerid, extra and saveacc are sent as plain text,
            // exactly as given.
            signableList.add(new NameValuePair("merchant_code", merchantCode));
            signableList.add(new NameValuePair("merchant_name", merchant_name));
            signableList.add(new NameValuePair("catid", _catId));
            signableList.add(new NameValuePair("billerid", String.valueOf(billerId)));
            signableList.add(new NameValuePair("extra", extra));
            signableList.add(new NameValuePair("saveacc", saveAcc));
            signableList.add(new NameValuePair("dialcode", application.settings.reference));
            signableList.add(new NameValuePair("langcode", application.settings.language.trim()));
            signableList.add(new NameValuePair("trxk", trxKey));
            // A non-String "accBranch" value throws ClassCastException, which the general catch
            // handles.
            signableList.add(new NameValuePair("branchCode", (String) application.settings.accountDetails.get("accBranch")));
            signableList.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            // invoiceid is added only for a nonzero invoiceId, so 0 means the key is absent from
            // the list.
            if (invoiceId != 0) {
                signableList.add(new NameValuePair("invoiceid", String.valueOf(invoiceId)));
            }
            signableList.add(new NameValuePair("customername", _customerName));
            // recipientname is added in plain text only when it is non-null and non-empty.
            if ((recipientName != null) && !recipientName.equals("")) {
                signableList.add(new NameValuePair("recipientname", recipientName));
            }
            // svc_auth_ref is always added in plain text, even when empty.
            signableList.add(new NameValuePair("svc_auth_ref", serviceAuthReference));
            // svc_auth_code is added only when non-empty, and then it is encrypted; a null
            // serviceAuthCode throws NullPointerException, which is caught.
            if (!serviceAuthCode.equals("")) {
                signableList.add(new NameValuePair("svc_auth_code", RequestContext.toHex(cipher.encrypt(serviceAuthCode))));
            }
            // paymethod is the encrypted decimal text of payMethod and always comes after
            // svc_auth_ref and before the optional mcode.
            signableList.add(new NameValuePair("paymethod", RequestContext.toHex(cipher.encrypt(String.valueOf(payMethod)))));
            // mcode follows the same rule as svc_auth_code: encrypted when non-empty, omitted when
            // empty, and caught NullPointerException when null.
            if (!mCode.equals("")) {
                signableList.add(new NameValuePair("mcode", RequestContext.toHex(cipher.encrypt(mCode))));
            }

            // The service code argument sets both the svc_code pair and the endpoint code, and the
            // reply is trimmed before parsing.
            String response = ApiClient.post(signableList, application, serviceCode).trim();

            requestJson = new JSONObject(response);
        } catch (final JSONException e) {
            e.printStackTrace();
            e.toString();
        } catch(Exception e) {
            e.printStackTrace();
            e.toString();
        }
        return requestJson;
    }

    /* Get Stock Portfolio */
    public static JSONObject buildPortfolioRequest(FragmentActivity activity, MyApplication app, int reqType, String clientId, long dbtAc, long crtAc, double amount, String currency) throws JSONException, IOException {
        // This method posts STCKPORTFOLIO and builds its own contexts and device identifiers from
        // activity and app, so callers pass no cipher.
        Secrets secrets = new Secrets();
        String serviceCode = "STCKPORTFOLIO";
        boolean pendingEdit = ShareHoldingsFragment.pendingEdit;

        // extra joins the request fields with "*" in an order chosen by reqType; doubles use their
        // Java text form, so an amount of 100 appears as "100.0".
        String extra = "";
        if (reqType == 1) {
            // For example, reqType 1 with clientId "C1", crtAc 42, amount 100.0 and currency "USD"
            // gives "C1*42*100.0*USD".
            extra = clientId + "*" + crtAc + "*" + amount + "*" + currency;
        } else if (reqType == 2) {
            // reqType 2 uses the debit account in place of the client ID, so dbtAc 7 with the same
            // values gives "7*42*100.0*USD".
            extra = dbtAc + "*" + crtAc + "*" + amount + "*" + currency;
        } else if (reqType == 3) {
            // reqType 3 sends only the debit account, so dbtAc 7 gives "7"; any other reqType
            // sends an empty extra.
            extra = dbtAc + "";
        } else {
            extra = "";
        }

        String _imsi, _userAcc, _msisdn, _pin, _recipientAcc, _amount;
        // The subscriber ID and installation ID are read from activity on every call, not passed
        // in.
        String imsi = AppUtils.getSubscriberId(activity, app);
        String phoneId = DeviceInfo.installationId(activity);
        // msisdn is the stored account number, and it is reused as both userAcc and recipientAcc
        // below.
        String msisdn = app.settings.accountNumber;
        // The pin is the fixed "0", encrypted with the app-built cipher.
        String pin = "0";
        RequestContext cipher = new RequestContext(app);
        // sessionCipher encrypts imsi, msisdn and the amount and also derives trxk, while cipher
        // encrypts the pin and both account fields.
        RequestContext sessionCipher = new RequestContext(app, 0);

        _imsi = RequestContext.toHex(sessionCipher.encrypt(imsi));
        _msisdn = RequestContext.toHex(sessionCipher.encrypt(msisdn));
        _userAcc = RequestContext.toHex(cipher.encrypt(msisdn));
        _pin = RequestContext.toHex(cipher.encrypt(pin));
        // The zero amount goes through FieldUtils.encryptNumber with sessionCipher, rather than
        // toHex over a string.
        _amount = FieldUtils.encryptNumber(0, sessionCipher);
        _recipientAcc = RequestContext.toHex(cipher.encrypt(msisdn));

        // reqtype is sent as plain decimal text, next to the encrypted fields.
        String reqtype = String.valueOf(reqType);

        ArrayList<NameValuePair> signableList;
        signableList = new ArrayList<>(2);
        signableList.add(new NameValuePair("app_id", secrets.getSecretId()));
        signableList.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        signableList.add(new NameValuePair("svc_code", serviceCode));
        signableList.add(new NameValuePair("phone_id", phoneId));
        signableList.add(new NameValuePair("imsi", _imsi));
        signableList.add(new NameValuePair("msisdn", _msisdn));
        signableList.add(new NameValuePair("pin", _pin));
        signableList.add(new NameValuePair("userAcc", _userAcc));
        signableList.add(new NameValuePair("recipientAcc", _recipientAcc));
        signableList.add(new NameValuePair("amount", _amount));
        signableList.add(new NameValuePair("dialcode", app.settings.reference));
        signableList.add(new NameValuePair("langcode", app.settings.language.trim()));
        signableList.add(new NameValuePair("reqtype", reqtype));
        signableList.add(new NameValuePair("trxk", AppUtils.getRequestToken(sessionCipher)));
        // extra is the only pair after trxk and is sent in plain text.
        signableList.add(new NameValuePair("extra", extra));

        // Unlike the other addFieldAndPost calls, this one passes null for both the application
        // and the service code.
        String response = FieldUtils.addFieldAndPost(signableList, new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)), signableList, null, null);
        // The reply is parsed untrimmed; exceptions propagate to the caller.
        return new JSONObject(response);
    }

    /**
     * Builds a service request that carries a card UID and a date range.
     *
     * @param payMethod payment method; when 2, imsi and msisdn are sent as "0" and userAcc and pin as given
     */
    public static JSONObject buildServiceRequest(int payMethod, RequestContext cipher, MyApplication application, String svc_code, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk, String cardUid, String fromDate, String toDate) {
        // Both catches print the trace and return this fallback, so any failure, including a null
        // argument reaching equals or encrypt, produces errorAnswer.
        JSONObject jsonObject = FieldUtils.errorAnswer();

        try {
            // Secrets is built inside the try and supplies the first two pairs.
            Secrets secrets = new Secrets();

            // The parameters are reassigned with their encrypted forms, so after this block every
            // one of them except pin and userAcc in the payMethod 2 case holds ciphertext.
            if (payMethod == 2) {
                // With payMethod 2, the imsi and msisdn arguments are discarded and replaced by
                // the encrypted "0"; pin and userAcc keep the caller's text.
                recipientAcc = RequestContext.toHex(cipher.encrypt(recipientAcc));
                msisdn = RequestContext.toHex(cipher.encrypt("0"));
                imsi = RequestContext.toHex(cipher.encrypt("0"));
            } else {
                // appCipher is created only in this branch and encrypts the pin and both accounts,
                // while the caller's cipher encrypts msisdn and imsi.
                RequestContext appCipher = new RequestContext(application);
                pin = RequestContext.toHex(appCipher.encrypt(pin));
                userAcc = RequestContext.toHex(appCipher.encrypt(userAcc));
                recipientAcc = RequestContext.toHex(appCipher.encrypt(recipientAcc));
                msisdn = RequestContext.toHex(cipher.encrypt(msisdn));
                imsi = RequestContext.toHex(cipher.encrypt(imsi));
            }
            // The amount is always the encrypted "0.0".
            String amount = RequestContext.toHex(cipher.encrypt(String.valueOf(0.0)));
            // String.valueOf on a null cardUid, fromDate or toDate yields "null", which is then
            // encrypted and sent.
            String _cardUid = RequestContext.toHex(cipher.encrypt(String.valueOf(cardUid)));
            String _fromDate = RequestContext.toHex(cipher.encrypt(String.valueOf(fromDate)));
            String _toDate = RequestContext.toHex(cipher.encrypt(String.valueOf(toDate)));
            // catid is the encrypted "1", as in the other payment builders.
            String _catId = RequestContext.toHex(cipher.encrypt(String.valueOf(1)));

            ArrayList<NameValuePair> signableList = new ArrayList<>(2);
            signableList.add(new NameValuePair("app_id", secrets.getSecretId()));
            signableList.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            signableList.add(new NameValuePair("svc_code", svc_code));
            signableList.add(new NameValuePair("phone_id", phoneId));
            signableList.add(new NameValuePair("imsi", imsi));
            signableList.add(new NameValuePair("msisdn", msisdn));
            signableList.add(new NameValuePair("pin", pin));
            signableList.add(new NameValuePair("userAcc", userAcc));
            signableList.add(new NameValuePair("recipientAcc", recipientAcc));
            signableList.add(new NameValuePair("amount", String.valueOf(amount)));
            signableList.add(new NameValuePair("mno_code", ""));
            // The card UID and the date range go out under cardUID, startDate and endDate.
            signableList.add(new NameValuePair("cardUID", _cardUid));
            signableList.add(new NameValuePair("startDate", _fromDate));
            signableList.add(new NameValuePair("endDate", _toDate));
            signableList.add(new NameValuePair("catid", _catId));
            signableList.add(new NameValuePair("dialcode", application.settings.reference));
            signableList.add(new NameValuePair("langcode", application.settings.language.trim()));
            signableList.add(new NameValuePair("trxk", trxk));
            signableList.add(new NameValuePair("branchCode", (String) application.settings.accountDetails.get("accBranch")));
            signableList.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            signableList.add(new NameValuePair("svc_auth_ref", ""));
            // paymethod is the encrypted decimal text of payMethod, added last.
            signableList.add(new NameValuePair("paymethod", RequestContext.toHex(cipher.encrypt(String.valueOf(payMethod)))));

            // The svc_code argument also selects the ApiClient.post endpoint, and the reply is
            // trimmed before parsing.
            String response = ApiClient.post(signableList, application, svc_code).trim();

            jsonObject = new JSONObject(response);
        } catch (final JSONException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds a general service request.
     *
     * @param payMethod payment method; when 2, imsi and msisdn are sent as "0" and userAcc and pin as given
     */
    public static JSONObject buildPaymentRequest2(RequestContext cipher, MyApplication application, String svc_code, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk, int payMethod) {
        // Failures anywhere in the try return this fallback after printing the stack trace.
        JSONObject jsonObject = FieldUtils.errorAnswer();
        try {
            // Secrets supplies the app_id and app_pass pairs.
            Secrets secrets = new Secrets();

            // Same split as buildServiceRequest. With payMethod 2, pin and userAcc go out
            // unencrypted and imsi and msisdn become the encrypted "0".
            if (payMethod == 2) {
                recipientAcc = RequestContext.toHex(cipher.encrypt(recipientAcc));
                msisdn = RequestContext.toHex(cipher.encrypt("0"));
                imsi = RequestContext.toHex(cipher.encrypt("0"));
            } else {
                // For any payMethod other than 2, appCipher encrypts the pin, userAcc and
                // recipientAcc.
                RequestContext appCipher = new RequestContext(application);
                pin = RequestContext.toHex(appCipher.encrypt(pin));
                userAcc = RequestContext.toHex(appCipher.encrypt(userAcc));
                recipientAcc = RequestContext.toHex(appCipher.encrypt(recipientAcc));
                msisdn = RequestContext.toHex(cipher.encrypt(msisdn));
                imsi = RequestContext.toHex(cipher.encrypt(imsi));
            }
            // The amount is the encrypted "0.0", and catid is the encrypted "1", on every call.
            String amount = RequestContext.toHex(cipher.encrypt(String.valueOf(0.0)));
            String _catId = RequestContext.toHex(cipher.encrypt(String.valueOf(1)));

            ArrayList<NameValuePair> signableList = new ArrayList<>(2);
            signableList.add(new NameValuePair("app_id", secrets.getSecretId()));
            signableList.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            signableList.add(new NameValuePair("svc_code", svc_code));
            signableList.add(new NameValuePair("phone_id", phoneId));
            signableList.add(new NameValuePair("imsi", imsi));
            signableList.add(new NameValuePair("msisdn", msisdn));
            signableList.add(new NameValuePair("pin", pin));
            signableList.add(new NameValuePair("userAcc", userAcc));
            signableList.add(new NameValuePair("recipientAcc", recipientAcc));
            signableList.add(new NameValuePair("amount", String.valueOf(amount)));
            signableList.add(new NameValuePair("mno_code", ""));
            // The field set matches buildServiceRequest without the card and date pairs.
            signableList.add(new NameValuePair("catid", _catId));
            signableList.add(new NameValuePair("dialcode", application.settings.reference));
            signableList.add(new NameValuePair("langcode", application.settings.language.trim()));
            // trxk is the caller's value, unchanged.
            signableList.add(new NameValuePair("trxk", trxk));
            signableList.add(new NameValuePair("branchCode", (String) application.settings.accountDetails.get("accBranch")));
            signableList.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            signableList.add(new NameValuePair("svc_auth_ref", ""));
            signableList.add(new NameValuePair("paymethod", RequestContext.toHex(cipher.encrypt(String.valueOf(payMethod)))));

            // The reply is trimmed and parsed; a parse failure is caught, and the fallback is
            // returned.
            String response = ApiClient.post(signableList, application, svc_code).trim();

            jsonObject = new JSONObject(response);
        } catch (final JSONException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds and posts a BPSFETCH bill lookup; its split between pay method 2 and other methods
     * matches buildMerchantPaymentRequest, and it adds the encrypted admission number. Any failure
     * prints a trace and returns the errorAnswer object.
     */
    public static JSONObject buildBillFetchRequest(RequestContext cipher, MyApplication application, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String name, String mcode, String extra, String trxk, int payMethod, String admissionNo) {
        // This object is returned unchanged when anything in the try throws.
        JSONObject jsonObject = FieldUtils.errorAnswer();
        try {
            String _pin;
            String _userAcc;
            String _recipientAcc;
            Secrets secrets = new Secrets();

            // The "0" assignments to imsi and msisdn must happen before the encryption below,
            // because that step encrypts whatever these variables hold at that point.
            if (payMethod == 2) {
                _recipientAcc = RequestContext.toHex(cipher.encrypt(recipientAcc));
                imsi = "0";
                _userAcc = userAcc;
                _pin = pin;
                msisdn = "0";
            } else {
                // For other pay methods, the pin and both accounts are encrypted with an app-built
                // cipher, while imsi and msisdn keep the caller's values.
                RequestContext appCipher = new RequestContext(application);
                _pin = RequestContext.toHex(appCipher.encrypt(pin));
                _userAcc = RequestContext.toHex(appCipher.encrypt(userAcc));
                _recipientAcc = RequestContext.toHex(appCipher.encrypt(recipientAcc));
            }
            // imsi and msisdn are overwritten with their ciphertext, so the list below receives
            // the encrypted "0" for payMethod 2 and the encrypted arguments otherwise.
            imsi = RequestContext.toHex(cipher.encrypt(imsi));
            msisdn = RequestContext.toHex(cipher.encrypt(msisdn));
            String catId = RequestContext.toHex(cipher.encrypt(String.valueOf(1)));
            // The amount is the encrypted "0.0", so this fetch carries no payment amount.
            String _amount = RequestContext.toHex(cipher.encrypt(String.valueOf(0.0)));
            // An empty name is replaced by the encrypted "merchant"; a null name throws
            // NullPointerException, which is caught.
            name = !name.equals("") ? RequestContext.toHex(cipher.encrypt(name)) : RequestContext.toHex(cipher.encrypt("merchant"));
            String _admissionNo = RequestContext.toHex(cipher.encrypt(admissionNo));
            // Any mcode containing "null" becomes empty, so both "null" and "M12null" turn into
            // ""; a null mcode throws NullPointerException, which is caught.
            mcode = mcode.contains("null") ? "" : mcode;

            ArrayList<NameValuePair> signableList = new ArrayList<>(2);
            signableList.add(new NameValuePair("app_id", secrets.getSecretId()));
            signableList.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            // The service code is fixed to BPSFETCH, both in svc_code and in the post call.
            signableList.add(new NameValuePair("svc_code", "BPSFETCH"));
            signableList.add(new NameValuePair("phone_id", phoneId));
            signableList.add(new NameValuePair("imsi", imsi));
            signableList.add(new NameValuePair("msisdn", msisdn));
            signableList.add(new NameValuePair("pin", _pin));
            signableList.add(new NameValuePair("userAcc", _userAcc));
            signableList.add(new NameValuePair("recipientAcc", _recipientAcc));
            signableList.add(new NameValuePair("amount", String.valueOf(_amount)));
            signableList.add(new NameValuePair("merchant_code", mcode));
            // merchant_name and saveacc are empty strings, and billerid is the plain "0".
            signableList.add(new NameValuePair("merchant_name", ""));
            signableList.add(new NameValuePair("catid", catId));
            signableList.add(new NameValuePair("billerid", String.valueOf(0L)));
            signableList.add(new NameValuePair("extra", extra));
            signableList.add(new NameValuePair("saveacc", ""));
            signableList.add(new NameValuePair("dialcode", application.settings.reference));
            signableList.add(new NameValuePair("langcode", application.settings.language.trim()));
            signableList.add(new NameValuePair("trxk", trxk));
            // A non-String "accBranch" value throws ClassCastException, which the general catch
            // handles.
            signableList.add(new NameValuePair("branchCode", (String) application.settings.accountDetails.get("accBranch")));
            signableList.add(new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)));
            signableList.add(new NameValuePair("customername", name));
            signableList.add(new NameValuePair("svc_auth_ref", ""));
            signableList.add(new NameValuePair("paymethod", RequestContext.toHex(cipher.encrypt(String.valueOf(payMethod)))));
            // studentAdmn carries the encrypted admission number and is the last pair in the list.
            signableList.add(new NameValuePair("studentAdmn", _admissionNo));

            // The reply is trimmed and parsed, and a parse failure leaves the fallback in place.
            String response = ApiClient.post(signableList, application, "BPSFETCH").trim();

            jsonObject = new JSONObject(response);
        } catch (final JSONException e) {
            // Both catches print the trace and return the fallback.
            e.toString();
            e.printStackTrace();
        } catch(Exception e) {
            e.toString();
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Posts a product query with the caller's svc_code: imsi, msisdn and amount use the caller's
     * cipher, the pin and account use an app-built context, and exceptions propagate.
     */
    public static JSONObject buildProductQueryRequest(int extra, RequestContext cipher, MyApplication application, String svc_code, String phoneId, String imsi, String msisdn, String pin) throws JSONException, IOException {
        // appCipher encrypts the pin and the msisdn used as the account.
        RequestContext appCipher = new RequestContext(application);
        String _imsi, _msisdn, _pin, _userAcc;
        Secrets secrets = new Secrets();
        // imsi and msisdn go through the caller's cipher.
        _imsi = RequestContext.toHex(cipher.encrypt(imsi));
        _msisdn = RequestContext.toHex(cipher.encrypt(msisdn));
        _pin = RequestContext.toHex(appCipher.encrypt(pin));

        // The account value is the msisdn encrypted with appCipher, and it fills both userAcc and
        // recipientAcc below.
        _userAcc = RequestContext.toHex(appCipher.encrypt(msisdn));

        // This amount is encrypted from the int 0, giving "0", where the payment builders encrypt
        // "0.0".
        String _amount = RequestContext.toHex(cipher.encrypt(String.valueOf(0)));
        AppUtils.installHostnameVerifier();
        // trxk is derived from the caller's cipher, after the hostname verifier has been
        // installed.
        String trxk = AppUtils.getRequestToken(cipher);

        ArrayList<NameValuePair> signableList = new ArrayList<>(2);
        signableList.add(new NameValuePair("app_id", secrets.getSecretId()));
        signableList.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        signableList.add(new NameValuePair("svc_code", svc_code));
        // product is the plain "2", and authplatform is "1" or "2" depending on
        // settings.primaryAuthPlatform, as in buildSsoRequest.
        signableList.add(new NameValuePair("product", String.valueOf(2)));
        signableList.add(new NameValuePair("authplatform", String.valueOf(application.settings.primaryAuthPlatform ? 1 : 2)));
        signableList.add(new NameValuePair("phone_id", phoneId));
        signableList.add(new NameValuePair("imsi", _imsi));
        signableList.add(new NameValuePair("msisdn", _msisdn));
        signableList.add(new NameValuePair("pin", _pin));
        signableList.add(new NameValuePair("userAcc", _userAcc));
        // recipientAcc reuses the same ciphertext as userAcc.
        signableList.add(new NameValuePair("recipientAcc", _userAcc));

        // extra is sent as plain text in extra, not encrypted.
        signableList.add(new NameValuePair("extra", String.valueOf(extra)));
        signableList.add(new NameValuePair("amount", _amount));
        signableList.add(new NameValuePair("dialcode", application.settings.reference));
        signableList.add(new NameValuePair("langcode", application.settings.language.trim()));
        signableList.add(new NameValuePair("trxk", trxk));
        // The release pair is passed to addFieldAndPost next to the list, with svc_code as the
        // service code; the reply is parsed untrimmed, and exceptions propagate.
        String response = FieldUtils.addFieldAndPost(signableList, new NameValuePair("release", String.valueOf(HomeActivity.defaultLevel)), signableList, application, svc_code);
        return new JSONObject(response);
    }
}
