package com.bumptech.glide;

import androidx.fragment.app.z_2;
import api.ApiClient;
import app.core.CounterConfig;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import device.DeviceInfo;
import java.util.ArrayList;
import net.RequestContext;
import org.json.JSONException;
import org.json.JSONObject;
import params.NameValuePair;

public abstract class f_2 {
    public static JSONObject g0(RequestContext ctx, MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAccount, String trxk, int payMethod, String currency, String email, String productTypeId, String carValue, String assetUsageId, String vehicleAge, String passengerCount, String tonnage, String yearOfManufacture) {
        JSONObject status = f0_2.o();
        String encryptedMsisdn;
        String encryptedImsi;
        String encryptedPin;
        String encryptedAcc;
        String encryptedRecipientAcc;
        try {
            Secrets secrets = new Secrets();
            // Pay method 2 sends the account and PIN as given
            if (payMethod == 2) {
                encryptedRecipientAcc = RequestContext.toHex(ctx.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
                encryptedPin = pin;
                encryptedAcc = userAccount;
            } else {
                RequestContext aesUtils = new RequestContext(app);
                encryptedPin = RequestContext.toHex(aesUtils.encrypt(pin));
                encryptedAcc = RequestContext.toHex(aesUtils.encrypt(userAccount));
                encryptedRecipientAcc = RequestContext.toHex(aesUtils.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
            }
            String encryptedAmount = RequestContext.toHex(ctx.encrypt(String.valueOf(0.0d)));
            String encryptedCurrency = RequestContext.toHex(ctx.encrypt(currency));
            String encryptedEmail = RequestContext.toHex(ctx.encrypt(String.valueOf(email)));
            String encryptedProductTypeId = RequestContext.toHex(ctx.encrypt(String.valueOf(productTypeId)));
            String encryptedCarValue = RequestContext.toHex(ctx.encrypt(String.valueOf(carValue)));
            String encryptedAssetUsageId = RequestContext.toHex(ctx.encrypt(String.valueOf(assetUsageId)));
            String encryptedVehicleAge = RequestContext.toHex(ctx.encrypt(String.valueOf(vehicleAge)));
            String encryptedPassengerCount = RequestContext.toHex(ctx.encrypt(String.valueOf(passengerCount)));
            String encryptedTonnage = RequestContext.toHex(ctx.encrypt(String.valueOf(tonnage)));
            String encryptedYear = RequestContext.toHex(ctx.encrypt(String.valueOf(yearOfManufacture)));
            String encryptedCatId = RequestContext.toHex(ctx.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> httpParams = new ArrayList(2);
            httpParams.add(new NameValuePair("app_id", secrets.getSecretId()));
            httpParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            httpParams.add(new NameValuePair("svc_code", serviceCode));
            httpParams.add(new NameValuePair("phone_id", phoneId));
            httpParams.add(new NameValuePair("imsi", encryptedImsi));
            httpParams.add(new NameValuePair("msisdn", encryptedMsisdn));
            httpParams.add(new NameValuePair("pin", encryptedPin));
            httpParams.add(new NameValuePair("platform", String.valueOf(1)));
            httpParams.add(new NameValuePair("userAcc", encryptedAcc));
            httpParams.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            httpParams.add(new NameValuePair("currency", encryptedCurrency));
            httpParams.add(new NameValuePair("authplatform", String.valueOf(P1_2.W(app))));
            httpParams.add(new NameValuePair("email", encryptedEmail));
            httpParams.add(new NameValuePair("prod_type_id", encryptedProductTypeId));
            httpParams.add(new NameValuePair("car_value", encryptedCarValue));
            httpParams.add(new NameValuePair("insured_asset_usage_id", encryptedAssetUsageId));
            httpParams.add(new NameValuePair("passengers_number", encryptedPassengerCount));
            httpParams.add(new NameValuePair("vehicle_age", encryptedVehicleAge));
            httpParams.add(new NameValuePair("tonnage", encryptedTonnage));
            httpParams.add(new NameValuePair("year_of_manufacture", encryptedYear));
            httpParams.add(new NameValuePair("product", String.valueOf(1)));
            httpParams.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            httpParams.add(new NameValuePair("mno_code", ""));
            httpParams.add(new NameValuePair("catid", encryptedCatId));
            httpParams.add(new NameValuePair("dialcode", app.getSettings().getDialCode()));
            httpParams.add(new NameValuePair("langcode", app.getSettings().getLanguageCode().trim()));
            httpParams.add(new NameValuePair("trxk", trxk));
            httpParams.add(new NameValuePair("branchCode", (String) app.getSettings().getAccountDetails().get("accBranch")));
            httpParams.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            httpParams.add(new NameValuePair("svc_auth_ref", ""));
            httpParams.add(new NameValuePair("payMethod", RequestContext.toHex(ctx.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(httpParams, app, serviceCode).trim();
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public static JSONObject g1(int payMethod, RequestContext ctx, MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAccount, String trxk, String email, String productId, String questions) {
        JSONObject status = f0_2.o();
        String encryptedMsisdn;
        String encryptedImsi;
        String encryptedPin;
        String encryptedAcc;
        String encryptedRecipientAcc;
        try {
            Secrets secrets = new Secrets();
            // Pay method 2 sends zeros for the phone values and the account and PIN as given
            if (payMethod == 2) {
                encryptedRecipientAcc = RequestContext.toHex(ctx.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt("0"));
                encryptedImsi = RequestContext.toHex(ctx.encrypt("0"));
                encryptedAcc = userAccount;
                encryptedPin = pin;
            } else {
                RequestContext aesUtils = new RequestContext(app);
                encryptedPin = RequestContext.toHex(aesUtils.encrypt(pin));
                encryptedAcc = RequestContext.toHex(aesUtils.encrypt(userAccount));
                encryptedRecipientAcc = RequestContext.toHex(aesUtils.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
            }
            String encryptedAmount = RequestContext.toHex(ctx.encrypt(String.valueOf(0.0d)));
            String encryptedEmail = RequestContext.toHex(ctx.encrypt(String.valueOf(email)));
            String encryptedCoverages = RequestContext.toHex(ctx.encrypt("0"));
            String encryptedProductId = RequestContext.toHex(ctx.encrypt(String.valueOf(productId)));
            String encryptedCatId = RequestContext.toHex(ctx.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> httpParams = new ArrayList(2);
            httpParams.add(new NameValuePair("app_id", secrets.getSecretId()));
            httpParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            httpParams.add(new NameValuePair("svc_code", serviceCode));
            httpParams.add(new NameValuePair("phone_id", phoneId));
            httpParams.add(new NameValuePair("imsi", encryptedImsi));
            httpParams.add(new NameValuePair("msisdn", encryptedMsisdn));
            httpParams.add(new NameValuePair("pin", encryptedPin));
            httpParams.add(new NameValuePair("userAcc", encryptedAcc));
            httpParams.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            httpParams.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            httpParams.add(new NameValuePair("questions", questions));
            httpParams.add(new NameValuePair("email", encryptedEmail));
            httpParams.add(new NameValuePair("product_id", encryptedProductId));
            httpParams.add(new NameValuePair("coverages", encryptedCoverages));
            httpParams.add(new NameValuePair("mno_code", ""));
            httpParams.add(new NameValuePair("catid", encryptedCatId));
            httpParams.add(new NameValuePair("dialcode", app.settings.dialCode));
            httpParams.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
            httpParams.add(new NameValuePair("trxk", trxk));
            httpParams.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            httpParams.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            httpParams.add(new NameValuePair("svc_auth_ref", ""));
            httpParams.add(new NameValuePair("paymethod", RequestContext.toHex(ctx.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(httpParams, app, serviceCode).trim();
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public static void h(int amount) {
        if (amount < 0) {
            throw new IllegalArgumentException();
        }
    }

    public static JSONObject h0(RequestContext ctx, MyApplication app, String serviceCode, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAccount, String trxk, int payMethod, String currency, String email, String productCategoryId, String stageTypeId, String productId, String isMotor) {
        JSONObject status = f0_2.o();
        String encryptedRecipientAcc;
        String encryptedMsisdn;
        String encryptedImsi;
        String encryptedAcc;
        String encryptedPin;
        try {
            Secrets secrets = new Secrets();
            // Pay method 2 sends the account and PIN as given
            if (payMethod == 2) {
                encryptedRecipientAcc = RequestContext.toHex(ctx.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
                encryptedAcc = userAccount;
                encryptedPin = pin;
            } else {
                RequestContext aesUtils = new RequestContext(app);
                encryptedPin = RequestContext.toHex(aesUtils.encrypt(pin));
                encryptedAcc = RequestContext.toHex(aesUtils.encrypt(userAccount));
                encryptedRecipientAcc = RequestContext.toHex(aesUtils.encrypt(recipientAccount));
                encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
                encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
            }
            String encryptedAmount = RequestContext.toHex(ctx.encrypt(String.valueOf(0.0d)));
            String encryptedCurrency = RequestContext.toHex(ctx.encrypt(currency));
            String encryptedEmail = RequestContext.toHex(ctx.encrypt(String.valueOf(email)));
            String encryptedCategoryId = RequestContext.toHex(ctx.encrypt(String.valueOf(productCategoryId)));
            String encryptedStageTypeId = RequestContext.toHex(ctx.encrypt(String.valueOf(stageTypeId)));
            String encryptedProductId = RequestContext.toHex(ctx.encrypt(String.valueOf(productId)));
            String encryptedIsMotor = RequestContext.toHex(ctx.encrypt(isMotor));
            String encryptedCatId = RequestContext.toHex(ctx.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> httpParams = new ArrayList(2);
            httpParams.add(new NameValuePair("app_id", secrets.getSecretId()));
            httpParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            httpParams.add(new NameValuePair("svc_code", serviceCode));
            httpParams.add(new NameValuePair("phone_id", phoneId));
            httpParams.add(new NameValuePair("imsi", encryptedImsi));
            httpParams.add(new NameValuePair("msisdn", encryptedMsisdn));
            httpParams.add(new NameValuePair("pin", encryptedPin));
            httpParams.add(new NameValuePair("platform", String.valueOf(1)));
            httpParams.add(new NameValuePair("userAcc", encryptedAcc));
            httpParams.add(new NameValuePair("recipientAcc", encryptedRecipientAcc));
            httpParams.add(new NameValuePair("currency", encryptedCurrency));
            httpParams.add(new NameValuePair("authplatform", String.valueOf(P1_2.W(app))));
            httpParams.add(new NameValuePair("email", encryptedEmail));
            httpParams.add(new NameValuePair("product_category_id", encryptedCategoryId));
            httpParams.add(new NameValuePair("stage_type_id", encryptedStageTypeId));
            httpParams.add(new NameValuePair("product_id", encryptedProductId));
            httpParams.add(new NameValuePair("is_motor", encryptedIsMotor));
            httpParams.add(new NameValuePair("product", String.valueOf(1)));
            httpParams.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            httpParams.add(new NameValuePair("mno_code", ""));
            httpParams.add(new NameValuePair("catid", encryptedCatId));
            httpParams.add(new NameValuePair("dialcode", app.settings.dialCode));
            httpParams.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
            httpParams.add(new NameValuePair("trxk", trxk));
            httpParams.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            httpParams.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            httpParams.add(new NameValuePair("svc_auth_ref", ""));
            httpParams.add(new NameValuePair("payMethod", RequestContext.toHex(ctx.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(httpParams, app, serviceCode).trim();
            return new JSONObject(response);
        } catch (Exception e) {
        }
        return status;
    }

    public static int h1(z_2 fragment, MyApplication app, long extraId, String recipientAccount, String extraInfo, int customerType, long billerId, String accountReference, String service, String beneficiaryName, String payBillNumber, String payBillName) throws JSONException {
        String serviceCode = "SAVEBEN";
        Secrets secrets = new Secrets();
        String imsi = P1_2.e0(fragment, app);
        String phoneId = DeviceInfo.getPhoneId(fragment);
        String msisdn = app.settings.phoneNumber;
        RequestContext ctx = new RequestContext(app);
        RequestContext ctxPlain = new RequestContext(app, 0);
        String encryptedImsi = RequestContext.toHex(ctxPlain.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(ctxPlain.encrypt(msisdn));
        String encryptedUserAccount = RequestContext.toHex(ctx.encrypt(msisdn));
        String encryptedPin = RequestContext.toHex(ctx.encrypt("0"));
        String encryptedAmount = f0_2.g(0, ctxPlain);
        String encryptedRecipient = RequestContext.toHex(ctx.encrypt(recipientAccount));
        ArrayList<NameValuePair> nameValuePairs = new ArrayList(2);
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", serviceCode));
        nameValuePairs.add(new NameValuePair("phone_id", phoneId));
        nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
        nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("pin", encryptedPin));
        nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAccount));
        nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipient));
        nameValuePairs.add(new NameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new NameValuePair("dialcode", app.settings.dialCode));
        nameValuePairs.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
        nameValuePairs.add(new NameValuePair("extra", String.valueOf(extraId)));
        nameValuePairs.add(new NameValuePair("extra2", extraInfo));
        nameValuePairs.add(new NameValuePair("billschedule", String.valueOf(12)));
        nameValuePairs.add(new NameValuePair("trxk", P1_2.S(ctxPlain)));
        nameValuePairs.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
        nameValuePairs.add(new NameValuePair("type", String.valueOf(customerType)));
        nameValuePairs.add(new NameValuePair("billerid", String.valueOf(billerId)));
        nameValuePairs.add(new NameValuePair("accountref", accountReference));
        nameValuePairs.add(new NameValuePair("service", service));
        nameValuePairs.add(new NameValuePair("beneficiaryname", beneficiaryName));
        nameValuePairs.add(new NameValuePair("paybillnumber", payBillNumber));
        nameValuePairs.add(new NameValuePair("paybillname", payBillName));
        return new JSONObject(ApiClient.post(nameValuePairs, app, serviceCode).trim()).getInt("status");
    }

    public static JSONObject i(String phoneId, String imsi, String msisdn, String dialCode, String extra, String trxk, String deviceFingerPrint) {
        try {
            Secrets secrets = new Secrets();
            CounterConfig aes = new CounterConfig(17, 0);
            String encryptedImsi = CounterConfig.toHex(aes.encrypt(imsi));
            String encryptedMsisdn = CounterConfig.toHex(aes.encrypt(msisdn));
            String encryptedFingerPrint = CounterConfig.toHex(aes.encrypt(deviceFingerPrint));
            String amount = String.valueOf(0);
            P1_2.m0();
            ArrayList<NameValuePair> httpParams = new ArrayList(2);
            httpParams.add(new NameValuePair("app_id", secrets.getSecretId()));
            httpParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            httpParams.add(new NameValuePair("svc_code", "CCP"));
            httpParams.add(new NameValuePair("phone_id", phoneId));
            httpParams.add(new NameValuePair("imsi", encryptedImsi));
            httpParams.add(new NameValuePair("msisdn", encryptedMsisdn));
            httpParams.add(new NameValuePair("pin", encryptedMsisdn));
            httpParams.add(new NameValuePair("userAcc", encryptedMsisdn));
            httpParams.add(new NameValuePair("recipientAcc", encryptedMsisdn));
            httpParams.add(new NameValuePair("amount", amount));
            httpParams.add(new NameValuePair("dialcode", dialCode));
            httpParams.add(new NameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            httpParams.add(new NameValuePair("trxk", trxk));
            httpParams.add(new NameValuePair("extra", extra));
            httpParams.add(new NameValuePair("deviceFingerPrint", encryptedFingerPrint));
            return new JSONObject(ApiClient.post(httpParams, null, "CCP").trim());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject i0(RequestContext ctx, MyApplication app, String phoneId, String imsi, String msisdn, String pin, String dialCode, String userAccount, String recipientAccount) throws JSONException {
        RequestContext aesUtils = new RequestContext(app);
        Secrets secrets = new Secrets();

        String encryptedImsi = RequestContext.toHex(ctx.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(ctx.encrypt(msisdn));
        String encryptedPin = RequestContext.toHex(aesUtils.encrypt(pin));
        String encryptedUserAccount = RequestContext.toHex(aesUtils.encrypt(userAccount));
        String encryptedRecipientAccount = RequestContext.toHex(aesUtils.encrypt(recipientAccount));
        String encryptedAmount = RequestContext.toHex(ctx.encrypt(String.valueOf(0)));
        P1_2.m0();
        ArrayList<NameValuePair> httpParams = new ArrayList(2);
        httpParams.add(new NameValuePair("app_id", secrets.getSecretId()));
        httpParams.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        httpParams.add(new NameValuePair("svc_code", "WU_STMNT"));
        httpParams.add(new NameValuePair("authplatform", String.valueOf(app.settings.primaryAuthPlatform ? 1 : 2)));
        httpParams.add(new NameValuePair("phone_id", phoneId));
        httpParams.add(new NameValuePair("imsi", encryptedImsi));
        httpParams.add(new NameValuePair("msisdn", encryptedMsisdn));
        httpParams.add(new NameValuePair("pin", encryptedPin));
        httpParams.add(new NameValuePair("userAcc", encryptedUserAccount));
        httpParams.add(new NameValuePair("recipientAcc", encryptedRecipientAccount));
        httpParams.add(new NameValuePair("amount", encryptedAmount));
        httpParams.add(new NameValuePair("dialcode", dialCode));
        httpParams.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
        httpParams.add(new NameValuePair("trxk", P1_2.S(ctx)));
        return new JSONObject(f0_2.k(httpParams, new NameValuePair("release", String.valueOf(HomeActivity.regionCode)), httpParams, app, "WU_STMNT"));
    }

    public static int i1(z_2 fragment, MyApplication app, long extraId, String recipientAccount, String extraInfo, int billSchedule) throws JSONException {
        String serviceCode = "BPSSAVEUBA";
        Secrets secrets = new Secrets();
        String imsi = P1_2.e0(fragment, app);
        String phoneId = DeviceInfo.getPhoneId(fragment);
        String msisdn = app.settings.phoneNumber;
        RequestContext ctx = new RequestContext(app);
        RequestContext ctxPlain = new RequestContext(app, 0);
        String encryptedImsi = RequestContext.toHex(ctxPlain.encrypt(imsi));
        String encryptedMsisdn = RequestContext.toHex(ctxPlain.encrypt(msisdn));
        String encryptedUserAccount = RequestContext.toHex(ctx.encrypt(msisdn));
        String encryptedPin = RequestContext.toHex(ctx.encrypt("0"));
        String encryptedAmount = f0_2.g(0, ctxPlain);
        String encryptedRecipient = RequestContext.toHex(ctx.encrypt(recipientAccount));
        ArrayList<NameValuePair> nameValuePairs = new ArrayList(2);
        nameValuePairs.add(new NameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new NameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new NameValuePair("svc_code", serviceCode));
        nameValuePairs.add(new NameValuePair("phone_id", phoneId));
        nameValuePairs.add(new NameValuePair("imsi", encryptedImsi));
        nameValuePairs.add(new NameValuePair("msisdn", encryptedMsisdn));
        nameValuePairs.add(new NameValuePair("pin", encryptedPin));
        nameValuePairs.add(new NameValuePair("userAcc", encryptedUserAccount));
        nameValuePairs.add(new NameValuePair("recipientAcc", encryptedRecipient));
        nameValuePairs.add(new NameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new NameValuePair("dialcode", app.settings.dialCode));
        nameValuePairs.add(new NameValuePair("langcode", app.settings.languageCode.trim()));
        nameValuePairs.add(new NameValuePair("extra", String.valueOf(extraId)));
        nameValuePairs.add(new NameValuePair("extra2", extraInfo));
        nameValuePairs.add(new NameValuePair("billschedule", String.valueOf(billSchedule)));
        nameValuePairs.add(new NameValuePair("trxk", P1_2.S(ctxPlain)));
        String response2 = f0_2.k(nameValuePairs, new NameValuePair("release", String.valueOf(HomeActivity.regionCode)), nameValuePairs, app,
                serviceCode);
        return new JSONObject(response2).getInt("status");
    }
}
