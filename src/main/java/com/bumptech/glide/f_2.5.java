package com.bumptech.glide;

import api.ApiClient;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import app.core.CounterConfig;
import net.RequestContext;
import request.KeyValuePair;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class f_2 {
    // Payment request; with payType 2 the pin and userAcc are sent unchanged.
    public static JSONObject N0(double amount, int payType, RequestContext requestContext, MyApplication myApplication, String svcCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk) {
        // This default comes back unchanged whenever anything below throws, because the catch
        // swallows every exception. Callers cannot tell a failed request from an empty reply.
        JSONObject result = f0_2.o();
        try {
            Secrets secrets = new Secrets();
            String pinEnc, userAccEnc, recipientAccEnc, msisdnEnc, imsiEnc;
            // With payType 2 the pin and userAcc go out exactly as the caller passed them.
            // Recipient, msisdn and imsi are encrypted and encoded on both branches.
            if (payType == 2) {
                pinEnc = pin;
                userAccEnc = userAcc;
                recipientAccEnc = RequestContext.encode(requestContext.encrypt( recipientAcc));
                msisdnEnc = RequestContext.encode(requestContext.encrypt( msisdn));
                imsiEnc = RequestContext.encode(requestContext.encrypt( imsi));
            }
            else {
                // A second context built from the application encrypts the pin and the account
                // fields. msisdn and imsi still use the caller's context, so the two contexts must
                // stay split this way.
                RequestContext requestContext2 = new RequestContext(myApplication);
                pinEnc = RequestContext.encode(requestContext2.encrypt( pin));
                userAccEnc = RequestContext.encode(requestContext2.encrypt( userAcc));
                recipientAccEnc = RequestContext.encode(requestContext2.encrypt( recipientAcc));
                msisdnEnc = RequestContext.encode(requestContext.encrypt( msisdn));
                imsiEnc = RequestContext.encode(requestContext.encrypt( imsi));
            }


            // The amount goes through String.valueOf(double), so 150 is sent as "150.0" and 0 as
            // "0.0" before encryption.
            String amountEnc = RequestContext.encode(requestContext.encrypt(String.valueOf(amount)));
            String productEnc = "1";
            String platform = "1";
            String catId = RequestContext.encode(requestContext.encrypt(String.valueOf(1)));


            // Two is only the starting capacity; the list grows to hold all the pairs added below.
            ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>(2);
            params.add(new KeyValuePair("app_id", secrets.getSecretId()));
            params.add(new KeyValuePair("app_pass", secrets.getSecretKey()));
            params.add(new KeyValuePair("svc_code", svcCode));
            params.add(new KeyValuePair("phone_id", phoneId));
            params.add(new KeyValuePair("imsi", imsiEnc));
            params.add(new KeyValuePair("msisdn", msisdnEnc));
            params.add(new KeyValuePair("pin", pinEnc));
            params.add(new KeyValuePair("platform", platform));
            params.add(new KeyValuePair("userAcc", userAccEnc));
            params.add(new KeyValuePair("recipientAcc", recipientAccEnc));

            params.add(new KeyValuePair("currency", "KES"));
            params.add(new KeyValuePair("authplatform", String.valueOf(P1_2.W(myApplication))));
            params.add(new KeyValuePair("product", productEnc));
            params.add(new KeyValuePair("amount", String.valueOf(amountEnc)));
            params.add(new KeyValuePair("mno_code", ""));
            params.add(new KeyValuePair("catid", catId));
            params.add(new KeyValuePair("dialcode", myApplication.settings.dialCode));
            // If langCode is null, this throws, and the catch turns the failure into the default
            // result.
            params.add(new KeyValuePair("langcode", myApplication.settings.langCode.trim()));
            params.add(new KeyValuePair("trxk", trxk));
            // The branch is read from accountDetails. If the "accBranch" key is missing, a null
            // value goes into the pair.
            String branchC = (String) myApplication.settings.accountDetails.get("accBranch");
            params.add(new KeyValuePair("branchCode", branchC));
            params.add(new KeyValuePair("release", String.valueOf(HomeActivity.regionCode)));
            params.add(new KeyValuePair("svc_auth_ref", ""));

            // The pay type is sent encrypted under payMethod, separately from the plain/encrypted
            // choice made above.
            params.add(new KeyValuePair( "payMethod", RequestContext.encode(requestContext.encrypt( String.valueOf(payType)))));

            // The reply is trimmed so that surrounding whitespace does not break JSON parsing.
            String response  = ApiClient.send(params, myApplication, svcCode).trim();
            result = new JSONObject(response);
        }

        catch (Exception ignored) {
        }
        return result;
    }

    // Payment request with option and product ids; with payType 2 the pin and userAcc are sent unchanged.
    public static JSONObject O(RequestContext requestContext, MyApplication myApplication, String svcCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk, int payType) {
        // This default is returned if encryption fails or if the send or parse throws.
        JSONObject result = f0_2.o();
        String pinEnc, userAccEnc, recipientAccEnc, amountEnc, catId;
        String optionId, productId, msisdnEnc, imsiEnc;
        // The amount is fixed at zero, so the encrypted amount is always "0.0".
        double amount = 0;
        Secrets secrets = new Secrets();
        try {
            if (payType == 2) {
                pinEnc = pin;
                userAccEnc = userAcc;
                recipientAccEnc = RequestContext.encode(requestContext.encrypt( recipientAcc));
                // With payType 2, msisdn and imsi are replaced by "0", whatever the caller passes
                // in.
                msisdnEnc = RequestContext.encode(requestContext.encrypt( "0"));
                imsiEnc = RequestContext.encode(requestContext.encrypt( "0"));
                // On this branch optionID and productId go out as plain "1"; the other branch
                // encrypts them.
                optionId = "1";
                productId = "1";
            }
            else {
                RequestContext requestContext2 = new RequestContext(myApplication);
                pinEnc = RequestContext.encode(requestContext2.encrypt( pin));
                userAccEnc = RequestContext.encode(requestContext2.encrypt( userAcc));
                recipientAccEnc = RequestContext.encode(requestContext2.encrypt( recipientAcc));
                msisdnEnc = RequestContext.encode(requestContext.encrypt( msisdn));
                imsiEnc = RequestContext.encode(requestContext.encrypt( imsi));
                productId = RequestContext.encode(requestContext.encrypt( "1"));
                optionId = RequestContext.encode(requestContext.encrypt( "1"));
            }


            amountEnc = RequestContext.encode(requestContext.encrypt( String.valueOf(amount)));
            catId = RequestContext.encode(requestContext.encrypt( String.valueOf(1)));
        }
        catch (Exception e) {
            e.printStackTrace();
            return result;
        }


        try {
            ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>(2);
            params.add(new KeyValuePair("app_id", secrets.getSecretId()));
            params.add(new KeyValuePair("app_pass", secrets.getSecretKey()));
            params.add(new KeyValuePair("svc_code", svcCode));
            params.add(new KeyValuePair("phone_id", phoneId));
            params.add(new KeyValuePair("imsi", imsiEnc));
            params.add(new KeyValuePair("msisdn", msisdnEnc));
            params.add(new KeyValuePair("pin", pinEnc));
            params.add(new KeyValuePair("userAcc", userAccEnc));
            params.add(new KeyValuePair("recipientAcc", recipientAccEnc));
            params.add(new KeyValuePair("amount", String.valueOf(amountEnc)));

            params.add(new KeyValuePair("mno_code", ""));
            params.add(new KeyValuePair("catid", catId));
            params.add(new KeyValuePair("dialcode", myApplication.settings.dialCode));
            params.add(new KeyValuePair("langcode", myApplication.settings.langCode.trim()));
            params.add(new KeyValuePair("trxk", trxk));

            params.add(new KeyValuePair("optionID", optionId));
            params.add(new KeyValuePair("productId", productId));

            String branchC = (String) myApplication.settings.accountDetails.get("accBranch");
            params.add(new KeyValuePair("branchCode", branchC));
            params.add(new KeyValuePair( "release", String.valueOf(HomeActivity.regionCode)));
            params.add(new KeyValuePair( "svc_auth_ref", ""));

            // The key is spelled "paymethod" here, while the other payment requests in this class
            // use "payMethod".
            params.add(new KeyValuePair( "paymethod", RequestContext.encode(requestContext.encrypt( String.valueOf(payType)))));
            String response = ApiClient.send(params, myApplication, svcCode).trim();
            result = new JSONObject(response);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Fetches the stock list (FTCHSTOCKS) with placeholder account fields.
    public static JSONObject N() throws JSONException {
        Secrets secrets = new Secrets();
        String amount = String.valueOf(0);
        ArrayList<KeyValuePair> params = new ArrayList<>(2);
        params.add(new KeyValuePair("app_id", secrets.getSecretId()));
        params.add(new KeyValuePair("app_pass", secrets.getSecretKey()));
        params.add(new KeyValuePair("svc_code", "FTCHSTOCKS"));
        params.add(new KeyValuePair("phone_id", "0"));
        params.add(new KeyValuePair("imsi", "0"));
        params.add(new KeyValuePair("msisdn", "0"));


        params.add(new KeyValuePair("pin", "0"));
        params.add(new KeyValuePair("userAcc", "0"));
        params.add(new KeyValuePair("recipientAcc", "0"));
        params.add(new KeyValuePair("amount", amount));
        params.add(new KeyValuePair("dialcode", "254"));
        params.add(new KeyValuePair("release", String.valueOf(HomeActivity.regionCode)));
        // trxk is the current time in milliseconds, so two calls within the same millisecond share
        // a value.
        String trxk = String.valueOf(System.currentTimeMillis());
        String response = f0_2.k(params, new KeyValuePair("trxk", trxk), params, null, null);
        return new JSONObject(response);
    }

    // Payment request with an encrypted currency; with payType 2 the pin and userAcc are sent unchanged.
    public static JSONObject O0(double amount, int payType, RequestContext requestContext, MyApplication myApplication, String svcCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk)
    {
        // Unlike N0, this starts from a plain empty JSONObject, so a failed request returns {}.
        JSONObject result = new JSONObject();
        Secrets secrets = new Secrets();
        String platform;
        P1_2.m0();
        try {
            String pinEnc, userAccEnc, recipientAccEnc, imsiEnc, msisdnEnc;
            if (payType == 2) {
                pinEnc = pin;
                userAccEnc = userAcc;
                recipientAccEnc = RequestContext.encode(requestContext.encrypt(recipientAcc));
                msisdnEnc = RequestContext.encode(requestContext.encrypt(msisdn));
                imsiEnc = RequestContext.encode(requestContext.encrypt(imsi));
            }
            else
                {
                RequestContext requestContext2 = new RequestContext(myApplication);

                pinEnc = RequestContext.encode(requestContext2.encrypt(pin));
                userAccEnc = RequestContext.encode(requestContext2.encrypt(userAcc));
                recipientAccEnc = RequestContext.encode(requestContext2.encrypt(recipientAcc));
                msisdnEnc = RequestContext.encode(requestContext.encrypt(msisdn));
                imsiEnc = RequestContext.encode(requestContext.encrypt(imsi));
            }

            String  amountEnc = RequestContext.encode(requestContext.encrypt( String.valueOf(amount)));
            // The currency is encrypted here, whereas N0 sends "KES" in plain text.
            String currencyEnc = RequestContext.encode(requestContext.encrypt( "KES"));

            String productEnc = "1";
            platform = "1";
            String catId = RequestContext.encode(requestContext.encrypt( String.valueOf(1)));
            ArrayList<KeyValuePair> params = new ArrayList<>(2);
            params.add(new KeyValuePair("app_id", secrets.getSecretId()));
            params.add(new KeyValuePair("app_pass", secrets.getSecretKey()));
            params.add(new KeyValuePair("svc_code", svcCode));
            params.add(new KeyValuePair("phone_id", phoneId));
            params.add(new KeyValuePair("imsi", imsiEnc));
            params.add(new KeyValuePair("msisdn", msisdnEnc));
            params.add(new KeyValuePair("pin", pinEnc));
            params.add(new KeyValuePair("platform", platform));
            params.add(new KeyValuePair("userAcc", userAccEnc));
            params.add(new KeyValuePair("recipientAcc", recipientAccEnc));
            params.add(new KeyValuePair("currency", currencyEnc));

            params.add(new KeyValuePair("authplatform", String.valueOf(P1_2.W(myApplication))));
            params.add(new KeyValuePair("product", productEnc));
            params.add(new KeyValuePair("amount", String.valueOf(amountEnc)));
            params.add(new KeyValuePair("mno_code", ""));
            params.add(new KeyValuePair("catid", catId));
            params.add(new KeyValuePair("dialcode", myApplication.settings.dialCode));
            params.add(new KeyValuePair("langcode", myApplication.settings.langCode.trim()));
            params.add(new KeyValuePair("trxk", trxk));
            String branchC = (String) myApplication.settings.accountDetails.get("accBranch");
            params.add(new KeyValuePair("branchCode", branchC));
            params.add(new KeyValuePair("release", String.valueOf(HomeActivity.regionCode)));
            params.add(new KeyValuePair("svc_auth_ref", ""));
            params.add(new KeyValuePair( "payMethod", RequestContext.encode(requestContext.encrypt( String.valueOf(payType)))));
            String response  = ApiClient.send(params, myApplication, svcCode).trim();
            result = new JSONObject(response);
        }
        catch (Exception ignored)
            {
        }
        return result;
    }

    // Fetches investment tariffs; the search term is sent only when not empty.
    public static JSONObject P(MyApplication myApplication, String dialcode, int capital, String quotation) throws JSONException {
        Secrets secrets = new Secrets();
        P1_2.m0();
        ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>(2);
        // Credentials are sent under both APPID/PASSWD and app_id/app_pass keys.
        params.add(new KeyValuePair("APPID", secrets.getSecretId()));
        params.add(new KeyValuePair("PASSWD", secrets.getSecretKey()));
        params.add(new KeyValuePair("app_id", secrets.getSecretId()));
        params.add(new KeyValuePair("app_pass", secrets.getSecretKey()));
        params.add(new KeyValuePair("svc_code", "INVST"));
        params.add(new KeyValuePair("handler", "Tariffs"));
        params.add(new KeyValuePair("task", "fetchTariff"));
        // capital is sent as its decimal text under TYPE; for example, 3 becomes "3".
        params.add(new KeyValuePair("TYPE", String.valueOf(capital)));
        params.add(new KeyValuePair("dialcode", dialcode));
        params.add(new KeyValuePair("langcode", myApplication.settings.langCode.trim()));
        params.add(new KeyValuePair("release", String.valueOf(HomeActivity.regionCode)));
        if(!quotation.equals("")){params.add(new KeyValuePair("search", quotation));}
        // No try here, so JSONException from the parse propagates to the caller.
        String response = ApiClient.send(params, myApplication, "INVST").trim();
        return new JSONObject(response);
    }

    // Payment request carrying an extra field; with payType 2 the pin and userAcc are sent unchanged.
    public static JSONObject P0(RequestContext requestContext, MyApplication myApplication, String svcCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk, int payType, String extra)
    {
        JSONObject result = new JSONObject();
        Secrets secrets = new Secrets();
        P1_2.m0();

        try
            {
            String pinEnc, userAccEnc, recipientAccEnc,msisdnEnc,imsiEnc;
            if (payType == 2) {
                pinEnc = pin;
                userAccEnc = userAcc;
                recipientAccEnc = RequestContext.encode(requestContext.encrypt(recipientAcc));
                msisdnEnc = RequestContext.encode(requestContext.encrypt(msisdn));
                imsiEnc = RequestContext.encode(requestContext.encrypt(imsi));
            }
            else {
                RequestContext requestContext2 = new RequestContext(myApplication);
                pinEnc = RequestContext.encode(requestContext2.encrypt( pin));
                userAccEnc = RequestContext.encode(requestContext2.encrypt( userAcc));
                recipientAccEnc = RequestContext.encode(requestContext2.encrypt( recipientAcc));
                msisdnEnc = RequestContext.encode(requestContext.encrypt( msisdn));
                imsiEnc = RequestContext.encode(requestContext.encrypt( imsi));
            }

            // The amount is fixed, and String.valueOf(0.00) sends "0.0".
            String amountEnc = RequestContext.encode(requestContext.encrypt( String.valueOf(0.00)));
            String currencyEnc = RequestContext.encode(requestContext.encrypt( "KES"));

            // If extra is null, String.valueOf turns it into the text "null" before encryption.
            String  extraEnc = RequestContext.encode(requestContext.encrypt( String.valueOf(extra)));
            String  catId = RequestContext.encode(requestContext.encrypt( String.valueOf(1)));


            ArrayList<KeyValuePair> params = new ArrayList<>(2);

            params.add(new KeyValuePair("app_id", secrets.getSecretId()));
            params.add(new KeyValuePair("app_pass", secrets.getSecretKey()));
            params.add(new KeyValuePair("svc_code", svcCode));
            params.add(new KeyValuePair("phone_id", phoneId));
            params.add(new KeyValuePair("imsi", imsiEnc));
            params.add(new KeyValuePair("msisdn", msisdnEnc));
            params.add(new KeyValuePair("pin", pinEnc));
            params.add(new KeyValuePair("platform", String.valueOf(1)));
            params.add(new KeyValuePair("userAcc", userAccEnc));
            params.add(new KeyValuePair("recipientAcc", recipientAccEnc));

            params.add(new KeyValuePair("currency", currencyEnc));
            params.add(new KeyValuePair("authplatform", String.valueOf(P1_2.W(myApplication))));
            params.add(new KeyValuePair("extra", extraEnc));
            params.add(new KeyValuePair("product", String.valueOf(1)));
            params.add(new KeyValuePair("amount", String.valueOf(amountEnc)));
            params.add(new KeyValuePair("mno_code", ""));
            params.add(new KeyValuePair("catid", catId));
            params.add(new KeyValuePair("dialcode", myApplication.settings.dialCode));
            params.add(new KeyValuePair("langcode", myApplication.settings.langCode.trim()));
            params.add(new KeyValuePair("trxk", trxk));
            String branchC = (String) myApplication.settings.accountDetails.get("accBranch");
            params.add(new KeyValuePair("branchCode", branchC));
            params.add(new KeyValuePair("release", String.valueOf(HomeActivity.regionCode)));

            params.add(new KeyValuePair( "svc_auth_ref", ""));
            params.add(new KeyValuePair( "payMethod", RequestContext.encode(requestContext.encrypt( String.valueOf(payType)))));
            String response  = ApiClient.send(params, myApplication, svcCode).trim();
            result = new JSONObject(response);
        } catch (Exception ignored) {
        }
        return result;
    }

    // Fetches the investment terms; dial code 255 uses its own task.
    public static JSONObject Q(MyApplication myApplication) throws JSONException {
        Secrets secrets = new Secrets();
        ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>(2);
        params.add(new KeyValuePair("app_id", secrets.getSecretId()));
        params.add(new KeyValuePair("app_pass", secrets.getSecretKey()));
        params.add(new KeyValuePair("svc_code", "INVST"));
        params.add(new KeyValuePair("handler", "Terms"));

        // The check is an exact string match, so a dial code with padding or a plus sign falls
        // through to FetchTerms.
        if (myApplication.settings.dialCode.equals("255")) {
            params.add(new KeyValuePair("task", "FetchTermsTz"));
        } else {
            params.add(new KeyValuePair("task", "FetchTerms"));
        }
        params.add(new KeyValuePair("APPID", secrets.getSecretId()));
        params.add(new KeyValuePair("PASSWD", secrets.getSecretKey()));
        String response = f0_2.k(params, new KeyValuePair("PRODUCT", String.valueOf(1)), params, myApplication, "INVST");
        return new JSONObject(response);
    }

    // Opt-in request (MVISAOPTIN); the recipient is the encrypted msisdn encrypted again.
    public static JSONObject Q0(RequestContext requestContext, MyApplication myApplication, String phoneId, String imsi, String msisdn, String pin, String actCode, String dialCode) throws JSONException
    {
        // The pin, the account number and the recipient use this application-built context; imsi,
        // msisdn, act code and amount use the caller's.
        RequestContext requestContext2 = new RequestContext(myApplication);
        Secrets secrets = new Secrets();

        String imsiEnc = RequestContext.encode(requestContext.encrypt( imsi));
        String msisdnEnc = RequestContext.encode(requestContext.encrypt( msisdn));
        String pinEnc = RequestContext.encode(requestContext2.encrypt( pin));
        String actionCodeEnc = RequestContext.encode(requestContext.encrypt( actCode));
        // The account number comes from accountDetails under "accNum". If that key is missing,
        // null is passed to encrypt.
        String userAcc = RequestContext.encode(requestContext2.encrypt( (String) myApplication.settings.accountDetails.get("accNum")));
        // The recipient is the already encoded msisdn, encrypted and encoded a second time with
        // the other context.
        String recipientAcc = RequestContext.encode(requestContext2.encrypt( msisdnEnc));


        // The amount is the integer zero, so it is sent as "0", not "0.0".
        String  amountEnc = RequestContext.encode(requestContext.encrypt( String.valueOf(0)));
        P1_2.m0();

        ArrayList<KeyValuePair> params = new ArrayList<>(2);
        params.add(new KeyValuePair("app_id", secrets.getSecretId()));
        params.add(new KeyValuePair("app_pass", secrets.getSecretKey()));
        params.add(new KeyValuePair("svc_code", "MVISAOPTIN"));
        params.add(new KeyValuePair("product", String.valueOf(1)));
        params.add(new KeyValuePair("authplatform", String.valueOf(1)));
        params.add(new KeyValuePair("phone_id", phoneId));
        params.add(new KeyValuePair("imsi", imsiEnc));
        params.add(new KeyValuePair("msisdn", msisdnEnc));
        params.add(new KeyValuePair("pin", pinEnc));
        params.add(new KeyValuePair("act_code", actionCodeEnc));
        params.add(new KeyValuePair("userAcc", userAcc));
        params.add(new KeyValuePair("recipientAcc", recipientAcc));
        params.add(new KeyValuePair("amount", amountEnc));
        params.add(new KeyValuePair("dialcode", dialCode));
        params.add(new KeyValuePair("langcode", myApplication.settings.langCode.trim()));
        params.add(new KeyValuePair("release", String.valueOf(HomeActivity.regionCode)));
        // trxk here is derived from the caller's context through P1_2.S, not passed in.
        String response = f0_2.k(params, new KeyValuePair("trxk", P1_2.S(requestContext)), params, myApplication, "MVISAOPTIN");
        return new JSONObject(response);
    }

    // Fetches locations (FETCHLOCATIONS); the hex-encoded pin fills msisdn, userAcc and recipientAcc.
    public static JSONObject R(MyApplication myApplication, String imsi, String pin, String dialcode, String trxk) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Secrets secrets = new Secrets();
        // The pin is first encrypted with this CounterConfig and converted to hex. Only then is it
        // encrypted and encoded again below.
        CounterConfig counterConfig = new CounterConfig(17, 0);
        // This context is built with an extra 0 argument, unlike the single-argument contexts in
        // the other methods.
        RequestContext requestContext = new RequestContext(myApplication, 0);
        String encryptedHexedPin = CounterConfig.toHex(counterConfig.encrypt(pin));
        String pinEnc = RequestContext.encode(requestContext.encrypt( encryptedHexedPin));
        String imsiEnc = RequestContext.encode(requestContext.encrypt( imsi));
        String phoneIdEnc = RequestContext.encode(requestContext.encrypt( "0"));
        String dialcCode = RequestContext.encode(requestContext.encrypt( dialcode));

        String amount = String.valueOf(0);
        String response123;
        P1_2.m0();

        ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>(2);
        params.add(new KeyValuePair("app_id", secrets.getSecretId()));
        params.add(new KeyValuePair("app_pass", secrets.getSecretKey()));
        params.add(new KeyValuePair("svc_code", "FETCHLOCATIONS"));
        params.add(new KeyValuePair("phone_id", phoneIdEnc));
        params.add(new KeyValuePair("imsi", imsiEnc));
        // The doubly encrypted pin is sent under msisdn, userAcc and recipientAcc, while the pin
        // field itself carries an encrypted "0".
        params.add(new KeyValuePair("msisdn", pinEnc));
        params.add(new KeyValuePair("pin", RequestContext.encode(requestContext.encrypt( "0"))));
        params.add(new KeyValuePair("userAcc", pinEnc));
        params.add(new KeyValuePair("recipientAcc", pinEnc));
        // The amount goes out as plain "0" here, without encryption.
        params.add(new KeyValuePair("amount", amount));
        params.add(new KeyValuePair("dialcode", dialcCode));
        params.add(new KeyValuePair("langcode", myApplication.settings.langCode.trim()));
        // The release is fixed at 37 here instead of HomeActivity.regionCode.
        params.add(new KeyValuePair("release", String.valueOf(37)));
        params.add(new KeyValuePair("platform", String.valueOf(1)));
        params.add(new KeyValuePair("trxk", trxk));
        params.add(new KeyValuePair("langcode", myApplication.settings.langCode.trim()));
        params.add(new KeyValuePair("extra", ""));
        // Crypto and JSON exceptions are declared rather than caught, so any failure reaches the
        // caller.
        String response = ApiClient.send(params, myApplication, "FETCHLOCATIONS").trim();

        JSONObject result = new JSONObject(response);
        final int maxLogStringSize = 2048;
        for (int i = 0; i < response.length(); i += maxLogStringSize) {
            int end123 = Math.min(response.length(), i + maxLogStringSize);
            response123 = response.substring(i, end123);
        }
        return result;
    }

}
