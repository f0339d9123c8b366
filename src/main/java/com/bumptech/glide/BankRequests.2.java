package com.bumptech.glide;

import androidx.fragment.app.z_2;
import api.ApiClient;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PortfolioFragment;
import com.velrotro.android.security.Secrets;
import crypto.CipherHelper;
import http.NameValuePair;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import session.SessionUtils;

/**
 * Static builders for bank service requests. Each one fills a list of name-value fields, sends it
 * and parses the reply as JSON. The methods that catch exceptions return their initial object on
 * any failure; the others let JSONException reach the caller.
 */
public abstract class BankRequests {

    /**
     * Fields passed through the cipher given as an argument are imsi, msisdn, amount and duration.
     * Pin and userAcc use a cipher built from the application.
     */
    public static JSONObject buildSsoRequest(CipherHelper cipher, MyApplication application, String phoneId, String imsi, String msisdn, String pin, double amount, int valueDate, int duration, int extra) throws JSONException {
        CipherHelper simCipher = new CipherHelper(application);
        Secrets secrets = new Secrets();
        // amount source is 2 when extra is 1 or 2, otherwise 1
        int amountSource = extra != 2 && extra != 1 ? 1 : 2;
        String _imsi = CipherHelper.encode(cipher.encrypt(imsi));
        String _msisdn = CipherHelper.encode(cipher.encrypt(msisdn));
        String _pin = CipherHelper.encode(simCipher.encrypt(pin));
        String _userAcc = CipherHelper.encode(simCipher.encrypt(msisdn));
        String _amountsrc = f0_2.g(amountSource, cipher);
        String _amount = CipherHelper.encode(cipher.encrypt(String.valueOf(amount)));
        // recipientAcc is built from valueDate with the application cipher, while the plain
        // valueDate is also sent as its own field below.
        String _recipientAcc = f0_2.g(valueDate, simCipher);
        String _duration = CipherHelper.encode(cipher.encrypt(String.valueOf(duration)));
        // Called before P1_2.S derives trxk at the end of the list; buildProductQueryRequest keeps
        // the same order.
        P1_2.m0();

        // The capacity of 2 is only a starting size; the list grows as fields are added, and
        // fields keep the order in which they are added.
        ArrayList<NameValuePair> signableList = new ArrayList<>(2);
        signableList.add(new NameValuePair("app_id", secrets.getSecretId()));
        signableList.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        signableList.add(new NameValuePair("svc_code", "MKSSO"));
        signableList.add(new NameValuePair("product", String.valueOf(2)));
        // Sends 1 when SIM authentication is enabled in settings, otherwise 2.
        signableList.add(new NameValuePair("authplatform", String.valueOf(application.settings.simAuth ? 1 : 2)));
        signableList.add(new NameValuePair("phone_id", phoneId));
        signableList.add(new NameValuePair("imsi", _imsi));
        signableList.add(new NameValuePair("msisdn", _msisdn));
        signableList.add(new NameValuePair("pin", _pin));
        signableList.add(new NameValuePair("userAcc", _userAcc));
        signableList.add(new NameValuePair("recipientAcc", _recipientAcc));
        signableList.add(new NameValuePair("valuedate", String.valueOf(valueDate)));
        signableList.add(new NameValuePair("amountsrc", _amountsrc));
        signableList.add(new NameValuePair("amount", _amount));
        signableList.add(new NameValuePair("extra", String.valueOf(extra)));
        signableList.add(new NameValuePair("duration", _duration));
        signableList.add(new NameValuePair("dialcode", application.settings.dialCode));
        signableList.add(new NameValuePair("langcode", application.settings.langCode.trim()));
        signableList.add(new NameValuePair("trxk", P1_2.S(cipher)));

        String response = f0_2.k(signableList, new NameValuePair("release", String.valueOf(HomeActivity.regionCode)), signableList, application, "MKSSO");
        return new JSONObject(response);
    }

    /**
     * Payment initialization builder.
     */
    public static JSONObject buildMerchantPaymentRequest(CipherHelper cipher, MyApplication application, String serviceCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String recipientName,
                                                         String customerName, double amount, String merchantCode, int catId, long billerId, String extra,
                                                         long invoiceId, String saveAcc, String trxKey, String serviceAuthReference, String serviceAuthCode, String mCode, int mbSim, String merchant_name) {
        // This value is returned unchanged if any step below throws, including a
        // NullPointerException from a null customerName, serviceAuthCode or mCode.
        JSONObject requestJson = f0_2.o();
        try {
            Secrets secrets = new Secrets();
            String _pin, _userAcc, _recipientAcc;
            // With mbSim 2, imsi and msisdn are replaced by "0" before they are encrypted below,
            // so the server receives the encrypted "0". userAcc and pin are sent exactly as the
            // caller gave them. These assignments must stay before the encryption step that
            // follows.
            if (mbSim == 2) {
                _recipientAcc = CipherHelper.encode(cipher.encrypt(recipientAcc));
                imsi = "0";
                _userAcc = userAcc;
                _pin = pin;
                msisdn = "0";
            } else {
                // For any other mbSim, pin, userAcc and recipientAcc are encrypted with a cipher
                // built from the application instead of the one passed in.
                CipherHelper simCipher = new CipherHelper(application);
                _pin = CipherHelper.encode(simCipher.encrypt(pin));
                _userAcc = CipherHelper.encode(simCipher.encrypt(userAcc));
                _recipientAcc = CipherHelper.encode(simCipher.encrypt(recipientAcc));
            }

            String _imsi = CipherHelper.encode(cipher.encrypt(imsi));
            String _msisdn = CipherHelper.encode(cipher.encrypt(msisdn));
            String _catId = CipherHelper.encode(cipher.encrypt(String.valueOf(catId)));
            String _amount = CipherHelper.encode(cipher.encrypt(String.valueOf(amount)));
            // An empty customerName is replaced by the encrypted word "merchant", so the
            // customername field is never empty.
            String _customerName = !customerName.equals("") ? CipherHelper.encode(cipher.encrypt(customerName)) : CipherHelper.encode(cipher.encrypt("merchant"));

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
            signableList.add(new NameValuePair("merchant_code", merchantCode));
            signableList.add(new NameValuePair("merchant_name", merchant_name));
            signableList.add(new NameValuePair("catid", _catId));
            signableList.add(new NameValuePair("billerid", String.valueOf(billerId)));
            signableList.add(new NameValuePair("extra", extra));
            signableList.add(new NameValuePair("saveacc", saveAcc));
            signableList.add(new NameValuePair("dialcode", application.settings.dialCode));
            signableList.add(new NameValuePair("langcode", application.settings.langCode.trim()));
            signableList.add(new NameValuePair("trxk", trxKey));
            // The value comes from the "accBranch" entry of the settings map; if that key is
            // absent, the field carries whatever the map returns for it.
            signableList.add(new NameValuePair("branchCode", application.settings.accountBranches.get("accBranch")));
            signableList.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            // A zero invoiceId means there is no invoice, and the invoiceid field is left out.
            if (invoiceId != 0) {
                signableList.add(new NameValuePair("invoiceid", String.valueOf(invoiceId)));
            }
            signableList.add(new NameValuePair("customername", _customerName));
            // recipientname is added only when it is non-null and non-empty, and it is sent
            // unencrypted.
            if ((recipientName != null) && !recipientName.equals("")) {
                signableList.add(new NameValuePair("recipientname", recipientName));
            }
            signableList.add(new NameValuePair("svc_auth_ref", serviceAuthReference));
            // svc_auth_code and mcode are added only when they are non-empty; svc_auth_ref is
            // always sent, even when empty.
            if (!serviceAuthCode.equals("")) {
                signableList.add(new NameValuePair("svc_auth_code", CipherHelper.encode(cipher.encrypt(serviceAuthCode))));
            }
            signableList.add(new NameValuePair("paymethod", CipherHelper.encode(cipher.encrypt(String.valueOf(mbSim)))));
            if (!mCode.equals("")) {
                signableList.add(new NameValuePair("mcode", CipherHelper.encode(cipher.encrypt(mCode))));
            }

            // The reply is trimmed before parsing so that surrounding whitespace does not reach
            // the JSON parser.
            String response = ApiClient.sendRequest(signableList, application, serviceCode).trim();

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
    public static JSONObject buildPortfolioRequest(z_2 activity, MyApplication app, int reqType, String clientId, long dbtAc, long crtAc, double amount, String currency) throws JSONException {
        Secrets secrets = new Secrets();
        String serviceCode = "STCKPORTFOLIO";
        boolean pendingEdit = PortfolioFragment.pendingEdit;

        String extra = "";
        // extra joins values with "*", and the fields depend on reqType. For example, reqType 2
        // with dbtAc 123, crtAc 456, amount 10.5 and currency "KES" gives "123*456*10.5*KES".
        // reqType 1 puts clientId first instead of dbtAc, reqType 3 sends only dbtAc, and any
        // other value sends an empty string.
        if (reqType == 1) {
            extra = clientId + "*" + crtAc + "*" + amount + "*" + currency;
        } else if (reqType == 2) {
            extra = dbtAc + "*" + crtAc + "*" + amount + "*" + currency;
        } else if (reqType == 3) {
            extra = dbtAc + "";
        } else {
            extra = "";
        }

        String _imsi, _userAcc, _msisdn, _pin, _recipientAcc, _amount;
        String imsi = P1_2.e0(activity, app);
        String phoneId = SessionUtils.getSessionToken(activity);
        String msisdn = app.settings.mobileNumber;
        // This request never takes a user PIN; the constant "0" is encrypted in its place.
        String pin = "0";
        CipherHelper cipher = new CipherHelper(app);
        // The two-argument cipher encrypts imsi, msisdn, amount and trxk. The single-argument
        // cipher encrypts userAcc, pin and recipientAcc.
        CipherHelper simCipher = new CipherHelper(app, 0);

        _imsi = CipherHelper.encode(simCipher.encrypt(imsi));
        _msisdn = CipherHelper.encode(simCipher.encrypt(msisdn));
        // userAcc and recipientAcc both carry the encrypted mobile number from settings.
        _userAcc = CipherHelper.encode(cipher.encrypt(msisdn));
        _pin = CipherHelper.encode(cipher.encrypt(pin));
        // The amount is always zero for this request, whatever amount is passed in; the amount
        // passed in travels only inside extra.
        _amount = f0_2.g(0, simCipher);
        _recipientAcc = CipherHelper.encode(cipher.encrypt(msisdn));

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
        signableList.add(new NameValuePair("dialcode", app.settings.dialCode));
        signableList.add(new NameValuePair("langcode", app.settings.langCode.trim()));
        signableList.add(new NameValuePair("reqtype", reqtype));
        signableList.add(new NameValuePair("trxk", P1_2.S(simCipher)));
        signableList.add(new NameValuePair("extra", extra));

        // Unlike buildSsoRequest, this call passes null for both the application and the service
        // code.
        String response = f0_2.k(signableList, new NameValuePair("release", String.valueOf(HomeActivity.regionCode)), signableList, null, null);
        return new JSONObject(response);
    }

    /**
     * Builds a service request that carries a card UID and a date range.
     *
     * @param buizOne payment method; when 2, imsi and msisdn are sent as "0" and userAcc and pin as given
     */
    public static JSONObject buildServiceRequest(int buizOne, CipherHelper cipher, MyApplication application, String svc_code, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk, String cardUid, String fromDate, String toDate) {
        JSONObject jsonObject = f0_2.o();

        try {
            Secrets secrets = new Secrets();

            // The parameters are reassigned with their encrypted forms, so after this block every
            // one of them except pin and userAcc in the buizOne 2 case holds ciphertext.
            if (buizOne == 2) {
                recipientAcc = CipherHelper.encode(cipher.encrypt(recipientAcc));
                msisdn = CipherHelper.encode(cipher.encrypt("0"));
                imsi = CipherHelper.encode(cipher.encrypt("0"));
            } else {
                // For methods other than 2, the account fields use the application cipher, while
                // imsi and msisdn use the cipher passed in.
                CipherHelper simCipher = new CipherHelper(application);
                pin = CipherHelper.encode(simCipher.encrypt(pin));
                userAcc = CipherHelper.encode(simCipher.encrypt(userAcc));
                recipientAcc = CipherHelper.encode(simCipher.encrypt(recipientAcc));
                msisdn = CipherHelper.encode(cipher.encrypt(msisdn));
                imsi = CipherHelper.encode(cipher.encrypt(imsi));
            }
            // The amount is fixed at 0.0 and catid at 1; these values do not come from the caller.
            String amount = CipherHelper.encode(cipher.encrypt(String.valueOf(0.0)));
            // String.valueOf turns a null cardUid or date into the text "null", which is then
            // encrypted and sent instead of throwing.
            String _cardUid = CipherHelper.encode(cipher.encrypt(String.valueOf(cardUid)));
            String _fromDate = CipherHelper.encode(cipher.encrypt(String.valueOf(fromDate)));
            String _toDate = CipherHelper.encode(cipher.encrypt(String.valueOf(toDate)));
            String _catId = CipherHelper.encode(cipher.encrypt(String.valueOf(1)));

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
            // mno_code and svc_auth_ref are always sent empty.
            signableList.add(new NameValuePair("mno_code", ""));
            signableList.add(new NameValuePair("cardUID", _cardUid));
            signableList.add(new NameValuePair("startDate", _fromDate));
            signableList.add(new NameValuePair("endDate", _toDate));
            signableList.add(new NameValuePair("catid", _catId));
            signableList.add(new NameValuePair("dialcode", application.settings.dialCode));
            signableList.add(new NameValuePair("langcode", application.settings.langCode.trim()));
            signableList.add(new NameValuePair("trxk", trxk));
            signableList.add(new NameValuePair("branchCode", application.settings.accountBranches.get("accBranch")));
            signableList.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            signableList.add(new NameValuePair("svc_auth_ref", ""));
            signableList.add(new NameValuePair("paymethod", CipherHelper.encode(cipher.encrypt(String.valueOf(buizOne)))));

            // A failure to send or parse is only printed; the caller gets the initial object back.
            String response = ApiClient.sendRequest(signableList, application, svc_code).trim();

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
     * @param buizOne payment method; when 2, imsi and msisdn are sent as "0" and userAcc and pin as given
     */
    public static JSONObject buildPaymentRequest2(CipherHelper cipher, MyApplication application, String svc_code, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String trxk, int buizOne) {
        JSONObject jsonObject = f0_2.o();
        try {
            Secrets secrets = new Secrets();

            // Same split as buildServiceRequest. With buizOne 2, pin and userAcc go out
            // unencrypted and imsi and msisdn become the encrypted "0".
            if (buizOne == 2) {
                recipientAcc = CipherHelper.encode(cipher.encrypt(recipientAcc));
                msisdn = CipherHelper.encode(cipher.encrypt("0"));
                imsi = CipherHelper.encode(cipher.encrypt("0"));
            } else {
                CipherHelper mbCipher = new CipherHelper(application);
                pin = CipherHelper.encode(mbCipher.encrypt(pin));
                userAcc = CipherHelper.encode(mbCipher.encrypt(userAcc));
                recipientAcc = CipherHelper.encode(mbCipher.encrypt(recipientAcc));
                msisdn = CipherHelper.encode(cipher.encrypt(msisdn));
                imsi = CipherHelper.encode(cipher.encrypt(imsi));
            }
            // The amount is fixed at 0.0 and catid at 1 for every call.
            String amount = CipherHelper.encode(cipher.encrypt(String.valueOf(0.0)));
            String _catId = CipherHelper.encode(cipher.encrypt(String.valueOf(1)));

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
            signableList.add(new NameValuePair("catid", _catId));
            signableList.add(new NameValuePair("dialcode", application.settings.dialCode));
            signableList.add(new NameValuePair("langcode", application.settings.langCode.trim()));
            signableList.add(new NameValuePair("trxk", trxk));
            signableList.add(new NameValuePair("branchCode", application.settings.accountBranches.get("accBranch")));
            signableList.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            signableList.add(new NameValuePair("svc_auth_ref", ""));
            signableList.add(new NameValuePair("paymethod", CipherHelper.encode(cipher.encrypt(String.valueOf(buizOne)))));

            String response = ApiClient.sendRequest(signableList, application, svc_code).trim();

            jsonObject = new JSONObject(response);
        } catch (final JSONException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public static JSONObject buildBillFetchRequest(CipherHelper cipher, MyApplication application, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, String name, String mcode, String extra, String trxk, int buizOne, String admissionNo) {
        JSONObject jsonObject = f0_2.o();
        try {
            String _pin;
            String _userAcc;
            String _recipientAcc;
            Secrets secrets = new Secrets();

            // Unlike the two methods above, the "0" replacements here are plain text and get
            // encrypted at the shared step below, so every path encrypts imsi and msisdn exactly
            // once.
            if (buizOne == 2) {
                _recipientAcc = CipherHelper.encode(cipher.encrypt(recipientAcc));
                imsi = "0";
                _userAcc = userAcc;
                _pin = pin;
                msisdn = "0";
            } else {
                CipherHelper mbCipher = new CipherHelper(application);
                _pin = CipherHelper.encode(mbCipher.encrypt(pin));
                _userAcc = CipherHelper.encode(mbCipher.encrypt(userAcc));
                _recipientAcc = CipherHelper.encode(mbCipher.encrypt(recipientAcc));
            }
            imsi = CipherHelper.encode(cipher.encrypt(imsi));
            msisdn = CipherHelper.encode(cipher.encrypt(msisdn));
            String catId = CipherHelper.encode(cipher.encrypt(String.valueOf(1)));
            String _amount = CipherHelper.encode(cipher.encrypt(String.valueOf(0.0)));
            // An empty name is replaced by the encrypted word "merchant"; a null name throws and
            // the method returns its initial object.
            name = !name.equals("") ? CipherHelper.encode(cipher.encrypt(name)) : CipherHelper.encode(cipher.encrypt("merchant"));
            String _admissionNo = CipherHelper.encode(cipher.encrypt(admissionNo));
            // Any mcode containing the text "null", such as "null" itself, is sent as an empty
            // merchant_code.
            mcode = mcode.contains("null") ? "" : mcode;

            ArrayList<NameValuePair> signableList = new ArrayList<>(2);
            signableList.add(new NameValuePair("app_id", secrets.getSecretId()));
            signableList.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            // The service code is fixed to BPSFETCH, both in the field and in the send call, with
            // billerid 0 and an empty merchant_name and saveacc.
            signableList.add(new NameValuePair("svc_code", "BPSFETCH"));
            signableList.add(new NameValuePair("phone_id", phoneId));
            signableList.add(new NameValuePair("imsi", imsi));
            signableList.add(new NameValuePair("msisdn", msisdn));
            signableList.add(new NameValuePair("pin", _pin));
            signableList.add(new NameValuePair("userAcc", _userAcc));
            signableList.add(new NameValuePair("recipientAcc", _recipientAcc));
            signableList.add(new NameValuePair("amount", String.valueOf(_amount)));
            signableList.add(new NameValuePair("merchant_code", mcode));
            signableList.add(new NameValuePair("merchant_name", ""));
            signableList.add(new NameValuePair("catid", catId));
            signableList.add(new NameValuePair("billerid", String.valueOf(0L)));
            signableList.add(new NameValuePair("extra", extra));
            signableList.add(new NameValuePair("saveacc", ""));
            signableList.add(new NameValuePair("dialcode", application.settings.dialCode));
            signableList.add(new NameValuePair("langcode", application.settings.langCode.trim()));
            signableList.add(new NameValuePair("trxk", trxk));
            signableList.add(new NameValuePair("branchCode", application.settings.accountBranches.get("accBranch")));
            signableList.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            signableList.add(new NameValuePair("customername", name));
            signableList.add(new NameValuePair("svc_auth_ref", ""));
            signableList.add(new NameValuePair("paymethod", CipherHelper.encode(cipher.encrypt(String.valueOf(buizOne)))));
            signableList.add(new NameValuePair("studentAdmn", _admissionNo));

            String response = ApiClient.sendRequest(signableList, application, "BPSFETCH").trim();

            jsonObject = new JSONObject(response);
        } catch (final JSONException e) {
            e.toString();
            e.printStackTrace();
        } catch(Exception e) {
            e.toString();
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Both imsi and msisdn use the cipher passed in; pin and the mobile number used as the account
     * use the application cipher.
     */
    public static JSONObject buildProductQueryRequest(int buizOne, CipherHelper cipher, MyApplication application, String svc_code, String phoneId, String imsi, String msisdn, String pin) throws JSONException {
        CipherHelper mbCipher = new CipherHelper(application);
        String _imsi, _msisdn, _pin, _userAcc;
        Secrets secrets = new Secrets();
        _imsi = CipherHelper.encode(cipher.encrypt(imsi));
        _msisdn = CipherHelper.encode(cipher.encrypt(msisdn));
        _pin = CipherHelper.encode(mbCipher.encrypt(pin));

        // The mobile number stands in as the account, and the same ciphertext fills both userAcc
        // and recipientAcc.
        _userAcc = CipherHelper.encode(mbCipher.encrypt(msisdn));

        // The amount is the encrypted "0", the integer form, unlike the "0.0" sent by the other
        // builders.
        String _amount = CipherHelper.encode(cipher.encrypt(String.valueOf(0)));
        P1_2.m0();
        String trxk = P1_2.S(cipher);

        ArrayList<NameValuePair> signableList = new ArrayList<>(2);
        signableList.add(new NameValuePair("app_id", secrets.getSecretId()));
        signableList.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        signableList.add(new NameValuePair("svc_code", svc_code));
        signableList.add(new NameValuePair("product", String.valueOf(2)));
        signableList.add(new NameValuePair("authplatform", String.valueOf(application.settings.simAuth ? 1 : 2)));
        signableList.add(new NameValuePair("phone_id", phoneId));
        signableList.add(new NameValuePair("imsi", _imsi));
        signableList.add(new NameValuePair("msisdn", _msisdn));
        signableList.add(new NameValuePair("pin", _pin));
        signableList.add(new NameValuePair("userAcc", _userAcc));
        signableList.add(new NameValuePair("recipientAcc", _userAcc));

        // buizOne is sent as plain text in extra, not encrypted.
        signableList.add(new NameValuePair("extra", String.valueOf(buizOne)));
        signableList.add(new NameValuePair("amount", _amount));
        signableList.add(new NameValuePair("dialcode", application.settings.dialCode));
        signableList.add(new NameValuePair("langcode", application.settings.langCode.trim()));
        signableList.add(new NameValuePair("trxk", trxk));
        String response = f0_2.k(signableList, new NameValuePair("release", String.valueOf(HomeActivity.regionCode)), signableList, application, svc_code);
        return new JSONObject(response);
    }
}
