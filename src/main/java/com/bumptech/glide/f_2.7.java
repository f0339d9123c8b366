package com.bumptech.glide;

import androidx.fragment.app.z_2;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.InitializeSchoolsActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import encryption.CipherHelper;
import java.util.ArrayList;
import network.ApiClient;
import org.json.JSONException;
import org.json.JSONObject;
import request.NameValuePair;
import session.SessionUtils;

public abstract class f_2 {
    /**
     * Builds and sends one request for the service named by serviceCode. It returns the parsed
     * reply, or the object from f0_2.o() if any step throws, because every exception is caught and
     * only printed.
     */
    public static JSONObject V0(CipherHelper crypto, MyApplication bankApp, String serviceCode, String phoneIdentifier, String imsi, String msisdn, String srcAccount, String pin, String destAccount, String trxk, int trxk1Int, String appCurrency, String email, String appProduct, String value, String coverages, String answers, String numbers, String tonnage, String manufactureDate) {
        JSONObject responseObject = f0_2.o();
        try {
            Secrets s = new Secrets();
            String p;
            String accIden;
            String accBene;
            String mobiII;
            String imsiII;
            // When trxk1Int is 2, pin and srcAccount must already be in the form the server
            // expects. In every other case they are encoded here with a new CipherHelper(bankApp),
            // not with the crypto argument.
            if (trxk1Int == 2) {
                // Pin and source account are passed on as given
                accBene = CipherHelper.toBase64(crypto.encode(destAccount));
                mobiII = CipherHelper.toBase64(crypto.encode(msisdn));
                imsiII = CipherHelper.toBase64(crypto.encode(imsi));
                accIden = srcAccount;
                p = pin;
            } else {
                CipherHelper crypto0 = new CipherHelper(bankApp);
                p = CipherHelper.toBase64(crypto0.encode(pin));
                accIden = CipherHelper.toBase64(crypto0.encode(srcAccount));
                accBene = CipherHelper.toBase64(crypto0.encode(destAccount));
                // msisdn and imsi use the passed crypto in both branches. Only pin and the two
                // accounts switch helper.
                mobiII = CipherHelper.toBase64(crypto.encode(msisdn));
                imsiII = CipherHelper.toBase64(crypto.encode(imsi));
            }
            // The amount is always the encoded text "0.0", whatever the caller passes.
            String amount = CipherHelper.toBase64(crypto.encode(String.valueOf(0.0)));
            String encProduct = CipherHelper.toBase64(crypto.encode(appCurrency));
            // String.valueOf turns a null argument into the text "null" before encoding, so null
            // input is sent as that word rather than failing.
            String mno = CipherHelper.toBase64(crypto.encode(String.valueOf(email)));
            String version = CipherHelper.toBase64(crypto.encode(String.valueOf(appProduct)));
            String svcCode = CipherHelper.toBase64(crypto.encode(String.valueOf(value)));
            String merchCode = CipherHelper.toBase64(crypto.encode(String.valueOf(numbers)));
            String category = CipherHelper.toBase64(crypto.encode(String.valueOf(tonnage)));
            String benefitsItemString = CipherHelper.toBase64(crypto.encode(String.valueOf(manufactureDate)));
            // catid is always the encoded text "1".
            String countString = CipherHelper.toBase64(crypto.encode(String.valueOf(1)));
            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", s.getSecretId()));
            params.add(new NameValuePair("app_pass", s.getSecretKey()));
            params.add(new NameValuePair("svc_code", serviceCode));
            params.add(new NameValuePair("phone_id", phoneIdentifier));
            params.add(new NameValuePair("imsi", imsiII));
            params.add(new NameValuePair("msisdn", mobiII));
            params.add(new NameValuePair("pin", p));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", accIden));
            params.add(new NameValuePair("recipientAcc", accBene));
            params.add(new NameValuePair("currency", encProduct));
            params.add(new NameValuePair("authplatform", String.valueOf(P1_2.W(bankApp))));
            params.add(new NameValuePair("email", mno));
            params.add(new NameValuePair("product_id", version));
            params.add(new NameValuePair("car_value", svcCode));
            params.add(new NameValuePair("passengers_number", merchCode));
            params.add(new NameValuePair("tonnage", category));
            params.add(new NameValuePair("year_of_manufacture", benefitsItemString));
            params.add(new NameValuePair("coverages", coverages));
            params.add(new NameValuePair("questions", answers));
            params.add(new NameValuePair("product", String.valueOf(1)));
            params.add(new NameValuePair("amount", String.valueOf(amount)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", countString));
            params.add(new NameValuePair("dialcode", bankApp.getProfile().getDialCode()));
            // A null language code throws NullPointerException here. That exception is caught
            // below, and the default response object is returned.
            params.add(new NameValuePair("langcode", bankApp.getProfile().getLangCode().trim()));
            params.add(new NameValuePair("trxk", trxk));
            // The cast throws ClassCastException if accBranch holds a non-String value. A missing
            // key sends null.
            params.add(new NameValuePair("branchCode", (String) bankApp.getProfile().getAccountInfo().get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            params.add(new NameValuePair("svc_auth_ref", ""));

            // The pay method is sent as the encoded decimal text of trxk1Int, so 2 is sent as
            // encoded "2".
            String crypto1 = CipherHelper.toBase64(crypto.encode(String.valueOf(trxk1Int)));
            params.add(new NameValuePair("payMethod", crypto1));

            String result = ApiClient.execute(params, bankApp, serviceCode);
            // Surrounding whitespace is trimmed so that JSONObject parses only the body. A
            // non-JSON reply lands in the JSONException branch.
            result = result.trim();
            return new JSONObject(result);
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return responseObject;
    }

    /**
     * Fetches data for the current profile under "FTCHTUSERDEALS". No real pin or account is
     * involved: the account fields carry the encoded phone number.
     */
    public static JSONObject W(z_2 countryLoadTask, MyApplication bankApp) throws JSONException {
        Secrets s = new Secrets();
        String deviceImsi = P1_2.e0(countryLoadTask, bankApp);
        String phoneIdentifier = SessionUtils.getPhoneId(countryLoadTask);
        String accPhone = bankApp.profile.phoneNumber;
        CipherHelper crypto = new CipherHelper(bankApp);
        CipherHelper crypto0 = new CipherHelper(bankApp, 0);

        // imsi and msisdn are encoded with the helper built with 0, but the pin uses the plain
        // helper. Swapping them changes what the server receives.
        String imsi = CipherHelper.toBase64(crypto0.encode(deviceImsi));

        String mobile = CipherHelper.toBase64(crypto0.encode(accPhone));

        // The pin is always the encoded text "0".
        String pin = CipherHelper.toBase64(crypto.encode("0"));

        String amount = f0_2.g(0, crypto0);

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", s.getSecretId()));
        params.add(new NameValuePair("app_pass", s.getSecretKey()));
        params.add(new NameValuePair("svc_code", "FTCHTUSERDEALS"));
        params.add(new NameValuePair("phone_id", phoneIdentifier));
        params.add(new NameValuePair("imsi", imsi));
        params.add(new NameValuePair("msisdn", mobile));
        params.add(new NameValuePair("pin", pin));
        params.add(new NameValuePair("userAcc", mobile));
        params.add(new NameValuePair("recipientAcc", mobile));
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dialcode", bankApp.profile.dialCode));
        // A null langCode throws NullPointerException, which this method passes to the caller.
        params.add(new NameValuePair("langcode", bankApp.profile.langCode.trim()));
        params.add(new NameValuePair("reqtype", String.valueOf(1)));

        String trxk = P1_2.S(crypto0);
        // The trxk pair is passed separately from params, and the call is made with the code
        // "BPSFETCHBILLERS".
        String d = f0_2.k(params, new NameValuePair("trxk", trxk), params, bankApp, "BPSFETCHBILLERS");
        return new JSONObject(d);
    }

    /**
     * Confirms a receive-money request under "WU_RECEIVE_MNY_CNFM". A reply that is not JSON
     * throws JSONException to the caller.
     */
    public static JSONObject W0(CipherHelper crypto, MyApplication bankApp, String phoneIdentifier, String imsi, String msisdn, String pin, String accCountry, String senderAccount, String accBene, String imtCode, String mtcnNumber, String accAmount, String statementSummary) throws JSONException {
        CipherHelper crypto0 = new CipherHelper(bankApp);

        Secrets s = new Secrets();
        String imsii = CipherHelper.toBase64(crypto.encode(imsi));

        String mobiI = CipherHelper.toBase64(crypto.encode(msisdn));

        // pin and both accounts use a new CipherHelper(bankApp). imsi, msisdn, amount, MTCN and
        // statement summary use the passed crypto.
        String pin0 = CipherHelper.toBase64(crypto0.encode(pin));

        String accIdent = CipherHelper.toBase64(crypto0.encode(senderAccount));

        String accBeneficiary = CipherHelper.toBase64(crypto0.encode(accBene));

        String amount = CipherHelper.toBase64(crypto.encode(accAmount));

        String mtcnStr = CipherHelper.toBase64(crypto.encode(mtcnNumber));

        String statements = CipherHelper.toBase64(crypto.encode(statementSummary));
        P1_2.m0();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", s.getSecretId()));
        params.add(new NameValuePair("app_pass", s.getSecretKey()));
        params.add(new NameValuePair("svc_code","WU_RECEIVE_MNY_CNFM"));
        // Sends 1 when the profile uses default authentication, otherwise 2.
        params.add(new NameValuePair("authplatform", String.valueOf(!bankApp.profile.defaultAuth ? 2 : 1 )));
        params.add(new NameValuePair("phone_id", phoneIdentifier));
        params.add(new NameValuePair("imsi", imsii));
        params.add(new NameValuePair("msisdn", mobiI));
        params.add(new NameValuePair("pin", pin0));
        params.add(new NameValuePair("userAcc", accIdent));
        params.add(new NameValuePair("recipientAcc", accBeneficiary));
        params.add(new NameValuePair("amount", amount));
        // The dial code comes from the accCountry argument, not from the profile.
        params.add(new NameValuePair("dialcode", accCountry));
        params.add(new NameValuePair("langcode", bankApp.profile.langCode.trim()));

        String trxk = P1_2.S(crypto);
        params.add(new NameValuePair("trxk", trxk));
        params.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));

        // imtCode is sent as given, without encoding.
        params.add(new NameValuePair("imtCode",imtCode));
        params.add(new NameValuePair("mtcn",mtcnStr));
        params.add(new NameValuePair("statementSummary",statements));

        String result = ApiClient.execute(params,bankApp,"WU_RECEIVE_MNY_CNFM");
        result = result.trim();
        return new JSONObject(result);
    }

    /**
     * Loads the school list for the current profile. The phone number fills msisdn, userAcc and
     * recipientAcc.
     */
    public static JSONObject X(InitializeSchoolsActivity activity, MyApplication bankApp) throws JSONException {
        Secrets secrets = new Secrets();
        String deviceImsi = P1_2.e0(activity,bankApp);
        String phoneIdentifier = SessionUtils.getPhoneId(activity);
        String accPhone = bankApp.profile.phoneNumber;
        CipherHelper crypto = new CipherHelper(bankApp);
        CipherHelper crypto0 = new CipherHelper(bankApp, 0);

        String imsi = CipherHelper.toBase64(crypto0.encode(deviceImsi));

        String mobile = CipherHelper.toBase64(crypto0.encode(accPhone));

        String pin = CipherHelper.toBase64(crypto.encode("0"));

        // The account fields encode the phone number with the plain helper, while msisdn encodes
        // it with the helper built with 0. The two values therefore differ.
        String account = CipherHelper.toBase64(crypto.encode(accPhone));

        String bankSender = CipherHelper.toBase64(crypto.encode(accPhone));

        String amount = f0_2.g(0, crypto0);

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "SCHOOLS"));
        params.add(new NameValuePair("phone_id", phoneIdentifier));
        params.add(new NameValuePair("imsi", imsi));
        params.add(new NameValuePair("msisdn", mobile));
        params.add(new NameValuePair("pin", pin));
        params.add(new NameValuePair("userAcc", account));
        params.add(new NameValuePair("recipientAcc", bankSender));
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dialcode", bankApp.profile.dialCode));
        params.add(new NameValuePair("langcode", bankApp.profile.langCode.trim()));
        params.add(new NameValuePair("reqtype", String.valueOf(1)));
        String trxk = P1_2.S(crypto0);
        params.add(new NameValuePair("trxk", trxk));

        String release = String.valueOf(HomeActivity.regionCode);
        // The release pair is passed separately from params.
        String s = f0_2.k(params, new NameValuePair("release", release), params, bankApp, "SCHOOLS");
        return new JSONObject(s);
    }

    /**
     * Sends serviceCode with product 2 for the given device and number.
     */
    public static JSONObject X0(CipherHelper crypto, MyApplication bankApp, String serviceCode, String phoneIdentifier, String imsi, String msisdn, String pin) throws JSONException {
        CipherHelper crypto0 = new CipherHelper(bankApp);

        Secrets s = new Secrets();
        String imsii = CipherHelper.toBase64(crypto.encode(imsi));

        String mobiI = CipherHelper.toBase64(crypto.encode(msisdn));

        // Both pin and the accounts use a new CipherHelper(bankApp).
        pin = CipherHelper.toBase64(crypto0.encode(pin));

        // msisdn is reassigned here. mobiI must be computed before this line, or the msisdn field
        // would be encoded twice.
        msisdn = CipherHelper.toBase64(crypto0.encode(msisdn));

        // The amount is the encoded text "0", not "0.0".
        String amount = CipherHelper.toBase64(crypto.encode(String.valueOf(0)));
        P1_2.m0();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", s.getSecretId()));
        params.add(new NameValuePair("app_pass", s.getSecretKey()));
        params.add(new NameValuePair("svc_code", serviceCode));
        params.add(new NameValuePair("product", String.valueOf(2)));
        params.add(new NameValuePair("authplatform", String.valueOf(!bankApp.profile.defaultAuth ? 2 : 1 )));
        params.add(new NameValuePair("phone_id", phoneIdentifier));
        params.add(new NameValuePair("imsi", imsii));
        params.add(new NameValuePair("msisdn", mobiI));
        params.add(new NameValuePair("pin", pin));
        params.add(new NameValuePair("userAcc", msisdn));
        params.add(new NameValuePair("recipientAcc", msisdn));
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dialcode", bankApp.profile.dialCode));
        params.add(new NameValuePair("langcode", bankApp.profile.langCode.trim()));
        String trxk = P1_2.S(crypto);
        params.add(new NameValuePair("trxk", trxk));

        String release = String.valueOf(HomeActivity.regionCode);
        String s2 = f0_2.k(params, new NameValuePair("release", release), params, bankApp, serviceCode);
        return new JSONObject(s2);
    }

    /**
     * Requests news without an application context. Both context and code are passed to ApiClient
     * as null.
     */
    public static JSONObject Y() throws JSONException {
        Secrets secrets = new Secrets();
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "INVST"));
        params.add(new NameValuePair("handler", "NewsInterface"));
        params.add(new NameValuePair("task", "fetchNews"));
        // The same id and key are sent again under upper-case names, alongside app_id and
        // app_pass.
        params.add(new NameValuePair("APPID", secrets.getSecretId()));
        params.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
        params.add(new NameValuePair("CATID", Integer.toString(700007)));
        // A last id of 0 asks from the start of the list.
        params.add(new NameValuePair("LASTID", Long.toString(0)));
        params.add(new NameValuePair("sp", "YES"));
        params.add(new NameValuePair("sh", "YES"));

        String s = ApiClient.execute(params, null, null);
        s = s.trim();
        return new JSONObject(s);
    }

    /**
     * Registers a customer with the INVST service. type is sent as its decimal text.
     */
    public static JSONObject Y0(int type, String phone, String names, String email, String id_no, String narration) throws JSONException {
        Secrets secrets = new Secrets();
        P1_2.m0();
        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", secrets.getSecretId()));
        params.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        params.add(new NameValuePair("svc_code", "INVST"));
        params.add(new NameValuePair("handler", "Registrations"));
        params.add(new NameValuePair("task", "registerCustomer"));
        params.add(new NameValuePair("APPID", secrets.getSecretId()));
        params.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
        params.add(new NameValuePair("TYPE", String.valueOf(type)));
        params.add(new NameValuePair("PHONE_NO", phone));
        // Optional fields are left out entirely when null or empty, so the server sees no key
        // rather than an empty value.
        if (names != null && !names.equals("")) {
            params.add(new NameValuePair("NAMES", names));
        }
        if (email != null && !email.equals("")) {
            params.add(new NameValuePair("EMAIL", email));
        }
        if (id_no != null && !id_no.equals("")) {
            params.add(new NameValuePair("ID_NUMBER", id_no));
        }
        if (narration != null && !narration.equals("")) {
            params.add(new NameValuePair("NARRATION", narration));
        }

        String result = ApiClient.execute(params, null, "INVST");
        result = result.trim();
        return new JSONObject(result);
    }

    /**
     * Sends serviceCode with personal details for the customer. The encoding rules and the error
     * handling are the same as in V0.
     */
    public static JSONObject Z(CipherHelper crypto, MyApplication bankApp, String serviceCode, String phoneIdentifier, String imsi, String msisdn, String srcAccount, String pin, String destAccount, String trxk, int trxk1Int, String appCurrency, String email, String firstname, String lastname, String kraPin, String identityNumber, String productCategoryId) {
        JSONObject responseObject = f0_2.o();
        try {
            Secrets s = new Secrets();
            String p;
            String accIden;
            String accBene;
            String mobiII;
            String imsiII;
            // When trxk1Int is 2, pin and srcAccount must already be encoded by the caller.
            // Otherwise they are encoded with a new CipherHelper(bankApp).
            if (trxk1Int == 2) {
                // Pin and source account are passed on as given
                accBene = CipherHelper.toBase64(crypto.encode(destAccount));
                mobiII = CipherHelper.toBase64(crypto.encode(msisdn));
                imsiII = CipherHelper.toBase64(crypto.encode(imsi));
                accIden = srcAccount;
                p = pin;
            } else {
                CipherHelper crypto0 = new CipherHelper(bankApp);
                p = CipherHelper.toBase64(crypto0.encode(pin));
                accIden = CipherHelper.toBase64(crypto0.encode(srcAccount));
                accBene = CipherHelper.toBase64(crypto0.encode(destAccount));
                mobiII = CipherHelper.toBase64(crypto.encode(msisdn));
                imsiII = CipherHelper.toBase64(crypto.encode(imsi));
            }
            String amount = CipherHelper.toBase64(crypto.encode(String.valueOf(0.0)));
            String encProduct = CipherHelper.toBase64(crypto.encode(appCurrency));
            String mno = CipherHelper.toBase64(crypto.encode(String.valueOf(email)));
            String version = CipherHelper.toBase64(crypto.encode(String.valueOf(firstname)));
            String svcCode = CipherHelper.toBase64(crypto.encode(String.valueOf(lastname)));
            String deviceId = CipherHelper.toBase64(crypto.encode(String.valueOf(kraPin)));
            String identity = CipherHelper.toBase64(crypto.encode(String.valueOf(identityNumber)));
            // date_of_birth and gender are always these fixed encoded values; they are not taken
            // from the arguments.
            String merchCode = CipherHelper.toBase64(crypto.encode("10-09-1998"));
            String category = CipherHelper.toBase64(crypto.encode("M"));
            String benefitsItemString = CipherHelper.toBase64(crypto.encode(String.valueOf(productCategoryId)));
            String countString = CipherHelper.toBase64(crypto.encode(String.valueOf(1)));
            ArrayList<NameValuePair> params = new ArrayList<>(2);
            params.add(new NameValuePair("app_id", s.getSecretId()));
            params.add(new NameValuePair("app_pass", s.getSecretKey()));
            params.add(new NameValuePair("svc_code", serviceCode));
            params.add(new NameValuePair("phone_id", phoneIdentifier));
            params.add(new NameValuePair("imsi", imsiII));
            params.add(new NameValuePair("msisdn", mobiII));
            params.add(new NameValuePair("pin", p));
            params.add(new NameValuePair("platform", String.valueOf(1)));
            params.add(new NameValuePair("userAcc", accIden));
            params.add(new NameValuePair("recipientAcc", accBene));
            params.add(new NameValuePair("currency", encProduct));
            params.add(new NameValuePair("authplatform", String.valueOf(P1_2.W(bankApp))));
            params.add(new NameValuePair("email", mno));
            params.add(new NameValuePair("first_name", version));
            params.add(new NameValuePair("last_name", svcCode));
            params.add(new NameValuePair("kra_pin", deviceId));
            params.add(new NameValuePair("identity_number", identity));
            params.add(new NameValuePair("date_of_birth", merchCode));
            params.add(new NameValuePair("product_category_id", benefitsItemString));
            params.add(new NameValuePair("gender", category));
            params.add(new NameValuePair("product", String.valueOf(1)));
            params.add(new NameValuePair("amount", String.valueOf(amount)));
            params.add(new NameValuePair("mno_code", ""));
            params.add(new NameValuePair("catid", countString));
            params.add(new NameValuePair("dialcode", bankApp.getProfile().getDialCode()));
            params.add(new NameValuePair("langcode", bankApp.getProfile().getLangCode().trim()));
            params.add(new NameValuePair("trxk", trxk));
            params.add(new NameValuePair("branchCode", (String) bankApp.getProfile().getAccountInfo().get("accBranch")));
            params.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            params.add(new NameValuePair("svc_auth_ref", ""));

            String crypto1 = CipherHelper.toBase64(crypto.encode(String.valueOf(trxk1Int)));
            params.add(new NameValuePair("payMethod", crypto1));

            String result = ApiClient.execute(params, bankApp, serviceCode);
            result = result.trim();
            // responseObject changes only after a successful parse. Any earlier failure returns
            // the value from f0_2.o().
            responseObject = new JSONObject(result);
            // Walks the response in 2048-character chunks; the chunks are not used
            int maxLogSize = 2048;
            // The loop bound is inclusive. A 4096-character reply gives i = 0, 1, 2, and the last
            // chunk is substring(4096, 4096), which is empty. An empty reply gives one empty
            // chunk.
            for (int i = 0; i <= result.length() / maxLogSize; i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                end = end > result.length() ? result.length() : end;
                result.substring(start, end);
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return responseObject;
    }

    /**
     * Registers a customer under "REGCUS" with product 1 and authplatform 1, using the dial code
     * given as an argument.
     */
    public static JSONObject Z0(CipherHelper crypto, MyApplication bankApp, String phoneIdentifier, String imsi, String msisdn, String dialCode) throws JSONException {
        CipherHelper crypto0 = new CipherHelper(bankApp);

        Secrets s = new Secrets();
        String imsii = CipherHelper.toBase64(crypto.encode(imsi));

        String mobiI = CipherHelper.toBase64(crypto.encode(msisdn));

        // The already encoded number is encoded again for pin and accounts
        msisdn = CipherHelper.toBase64(crypto0.encode(mobiI));

        // The amount is built with the passed crypto, unlike W and X, which use a helper built
        // with 0.
        String amount = f0_2.g(0, crypto);

        // account repeats the same double encoding as the pin line, so pin, userAcc and
        // recipientAcc carry one value.
        String account = CipherHelper.toBase64(crypto0.encode(mobiI));
        P1_2.m0();

        ArrayList<NameValuePair> params = new ArrayList<>(2);
        params.add(new NameValuePair("app_id", s.getSecretId()));
        params.add(new NameValuePair("app_pass", s.getSecretKey()));
        params.add(new NameValuePair("svc_code", "REGCUS"));
        params.add(new NameValuePair("product", String.valueOf(1)));
        params.add(new NameValuePair("authplatform", String.valueOf(1)));
        params.add(new NameValuePair("phone_id", phoneIdentifier));
        params.add(new NameValuePair("imsi", imsii));
        params.add(new NameValuePair("msisdn", mobiI));
        params.add(new NameValuePair("pin", msisdn));
        params.add(new NameValuePair("userAcc", account));
        params.add(new NameValuePair("recipientAcc", account));
        params.add(new NameValuePair("amount", amount));
        params.add(new NameValuePair("dialcode", dialCode));
        params.add(new NameValuePair("langcode", bankApp.profile.langCode.trim()));
        // The telco is always "SAF".
        params.add(new NameValuePair("telco", "SAF"));
        String trxk = P1_2.S(crypto);
        params.add(new NameValuePair("trxk", trxk));

        String release = String.valueOf(HomeActivity.regionCode);
        String s2 = f0_2.k(params, new NameValuePair("release", release), params, bankApp, "REGCUS");
        return new JSONObject(s2);
    }
}
