package com.bumptech.glide;

import androidx.fragment.app.z_2;
import api.ApiClient;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import device.SessionUtils;
import java.util.ArrayList;
import net.CipherHelper;
import org.json.JSONException;
import org.json.JSONObject;
import request.basicNameValuePair;

/**
 * Static builders that each assemble a name/value parameter list with encrypted fields for one
 * service code, send it through ApiClient, and parse the reply as JSON.
 */
public abstract class f_2 {
    /**
     * Sends a DELETEBENTILL request. The beneficiary and biller details go in plain text, except
     * recipientAcc, which is encrypted, and the method returns the integer status from the JSON
     * reply.
     */
    public static int e1(z_2 a,MyApplication b,long extra,String recipientAcc,String extra2,int billtype,long billerid,String accountref,String biga,String payBillnumber,String paybillname)
    {
        try{
            JSONObject Response;
            Secrets secrets=new Secrets();
            String imsi=P1_2.e0(a,b);

            String phone_id= SessionUtils.getPhoneId(a);
            // The stored msisdn is sent twice, once encrypted as msisdn and once as userAcc, each
            // with a different helper.
            String Account=b.settings.msisdn;
            CipherHelper x=new CipherHelper(b);
            // Two helpers are in use: y, built with the extra 0 argument, encrypts imsi and
            // msisdn, while x encrypts the account, pin and recipient. Each field must keep its
            // helper to match what the server expects.
            CipherHelper y=new CipherHelper(b,0);
            String dto_imsi=CipherHelper.encode(y.encrypt(imsi));
            String dto_msisdn=CipherHelper.encode(y.encrypt(Account));
            String dto_userAcc=CipherHelper.encode(x.encrypt(Account));

            // The pin field is filled with an encrypted "0" instead of a user pin, so this request
            // never asks for the user's pin.
            String dto_pin=CipherHelper.encode(x.encrypt("0"));
            String dto_svc_code="DELETEBENTILL";
            String dto_amount= f0_2.g(0, y);

            String dto_recipientAcc=CipherHelper.encode(x.encrypt(recipientAcc));

            ArrayList<basicNameValuePair> param=new ArrayList<>(2);
            param.add(new basicNameValuePair("app_id", secrets.getSecretId()));
            param.add(new basicNameValuePair("app_pass", secrets.getSecretKey()));
            param.add(new basicNameValuePair("svc_code", dto_svc_code));
            param.add(new basicNameValuePair("phone_id", phone_id));
            param.add(new basicNameValuePair("imsi", dto_imsi));
            param.add(new basicNameValuePair("msisdn", dto_msisdn));
            param.add(new basicNameValuePair("pin",dto_pin ));
            param.add(new basicNameValuePair("userAcc", dto_userAcc));
            param.add(new basicNameValuePair("recipientAcc", dto_recipientAcc));
            param.add(new basicNameValuePair("amount",dto_amount));
            param.add(new basicNameValuePair("dialcode", b.settings.dialCode));
            param.add(new basicNameValuePair("langcode", b.settings.langCode.trim()));
            param.add(new basicNameValuePair("extra",String.valueOf(extra)));
            param.add(new basicNameValuePair("extra2", extra2));
            // billschedule is always sent as 1 by this request.
            param.add(new basicNameValuePair("billschedule", String.valueOf(1)));
            param.add(new basicNameValuePair("trxk", P1_2.S(y)));
            param.add(new basicNameValuePair("release",String.valueOf(HomeActivity.regionCode)));
            param.add(new basicNameValuePair("type", String.valueOf(billtype)));
            param.add(new basicNameValuePair("billerid", String.valueOf(billerid)));
            param.add(new basicNameValuePair("accountref", accountref));
            param.add(new basicNameValuePair("service", "1"));
            param.add(new basicNameValuePair("beneficiaryname", biga));
            param.add(new basicNameValuePair("paybillnumber", payBillnumber));
            param.add(new basicNameValuePair("paybillname", paybillname));
            // Before parsing, the reply is trimmed so that leading or trailing whitespace does not
            // break the JSON parse.
            String s=ApiClient.send(param,b, "DELETEBEN").trim();

            int clear=0;
            Response=new JSONObject(s);
            // The status field is required; if the reply lacks it or it is not numeric, getInt
            // throws, and the catch below passes that on.
            clear=Response.getInt("status");

            return clear;
        }
        catch (Throwable thrown)
        {
            // Every Throwable, checked or not, goes through rethrow$, so this method declares no
            // checked exceptions yet can still fail with whatever the send or the parse threw.
            throw rethrow$(thrown);
        }
    }
    /**
     * Sends the PCP request with the old pin and the new pin. Any type other than 2 is reported as
     * authplatform 1. The JSONException from parsing reaches the caller.
     */
    public static JSONObject f(int type, CipherHelper helper, MyApplication b, String phoneId, String Imei, String phoneNumber, String oldPin, String newPin, String CountryCode,String auth_ref,String auth_code)
            throws JSONException
    {
        CipherHelper x=new CipherHelper(b);
        Secrets secrets=new Secrets();
        // Example: type 2 gives authplatform 2, while type 1, 3 or 0 all give 1.
        int platform=type==2?2:1;


        String dto_imsi=CipherHelper.encode(helper.encrypt(Imei));
        String dto_msisdn=CipherHelper.encode(helper.encrypt(phoneNumber));
        // The old pin is encrypted with the application helper and the new pin with the passed-in
        // helper, so the two pins are sent under different helpers.
        String dto_pin=CipherHelper.encode(x.encrypt(oldPin));
        String dto_newPin=CipherHelper.encode(helper.encrypt(newPin));
        String dto_userAcc=CipherHelper.encode(x.encrypt(phoneNumber));
        String dto_recipientAcc=CipherHelper.encode(x.encrypt(phoneNumber));
        // amount is the encrypted string "0", while e0 and f0 encrypt "0.0"; the server gets
        // different plain text depending on the request.
        String dto_amount=CipherHelper.encode(helper.encrypt(String.valueOf(0)));
        P1_2.m0();

        ArrayList<basicNameValuePair> params=new ArrayList<>(2);
        params.add(new basicNameValuePair("app_id",secrets.getSecretId()));
        params.add(new basicNameValuePair("app_pass",secrets.getSecretKey()));
        params.add(new basicNameValuePair("svc_code","PCP"));
        params.add(new basicNameValuePair("product",String.valueOf(type)));
        params.add(new basicNameValuePair("authplatform",String.valueOf(platform)));
        params.add(new basicNameValuePair("phone_id",phoneId));
        params.add(new basicNameValuePair("imsi",dto_imsi));
        params.add(new basicNameValuePair("msisdn",dto_msisdn));
        params.add(new basicNameValuePair("pin",dto_pin));
        params.add(new basicNameValuePair("newPin",dto_newPin));
        params.add(new basicNameValuePair("act_code",""));
        params.add(new basicNameValuePair("userAcc", dto_userAcc));
        params.add(new basicNameValuePair("recipientAcc",dto_recipientAcc));
        params.add(new basicNameValuePair("amount", String.valueOf(dto_amount)));
        params.add(new basicNameValuePair("dialcode", CountryCode));
        params.add(new basicNameValuePair("langcode", b.settings.langCode.trim()));
        params.add(new basicNameValuePair("trxk",P1_2.S(helper)));
        params.add(new basicNameValuePair("release",String.valueOf(HomeActivity.regionCode)));
        // trxk is added a second time, computed again from the same helper; the list keeps both
        // entries in order and nothing here removes either one.
        params.add(new basicNameValuePair("trxk",P1_2.S(helper)));
        params.add(new basicNameValuePair("svc_auth_ref",auth_ref));
        // The auth code is encrypted and sent only when it is non-empty; an empty code leaves the
        // svc_auth_code field out of the request altogether.
        if(!auth_code.equals(""))
            params.add(new basicNameValuePair("svc_auth_code",CipherHelper.encode(helper.encrypt(auth_code))));
        String s= ApiClient.send(params, b, "PCP").trim();
        JSONObject response=new JSONObject(s);
        return response;
    }
    /**
     * Sends the request named by secret with a zero amount. Frequency is sent as currency, CardPin
     * as email, and category_id under the key category_id.
     */
    public static JSONObject e0(int i,CipherHelper helper,MyApplication b,String secret,String CodeOfCountry,String imsi,String phone,String account,String pin,String CardMemberId,String trxk,String Frequency,String CardPin,String category_id)
    {
        String Response="";
        JSONObject jsonObject = f0_2.o();
        try
        {

            Secrets secrets=new Secrets();
            String dto_imsi,dto_pin,dto_userAcc,dto_recipientAcc,dto_msisdn;
            // Pay method 2 encrypts recipient, msisdn and imsi with the caller's helper and sends
            // pin and account exactly as passed in; the caller must already have prepared those
            // two values for that method.
            if(i==2)
            {
                CipherHelper y=helper;
                dto_recipientAcc=CipherHelper.encode(y.encrypt(CardMemberId));
                dto_msisdn=CipherHelper.encode(y.encrypt(phone));
                dto_imsi=CipherHelper.encode(y.encrypt(imsi));
                dto_pin=pin;
                dto_userAcc=account;

            }
            else{
                CipherHelper x=new CipherHelper(b);
                dto_pin=CipherHelper.encode(x.encrypt(pin));
                dto_userAcc=CipherHelper.encode(x.encrypt(account));
                dto_recipientAcc=CipherHelper.encode(x.encrypt(CardMemberId));
                dto_msisdn=CipherHelper.encode(helper.encrypt(phone));
                dto_imsi=CipherHelper.encode(helper.encrypt(imsi));
            }
            // String.valueOf(0.0) yields "0.0", and that text is what gets encrypted as the
            // amount.
            String dto_amount=CipherHelper.encode(helper.encrypt(String.valueOf(0.0)));
            String dto_currency=CipherHelper.encode(helper.encrypt(Frequency));
            String dto_email=CipherHelper.encode(helper.encrypt(String.valueOf(CardPin)));
            String dto_category_id=CipherHelper.encode(helper.encrypt(String.valueOf(category_id)));
            String dto_catid=CipherHelper.encode(helper.encrypt(String.valueOf(1)));
            ArrayList<basicNameValuePair> params=new ArrayList<>(2);
            params.add(new basicNameValuePair("app_id",secrets.getSecretId()));
            params.add(new basicNameValuePair("app_pass",secrets.getSecretKey()));
            params.add(new basicNameValuePair("svc_code",secret));
            // phone_id is filled from the parameter named CodeOfCountry.
            params.add(new basicNameValuePair("phone_id",CodeOfCountry));
            params.add(new basicNameValuePair("imsi", dto_imsi));
            params.add(new basicNameValuePair("msisdn", dto_msisdn));
            params.add(new basicNameValuePair("pin", dto_pin));
            params.add(new basicNameValuePair("platform", String.valueOf(1)));
            params.add(new basicNameValuePair("userAcc", dto_userAcc));
            params.add(new basicNameValuePair("recipientAcc",dto_recipientAcc));
            params.add(new basicNameValuePair("currency",  dto_currency));
            params.add(new basicNameValuePair("authplatform",String.valueOf(P1_2.W(b))));
            params.add(new basicNameValuePair("email",dto_email));
            params.add(new basicNameValuePair("category_id",dto_category_id));
            params.add(new basicNameValuePair("product",String.valueOf(1)));
            params.add(new basicNameValuePair("amount",String.valueOf(dto_amount)));
            params.add(new basicNameValuePair("mno_code", ""));
            params.add(new basicNameValuePair("catid", dto_catid));
            params.add(new basicNameValuePair("dialcode", b.settings.dialCode));
            params.add(new basicNameValuePair("langcode", b.settings.langCode.trim()));
            params.add(new basicNameValuePair("trxk",trxk));
            // branchCode comes from the stored account info and is null when "accBranch" is
            // absent.
            params.add(new basicNameValuePair("branchCode",b.settings.accountInfo.get("accBranch")));
            params.add(new basicNameValuePair("release",String.valueOf(HomeActivity.regionCode)));
            params.add(new basicNameValuePair("svc_auth_ref",""));

            // The pay method number itself is encrypted and sent, so the server receives the same
            // value that picked the branch above.
            String dto_payMethod=CipherHelper.encode(helper.encrypt(String.valueOf(i)));
            params.add(new basicNameValuePair("payMethod",dto_payMethod));
            Response= ApiClient.send(params, b, secret).trim();
            // If sending or parsing fails, jsonObject keeps the object created before the try
            // block, so callers always get a non-null result and must inspect its content to
            // detect failure.
            jsonObject = new JSONObject(Response);

        } catch (Exception e)
        {
            // any failure falls back to the default response object
        }
        return jsonObject;
    }
    /**
     * Identical to e0 except that category_id goes out under the key prod_type_id, and the two
     * failure kinds are caught and logged separately.
     */
    public static JSONObject f0(int i,CipherHelper helper,MyApplication b,String secret,String CodeOfCountry,String imsi,String phone,String account,String pin,String CardMemberId,String trxk,String Frequency,String CardPin,String category_id)
    {
        String Response="";
        JSONObject jsonObject = f0_2.o();
        try
        {

            Secrets secrets=new Secrets();
            String dto_imsi,dto_pin,dto_userAcc,dto_recipientAcc,dto_msisdn;
            if(i==2)
            {
                CipherHelper y=helper;
                dto_recipientAcc=CipherHelper.encode(y.encrypt(CardMemberId));
                dto_msisdn=CipherHelper.encode(y.encrypt(phone));
                dto_imsi=CipherHelper.encode(y.encrypt(imsi));
                dto_pin=pin;
                dto_userAcc=account;

            }
            else{
                CipherHelper x=new CipherHelper(b);
                dto_pin=CipherHelper.encode(x.encrypt(pin));
                dto_userAcc=CipherHelper.encode(x.encrypt(account));
                dto_recipientAcc=CipherHelper.encode(x.encrypt(CardMemberId));
                dto_msisdn=CipherHelper.encode(helper.encrypt(phone));
                dto_imsi=CipherHelper.encode(helper.encrypt(imsi));
            }
            String dto_amount=CipherHelper.encode(helper.encrypt(String.valueOf(0.0)));
            String dto_currency=CipherHelper.encode(helper.encrypt(Frequency));
            String dto_email=CipherHelper.encode(helper.encrypt(String.valueOf(CardPin)));
            String dto_category_id=CipherHelper.encode(helper.encrypt(String.valueOf(category_id)));
            String dto_catid=CipherHelper.encode(helper.encrypt(String.valueOf(1)));
            ArrayList<basicNameValuePair> params=new ArrayList<>(2);
            params.add(new basicNameValuePair("app_id",secrets.getSecretId()));
            params.add(new basicNameValuePair("app_pass",secrets.getSecretKey()));
            params.add(new basicNameValuePair("svc_code",secret));
            params.add(new basicNameValuePair("phone_id",CodeOfCountry));
            params.add(new basicNameValuePair("imsi", dto_imsi));
            params.add(new basicNameValuePair("msisdn", dto_msisdn));
            params.add(new basicNameValuePair("pin", dto_pin));
            params.add(new basicNameValuePair("platform", String.valueOf(1)));
            params.add(new basicNameValuePair("userAcc", dto_userAcc));
            params.add(new basicNameValuePair("recipientAcc",dto_recipientAcc));
            params.add(new basicNameValuePair("currency",  dto_currency));
            params.add(new basicNameValuePair("authplatform",String.valueOf(P1_2.W(b))));
            params.add(new basicNameValuePair("email",dto_email));
            params.add(new basicNameValuePair("prod_type_id",dto_category_id));
            params.add(new basicNameValuePair("product",String.valueOf(1)));
            params.add(new basicNameValuePair("amount",String.valueOf(dto_amount)));
            params.add(new basicNameValuePair("mno_code", ""));
            params.add(new basicNameValuePair("catid", dto_catid));
            params.add(new basicNameValuePair("dialcode", b.settings.dialCode));
            params.add(new basicNameValuePair("langcode", b.settings.langCode.trim()));
            params.add(new basicNameValuePair("trxk",trxk));
            params.add(new basicNameValuePair("branchCode",b.settings.accountInfo.get("accBranch")));
            params.add(new basicNameValuePair("release",String.valueOf(HomeActivity.regionCode)));
            params.add(new basicNameValuePair("svc_auth_ref",""));

            String dto_payMethod=CipherHelper.encode(helper.encrypt(String.valueOf(i)));
            params.add(new basicNameValuePair("payMethod",dto_payMethod));
            Response= ApiClient.send(params, b, secret).trim();
            // A JSONException from parsing is logged and the pre-built object is returned
            // unchanged, so a malformed reply looks the same to the caller as a failed send.
            jsonObject = new JSONObject(Response);

        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Sends a vehicle quote request. Every vehicle field is encrypted through String.valueOf, so a
     * null argument becomes the text "null". questions and coverages are sent as given, without
     * encryption.
     */
    public static JSONObject f1(CipherHelper helper,MyApplication b,
                                          String secret,
                                          String phoneId,String imsi,String phone,String account,String pin,String CardToCardMemberId,String trxk,
                                          int cardId,String CardPin,
            String productId,String carValue,String registrationPlate,
            String carModel,String carBrand,String policyExpiryDate,String yearOfManufacture,String vehicleUsage,String questions,String coverages)
    {
        String Response="";
        JSONObject jsonObject = f0_2.o();
        try
        {

            Secrets secrets=new Secrets();
            String dto_imsi,dto_pin,dto_userAcc,dto_recipientAcc,dto_msisdn;
            // cardId plays the pay-method role here: a value of 2 passes pin and account through
            // unchanged, and any other value has them encrypted.
            if(cardId==2)
            {
                CipherHelper y=helper;
                dto_recipientAcc=CipherHelper.encode(y.encrypt(CardToCardMemberId));
                dto_msisdn=CipherHelper.encode(y.encrypt(phone));
                dto_imsi=CipherHelper.encode(y.encrypt(imsi));
                dto_pin=pin;
                dto_userAcc=account;

            }
            else{
                CipherHelper x=new CipherHelper(b);
                dto_pin=CipherHelper.encode(x.encrypt(pin));
                dto_userAcc=CipherHelper.encode(x.encrypt(account));
                dto_recipientAcc=CipherHelper.encode(x.encrypt(CardToCardMemberId));
                dto_msisdn=CipherHelper.encode(helper.encrypt(phone));
                dto_imsi=CipherHelper.encode(helper.encrypt(imsi));
            }
            String dto_amount=CipherHelper.encode(helper.encrypt(String.valueOf(0.0)));
            // Unlike e0 and f0, the currency here is a fixed value and does not come from an
            // argument.
            String dto_currency=CipherHelper.encode(helper.encrypt("KES"));
            String dto_email=CipherHelper.encode(helper.encrypt(String.valueOf(CardPin)));
            String dto_car_value=CipherHelper.encode(helper.encrypt(String.valueOf(carValue)));
            String dto_registration_plate=CipherHelper.encode(helper.encrypt(String.valueOf(registrationPlate)));
            String dto_car_model=CipherHelper.encode(helper.encrypt(String.valueOf(carModel)));
            String dto_car_brand=CipherHelper.encode(helper.encrypt(String.valueOf(carBrand)));
            String dto_current_policy_expiry_date=CipherHelper.encode(helper.encrypt(String.valueOf(policyExpiryDate)));
            String dto_year_of_manufacture=CipherHelper.encode(helper.encrypt(String.valueOf(yearOfManufacture)));
            String dto_vehicle_usage=CipherHelper.encode(helper.encrypt(String.valueOf(vehicleUsage)));
            String dto_product_id=CipherHelper.encode(helper.encrypt(String.valueOf(productId)));
            String dto_catid=CipherHelper.encode(helper.encrypt(String.valueOf(1)));
            ArrayList<basicNameValuePair> params=new ArrayList<>(2);
            params.add(new basicNameValuePair("app_id",secrets.getSecretId()));
            params.add(new basicNameValuePair("app_pass",secrets.getSecretKey()));
            params.add(new basicNameValuePair("svc_code",secret));
            params.add(new basicNameValuePair("phone_id",phoneId));
            params.add(new basicNameValuePair("imsi", dto_imsi));
            params.add(new basicNameValuePair("msisdn", dto_msisdn));
            params.add(new basicNameValuePair("pin", dto_pin));
            params.add(new basicNameValuePair("platform", String.valueOf(1)));
            params.add(new basicNameValuePair("userAcc", dto_userAcc));
            params.add(new basicNameValuePair("recipientAcc",dto_recipientAcc));
            params.add(new basicNameValuePair("currency",  dto_currency));
            params.add(new basicNameValuePair("authplatform",String.valueOf(P1_2.W(b))));
            params.add(new basicNameValuePair("questions", questions));
            params.add(new basicNameValuePair("email",dto_email));
            params.add(new basicNameValuePair("product_id",dto_product_id));
            params.add(new basicNameValuePair("coverages", coverages));
            params.add(new basicNameValuePair("car_value", dto_car_value));
            params.add(new basicNameValuePair("car_model", dto_car_model));
            params.add(new basicNameValuePair("car_brand",  dto_car_brand));
            params.add(new basicNameValuePair("current_policy_expiry_date", dto_current_policy_expiry_date));
            params.add(new basicNameValuePair("year_of_manufacture",dto_year_of_manufacture));
            params.add(new basicNameValuePair("vehicle_usage",dto_vehicle_usage));
            params.add(new basicNameValuePair("registration_plate",dto_registration_plate));
            params.add(new basicNameValuePair("product",String.valueOf(1)));
            params.add(new basicNameValuePair("amount",String.valueOf(dto_amount)));
            params.add(new basicNameValuePair("mno_code", ""));
            params.add(new basicNameValuePair("catid", dto_catid));
            // Settings are read through getters here, while the other methods read the fields
            // directly; both must yield the same values.
            params.add(new basicNameValuePair("dialcode", b.getSettings().getDialCode()));
            params.add(new basicNameValuePair("langcode", b.getSettings().getLangCode().trim()));
            params.add(new basicNameValuePair("trxk",trxk));
            params.add(new basicNameValuePair("branchCode", b.getSettings().getAccountInfo().get("accBranch")));
            params.add(new basicNameValuePair("release",String.valueOf(HomeActivity.regionCode)));
            params.add(new basicNameValuePair("svc_auth_ref",""));

            // cardId goes out encrypted as payMethod, matching the branch taken above.
            String dto_payMethod=CipherHelper.encode(helper.encrypt(String.valueOf(cardId)));
            params.add(new basicNameValuePair("payMethod",dto_payMethod));
            Response= ApiClient.send(params, b, secret).trim();
            // On any failure the method still returns the object built before the try block; the
            // stack trace is only printed.
            jsonObject = new JSONObject(Response);

        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }
    /**
     * Precondition check: throws IllegalArgumentException carrying the given message whenever
     * condition is false, and does nothing otherwise.
     */
    public static void g(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
