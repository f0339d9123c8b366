package com.bumptech.glide;

import api.ApiClient;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.AccountDetails;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.RequestContext;
import org.json.JSONException;
import org.json.JSONObject;
import request.NameValuePair;

/**
 * Each method builds one form request as name/value pairs, sends it and returns the reply parsed
 * as JSON. Field names such as userAcc, recipientAcc, amount and trxk recur with a different
 * meaning per service, so the values sent matter more than the names.
 */
public abstract class f_2 {
    /**
     * Only payment method 2 takes the plain path. Any other value, including 0 or a negative,
     * encrypts the PIN and both accounts under a context built from app. The caller sees no
     * failure: any exception during encryption, sending or parsing is swallowed and the initial
     * result is returned.
     */
    public static JSONObject C0(final RequestContext context, final MyApplication app, final String skey, final String Imei, final String Imsi, final String msisdn, final String userAcc, final String pin, final String recipientAcc, final double amount, final AccountDetails childAcc, final String refId, final String payerName, String payerMsisdnEncrypted, final String newcardpin, final String newpin, final String serialNumber, final String mcode, final int paymeth) {
        JSONObject result = f0_2.o();

        try {
            final Secrets sec = new Secrets();
            String encryptedAcc1;
            String encryptedAcc2;
            String encryptedPin;
            String encryptedImsi;
            String encryptedMsisdn;
            // Payment method 2 sends the account and PIN as given
            if (paymeth == 2) {
                // On this path only recipientAcc goes through the caller's context. userAcc and
                // pin are sent exactly as passed, so a caller using method 2 must supply them
                // already in the form the service expects.
                encryptedAcc2 =  RequestContext.encode(context.encrypt(recipientAcc));
                encryptedPin = pin;
                // The literal "0" is encrypted below like a real IMSI and MSISDN, so the imsi and
                // msisdn fields are never empty on this path.
                encryptedImsi = "0";
                encryptedAcc1 = userAcc;
                encryptedMsisdn = "0";
            } else {
                final RequestContext masterContext = new RequestContext(app);
                encryptedPin = RequestContext.encode(masterContext.encrypt(pin));
                encryptedAcc1 = RequestContext.encode(masterContext.encrypt(userAcc));
                encryptedAcc2 = RequestContext.encode(masterContext.encrypt(recipientAcc));
                encryptedImsi = Imsi;
                encryptedMsisdn = msisdn;

            }
            // Under method 2 this encrypts "0". Otherwise it encrypts the caller's Imsi. The same
            // applies to the MSISDN on the next line.
            final String encryptedEncIMSI = RequestContext.encode(context.encrypt(encryptedImsi));
            final String encryptedEncMsisdn = RequestContext.encode(context.encrypt(encryptedMsisdn));
            // childAcc must not be null. Its timestamp is sent under schoolid, and its name and
            // currency fill the schoolname and schoolmsisdn fields further down.
            final String encryptedMenuId = RequestContext.encode(context.encrypt(String.valueOf(childAcc.timestamp)));
            final String encryptedProd = RequestContext.encode(context.encrypt(String.valueOf(7)));
            final String encryptedAmount = RequestContext.encode(context.encrypt(String.valueOf(amount)));

            // The initial capacity of 2 is only a hint. The list grows as pairs are added, and
            // pairs are sent in insertion order.
            final List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            arrData.add(new NameValuePair("svc_code", skey));
            arrData.add(new NameValuePair("phone_id", Imei));
            arrData.add(new NameValuePair("imsi", encryptedEncIMSI));
            arrData.add(new NameValuePair("msisdn", encryptedEncMsisdn));
            arrData.add(new NameValuePair("pin", encryptedPin));
            arrData.add(new NameValuePair("userAcc", encryptedAcc1));
            arrData.add(new NameValuePair("recipientAcc", encryptedAcc2));
            // String.valueOf on a String returns the same text, so the value is just the encrypted
            // amount.
            arrData.add(new NameValuePair("amount",  String.valueOf(encryptedAmount)));
            arrData.add(new NameValuePair("schoolid", encryptedMenuId));
            arrData.add(new NameValuePair("schoolname", childAcc.name));
            arrData.add(new NameValuePair("schoolmsisdn", childAcc.currency));
            arrData.add(new NameValuePair("channel", "APP"));
            arrData.add(new NameValuePair("sendalert", String.valueOf(0)));
            // payerName must not be null, or equals throws and the whole request is silently
            // dropped. The customer name is sent only when it is neither empty nor "Me".
            if (!payerName.equals("") && !payerName.equals("Me")) {
                arrData.add(new NameValuePair("customername", payerName));
            }
            arrData.add(new NameValuePair("catid", encryptedProd));
            arrData.add(new NameValuePair("extra", refId));
            arrData.add(new NameValuePair("saveacc", payerMsisdnEncrypted));
            arrData.add(new NameValuePair("dialcode", app.settings.dialCode));
            arrData.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
            arrData.add(new NameValuePair("trxk", newcardpin));
            arrData.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            arrData.add(new NameValuePair("svc_auth_ref", newpin));
            // serialNumber and mcode must be non-null. Each optional field is omitted entirely
            // when its value is empty, rather than sent blank.
            if (!serialNumber.equals(""))
                arrData.add(new NameValuePair("svc_auth_code", RequestContext.encode(context.encrypt(serialNumber))));
            arrData.add(new NameValuePair("paymethod", RequestContext.encode(context.encrypt(String.valueOf(paymeth)))));
            if (!mcode.equals(""))
                arrData.add(new NameValuePair("mcode", RequestContext.encode(context.encrypt(mcode))));

            // skey is passed both as the svc_code field and to sendRequest. Keep the two in step.
            String response = ApiClient.sendRequest(arrData, app, skey);
            
            // Trimming removes surrounding whitespace or newlines that would otherwise come before
            // the JSON text. A reply that is not a JSON object still leaves result at its initial
            // value.
            response = response.trim();
            result = new JSONObject(response);

        } catch (final IOException e) {

        } catch (final JSONException jE) {

        } catch (final Exception e) {

        }
        return result;
    }

    /**
     * This has the same shape as C0 but uses catid 1 and adds cardNumber and branchCode. Failures
     * are printed, not rethrown, and the initial result is returned.
     */
    public static JSONObject C1(final double amount, final int paymeth, final RequestContext context, final MyApplication app, final String skey, final String Imei, final String Imsi, final String msisdn, final String userAcc, final String pin, final String recipientAcc, final String refId, final String cardPAN){
        JSONObject result = f0_2.o();

        try {
            String encryptedPin, encryptedImsi, encryptedMsisdn, encryptedUserAcc, encryptedRecipientAcc;

            final Secrets sec = new Secrets();

            // Unlike C0, this method encrypts the "0" placeholders here in the branch. The imsi
            // and msisdn values are therefore already final and are not wrapped a second time.
            if(paymeth == 2){
                encryptedRecipientAcc = RequestContext.encode(context.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.encode(context.encrypt("0"));
                encryptedImsi = RequestContext.encode(context.encrypt("0"));
                // userAcc and pin pass through unchanged for method 2, as in C0.
                encryptedUserAcc = userAcc;
                encryptedPin = pin;
            } else {
                final RequestContext masterContext = new RequestContext(app);
                encryptedPin = RequestContext.encode(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.encode(masterContext.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.encode(masterContext.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.encode(context.encrypt(msisdn));
                encryptedImsi = RequestContext.encode(context.encrypt(Imsi));
            }

            final String encryptedAmount = RequestContext.encode(context.encrypt(String.valueOf(amount)));
            // If cardPAN is null, String.valueOf turns it into the text "null", and that text is
            // what gets encrypted.
            final String encryptedCardPAN = RequestContext.encode(context.encrypt(String.valueOf(cardPAN)));
            final String encryptedProd = RequestContext.encode(context.encrypt(String.valueOf(1)));

            final List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            arrData.add(new NameValuePair("svc_code", skey));
            arrData.add(new NameValuePair("phone_id", Imei));
            arrData.add(new NameValuePair("imsi", encryptedImsi));
            arrData.add(new NameValuePair("msisdn", encryptedMsisdn));
            arrData.add(new NameValuePair("pin", encryptedPin));
            arrData.add(new NameValuePair("userAcc", encryptedUserAcc));
            arrData.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            arrData.add(new NameValuePair("amount",  String.valueOf(encryptedAmount)));
            arrData.add(new NameValuePair("mno_code",""));
            arrData.add(new NameValuePair("cardNumber",encryptedCardPAN));
            arrData.add(new NameValuePair("catid", encryptedProd));
            arrData.add(new NameValuePair("dialcode", app.settings.dialCode));
            arrData.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
            // Here the caller's refId travels as trxk. D, D1 and E0 instead derive trxk from the
            // context.
            arrData.add(new NameValuePair("trxk", refId));
            // The cast requires accountInfo to hold a String or null under accBranch. Any other
            // type throws ClassCastException, which the final catch absorbs.
            arrData.add(new NameValuePair("branchCode", (String)app.settings.accountInfo.get("accBranch")));
            arrData.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

            arrData.add(new NameValuePair("svc_auth_ref", ""));
            arrData.add(new NameValuePair("paymethod", RequestContext.encode(context.encrypt(String.valueOf(paymeth)))));

            String response = ApiClient.sendRequest(arrData, app, skey);
            
            response = response.trim();
            result = new JSONObject(response);

        } catch (final IOException e) {
            e.printStackTrace();
        } catch (final JSONException jE) {
            jE.printStackTrace();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * This method always uses svc_code LPBAL and sends an amount of 0. Encryption and parse errors
     * propagate to the caller as JSONException or unchecked exceptions. Nothing is caught here.
     */
    public static JSONObject D(RequestContext rpbContext, MyApplication app, String Imei, String Imsi, String msisdn, String pin, String dialCode) throws JSONException {
        RequestContext masterContext = new RequestContext(app);

        Secrets sec = new Secrets();

        String encryptedIMSI = RequestContext.encode(rpbContext.encrypt(Imsi));
        String encryptedMSISDN =  RequestContext.encode(rpbContext.encrypt(msisdn));
        String encryptedPIN = RequestContext.encode(masterContext.encrypt(pin));
        String encryptedAMOUNT = f0_2.g(0, rpbContext);
        // accountInfo must hold a String under accNum. A missing key gives null to encrypt.
        String encryptedACCOUNT = RequestContext.encode(masterContext.encrypt((String)app.settings.accountInfo.get("accNum")));
        // This encrypts the already encrypted and encoded MSISDN a second time, under the master
        // context, and sends it as recipientAcc.
        String encryptedBankAcc =  RequestContext.encode(masterContext.encrypt(encryptedMSISDN));

        P1_2.m0();

        List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
        arrData.add(new NameValuePair("app_id", sec.getSecretId()));
        arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
        arrData.add(new NameValuePair("svc_code", "LPBAL"));
        arrData.add(new NameValuePair("product", String.valueOf(1)));
        // authplatform is 1 when useAppPlatform is set and 2 otherwise. D1 and E read the same
        // field through P1_2.W instead.
        arrData.add(new NameValuePair("authplatform", String.valueOf(app.settings.useAppPlatform?1:2)));
        arrData.add(new NameValuePair("phone_id", Imei));
        arrData.add(new NameValuePair("imsi", encryptedIMSI));
        arrData.add(new NameValuePair("msisdn", encryptedMSISDN));
        arrData.add(new NameValuePair("pin", encryptedPIN));
        arrData.add(new NameValuePair("userAcc", encryptedACCOUNT));
        arrData.add(new NameValuePair("recipientAcc", encryptedBankAcc));
        arrData.add(new NameValuePair("amount", encryptedAMOUNT));
        arrData.add(new NameValuePair("dialcode", dialCode));
        arrData.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
        arrData.add(new NameValuePair("trxk", P1_2.S(rpbContext)));
        // Here release is not added to arrData. It is handed to f0_2.k as a separate pair, and
        // arrData is passed twice, so the final request contents depend on that method.
        String result = f0_2.k(arrData, new NameValuePair("release", String.valueOf(HomeActivity.regionCode)), arrData, app, "LPBAL");
        // A reply that is not valid JSON throws JSONException to the caller. It is not mapped to a
        // default object.
        JSONObject resultJSON = new JSONObject(result);
        return resultJSON;
    }

    /**
     * Only app_id and app_pass reach the server, through the unsigned sender. skey and amount do
     * not change the request. accNum must be non-null because equals is called on it.
     */
    public  static JSONObject D0(final RequestContext rpbContext, final MyApplication app, final String skey, final String Imei, final String Imsi, final String msisdn, final String accNum, final double amount){
        JSONObject result = f0_2.o();

        try {
            final Secrets sec = new Secrets();

            final RequestContext masterContext = new RequestContext(app);

            // The encoded values are computed but not added to the request
            RequestContext.encode(rpbContext.encrypt(skey));
            RequestContext.encode(rpbContext.encrypt(Imei));
            RequestContext.encode(masterContext.encrypt(msisdn));
            RequestContext.encode(masterContext.encrypt(Imsi));
            if (!(accNum.equals("")))
               RequestContext.encode(masterContext.encrypt(accNum));
            RequestContext.encode(rpbContext.encrypt(String.valueOf(amount)));

            final List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            String response = ApiClient.sendUnsignedRequest(arrData);
            
            response = response.trim();
            result = new JSONObject(response);

        } catch (final IOException e) {

        } catch (final JSONException jE) {

        } catch (final Exception e) {

        }

        return result;
    }

    /**
     * For every paymeth the amount is encrypted 0. Method 2 encrypts both accounts with the
     * caller's context and leaves pin as given. Other methods use the master context for the PIN
     * and accounts.
     */
    public static JSONObject D1(final RequestContext context, final MyApplication app, final String skey, final String Imei, final String Imsi, final String msisdn, final String pin, final String userAcc, final String recipientAcc, final String dialCode, final int paymeth) throws JSONException {
        final Secrets sec = new Secrets();
        // This is assigned only in the else branch. Method 2 never constructs a master context.
        final RequestContext masterContext;

        String encryptedUserAcc, encryptedPin, encryptedMsisdn, encryptedImsi, encryptedAmount, encryptedRecipientAcc;

        if(paymeth == 2){
            encryptedUserAcc = RequestContext.encode(context.encrypt(userAcc));
            encryptedRecipientAcc = RequestContext.encode(context.encrypt(recipientAcc));
            encryptedMsisdn = RequestContext.encode(context.encrypt("0"));
            encryptedImsi = RequestContext.encode(context.encrypt("0"));
            encryptedAmount = RequestContext.encode(context.encrypt(String.valueOf(0)));
            encryptedPin = pin;
        } else {
            masterContext = new RequestContext(app);
            encryptedPin = RequestContext.encode(masterContext.encrypt(pin));
            encryptedUserAcc = RequestContext.encode(masterContext.encrypt(userAcc));
            encryptedRecipientAcc = RequestContext.encode(masterContext.encrypt(recipientAcc));
            encryptedMsisdn = RequestContext.encode(context.encrypt(msisdn));
            encryptedImsi = RequestContext.encode(context.encrypt(Imsi));
            encryptedAmount = RequestContext.encode(context.encrypt(String.valueOf(0)));
        }

        P1_2.m0();

        List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
        arrData.add(new NameValuePair("app_id", sec.getSecretId()));
        arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
        arrData.add(new NameValuePair("svc_code", skey));
        arrData.add(new NameValuePair("product", String.valueOf(1) ));
        arrData.add(new NameValuePair("authplatform", String.valueOf(P1_2.W(app) ) ) );
        arrData.add(new NameValuePair("phone_id", Imei));
        arrData.add(new NameValuePair("imsi", encryptedImsi));
        arrData.add(new NameValuePair("msisdn", encryptedMsisdn));
        arrData.add(new NameValuePair("pin", encryptedPin));
        arrData.add(new NameValuePair("userAcc", encryptedUserAcc));
        arrData.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
        arrData.add(new NameValuePair("extra", ""));
        arrData.add(new NameValuePair("amount", encryptedAmount));
        arrData.add(new NameValuePair("dialcode", dialCode));
        arrData.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
        arrData.add(new NameValuePair("trxk", P1_2.S(context)));
        arrData.add(new NameValuePair( "release", String.valueOf(HomeActivity.regionCode) ) );

        // paymethod is passed to f0_2.k separately, not added to arrData. It is produced by f0_2.g
        // from paymeth and the context.
        String result = f0_2.k(arrData, new NameValuePair("paymethod", f0_2.g(paymeth, context) ), arrData, app, skey );
        JSONObject resultJSON = new JSONObject(result);
        return resultJSON;
    }

    /**
     * This starts from an empty JSONObject, unlike the other methods, so callers get {} on any
     * failure. The amount is fixed at 0.0 and the currency literal is encrypted.
     */
    public static JSONObject E(final RequestContext context, final MyApplication app, final String skey, final String Imei, final String Imsi, final String msisdn, final String userAcc, final String pin, final String recipientAcc, final String qtoken, final int paymeth, final String refId){
        JSONObject result = new JSONObject();
        final Secrets sec = new Secrets();

        // This runs before the try block, so an exception here reaches the caller, unlike the
        // failures inside the try.
        P1_2.m0();

        try {
            String encryptedPin, encryptedUserAcc, encryptedRecipientAcc, encryptedMsisdn, encryptedImsi;
            if (paymeth == 2) {
                encryptedRecipientAcc = RequestContext.encode(context.encrypt(recipientAcc));
                // Even under method 2 the real msisdn and Imsi are sent, unlike C0 and C1, which
                // substitute "0".
                encryptedMsisdn = RequestContext.encode(context.encrypt(msisdn));
                encryptedImsi = RequestContext.encode(context.encrypt(Imsi));
                encryptedUserAcc = userAcc;
                encryptedPin = pin;
            } else {
                final RequestContext masterContext = new RequestContext(app);
                encryptedPin = RequestContext.encode(masterContext.encrypt(pin));
                encryptedUserAcc = RequestContext.encode(masterContext.encrypt(userAcc));
                encryptedRecipientAcc = RequestContext.encode(masterContext.encrypt(recipientAcc));
                encryptedMsisdn = RequestContext.encode(context.encrypt(msisdn));
                encryptedImsi = RequestContext.encode(context.encrypt(Imsi));
            }
            final String encryptedAmount = RequestContext.encode(context.encrypt(String.valueOf(0.00)));
            final String encryptedCurrency = RequestContext.encode(context.encrypt("KES"));
            final String encryptedProd = RequestContext.encode(context.encrypt(String.valueOf(1)));

            List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            arrData.add(new NameValuePair("svc_code", skey));
            arrData.add(new NameValuePair("phone_id", Imei));
            arrData.add(new NameValuePair("imsi", encryptedImsi));
            arrData.add(new NameValuePair("msisdn", encryptedMsisdn));
            arrData.add(new NameValuePair("pin", encryptedPin));
            arrData.add(new NameValuePair("platform", String.valueOf(1) ));
            arrData.add(new NameValuePair("userAcc", encryptedUserAcc));
            arrData.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            arrData.add(new NameValuePair("currency", encryptedCurrency));
            arrData.add(new NameValuePair("authplatform", String.valueOf(P1_2.W(app) ) ) );
            arrData.add(new NameValuePair("product", String.valueOf(1) ));
            arrData.add(new NameValuePair("amount",  String.valueOf(encryptedAmount)));
            arrData.add(new NameValuePair("mno_code",""));
            arrData.add(new NameValuePair("catid",encryptedProd));
            arrData.add(new NameValuePair("dialcode", app.settings.dialCode));
            arrData.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
            arrData.add(new NameValuePair("trxk", qtoken));
            arrData.add(new NameValuePair("branchCode", (String)app.settings.accountInfo.get("accBranch")));
            arrData.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

            arrData.add(new NameValuePair("svc_auth_ref", ""));
            // The key here is spelled payMethod with a capital M. The other requests use
            // paymethod, so keep the spelling the service expects.
            arrData.add(new NameValuePair("payMethod", RequestContext.encode(context.encrypt(String.valueOf(paymeth)))));
            arrData.add(new NameValuePair("loanReference", refId));

            String response = ApiClient.sendRequest(arrData, app, skey);

            response = response.trim();
            result = new JSONObject(response);
        } catch (final IOException e) {

        } catch (final JSONException jE) {

        } catch (final Exception e) {

        }
        return result;
    }

    /**
     * The same patronMobile is encrypted twice: under rpbContext it becomes msisdn, and under the
     * master context it fills both userAcc and recipientAcc. loanDuration is sent both encrypted
     * as duration and in plain form as extra, so 12 yields duration=enc("12") and extra="12".
     */
    public static JSONObject E0(final RequestContext rpbContext, final MyApplication app, final String skey, final String Imei, final String Imsi, final String patronMobile, final String pin, final double amount, final int loanDuration, final int amountCode) throws JSONException {
        RequestContext masterContext = new RequestContext(app);
        Secrets sec = new Secrets();

        String encryptedEncIMSI = RequestContext.encode(rpbContext.encrypt(Imsi));
        String encryptedEncIMEI = RequestContext.encode(rpbContext.encrypt(patronMobile));
        String encryptedPIN = RequestContext.encode(masterContext.encrypt(pin));
        String encryptedACCOUNT = RequestContext.encode(masterContext.encrypt(patronMobile));
        String encryptedAMOUNT = RequestContext.encode(rpbContext.encrypt(String.valueOf(amount)));
        // amountsrc comes from f0_2.g with the numeric code, as paymethod does in D1.
        String encAmountCode = f0_2.g(amountCode, rpbContext);
        String encLoanDuration = RequestContext.encode(rpbContext.encrypt(String.valueOf(loanDuration)));

        P1_2.m0();

        List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
        arrData.add(new NameValuePair("app_id", sec.getSecretId()));
        arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
        arrData.add(new NameValuePair("svc_code", skey));
        arrData.add(new NameValuePair("product", String.valueOf(2)));
        arrData.add(new NameValuePair("authplatform", String.valueOf(app.settings.useAppPlatform?1:2)));
        arrData.add(new NameValuePair("phone_id", Imei));
        arrData.add(new NameValuePair("imsi", encryptedEncIMSI));
        arrData.add(new NameValuePair("msisdn", encryptedEncIMEI));
        arrData.add(new NameValuePair("pin", encryptedPIN));
        arrData.add(new NameValuePair("userAcc", encryptedACCOUNT));
        arrData.add(new NameValuePair("recipientAcc", encryptedACCOUNT));
        arrData.add(new NameValuePair("amount", encryptedAMOUNT));
        arrData.add(new NameValuePair("amountsrc", encAmountCode));
        arrData.add(new NameValuePair("duration", encLoanDuration));
        arrData.add(new NameValuePair("extra", String.valueOf(loanDuration)));

        arrData.add(new NameValuePair("dialcode", app.settings.dialCode));
        arrData.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
        arrData.add(new NameValuePair("trxk", P1_2.S(rpbContext)));
        String result = f0_2.k(arrData, new NameValuePair("release", String.valueOf(HomeActivity.regionCode)), arrData, app, skey);

        JSONObject resultJSON = new JSONObject(result);
        return resultJSON;
    }

    /**
     * svc_code is fixed and must match the key given to sendRequest below. bankCode is sent
     * encrypted as paymethod, and otpstatus is sent in plain form as reqtype.
     */
    public static JSONObject E1(final RequestContext context, final MyApplication app, final String Imei, final String Imsi, final String msisdn, final String patron, final String pin, final String refId, final String trxKey, final int bankCode, final int otpstatus){
        JSONObject result = f0_2.o();

        try {
            final Secrets sec = new Secrets();
            final RequestContext masterContext = new RequestContext(app);
            final String encryptedPIN = RequestContext.encode(masterContext.encrypt(pin));
            final String encryptedPATRON = RequestContext.encode(masterContext.encrypt(patron));
            // refId is encrypted under the master context and sent as recipientAcc.
            final String encryptedPARTNER = RequestContext.encode(masterContext.encrypt(refId));
            final String encryptedIMSI = RequestContext.encode(context.encrypt(Imsi));
            final String encryptedMSISDN = RequestContext.encode(context.encrypt(msisdn));
            final String encryptedAMOUNT = RequestContext.encode(context.encrypt(String.valueOf(0.0)));
            // Computed but not added to the request
            RequestContext.encode(context.encrypt(app.settings.name));

            final List<NameValuePair> arrData = new ArrayList<NameValuePair>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            arrData.add(new NameValuePair("svc_code", "MPB2BVALIDATEv2"));
            arrData.add(new NameValuePair("phone_id", Imei));
            arrData.add(new NameValuePair("imsi", encryptedIMSI));
            arrData.add(new NameValuePair("msisdn", encryptedMSISDN));
            arrData.add(new NameValuePair("pin", encryptedPIN));
            arrData.add(new NameValuePair("userAcc", encryptedPATRON));
            arrData.add(new NameValuePair("recipientAcc", encryptedPARTNER));
            arrData.add(new NameValuePair("amount", encryptedAMOUNT));
            arrData.add(new NameValuePair("dialcode", app.settings.dialCode));
            arrData.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
            arrData.add(new NameValuePair("trxk", trxKey));
            arrData.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

            arrData.add(new NameValuePair("svc_auth_ref", ""));
            arrData.add(new NameValuePair("paymethod", RequestContext.encode(context.encrypt(String.valueOf(bankCode)))));
            arrData.add(new NameValuePair("reqtype", String.valueOf(otpstatus)));

            String response = ApiClient.sendRequest(arrData, app, "MPB2BVALIDATEv2");

            response = response.trim();
            result = new JSONObject(response);

        } catch (final IOException e) {
            e.toString();
        } catch (final JSONException jE) {
            jE.toString();
        } catch (final Exception e) {
            e.toString();
        }
        return result;
    }

    /**
     * The encryption steps run outside the try, so their exceptions reach the caller. Only sending
     * and parsing are guarded.
     */
    public static JSONObject F(final RequestContext appInLoopRequest, final MyApplication app, final String Imei, final String Imsi, final String msisdn, final String patron, final String pin, final String accepted, final String fingerprint, final String transactionKey){
        Secrets sec = new Secrets();
        RequestContext masterContext = new RequestContext(app);
        final String encryptedImsi = RequestContext.encode(appInLoopRequest.encrypt(Imsi));
        final String encryptedMsisdn = RequestContext.encode(appInLoopRequest.encrypt(msisdn));
        final String encryptedPIN = RequestContext.encode(masterContext.encrypt(pin));
        final String encryptedPatron = RequestContext.encode(masterContext.encrypt(patron));
        final String encryptedAmount = f0_2.g(0, appInLoopRequest);
        // transactionKey is encrypted and sent as trxk. fingerprint goes as accts without
        // encryption.
        final String encryptedThumpPrint = RequestContext.encode(appInLoopRequest.encrypt(transactionKey));
        // An empty accepted value is sent empty instead of being encrypted. A null value throws
        // here, before any request is made.
        final String encryptedPartner = (accepted.equals(""))? accepted : RequestContext.encode(masterContext.encrypt(accepted));

        JSONObject result = f0_2.o();
        try {
            List<NameValuePair> arrData = new ArrayList<>(2);
            arrData.add(new NameValuePair("app_id", sec.getSecretId()));
            arrData.add(new NameValuePair("app_pass", sec.getSecretKey()));
            arrData.add(new NameValuePair("svc_code", "NETWTH"));
            arrData.add(new NameValuePair("phone_id", Imei));
            arrData.add(new NameValuePair("imsi", encryptedImsi));
            arrData.add(new NameValuePair("msisdn", encryptedMsisdn));
            arrData.add(new NameValuePair("pin", encryptedPIN));
            arrData.add(new NameValuePair("userAcc", encryptedPatron));
            arrData.add(new NameValuePair("recipientAcc", encryptedPartner));

            arrData.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            arrData.add(new NameValuePair("accts", fingerprint));
            arrData.add(new NameValuePair("dialcode", app.settings.dialCode));
            arrData.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
            arrData.add(new NameValuePair("trxk", encryptedThumpPrint));
            arrData.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            arrData.add(new NameValuePair("reqtype", String.valueOf(1)));

            String response = ApiClient.sendRequest(arrData, app, "NETWTH");
            
            response = response.trim();
            result = new JSONObject(response);

        } catch (final IOException e) { e.toString(); e.printStackTrace(); }
        catch (final JSONException jE) { jE.toString(); jE.printStackTrace(); }
        catch (final Exception e) { e.toString(); e.printStackTrace(); }
        return result;
    }


}
