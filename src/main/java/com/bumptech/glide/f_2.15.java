package com.bumptech.glide;

import api.ApiClient;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import http.NameValuePair;
import java.util.ArrayList;
import java.util.List;
import net.RequestContext;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class f_2 {


    public static JSONObject y(RequestContext c, MyApplication app, String phone_id, String imsi, String msisdn, String pin, String dialcode) throws JSONException {
        RequestContext c2 = new RequestContext(app);
        Secrets secrets = new Secrets();
        imsi = RequestContext.encode(c.encrypt(imsi));
        msisdn = RequestContext.encode(c.encrypt(msisdn));
        // The pin is encrypted with c2, a context built from app, not with the caller's c. imsi
        // and msisdn use c.
        pin = RequestContext.encode(c2.encrypt(pin));
        // amount is taken as returned and is not encrypted, unlike the other sensitive fields.
        String amount = f0_2.g(0, c);
        // msisdn already holds the value encoded with c on the line above, so recipientAcc is that
        // string encrypted again with c2. Moving this line above the msisdn reassignment would
        // change what the server receives.
        String recipientAcc = RequestContext.encode(c2.encrypt(msisdn));

        P1_2.m0();

        // The capacity of 2 is only an initial size. The list grows as more than a dozen fields
        // are added.
        ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
        postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
        postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        postParametersToSend.add(new NameValuePair("svc_code", "MKPOS"));
        postParametersToSend.add(new NameValuePair("product", String.valueOf(2)));
        // authplatform is "1" when primaryAuth is set and "2" otherwise.
        postParametersToSend.add(new NameValuePair("authplatform", String.valueOf(app.settings.primaryAuth ? 1 : 2)));

        postParametersToSend.add(new NameValuePair("phone_id", phone_id));
        postParametersToSend.add(new NameValuePair("imsi", imsi));
        postParametersToSend.add(new NameValuePair("msisdn", msisdn));
        postParametersToSend.add(new NameValuePair("pin", pin));
        // userAcc and recipientAcc both carry the same doubly encrypted msisdn value.
        postParametersToSend.add(new NameValuePair("userAcc", recipientAcc));
        postParametersToSend.add(new NameValuePair("recipientAcc", recipientAcc));
        postParametersToSend.add(new NameValuePair("amount", amount));
        postParametersToSend.add(new NameValuePair("dialcode", dialcode));
        postParametersToSend.add(new NameValuePair("langcode", app.settings.cachedKey.trim()));
        postParametersToSend.add(new NameValuePair("trxk", P1_2.S(c)));

        // release is passed as its own argument here rather than being added to the list as in the
        // other methods.
        String response = f0_2.k(postParametersToSend, new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)), postParametersToSend, app, "MKPOS");

        return new JSONObject(response);
    }


    public static JSONObject y0(RequestContext c, MyApplication app, String service, String phone_id, String imsi, String msisdn, String userAcc, String pin, String recipient_acc, String recipientname, String customerName, double amount, String merchantCode, int catid, long billerid, String extra, long invoiceid, String saveacc, String trxk, String auth_ref, String auth_code, String mcode, int paymethod, String accBank, String merchantName, String presetTrxid) {

        // An empty accBank is sent as "0" before encryption. A null accBank throws here, outside
        // the try, so the exception reaches the caller instead of returning the default response.
        if (accBank.equals("")){
            accBank = "0";
        }
        // This default object is what the method returns when any step inside the try throws, so
        // callers always get a non-null JSONObject.
        JSONObject jsonResponse = f0_2.o();
        try {
            Secrets secrets = new Secrets();
            // When no trxid is supplied, it is built from "0*" plus the plain recipient_acc,
            // encrypted with c. For recipient_acc "12345" that means encrypting "0*12345". This
            // must run before recipient_acc is reassigned below, or the trxid would wrap an
            // already encrypted value.
            String trxid = presetTrxid == null ? RequestContext.encode(c.encrypt("0*"+recipient_acc)) : presetTrxid;
            // With paymethod 2, imsi and msisdn are replaced by "0" and encrypted with c further
            // down. pin and userAcc are sent exactly as passed. Any other paymethod encrypts pin,
            // userAcc and recipient_acc with c2 and keeps the real imsi and msisdn.
            if (paymethod == 2){
                imsi = "0";
                recipient_acc = RequestContext.encode(c.encrypt(recipient_acc));
                msisdn = "0";
            } else {
                RequestContext c2 = new RequestContext(app);
                pin = RequestContext.encode(c2.encrypt(pin));
                userAcc = RequestContext.encode(c2.encrypt(userAcc));
                recipient_acc = RequestContext.encode(c2.encrypt(recipient_acc));
            }
            imsi = RequestContext.encode(c.encrypt(imsi));
            msisdn = RequestContext.encode(c.encrypt(msisdn));
            String _store_number = RequestContext.encode(c.encrypt(accBank));
            String catId = RequestContext.encode(c.encrypt(String.valueOf(catid)));
            // The double goes through String.valueOf before encryption, so 150 is encrypted as
            // "150.0", not "150".
            String _amount = RequestContext.encode(c.encrypt(String.valueOf(amount)));
            String name = RequestContext.encode(c.encrypt(customerName));

            ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
            postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
            postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            postParametersToSend.add(new NameValuePair("svc_code", service));

            postParametersToSend.add(new NameValuePair("phone_id", phone_id));
            postParametersToSend.add(new NameValuePair("imsi", imsi));
            postParametersToSend.add(new NameValuePair("msisdn", msisdn));
            postParametersToSend.add(new NameValuePair("pin", pin));
            postParametersToSend.add(new NameValuePair("trxid", trxid));
            postParametersToSend.add(new NameValuePair("userAcc", userAcc));
            postParametersToSend.add(new NameValuePair("recipientAcc", recipient_acc));
            postParametersToSend.add(new NameValuePair("amount", String.valueOf(_amount)));

            postParametersToSend.add(new NameValuePair("merchant_code", merchantCode));
            postParametersToSend.add(new NameValuePair("merchant_name", merchantName));
            postParametersToSend.add(new NameValuePair("storenumber", _store_number));
            postParametersToSend.add(new NameValuePair("catid", catId));
            postParametersToSend.add(new NameValuePair("billerid", String.valueOf(billerid)));
            postParametersToSend.add(new NameValuePair("extra", extra));
            postParametersToSend.add(new NameValuePair("saveacc", saveacc));
            postParametersToSend.add(new NameValuePair("dialcode", app.settings.dialCode));
            postParametersToSend.add(new NameValuePair("langcode", app.settings.cachedKey.trim()));
            postParametersToSend.add(new NameValuePair("trxk", trxk));
            // The branch code is read from the cached user info at call time and is not encrypted.
            postParametersToSend.add(new NameValuePair("branchCode", app.settings.userInfo.get("accBranch")));
            postParametersToSend.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));

            // An invoiceid of 0 means no invoice, and the invoiceid field is left out of the
            // request entirely.
            if (invoiceid != 0) {
                postParametersToSend.add(new NameValuePair("invoiceid", String.valueOf(invoiceid)));
            }
            postParametersToSend.add(new NameValuePair("customername", name));
            // recipientname is only added when non-empty. A null value throws here and is
            // swallowed by the catch, so the default response is returned.
            if (!recipientname.equals(""))
            postParametersToSend.add(new NameValuePair("recipientname", recipientname));

            postParametersToSend.add(new NameValuePair("svc_auth_ref", auth_ref));
            // auth_code is encrypted and sent only when non-empty. svc_auth_ref above is always
            // sent as passed, even when empty.
            if (!auth_code.equals("")) {
                auth_code = RequestContext.encode(c.encrypt(auth_code));
                postParametersToSend.add(new NameValuePair("svc_auth_code", auth_code));
            }
            // paymethod is sent encrypted with c whichever branch ran above.
            postParametersToSend.add(new NameValuePair("paymethod", RequestContext.encode(c.encrypt((String.valueOf(paymethod))))));
            // mcode is encrypted and then encoded in two steps. An empty mcode omits the field. A
            // null mcode throws and falls through to the default response.
            if (!mcode.equals("")){
                mcode = c.encrypt(mcode);
                postParametersToSend.add(new NameValuePair("mcode", RequestContext.encode(mcode)));
            }
            // The reply is trimmed before parsing so surrounding whitespace cannot break the
            // JSONObject constructor.
            String response = ApiClient.post(postParametersToSend, app, service).trim();
            return jsonResponse = new JSONObject(response);
        } catch (JSONException ex2) {
            ex2.toString();
            ex2.printStackTrace();
        } catch (Exception ex) {
            ex.toString();
            ex.printStackTrace();
        }
        return jsonResponse;
    }

    public static JSONObject y1(RequestContext c, MyApplication app, String service, String phone_id, String imsi, String msisdn, String userAcc, String pin, String recipient_acc, String trxk, int paymethod, String email, String agreementId, String claimTypeId, String claimAmount, String incidentDate, String incidentDescription, String idNumber, String kraPin, String questions) {

        JSONObject jsonResponse = f0_2.o();
        try {
            Secrets secrets = new Secrets();
            // The amount is fixed at "0.0", the String.valueOf form of the double 0.0, and is
            // encrypted like the other fields.
            String amount = (String.valueOf(0.0));
            if (paymethod == 2){
                recipient_acc = RequestContext.encode(c.encrypt(recipient_acc));
                // With paymethod 2, msisdn and imsi are sent as an encrypted "0", and pin and
                // userAcc stay unencrypted. Otherwise pin, userAcc and recipient_acc use c2, and
                // msisdn and imsi use c.
                msisdn = RequestContext.encode(c.encrypt("0"));
                imsi = RequestContext.encode(c.encrypt("0"));
            } else {
                RequestContext c2 = new RequestContext(app);
                pin = RequestContext.encode(c2.encrypt(pin));
                userAcc = RequestContext.encode(c2.encrypt(userAcc));
                recipient_acc = RequestContext.encode(c2.encrypt(recipient_acc));
                msisdn = RequestContext.encode(c.encrypt(msisdn));
                imsi = RequestContext.encode(c.encrypt(imsi));
            }
            amount = RequestContext.encode(c.encrypt(String.valueOf(amount)));
            // For a null String argument, String.valueOf returns "null", so a missing field is
            // sent as the encryption of that text instead of failing.
            email = RequestContext.encode(c.encrypt(String.valueOf(email)));
            agreementId = RequestContext.encode(c.encrypt(String.valueOf(agreementId)));
            claimTypeId = RequestContext.encode(c.encrypt(String.valueOf(claimTypeId)));
            claimAmount = RequestContext.encode(c.encrypt(String.valueOf(claimAmount)));
            incidentDate = RequestContext.encode(c.encrypt(String.valueOf(incidentDate)));
            incidentDescription = RequestContext.encode(c.encrypt(String.valueOf(incidentDescription)));
            idNumber = RequestContext.encode(c.encrypt(String.valueOf(idNumber)));
            kraPin = RequestContext.encode(c.encrypt(String.valueOf(kraPin)));
            // The category is fixed at 1 for this request.
            String catId = RequestContext.encode(c.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
            postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
            postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            postParametersToSend.add(new NameValuePair("svc_code", service));

            postParametersToSend.add(new NameValuePair("phone_id", phone_id));
            postParametersToSend.add(new NameValuePair("imsi", imsi));
            postParametersToSend.add(new NameValuePair("msisdn", msisdn));
            postParametersToSend.add(new NameValuePair("pin", pin));
            postParametersToSend.add(new NameValuePair("userAcc", userAcc));
            postParametersToSend.add(new NameValuePair("recipientAcc", recipient_acc));
            postParametersToSend.add(new NameValuePair("amount", String.valueOf(amount)));

            // questions is the only claim field sent without encryption.
            postParametersToSend.add(new NameValuePair("questions", questions));
            postParametersToSend.add(new NameValuePair("email", email));
            postParametersToSend.add(new NameValuePair("agreement_id", agreementId));
            postParametersToSend.add(new NameValuePair("claim_type_id", claimTypeId));
            postParametersToSend.add(new NameValuePair("claim_amount", claimAmount));
            postParametersToSend.add(new NameValuePair("incident_date", incidentDate));
            postParametersToSend.add(new NameValuePair("incident_description", incidentDescription));
            postParametersToSend.add(new NameValuePair("id_number", idNumber));
            postParametersToSend.add(new NameValuePair("kra_pin", kraPin));
            postParametersToSend.add(new NameValuePair("mno_code", ""));
            postParametersToSend.add(new NameValuePair("catid", catId));
            postParametersToSend.add(new NameValuePair("dialcode", app.settings.dialCode));
            postParametersToSend.add(new NameValuePair("langcode", app.settings.cachedKey.trim()));
            postParametersToSend.add(new NameValuePair("trxk", trxk));
            postParametersToSend.add(new NameValuePair("branchCode", app.settings.userInfo.get("accBranch")));
            postParametersToSend.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));
            // svc_auth_ref is always sent empty in this request.
            postParametersToSend.add(new NameValuePair("svc_auth_ref", ""));

            postParametersToSend.add(new NameValuePair("paymethod", RequestContext.encode(c.encrypt(String.valueOf(paymethod)))));
            String response = ApiClient.post(postParametersToSend, app, service).trim();
            return jsonResponse = new JSONObject(response);
        } catch (JSONException ex2) {
            ex2.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonResponse;
    }

    /**
     * This request carries no user identity. The identity fields are "0", the dial code is fixed,
     * and parse errors propagate to the caller through the throws clause.
     */
    public static JSONObject z(double latitude, double longitude, MyApplication app, String search) throws JSONException {
        Secrets secrets=new Secrets();
        String amount = String.valueOf(0);
        // This context uses the two-argument constructor, unlike the app-only context used for c2
        // elsewhere.
        RequestContext c = new RequestContext(app, 0);
        String lat = RequestContext.encode(c.encrypt(String.valueOf(latitude)));
        String lng = RequestContext.encode(c.encrypt(String.valueOf(longitude)));
        ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
        postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
        postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        postParametersToSend.add(new NameValuePair("svc_code", "FTCHDEALS"));

        postParametersToSend.add(new NameValuePair("phone_id", "0"));
        postParametersToSend.add(new NameValuePair("imsi", "0"));
        postParametersToSend.add(new NameValuePair("msisdn", "0"));
        postParametersToSend.add(new NameValuePair("pin", "0"));
        postParametersToSend.add(new NameValuePair("userAcc", "0"));
        postParametersToSend.add(new NameValuePair("recipientAcc", "0"));

        postParametersToSend.add(new NameValuePair("amount", amount));
        postParametersToSend.add(new NameValuePair("dialcode", "254"));
        postParametersToSend.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));
        // trxk is the current time in milliseconds, so it differs on every call.
        postParametersToSend.add(new NameValuePair("trxk", String.valueOf(System.currentTimeMillis())));
        postParametersToSend.add(new NameValuePair("reqtype", String.valueOf(1)));
        postParametersToSend.add(new NameValuePair("search", search));
        postParametersToSend.add(new NameValuePair("lat", lat));
        postParametersToSend.add(new NameValuePair("lng", lng));
        String response = ApiClient.post(postParametersToSend, app, "FTCHDEALS").trim();
        return new JSONObject(response);
    }

    public static JSONObject z0(RequestContext c, MyApplication app, String service, String phone_id, String imsi, String msisdn, String userAcc, String pin, String recipient_acc, String recipientname, String customerName, double amount, String merchantCode, int catid, long billerid, String extra, long invoiceid, String saveacc, String trxk, String auth_ref, String auth_code, String mcode, int paymethod, String ledgerCode, String accountNumber, String enrollNumber, String currency) {
        // An empty ledgerCode becomes "0". A null ledgerCode throws before the try and reaches the
        // caller.
        ledgerCode = ledgerCode.equals("") ? "0" : ledgerCode;
        JSONObject jsonResponse = f0_2.o();
        try {
            Secrets secrets = new Secrets();
            // The branch rules match y0. With paymethod 2, imsi and msisdn become "0" before
            // encryption with c, and pin and userAcc are sent as passed.
            if (paymethod == 2){
                imsi = "0";
                recipient_acc = RequestContext.encode(c.encrypt(recipient_acc));
                msisdn = "0";
            } else {
                RequestContext c2 = new RequestContext(app);
                pin = RequestContext.encode(c2.encrypt(pin));
                userAcc = RequestContext.encode(c2.encrypt(userAcc));
                recipient_acc = RequestContext.encode(c2.encrypt(recipient_acc));
            }
            imsi = RequestContext.encode(c.encrypt(imsi));
            msisdn = RequestContext.encode(c.encrypt(msisdn));
            String _store_number = RequestContext.encode(c.encrypt(ledgerCode));
            String catId = RequestContext.encode(c.encrypt(String.valueOf(catid)));
            String amnt = RequestContext.encode(c.encrypt(String.valueOf(amount)));
            String name = RequestContext.encode(c.encrypt(customerName));
            String admissionNumber = RequestContext.encode(c.encrypt(enrollNumber));
            // Any merchantCode that contains the text "null", such as one produced by
            // String.valueOf on a null, is sent as an empty string.
            merchantCode = merchantCode.contains("null") ? "" : merchantCode;

            ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
            postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
            postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            postParametersToSend.add(new NameValuePair("svc_code", service));

            postParametersToSend.add(new NameValuePair("phone_id", phone_id));
            postParametersToSend.add(new NameValuePair("imsi", imsi));
            postParametersToSend.add(new NameValuePair("msisdn", msisdn));
            postParametersToSend.add(new NameValuePair("pin", pin));
            // ledgerCode is sent under the recipientname key. When recipientname is non-empty
            // further down, the list holds two entries with that name.
            postParametersToSend.add(new NameValuePair("recipientname", ledgerCode));
            postParametersToSend.add(new NameValuePair("userAcc", userAcc));
            postParametersToSend.add(new NameValuePair("recipientAcc", recipient_acc));
            postParametersToSend.add(new NameValuePair("amount", String.valueOf(amnt)));

            postParametersToSend.add(new NameValuePair("merchant_code", merchantCode));
            // accountNumber and currency are sent unencrypted, while the enroll number is
            // encrypted as studentAdmn.
            postParametersToSend.add(new NameValuePair("school_acc", accountNumber));
            postParametersToSend.add(new NameValuePair("storenumber", _store_number));
            postParametersToSend.add(new NameValuePair("catid", catId));
            postParametersToSend.add(new NameValuePair("billerid", String.valueOf(billerid)));
            postParametersToSend.add(new NameValuePair("extra", extra));
            postParametersToSend.add(new NameValuePair("saveacc", saveacc));
            postParametersToSend.add(new NameValuePair("dialcode", app.settings.dialCode));
            postParametersToSend.add(new NameValuePair("langcode", app.settings.cachedKey.trim()));
            postParametersToSend.add(new NameValuePair("trxk", trxk));
            postParametersToSend.add(new NameValuePair("branchCode", app.settings.userInfo.get("accBranch")));
            postParametersToSend.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));

            if (invoiceid != 0) {
                postParametersToSend.add(new NameValuePair("invoiceid", String.valueOf(invoiceid)));
            }
            postParametersToSend.add(new NameValuePair("customername", name));
            // The null check lets a missing recipientname just omit the field, unlike y0, where
            // null ends in the default response.
            if (recipientname != null) {
                if (!recipientname.equals(""))
                    postParametersToSend.add(new NameValuePair("recipientname", recipientname));
            }
            postParametersToSend.add(new NameValuePair("svc_auth_ref", auth_ref));
            if (!auth_code.equals("")) {
                auth_code = RequestContext.encode(c.encrypt(auth_code));
                postParametersToSend.add(new NameValuePair("svc_auth_code", auth_code));
            }
            postParametersToSend.add(new NameValuePair("paymethod", RequestContext.encode(c.encrypt(String.valueOf(paymethod)))));
            if (!mcode.equals("")) {
                mcode = RequestContext.encode(c.encrypt(mcode));
                postParametersToSend.add(new NameValuePair("mcode", mcode));
            }
            postParametersToSend.add(new NameValuePair("studentAdmn", admissionNumber));
            postParametersToSend.add(new NameValuePair("currency", currency));
            String response = ApiClient.post(postParametersToSend, app, service).trim();
            return jsonResponse = new JSONObject(response);
        } catch (Exception ex) {
            return jsonResponse;
        }
    }

    /**
     * The service code is fixed to SWMLNAPP and the category to 1. Only amount and paymethod are
     * encrypted among the non-identity fields.
     */
    public static JSONObject z1(double amount, int paymethod, RequestContext c, MyApplication app, String phone_id, String imsi, String msisdn, String userAcc, String pin, String recipient_acc, String trxk, String additionalDetails, String productOptionId, String productId, String refinanceDetails) {
        JSONObject jsonResponse = f0_2.o();
        Secrets secrets = new Secrets();
        try {
            // With paymethod 2, recipient_acc is encrypted with c and msisdn and imsi become an
            // encrypted "0", while pin and userAcc are sent unencrypted. Otherwise c2 encrypts pin
            // and both accounts, and c encrypts msisdn and imsi.
            if (paymethod == 2) {
                recipient_acc = RequestContext.encode(c.encrypt(recipient_acc));
                msisdn = RequestContext.encode(c.encrypt("0"));
                imsi = RequestContext.encode(c.encrypt("0"));
            } else {
                RequestContext c2 = new RequestContext(app);
                pin = RequestContext.encode(c2.encrypt(pin));
                userAcc = RequestContext.encode(c2.encrypt(userAcc));
                recipient_acc = RequestContext.encode(c2.encrypt(recipient_acc));

                msisdn = RequestContext.encode(c.encrypt(msisdn));
                imsi = RequestContext.encode(c.encrypt(imsi));
            }
            // A double amount of 2500 is encrypted as "2500.0".
            String encodedAmount = RequestContext.encode(c.encrypt(String.valueOf(amount)));
            String catid = RequestContext.encode(c.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> postParametersToSend = new ArrayList<NameValuePair>(2);
            postParametersToSend.add(new NameValuePair("app_id", secrets.getSecretId()));
            postParametersToSend.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            postParametersToSend.add(new NameValuePair("svc_code", "SWMLNAPP"));

            postParametersToSend.add(new NameValuePair("phone_id", phone_id));
            postParametersToSend.add(new NameValuePair("imsi", imsi));

            postParametersToSend.add(new NameValuePair("msisdn", msisdn));
            postParametersToSend.add(new NameValuePair("pin", pin));

            postParametersToSend.add(new NameValuePair("userAcc", userAcc));
            postParametersToSend.add(new NameValuePair("recipientAcc", recipient_acc));
            postParametersToSend.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            postParametersToSend.add(new NameValuePair("mno_code", ""));
            // refinanceDetails, productOptionId, productId and additionalDetails are sent as
            // passed, with no encryption and no empty or null check.
            postParametersToSend.add(new NameValuePair("refinanceDetails", refinanceDetails));
            postParametersToSend.add(new NameValuePair("catid", catid));

            postParametersToSend.add(new NameValuePair("dialcode", app.settings.dialCode));
            postParametersToSend.add(new NameValuePair("langcode", app.settings.cachedKey.trim()));
            postParametersToSend.add(new NameValuePair("trxk", trxk));
            postParametersToSend.add(new NameValuePair("productOptionId", productOptionId));
            postParametersToSend.add(new NameValuePair("productId", productId));
            postParametersToSend.add(new NameValuePair("additionalDetails", additionalDetails));
            postParametersToSend.add(new NameValuePair("branchCode", app.settings.userInfo.get("accBranch")));
            postParametersToSend.add(new NameValuePair("release", String.valueOf(HomeActivity.releaseCode)));
            postParametersToSend.add(new NameValuePair("svc_auth_ref", ""));
            postParametersToSend.add(new NameValuePair("paymethod", RequestContext.encode(c.encrypt(String.valueOf(paymethod)))));
            String response = ApiClient.post(postParametersToSend, app, "SWMLNAPP").trim();
            // The parsed reply is returned directly, and only on failure does the method fall back
            // to the default object.
            return new JSONObject(response);
        } catch (JSONException ex2) {
            ex2.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jsonResponse;
    }

    public abstract List m(String str, List list);

    public abstract void G1(byte[] bytes, int offset, int length);
}
