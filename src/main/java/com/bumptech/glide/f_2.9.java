package com.bumptech.glide;

import androidx.fragment.app.z_2;
import api.ApiClient;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import java.util.ArrayList;
import java.util.List;
import net.RequestContext;
import org.json.JSONException;
import params.PostParam;
import util.SessionUtils;

public abstract class f_2 {

    /**
     * Builds and sends one request with a fixed zero amount and returns the parsed server reply.
     * If any step throws, the object from f0_2.o() is returned instead, so callers never get null
     * and must check its content.
     */
    public static org.json.JSONObject c0(int transType, RequestContext enc, MyApplication myApp, String svcCode, String phoneID, String imsi, String msisdn, String userAcc, String pin, String RecipientAcct, String trxk, String cardUID) {
        org.json.JSONObject responseObj = f0_2.o();
        try {
            Secrets secrets = new Secrets();
            String appId = secrets.getSecretId();
            String appPass = secrets.getSecretKey();

            String encryptedMobile = null;
            String encryptedUserAcc = null;
            String encryptedImsi = null;
            String encryptedRecipientAcct = null;

            // Other pay methods send the PIN, user account and recipient through a new
            // RequestContext(myApp), but the phone fields through the caller's enc. The two sides
            // must not be swapped.
            if (transType == 2) {
                // This pay method sends the account and PIN as given and zero placeholders for the phone fields
                encryptedRecipientAcct = RequestContext.encode(enc.wrap(RecipientAcct));
                encryptedMobile = RequestContext.encode(enc.wrap("0"));
                encryptedImsi = RequestContext.encode(enc.wrap("0"));
                encryptedUserAcc = userAcc;

            } else {

                RequestContext ctxDomesticKey = new RequestContext(myApp);
                // The pin parameter is overwritten with its encoded form. Only this value is
                // posted afterwards, never the plain one.
                pin = RequestContext.encode(ctxDomesticKey.wrap(pin));
                encryptedUserAcc = RequestContext.encode(ctxDomesticKey.wrap(userAcc));
                encryptedRecipientAcct = RequestContext.encode(ctxDomesticKey.wrap(RecipientAcct));
                encryptedMobile = RequestContext.encode(enc.wrap(msisdn));
                encryptedImsi = RequestContext.encode(enc.wrap(imsi));
            }

            // The amount is always String.valueOf(0.00), which is "0.0", encoded like the other
            // fields.
            String amount = RequestContext.encode(enc.wrap(String.valueOf((0.00))));


            // String.valueOf turns a null cardUID into the text "null", which is then encoded and
            // sent.
            String encryptedCardUID = RequestContext.encode(enc.wrap(String.valueOf(cardUID)));


            String catIDInt = RequestContext.encode(enc.wrap(String.valueOf(1)));

            // The capacity of 2 is only a starting size. The list grows to hold every field added
            // below.
            List<PostParam> dataToPost = new ArrayList<PostParam>(2);
            dataToPost.add(new PostParam("app_id", appId));
            dataToPost.add(new PostParam("app_pass", appPass));
            dataToPost.add(new PostParam("svc_code", svcCode));
            dataToPost.add(new PostParam("phone_id", phoneID));
            dataToPost.add(new PostParam("imsi", encryptedImsi));
            dataToPost.add(new PostParam("msisdn", encryptedMobile));
            dataToPost.add(new PostParam("pin", pin));
            dataToPost.add(new PostParam("userAcc", encryptedUserAcc));
            dataToPost.add(new PostParam("recipientAcc", encryptedRecipientAcct));
            dataToPost.add(new PostParam("amount", String.valueOf(amount)));
            dataToPost.add(new PostParam("mno_code", ""));
            dataToPost.add(new PostParam("cardUID", encryptedCardUID));

            dataToPost.add(new PostParam("catid", catIDInt));
            dataToPost.add(new PostParam("dialcode", myApp.settings.dialCode));
            // A null languageCode throws here. The catch below then returns the default object
            // without sending anything.
            dataToPost.add(new PostParam("langcode", myApp.settings.languageCode.trim()));
            dataToPost.add(new PostParam("trxk", trxk));
            // branchCodes.get returns null when there is no "accBranch" entry, and that null is
            // posted as the value.
            dataToPost.add(new PostParam("branchCode", myApp.settings.branchCodes.get("accBranch")));
            dataToPost.add(new PostParam("release", String.valueOf(HomeActivity.regionCode)));
            dataToPost.add(new PostParam("svc_auth_ref", ""));

            String encryptedPaymethod = RequestContext.encode(enc.wrap(String.valueOf(transType)));

            dataToPost.add(new PostParam("paymethod", encryptedPaymethod));

            String httpResponse = "";
            httpResponse = ApiClient.sendRequest(dataToPost, myApp, svcCode);
            // A null reply throws here and ends in the catch. Leading and trailing whitespace is
            // removed so that it cannot break JSON parsing.
            httpResponse = httpResponse.trim();

            responseObj = new org.json.JSONObject(httpResponse);
        } catch (JSONException jsoe) {
            jsoe.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return responseObj;
    }

    /**
     * Same flow as c0, plus a real amount, card details and an optional auth code. Each card field
     * is encoded separately with enc.
     */
    public static org.json.JSONObject c1(RequestContext enc, MyApplication myApp, String svcCode, String phoneID, String imsi, String msisdn, String userAcc, String pin, String RecipientAcct, double amount, String trxk, String svcAuthRef, String svcAuthCode, int transType, String cardSchemeType, String cardCurrency, String card_Scheme, String cardCustomerID, String cardOutletID, String card_CardType, String card_LinkAccount) {
        org.json.JSONObject responseObj = f0_2.o();
        try {
            Secrets secrets = new Secrets();
            String appId = secrets.getSecretId();
            String appPass = secrets.getSecretKey();

            String encryptedMobile = null;
            String encryptedUserAcc = null;
            String encryptedImsi = null;
            String encryptedRecipientAcct = null;

            if (transType == 2) {
                // This pay method sends the account and PIN as given and zero placeholders for the phone fields
                encryptedRecipientAcct = RequestContext.encode(enc.wrap(RecipientAcct));
                encryptedMobile = RequestContext.encode(enc.wrap("0"));
                encryptedImsi = RequestContext.encode(enc.wrap("0"));
                encryptedUserAcc = userAcc;

            } else {

                RequestContext ctxDomesticKey = new RequestContext(myApp);
                pin = RequestContext.encode(ctxDomesticKey.wrap(pin));
                encryptedUserAcc = RequestContext.encode(ctxDomesticKey.wrap(userAcc));
                encryptedRecipientAcct = RequestContext.encode(ctxDomesticKey.wrap(RecipientAcct));
                encryptedMobile = RequestContext.encode(enc.wrap(msisdn));
                encryptedImsi = RequestContext.encode(enc.wrap(imsi));
            }

            // The amount is sent as Java's double text: 1500 becomes "1500.0", and 10000000
            // becomes "1.0E7".
            String encryptedAmount = RequestContext.encode(enc.wrap(String.valueOf(amount)));
            String encryptedCardSchemeType = RequestContext.encode(enc.wrap(String.valueOf(cardSchemeType)));
            String encryptedCardCurrencyType = RequestContext.encode(enc.wrap(String.valueOf(cardCurrency)));
            String encryptedCardScheme = RequestContext.encode(enc.wrap(String.valueOf(card_Scheme)));
            String encryptedCardCustomerID = RequestContext.encode(enc.wrap(String.valueOf(cardCustomerID)));
            String encryptedCardOutletID = RequestContext.encode(enc.wrap(String.valueOf(cardOutletID)));
            String encryptedCardType = RequestContext.encode(enc.wrap(String.valueOf(card_CardType)));
            String encryptedCardLinkAccount = RequestContext.encode(enc.wrap(String.valueOf(card_LinkAccount)));


            String catIDInt = RequestContext.encode(enc.wrap(String.valueOf(1)));

            List<PostParam> dataToPost = new ArrayList<PostParam>(2);
            dataToPost.add(new PostParam("app_id", appId));
            dataToPost.add(new PostParam("app_pass", appPass));
            dataToPost.add(new PostParam("svc_code", svcCode));
            dataToPost.add(new PostParam("phone_id", phoneID));
            dataToPost.add(new PostParam("imsi", encryptedImsi));
            dataToPost.add(new PostParam("msisdn", encryptedMobile));
            dataToPost.add(new PostParam("pin", pin));
            dataToPost.add(new PostParam("userAcc", encryptedUserAcc));
            dataToPost.add(new PostParam("recipientAcc", encryptedRecipientAcct));
            dataToPost.add(new PostParam("amount", String.valueOf(encryptedAmount)));
            dataToPost.add(new PostParam("mno_code", ""));

            dataToPost.add(new PostParam("cardSchemeType", encryptedCardSchemeType));
            dataToPost.add(new PostParam("cardCurrency", encryptedCardCurrencyType));
            dataToPost.add(new PostParam("cardScheme", encryptedCardScheme));
            dataToPost.add(new PostParam("cardCustomerID", encryptedCardCustomerID));
            // The outlet id goes out under the key "cardBranch".
            dataToPost.add(new PostParam("cardBranch", encryptedCardOutletID));
            dataToPost.add(new PostParam("cardLinkAccount", encryptedCardLinkAccount));
            dataToPost.add(new PostParam("cardType", encryptedCardType));


            dataToPost.add(new PostParam("catid", catIDInt));
            dataToPost.add(new PostParam("dialcode", myApp.settings.dialCode));
            dataToPost.add(new PostParam("langcode", myApp.settings.languageCode.trim()));
            dataToPost.add(new PostParam("trxk", trxk));
            dataToPost.add(new PostParam("branchCode", myApp.settings.branchCodes.get("accBranch")));
            dataToPost.add(new PostParam("release", String.valueOf(HomeActivity.regionCode)));
            dataToPost.add(new PostParam("svc_auth_ref", svcAuthRef));

            // A null svcAuthCode throws here and returns the default object. An empty one leaves
            // the field out of the request entirely.
            if (!svcAuthCode.equals("")) {
                dataToPost.add(new PostParam("svc_auth_code", RequestContext.encode(enc.wrap(svcAuthCode))));
            }
            String encryptedPaymethod = RequestContext.encode(enc.wrap(String.valueOf(transType)));

            dataToPost.add(new PostParam("paymethod", encryptedPaymethod));

            String httpResponse = "";
            httpResponse = ApiClient.sendRequest(dataToPost, myApp, svcCode);
            httpResponse = httpResponse.trim();

            responseObj = new org.json.JSONObject(httpResponse);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

    /**
     * Same flow as c1, but carries an e-mail, a date range and a quote id instead of card data.
     * The dates are sent as given, encoded but not reformatted.
     */
    public static org.json.JSONObject d(double amount, int transType, RequestContext enc, MyApplication myApp, String svcCode, String phoneID, String imsi, String msisdn, String userAcc, String pin, String RecipientAcct, String trxk, String svcAuthRef, String svcAuthCode, String startDate, String endDate, String quoteID, String eMail) {
        org.json.JSONObject responseObj = f0_2.o();
        try {
            Secrets secrets = new Secrets();
            String appId = secrets.getSecretId();
            String appPass = secrets.getSecretKey();

            String encryptedMobile = null;
            String encryptedUserAcc = null;
            String encryptedImsi = null;
            String encryptedRecipientAcct = null;

            if (transType == 2) {
                // This pay method sends the account and PIN as given and zero placeholders for the phone fields
                encryptedRecipientAcct = RequestContext.encode(enc.wrap(RecipientAcct));
                encryptedMobile = RequestContext.encode(enc.wrap("0"));
                encryptedImsi = RequestContext.encode(enc.wrap("0"));
                encryptedUserAcc = userAcc;

            } else {

                RequestContext ctxDomesticKey = new RequestContext(myApp);
                pin = RequestContext.encode(ctxDomesticKey.wrap(pin));
                encryptedUserAcc = RequestContext.encode(ctxDomesticKey.wrap(userAcc));
                encryptedRecipientAcct = RequestContext.encode(ctxDomesticKey.wrap(RecipientAcct));
                encryptedMobile = RequestContext.encode(enc.wrap(msisdn));
                encryptedImsi = RequestContext.encode(enc.wrap(imsi));
            }

            String encryptedAmount = RequestContext.encode(enc.wrap(String.valueOf(amount)));


            String encryptedEMail = RequestContext.encode(enc.wrap(String.valueOf(eMail)));
            // end_date is added before from_date. Both values are passed through unchanged apart
            // from encoding.
            String encryptedEndDate = RequestContext.encode(enc.wrap(String.valueOf(endDate)));
            String encryptedStartDate = RequestContext.encode(enc.wrap(String.valueOf(startDate)));
            String encryptedQuoteID = RequestContext.encode(enc.wrap(String.valueOf(quoteID)));


            String catIDInt = RequestContext.encode(enc.wrap(String.valueOf(1)));

            List<PostParam> dataToPost = new ArrayList<PostParam>(2);
            dataToPost.add(new PostParam("app_id", appId));
            dataToPost.add(new PostParam("app_pass", appPass));
            dataToPost.add(new PostParam("svc_code", svcCode));
            dataToPost.add(new PostParam("phone_id", phoneID));
            dataToPost.add(new PostParam("imsi", encryptedImsi));
            dataToPost.add(new PostParam("msisdn", encryptedMobile));
            dataToPost.add(new PostParam("pin", pin));
            dataToPost.add(new PostParam("userAcc", encryptedUserAcc));
            dataToPost.add(new PostParam("recipientAcc", encryptedRecipientAcct));
            dataToPost.add(new PostParam("amount", String.valueOf(encryptedAmount)));
            dataToPost.add(new PostParam("mno_code", ""));

            dataToPost.add(new PostParam("email", encryptedEMail));
            dataToPost.add(new PostParam("end_date", encryptedEndDate));
            dataToPost.add(new PostParam("from_date", encryptedStartDate));
            dataToPost.add(new PostParam("quote_id", encryptedQuoteID));


            dataToPost.add(new PostParam("catid", catIDInt));
            dataToPost.add(new PostParam("dialcode", myApp.settings.dialCode));
            dataToPost.add(new PostParam("langcode", myApp.settings.languageCode.trim()));
            dataToPost.add(new PostParam("trxk", trxk));
            dataToPost.add(new PostParam("branchCode", myApp.settings.branchCodes.get("accBranch")));
            dataToPost.add(new PostParam("release", String.valueOf(HomeActivity.regionCode)));
            dataToPost.add(new PostParam("svc_auth_ref", svcAuthRef));

            if (!svcAuthCode.equals("")) {
                dataToPost.add(new PostParam("svc_auth_code", RequestContext.encode(enc.wrap(svcAuthCode))));
            }
            String encryptedPaymethod = RequestContext.encode(enc.wrap(String.valueOf(transType)));

            dataToPost.add(new PostParam("paymethod", encryptedPaymethod));

            String httpResponse = "";
            httpResponse = ApiClient.sendRequest(dataToPost, myApp, svcCode);
            httpResponse = httpResponse.trim();

            responseObj = new org.json.JSONObject(httpResponse);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

    /**
     * In this variant, pay method 2 sends the real msisdn and imsi, not zero placeholders. Every
     * exception is swallowed without logging, and the f0_2.o() default is returned.
     */
    public static org.json.JSONObject d0(double amount, int transType, RequestContext enc, MyApplication myApp, String svcCode, String phoneID, String imsi, String msisdn, String userAcc, String pin, String RecipientAcct, String trxk) {
        org.json.JSONObject responseObj = f0_2.o();
        try {
            Secrets secrets = new Secrets();
            String appId = secrets.getSecretId();
            String appPass = secrets.getSecretKey();

            String encryptedMobile = null;
            String encryptedUserAcc = null;
            String encryptedImsi = null;
            String encryptedRecipientAcct = null;

            if (transType == 2) {
                encryptedRecipientAcct = RequestContext.encode(enc.wrap(RecipientAcct));
                encryptedMobile = RequestContext.encode(enc.wrap(msisdn));
                encryptedImsi = RequestContext.encode(enc.wrap(imsi));
                encryptedUserAcc = userAcc;

            } else {
                RequestContext ctxDomesticKey = new RequestContext(myApp);
                pin = RequestContext.encode(ctxDomesticKey.wrap(pin));
                encryptedUserAcc = RequestContext.encode(ctxDomesticKey.wrap(userAcc));
                encryptedRecipientAcct = RequestContext.encode(ctxDomesticKey.wrap(RecipientAcct));
                encryptedMobile = RequestContext.encode(enc.wrap(msisdn));
                encryptedImsi = RequestContext.encode(enc.wrap(imsi));
            }

            String encryptedAmount = RequestContext.encode(enc.wrap(String.valueOf(amount)));


            String catIDInt = RequestContext.encode(enc.wrap(String.valueOf(1)));

            List<PostParam> dataToPost = new ArrayList<PostParam>(2);
            dataToPost.add(new PostParam("app_id", appId));
            dataToPost.add(new PostParam("app_pass", appPass));
            dataToPost.add(new PostParam("svc_code", svcCode));
            dataToPost.add(new PostParam("phone_id", phoneID));
            dataToPost.add(new PostParam("imsi", encryptedImsi));
            dataToPost.add(new PostParam("msisdn", encryptedMobile));
            dataToPost.add(new PostParam("pin", pin));
            dataToPost.add(new PostParam("platform", String.valueOf(1)));
            dataToPost.add(new PostParam("userAcc", encryptedUserAcc));
            dataToPost.add(new PostParam("recipientAcc", encryptedRecipientAcct));
            // The currency is fixed as "KES", and platform and product are fixed as "1", sent
            // without encoding.
            dataToPost.add(new PostParam("currency", "KES"));
            // authplatform comes from P1_2.W(myApp) on every call.
            dataToPost.add(new PostParam("authplatform", String.valueOf(P1_2.W(myApp))));
            dataToPost.add(new PostParam("product", String.valueOf(1)));
            dataToPost.add(new PostParam("amount", String.valueOf(encryptedAmount)));
            dataToPost.add(new PostParam("mno_code", ""));
            dataToPost.add(new PostParam("catid", catIDInt));
            dataToPost.add(new PostParam("dialcode", myApp.settings.dialCode));
            dataToPost.add(new PostParam("langcode", myApp.settings.languageCode.trim()));
            dataToPost.add(new PostParam("trxk", trxk));
            dataToPost.add(new PostParam("branchCode", myApp.settings.branchCodes.get("accBranch")));
            dataToPost.add(new PostParam("release", String.valueOf(HomeActivity.regionCode)));
            dataToPost.add(new PostParam("svc_auth_ref", ""));

            String encryptedPaymethod = RequestContext.encode(enc.wrap(String.valueOf(transType)));

            // This request names the key "payMethod" with a capital M, while the other methods
            // here use "paymethod".
            dataToPost.add(new PostParam("payMethod", encryptedPaymethod));

            String httpResponse = "";
            httpResponse = ApiClient.sendRequest(dataToPost, myApp, svcCode);
            httpResponse = httpResponse.trim();

            responseObj = new org.json.JSONObject(httpResponse);
        } catch (Exception e) {

        }
        return responseObj;
    }

    /**
     * Sends a DELETEBEN request and returns the server's "status". Nothing here is caught, so a
     * JSON error or a missing "status" key propagates to the caller.
     */
    public static int d1(z_2 ct, MyApplication myApp, long ext, String t1, String t2, int BILLSOURCE, long billerID, String acctRef, String benName, String payBillNumber, String payBillName) throws org.json.JSONException {
        Secrets secrets = new Secrets();
        String appId = secrets.getSecretId();
        String appPass = secrets.getSecretKey();
        String imsi = P1_2.e0(ct, myApp);
        String phoneID = SessionUtils.getPhoneId(ct);
        String msisdn = myApp.settings.accountNumber;
        // The PIN is always the fixed value "0" for this request, encoded below with ctx.
        String pin = "0";

        RequestContext ctx = new RequestContext(myApp);
        // Two contexts are used: the one built with 0 encodes the imsi, the msisdn, the amount and
        // trxk, while ctx encodes the account, the PIN and the recipient. Keep each field with its
        // context.
        RequestContext devDomesticKey = new RequestContext(myApp, 0);
        imsi = RequestContext.encode(devDomesticKey.wrap(imsi));
        msisdn = RequestContext.encode(devDomesticKey.wrap(msisdn));

        // The user account and the msisdn both come from settings.accountNumber, each encoded with
        // a different context.
        String userAcc = RequestContext.encode(ctx.wrap(myApp.settings.accountNumber));
        pin = RequestContext.encode(ctx.wrap(pin));
        // The amount is always 0, formatted and encoded by f0_2.g with devDomesticKey.
        String amount = f0_2.g(0, devDomesticKey);
        String recipientAcc = RequestContext.encode(ctx.wrap(t1));

        List<PostParam> dataToPost = new ArrayList<PostParam>(2);
        dataToPost.add(new PostParam("app_id", appId));
        dataToPost.add(new PostParam("app_pass", appPass));
        // The service code is written both here and in the sendRequest call below. The two must
        // match.
        dataToPost.add(new PostParam("svc_code", "DELETEBEN"));
        dataToPost.add(new PostParam("phone_id", phoneID));
        dataToPost.add(new PostParam("imsi", imsi));
        dataToPost.add(new PostParam("msisdn", msisdn));
        dataToPost.add(new PostParam("pin", pin));
        dataToPost.add(new PostParam("userAcc", userAcc));
        dataToPost.add(new PostParam("recipientAcc", recipientAcc));
        dataToPost.add(new PostParam("amount", amount));
        dataToPost.add(new PostParam("dialcode", myApp.settings.dialCode));
        dataToPost.add(new PostParam("langcode", myApp.settings.languageCode.trim()));
        // ext, t2, the biller and beneficiary fields are sent as plain text without encoding.
        dataToPost.add(new PostParam("extra", String.valueOf(ext)));
        dataToPost.add(new PostParam("extra2", t2));
        dataToPost.add(new PostParam("billschedule", String.valueOf(1)));
        dataToPost.add(new PostParam("trxk", P1_2.S(devDomesticKey)));
        dataToPost.add(new PostParam("release", String.valueOf(HomeActivity.regionCode)));
        dataToPost.add(new PostParam("type", String.valueOf(BILLSOURCE)));
        dataToPost.add(new PostParam("billerid", String.valueOf(billerID)));
        dataToPost.add(new PostParam("accountref", acctRef));
        dataToPost.add(new PostParam("service", "1"));
        dataToPost.add(new PostParam("beneficiaryname", benName));
        dataToPost.add(new PostParam("paybillnumber", payBillNumber));
        dataToPost.add(new PostParam("paybillname", payBillName));


        String httpResponse = "";
        httpResponse = ApiClient.sendRequest(dataToPost, myApp, "DELETEBEN");

        httpResponse = httpResponse.trim();

        org.json.JSONObject jsonDelBen = new org.json.JSONObject(httpResponse);
        int status = jsonDelBen.getInt("status");
        return status;

    }

    /**
     * Builds a CALCCUSTLNRT request for a loan calculation. Unlike the other methods, the fallback
     * here is an empty JSONObject.
     */
    public static org.json.JSONObject e(RequestContext enc, MyApplication myApp, String phoneID, String imsi, String msisdn, String userAcc, String pin, String acctNo, double amount, String trxk, int transType, String totalLoanAmount, String loanBalanceAmount, String refinancedAmount, String loanPurpose, String isFound) {


        org.json.JSONObject responseObj = new org.json.JSONObject();
        Secrets secrets = new Secrets();

        String appId = secrets.getSecretId();
        String appPass = secrets.getSecretKey();
        String svcCode = "CALCCUSTLNRT";

        String encryptedMobile = null;
        String encryptedUserAcc = null;
        String encryptedImsi = null;
        String encryptedRecipientAcct = null;

        // This call runs outside the try block, so anything it throws reaches the caller and no
        // request is sent.
        P1_2.m0();

        try {
            if (transType == 2) {
                // This pay method sends the account and PIN as given and zero placeholders for the phone fields
                encryptedRecipientAcct = RequestContext.encode(enc.wrap(acctNo));
                encryptedMobile = RequestContext.encode(enc.wrap("0"));
                encryptedImsi = RequestContext.encode(enc.wrap("0"));
                encryptedUserAcc = userAcc;
            } else {
                RequestContext ctxDomesticKey = new RequestContext(myApp);
                pin = RequestContext.encode(ctxDomesticKey.wrap(pin));
                encryptedUserAcc = RequestContext.encode(ctxDomesticKey.wrap(userAcc));
                encryptedRecipientAcct = RequestContext.encode(ctxDomesticKey.wrap(acctNo));
                encryptedMobile = RequestContext.encode(enc.wrap(msisdn));
                encryptedImsi = RequestContext.encode(enc.wrap(imsi));
            }


            String encryptedAmount = RequestContext.encode(enc.wrap(String.valueOf(amount)));

            String encryptedCatId = RequestContext.encode(enc.wrap(String.valueOf(1)));

            List<PostParam> dataToPost = new ArrayList<PostParam>(2);

            dataToPost.add(new PostParam("app_id", appId));
            dataToPost.add(new PostParam("app_pass", appPass));
            dataToPost.add(new PostParam("svc_code", svcCode));

            dataToPost.add(new PostParam("phone_id", phoneID));
            dataToPost.add(new PostParam("imsi", encryptedImsi));
            dataToPost.add(new PostParam("msisdn", encryptedMobile));
            dataToPost.add(new PostParam("pin", pin));

            dataToPost.add(new PostParam("userAcc", encryptedUserAcc));
            dataToPost.add(new PostParam("recipientAcc", encryptedRecipientAcct));
            dataToPost.add(new PostParam("amount", String.valueOf(encryptedAmount)));
            dataToPost.add(new PostParam("mno_code", ""));

            // These loan fields are passed through as given, without encoding.
            dataToPost.add(new PostParam("existingLoanBalance", loanBalanceAmount));
            dataToPost.add(new PostParam("refinanceDetails", refinancedAmount));

            dataToPost.add(new PostParam("serviceSubCategory", loanPurpose));
            // isFound is sent under the key "minorServiceVersion", and loanPurpose under
            // "serviceSubCategory".
            dataToPost.add(new PostParam("minorServiceVersion", isFound));

            dataToPost.add(new PostParam("catid", encryptedCatId));
            dataToPost.add(new PostParam("dialcode", myApp.settings.dialCode));
            dataToPost.add(new PostParam("langcode", myApp.settings.languageCode.trim()));
            dataToPost.add(new PostParam("trxk", trxk));
            // totalLoanAmount is posted under the key "period", not under "amount". The double
            // amount goes in "amount".
            dataToPost.add(new PostParam("period", totalLoanAmount));
            dataToPost.add(new PostParam("branchCode", myApp.settings.branchCodes.get("accBranch")));
            dataToPost.add(new PostParam("release", String.valueOf(HomeActivity.regionCode)));
            dataToPost.add(new PostParam("svc_auth_ref", ""));

            String encryptedPaymethod = RequestContext.encode(enc.wrap(String.valueOf(transType)));

            dataToPost.add(new PostParam("paymethod", encryptedPaymethod));

            String httpResponse = "";
            httpResponse = ApiClient.sendRequest(dataToPost, myApp, svcCode);
            httpResponse = httpResponse.trim();

            // A reply that is not valid JSON leaves responseObj as the empty object.
            responseObj = new org.json.JSONObject(httpResponse);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseObj;
    }

}
