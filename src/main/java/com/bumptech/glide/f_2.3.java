package com.bumptech.glide;

import api.ApiClient;
import com.google.android.gms.internal.clearcut.f0_2;
import com.velrotro.android.Destination;
import crypto.CipherHelper;
import http.NameValuePair;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import reflection.ReflectArg;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class f_2 {
    public static JSONObject buildTransferRequest(double amount, int type, CipherHelper cipher, com.velrotro.android.MyApplication app, String appId, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, String mnoCode, String trxk, String svcAuthRef, String svcAuthCode, String merchantCode, String extra) {
        JSONObject root = f0_2.o();
        try {
            String encryptedRecipient;
            String encryptedImsi;
            String encryptedUser;
            String encryptedMsisdn;
            String encryptedPin;
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            // Pay method 2 sends account and PIN as given; otherwise they are encrypted with the app's own cipher
            if (type == 2) {
                encryptedRecipient = CipherHelper.encode(cipher.encrypt(recipientAcc));
                encryptedMsisdn = CipherHelper.encode(cipher.encrypt("0"));
                encryptedImsi = CipherHelper.encode(cipher.encrypt("0"));
                encryptedUser = userAccount;
                encryptedPin = pin;
            } else {
                CipherHelper cipherLocal = new CipherHelper(app);
                encryptedPin = CipherHelper.encode(cipherLocal.encrypt(pin));
                encryptedUser = CipherHelper.encode(cipherLocal.encrypt(userAccount));
                encryptedRecipient = CipherHelper.encode(cipherLocal.encrypt(recipientAcc));
                encryptedMsisdn = CipherHelper.encode(cipher.encrypt(msisdn));
                encryptedImsi = CipherHelper.encode(cipher.encrypt(imsi));
            }
            String encodedAmount = CipherHelper.encode(cipher.encrypt(String.valueOf(amount)));
            String encodedCategory = CipherHelper.encode(cipher.encrypt(String.valueOf(11)));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", appId));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedUser));
            formData.add(new NameValuePair("recipientAcc", encryptedRecipient));
            formData.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            formData.add(new NameValuePair("mno_code", mnoCode));
            formData.add(new NameValuePair("catid", encodedCategory));
            formData.add(new NameValuePair("dialcode", app.settings.dialCode));
            formData.add(new NameValuePair("langcode", app.settings.langCode.trim()));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.regionCode)));
            formData.add(new NameValuePair("svc_auth_ref", svcAuthRef));
            if (!svcAuthCode.equals("")) {
                formData.add(new NameValuePair("svc_auth_code",
                        CipherHelper.encode(cipher.encrypt(svcAuthCode))));
            }
            formData.add(new NameValuePair("paymethod",
                    CipherHelper.encode(cipher.encrypt(String.valueOf(type)))));
            formData.add(new NameValuePair("extra", extra));
            if (!merchantCode.equals("")) {
                formData.add(new NameValuePair("mcode",
                        CipherHelper.encode(cipher.encrypt(merchantCode))));
            }
            String response = ApiClient.post(formData, app, appId).trim();
            root = new JSONObject(response);
        } catch (Exception e) {
        }
        return root;
    }

    public static JSONObject buildTypedRequest(CipherHelper cipher, com.velrotro.android.MyApplication app, String appId, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, String trxk, int payMethod, int reqType, String extra) {
        String rawImsi;
        String rawMsisdn;
        String encryptedPin;
        String encryptedRecipient;
        String encryptedUser;
        JSONObject root = f0_2.o();
        try {
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            if (payMethod == 2) {
                encryptedRecipient = CipherHelper.encode(cipher.encrypt(recipientAcc));
                rawImsi = "0";
                encryptedUser = userAccount;
                encryptedPin = pin;
                rawMsisdn = "0";
            } else {
                CipherHelper cipherLocal = new CipherHelper(app);
                encryptedPin = CipherHelper.encode(cipherLocal.encrypt(pin));
                encryptedUser = CipherHelper.encode(cipherLocal.encrypt(userAccount));
                encryptedRecipient = CipherHelper.encode(cipherLocal.encrypt(recipientAcc));
                rawImsi = imsi;
                rawMsisdn = msisdn;
            }
            String encryptedImsi = CipherHelper.encode(cipher.encrypt(rawImsi));
            String encryptedMsisdn = CipherHelper.encode(cipher.encrypt(rawMsisdn));
            String encodedAmount = CipherHelper.encode(cipher.encrypt(String.valueOf(0.0d)));
            CipherHelper.encode(cipher.encrypt(app.settings.countryCode));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", appId));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedUser));
            formData.add(new NameValuePair("recipientAcc", encryptedRecipient));
            formData.add(new NameValuePair("amount", encodedAmount));
            formData.add(new NameValuePair("dialcode", app.settings.dialCode));
            formData.add(new NameValuePair("langcode", app.settings.langCode.trim()));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.regionCode)));
            formData.add(new NameValuePair("svc_auth_ref", ""));
            formData.add(new NameValuePair("paymethod",
                    CipherHelper.encode(cipher.encrypt(String.valueOf(payMethod)))));
            formData.add(new NameValuePair("reqtype", String.valueOf(reqType)));
            formData.add(new NameValuePair("extra", extra));
            String response = ApiClient.post(formData, app, appId).trim();
            root = new JSONObject(response);
        } catch (IOException e) {
            e.toString();
        } catch (JSONException e2) {
            e2.toString();
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.toString();
        }
        return root;
    }

    public static JSONObject buildFetchRequest(CipherHelper cipher, com.velrotro.android.MyApplication app, String svcCode, String phoneId, String imsi, String msisdn, String userAcc, String pin, String recipientAcc, int fetchType, String extra, String trxk) {
        com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
        CipherHelper cipherLocal = new CipherHelper(app);
        String encryptedImsi = CipherHelper.encode(cipher.encrypt(imsi));
        String encryptedMsisdn = CipherHelper.encode(cipher.encrypt(msisdn));
        String encryptedPin = CipherHelper.encode(cipherLocal.encrypt(pin));
        String encryptedAcc = CipherHelper.encode(cipherLocal.encrypt(userAcc));
        String encryptedAmount = f0_2.g(0, cipher);
        String encryptedTrxk = CipherHelper.encode(cipher.encrypt(trxk));
        if (!recipientAcc.equals("")) {
            recipientAcc = CipherHelper.encode(cipherLocal.encrypt(recipientAcc));
        }
        JSONObject json = f0_2.o();
        try {
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", svcCode));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedAcc));
            formData.add(new NameValuePair("recipientAcc", recipientAcc));
            formData.add(new NameValuePair("amount", String.valueOf(encryptedAmount)));
            formData.add(new NameValuePair("fetchtype", String.valueOf(fetchType)));
            formData.add(new NameValuePair("fetchcat", String.valueOf(1)));
            formData.add(new NameValuePair("fetchsvc", "SVC"));
            formData.add(new NameValuePair("dialcode", app.settings.dialCode));
            formData.add(new NameValuePair("langcode", app.settings.langCode.trim()));
            formData.add(new NameValuePair("trxk", encryptedTrxk));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.regionCode)));
            if (!extra.equals("")) {
                formData.add(new NameValuePair("extra", extra));
            }
            String response = ApiClient.post(formData, app, svcCode).trim();
            json = new JSONObject(response);
        } catch (Exception e) {
        }
        return json;
    }

    public static JSONObject buildQrPaymentRequest(double amount, int payMethod, CipherHelper cipher, com.velrotro.android.MyApplication app, String appId, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, String qrType, String mvisaData, String trxk, String svcAuthRef, String svcAuthCode) {
        String encryptedMsisdn;
        String encryptedImsi;
        String encryptedPin;
        String encryptedRecipient;
        String encryptedUser;
        JSONObject root = new JSONObject();
        try {
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            if (payMethod == 2) {
                encryptedRecipient = CipherHelper.encode(cipher.encrypt(recipientAcc));
                encryptedMsisdn = CipherHelper.encode(cipher.encrypt("0"));
                encryptedImsi = CipherHelper.encode(cipher.encrypt("0"));
                encryptedUser = userAccount;
                encryptedPin = pin;
            } else {
                CipherHelper cipherLocal = new CipherHelper(app);
                encryptedPin = CipherHelper.encode(cipherLocal.encrypt(pin));
                encryptedUser = CipherHelper.encode(cipherLocal.encrypt(userAccount));
                encryptedRecipient = CipherHelper.encode(cipherLocal.encrypt(recipientAcc));
                encryptedMsisdn = CipherHelper.encode(cipher.encrypt(msisdn));
                encryptedImsi = CipherHelper.encode(cipher.encrypt(imsi));
            }
            String encodedAmount = CipherHelper.encode(cipher.encrypt(String.valueOf(amount)));
            String encodedCategory = CipherHelper.encode(cipher.encrypt(String.valueOf(10)));
            String encodedMvisa = (mvisaData == null || mvisaData.equals("")) ? "" : CipherHelper.encode(cipher.encrypt(mvisaData));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", appId));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedUser));
            formData.add(new NameValuePair("recipientAcc", encryptedRecipient));
            formData.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            formData.add(new NameValuePair("catid", encodedCategory));
            formData.add(new NameValuePair("dialcode", app.settings.dialCode));
            formData.add(new NameValuePair("langcode", app.settings.langCode.trim()));
            formData.add(new NameValuePair("mvisadata", encodedMvisa));
            formData.add(new NameValuePair("qrtype", qrType));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.regionCode)));
            formData.add(new NameValuePair("svc_auth_ref", svcAuthRef));
            if (!svcAuthCode.equals("")) {
                formData.add(new NameValuePair("svc_auth_code",
                        CipherHelper.encode(cipher.encrypt(svcAuthCode))));
            }
            formData.add(new NameValuePair("paymethod",
                    CipherHelper.encode(cipher.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(formData, app, appId).trim();
            root = new JSONObject(response);
        } catch (Exception e) {
        }
        return root;
    }

    public static ArrayList fetchNearbyDestinations(Destination homeDestination, String filter) {
        ArrayList<Destination> destinations = new ArrayList<>();
        try {
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", "INVST"));
            formData.add(new NameValuePair("handler", "DestinationsInterface"));
            formData.add(new NameValuePair("task", "FetchNearByDestinations"));
            formData.add(new NameValuePair("APPID", secrets.getSecretId()));
            formData.add(new NameValuePair("PASSWD", secrets.getSecretKey()));
            formData.add(new NameValuePair("CATID", Integer.toString(homeDestination.categoryId)));
            formData.add(new NameValuePair("DEST_ID", Long.toString(homeDestination.destId)));
            formData.add(new NameValuePair("LAT", homeDestination.latitude));
            formData.add(new NameValuePair("LONG", homeDestination.longitude));
            if (!filter.equals("")) {
                formData.add(new NameValuePair("search", filter));
            }
            String response = ApiClient.post(formData, null, "INVST").trim();
            JSONObject json = new JSONObject(response);
            if (json.getInt("STATUS") == 1) {
                JSONArray data = json.getJSONArray("DATA");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    destinations.add(new Destination(
                            item.getLong("1"), item.getInt("2"), item.getString("3"),
                            item.getString("4"), item.getString("5"), item.getString("6"),
                            item.getString("7"), item.getString("8"), item.getString("9"),
                            item.getString("10"), item.getString("11"), item.getString("12"),
                            item.getString("13"), item.getString("14")
                    ));
                }
            }
        } catch (Exception e) {
        }
        return destinations;
    }

    public static JSONObject buildSavedTransferRequest(CipherHelper cipher, com.velrotro.android.MyApplication app, String appId, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, double amount, String payRef, String saveAcc, String trxk, String svcAuthRef, String svcAuthCode) {
        JSONObject root = f0_2.o();
        try {
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            CipherHelper cipherLocal = new CipherHelper(app);
            String encryptedImsi = CipherHelper.encode(cipher.encrypt(imsi));
            String encryptedMsisdn = CipherHelper.encode(cipher.encrypt(msisdn));
            String encryptedPin = CipherHelper.encode(cipherLocal.encrypt(pin));
            String encryptedAcc = CipherHelper.encode(cipherLocal.encrypt(userAccount));
            if (!recipientAcc.equals("")) {
                recipientAcc = CipherHelper.encode(cipherLocal.encrypt(recipientAcc));
            }
            String encodedAmount = CipherHelper.encode(cipher.encrypt(String.valueOf(amount)));
            String encodedCategory = CipherHelper.encode(cipher.encrypt(String.valueOf(10)));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", appId));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedAcc));
            formData.add(new NameValuePair("recipientAcc", recipientAcc));
            formData.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            formData.add(new NameValuePair("extra", payRef));
            formData.add(new NameValuePair("catid", encodedCategory));
            formData.add(new NameValuePair("dialcode", app.settings.dialCode));
            formData.add(new NameValuePair("langcode", app.settings.langCode.trim()));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.regionCode)));
            formData.add(new NameValuePair("saveacc", saveAcc));
            formData.add(new NameValuePair("svc_auth_ref", svcAuthRef));
            if (!svcAuthCode.equals("")) {
                formData.add(new NameValuePair("svc_auth_code",
                        CipherHelper.encode(cipher.encrypt(svcAuthCode))));
            }
            String response = ApiClient.post(formData, app, appId).trim();
            root = new JSONObject(response);
        } catch (Exception e) {
        }
        return root;
    }

    public static Object invokeStatic(Class clazz, String methodName, ReflectArg... reflectArgs) {
        try {
            Class paramTypes[] = new Class[reflectArgs.length];
            Object paramValues[] = new Object[reflectArgs.length];
            for (int i = 0; i < reflectArgs.length; i++) {
                reflectArgs[i].getClass();
                paramTypes[i] = Class.class.cast(reflectArgs[i].type);
                paramValues[i] = reflectArgs[i].value;
            }
            Method method = clazz.getDeclaredMethod(methodName, paramTypes);
            return method.invoke(null, paramValues);
        } catch (Throwable throwable) {
            throw rethrowUnchecked(throwable);
        }
    }

    public static JSONObject buildBalanceRequest(int payMethod, CipherHelper cipher, com.velrotro.android.MyApplication app, String appId, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, String trxk, String countryCode) {
        String encryptedMsisdn;
        String encryptedImsi;
        String encryptedPin;
        String encryptedRecipient;
        String encryptedUser;
        JSONObject root = f0_2.o();
        com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
        try {
            if (payMethod == 2) {
                encryptedRecipient = CipherHelper.encode(cipher.encrypt(recipientAcc));
                encryptedMsisdn = CipherHelper.encode(cipher.encrypt("0"));
                encryptedImsi = CipherHelper.encode(cipher.encrypt("0"));
                encryptedUser = userAccount;
                encryptedPin = pin;
            } else {
                CipherHelper cipherLocal = new CipherHelper(app);
                encryptedPin = CipherHelper.encode(cipherLocal.encrypt(pin));
                encryptedUser = CipherHelper.encode(cipherLocal.encrypt(userAccount));
                encryptedRecipient = CipherHelper.encode(cipherLocal.encrypt(recipientAcc));
                encryptedMsisdn = CipherHelper.encode(cipher.encrypt(msisdn));
                encryptedImsi = CipherHelper.encode(cipher.encrypt(imsi));
            }
            String encodedAmount = CipherHelper.encode(cipher.encrypt(String.valueOf(0.0d)));
            String encodedCategory = CipherHelper.encode(cipher.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", appId));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedUser));
            formData.add(new NameValuePair("recipientAcc", encryptedRecipient));
            formData.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            formData.add(new NameValuePair("mno_code", ""));
            formData.add(new NameValuePair("catid", encodedCategory));
            formData.add(new NameValuePair("countryCode", countryCode));
            formData.add(new NameValuePair("dialcode", app.settings.dialCode));
            formData.add(new NameValuePair("langcode", app.settings.langCode.trim()));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("branchCode", (String) app.settings.accountDetails.get("accBranch")));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.regionCode)));
            formData.add(new NameValuePair("svc_auth_ref", ""));
            formData.add(new NameValuePair("paymethod",
                    CipherHelper.encode(cipher.encrypt(String.valueOf(payMethod)))));
            String response = ApiClient.post(formData, app, appId).trim();
            root = new JSONObject(response);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return root;
    }

    public static JSONObject buildRraPaymentRequest(CipherHelper cipher, com.velrotro.android.MyApplication app, String phoneId, String imsi, String msisdn, String userAccount, String pin, String recipientAcc, double amount, String extra, String trxk, String svcAuthRef, String svcAuthCode) {
        JSONObject root = f0_2.o();
        try {
            com.velrotro.android.security.Secrets secrets = new com.velrotro.android.security.Secrets();
            CipherHelper cipherLocal = new CipherHelper(app);
            String encryptedImsi = CipherHelper.encode(cipher.encrypt(imsi));
            String encryptedMsisdn = CipherHelper.encode(cipher.encrypt(msisdn));
            String encryptedPin = CipherHelper.encode(cipherLocal.encrypt(pin));
            String encryptedAcc = CipherHelper.encode(cipherLocal.encrypt(userAccount));
            if (!recipientAcc.equals("")) {
                recipientAcc = CipherHelper.encode(cipherLocal.encrypt(recipientAcc));
            }
            String encodedAmount = CipherHelper.encode(cipher.encrypt(String.valueOf(amount)));
            String encodedCategory = CipherHelper.encode(cipher.encrypt(String.valueOf(1)));
            ArrayList<NameValuePair> formData = new ArrayList<>(2);
            formData.add(new NameValuePair("app_id", secrets.getSecretId()));
            formData.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            formData.add(new NameValuePair("svc_code", "RRA"));
            formData.add(new NameValuePair("phone_id", phoneId));
            formData.add(new NameValuePair("imsi", encryptedImsi));
            formData.add(new NameValuePair("msisdn", encryptedMsisdn));
            formData.add(new NameValuePair("pin", encryptedPin));
            formData.add(new NameValuePair("userAcc", encryptedAcc));
            formData.add(new NameValuePair("recipientAcc", recipientAcc));
            formData.add(new NameValuePair("amount", String.valueOf(encodedAmount)));
            formData.add(new NameValuePair("extra", extra));
            formData.add(new NameValuePair("catid", encodedCategory));
            formData.add(new NameValuePair("dialcode", app.settings.dialCode));
            formData.add(new NameValuePair("langcode", app.settings.langCode.trim()));
            formData.add(new NameValuePair("trxk", trxk));
            formData.add(new NameValuePair("release", String.valueOf(com.velrotro.android.HomeActivity.regionCode)));
            formData.add(new NameValuePair("svc_auth_ref", svcAuthRef));
            if (!svcAuthCode.equals("")) {
                formData.add(new NameValuePair("svc_auth_code",
                        CipherHelper.encode(cipher.encrypt(svcAuthCode))));
            }
            String response = ApiClient.post(formData, app, "RRA").trim();
            root = new JSONObject(response);
        } catch (Exception e) {
        }
        return root;
    }
}
