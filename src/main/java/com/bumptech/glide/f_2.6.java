package com.bumptech.glide;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import api.RequestSender;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import http.BasicNameValuePair;
import java.util.ArrayList;
import net.CipherHelper;
import org.json.JSONException;
import org.json.JSONObject;
import session.SessionUtils;

/**
 * Each method builds one request as an ordered list of name/value pairs, sends it and parses the
 * trimmed reply as JSON. Pairs go out in the order they are added.
 */
public abstract class f_2 {

    // ============= CREATE SAVINGS GOAL =============
    public static JSONObject createSavingsGoal(
            CipherHelper cipherHelper, MyApplication myApplication,
            String svcCode, String phoneId, String imsi, String userMsisdn,
            String pinOrAccountNumber, String userAccOrPin, String accountNumber,
            double amount, String cardNumber, int paymentMethod,
            String goalName, String goalPeriodMonths, String termsandConditionsFlag, String initialAmount) {

        String destroyAccOrPin;
        String userAccNumber;
        String encAmount;
        String encCatId;
        JSONObject responseObject = f0_2.o();

        try {
            String destroyPin;
            Secrets secrets = new Secrets();
            // Payment method 2 takes pinOrAccountNumber and userAccOrPin as already prepared and
            // only encrypts the account, msisdn and imsi. Every other method value takes the else
            // branch.
            if (paymentMethod == 2) {
                // Payment method 2 sends pin and user account as given
                userAccNumber = CipherHelper.encode(cipherHelper.encrypt(accountNumber));
                userMsisdn = CipherHelper.encode(cipherHelper.encrypt(userMsisdn));
                imsi = CipherHelper.encode(cipherHelper.encrypt(imsi));
                // The argument names cross over: "userAcc" gets pinOrAccountNumber and "pin" gets
                // userAccOrPin, in both branches.
                destroyAccOrPin = pinOrAccountNumber;
                destroyPin = userAccOrPin;
            } else {
                // Account fields are encrypted with a cipher built from the application
                CipherHelper cipher = new CipherHelper(myApplication);
                destroyPin = CipherHelper.encode(cipher.encrypt(userAccOrPin));
                destroyAccOrPin = CipherHelper.encode(cipher.encrypt(pinOrAccountNumber));
                userAccNumber = CipherHelper.encode(cipher.encrypt(accountNumber));
                userMsisdn = CipherHelper.encode(cipherHelper.encrypt(userMsisdn));
                imsi = CipherHelper.encode(cipherHelper.encrypt(imsi));
            }

            // The amount goes out as Java's double text, so 1500 is encrypted as "1500.0" and 0.5
            // as "0.5".
            encAmount = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(amount)));
            // The category id is always 1 and is sent encrypted.
            encCatId = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(1)));

            ArrayList nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new BasicNameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new BasicNameValuePair("svc_code", svcCode));
            nameValuePairs.add(new BasicNameValuePair("phone_id", phoneId));
            nameValuePairs.add(new BasicNameValuePair("imsi", imsi));
            nameValuePairs.add(new BasicNameValuePair("msisdn", userMsisdn));
            nameValuePairs.add(new BasicNameValuePair("pin", destroyPin));
            nameValuePairs.add(new BasicNameValuePair("platform", String.valueOf(1)));
            nameValuePairs.add(new BasicNameValuePair("userAcc", destroyAccOrPin));
            nameValuePairs.add(new BasicNameValuePair("recipientAcc", userAccNumber));
            nameValuePairs.add(new BasicNameValuePair("currency", "KES"));
            nameValuePairs.add(new BasicNameValuePair("authplatform", String.valueOf(P1_2.W(myApplication))));
            nameValuePairs.add(new BasicNameValuePair("goalName", goalName));
            nameValuePairs.add(new BasicNameValuePair("goalPeriodMonths", goalPeriodMonths));
            nameValuePairs.add(new BasicNameValuePair("termsandConditionsFlag", termsandConditionsFlag));
            nameValuePairs.add(new BasicNameValuePair("initialAmount", initialAmount));
            nameValuePairs.add(new BasicNameValuePair("product", String.valueOf(1)));
            nameValuePairs.add(new BasicNameValuePair("amount", String.valueOf(encAmount)));
            // Empty values are still sent so the key is present in the request.
            nameValuePairs.add(new BasicNameValuePair("mno_code", ""));
            nameValuePairs.add(new BasicNameValuePair("catid", encCatId));
            nameValuePairs.add(new BasicNameValuePair("dialcode", myApplication.settings.dialCode));
            // The language code is trimmed, so " en " goes out as "en". A null langCode throws
            // here and lands in the catch.
            nameValuePairs.add(new BasicNameValuePair("langcode", myApplication.settings.langCode.trim()));
            nameValuePairs.add(new BasicNameValuePair("trxk", cardNumber));
            // The cast needs "accBranch" to hold a String. Any other type throws
            // ClassCastException, and this method then returns the default object.
            nameValuePairs.add(new BasicNameValuePair("branchCode", (String) myApplication.settings.accountInfo.get("accBranch")));
            nameValuePairs.add(new BasicNameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            nameValuePairs.add(new BasicNameValuePair("svc_auth_ref", ""));
            // This request uses the key "payMethod". The transfer requests below use "paymethod".
            nameValuePairs.add(new BasicNameValuePair("payMethod", CipherHelper.encode(cipherHelper.encrypt(String.valueOf(paymentMethod)))));

            // The service code is passed to both the request body and the sender.
            String newBalance = RequestSender.send(nameValuePairs, myApplication, svcCode).trim();
            responseObject = new JSONObject(newBalance);
            return responseObject;
        } catch (Exception e) {
            return responseObject;
        }
    }

    // ============= FETCH TILLS BY CATEGORY =============
    public static JSONObject fetchTillsByCategory(FragmentActivity cachingHelper, MyApplication myApplication, long categoryId) throws JSONException {
        Secrets secrets = new Secrets();
        String imsi = P1_2.e0(cachingHelper, myApplication);
        String phoneId = SessionUtils.getPhoneId(cachingHelper);
        String msisdn = myApplication.settings.msisdn;
        CipherHelper cipherHelper = new CipherHelper(myApplication);
        // Two ciphers are used. The imsi, msisdn and amount use the one built with 0, and the
        // placeholder pin uses the default one.
        CipherHelper cipherHelper2 = new CipherHelper(myApplication, 0);
        String encryptedImsi = CipherHelper.encode(cipherHelper2.encrypt(imsi));
        String encryptedMsisdn = CipherHelper.encode(cipherHelper2.encrypt(msisdn));
        // No real pin or account is needed for this lookup. An encrypted "0" fills "pin",
        // "userAcc" and "recipientAcc".
        String encryptedPin = CipherHelper.encode(cipherHelper.encrypt("0"));
        String encryptedAmount = f0_2.g(0, cipherHelper2);

        ArrayList nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new BasicNameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new BasicNameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new BasicNameValuePair("svc_code", "FTCHTILLSBYCATEGORY"));
        nameValuePairs.add(new BasicNameValuePair("phone_id", phoneId));
        nameValuePairs.add(new BasicNameValuePair("imsi", encryptedImsi));
        nameValuePairs.add(new BasicNameValuePair("msisdn", encryptedMsisdn));
        nameValuePairs.add(new BasicNameValuePair("pin", encryptedPin));
        nameValuePairs.add(new BasicNameValuePair("userAcc", encryptedPin));
        nameValuePairs.add(new BasicNameValuePair("recipientAcc", encryptedPin));
        nameValuePairs.add(new BasicNameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new BasicNameValuePair("dialcode", myApplication.settings.dialCode));
        nameValuePairs.add(new BasicNameValuePair("langcode", myApplication.settings.langCode.trim()));
        nameValuePairs.add(new BasicNameValuePair("reqtype", String.valueOf(1)));
        nameValuePairs.add(new BasicNameValuePair("category", String.valueOf(categoryId)));
        nameValuePairs.add(new BasicNameValuePair("release", String.valueOf(HomeActivity.regionCode)));

        // The "trxk" pair is handed to f0_2.k separately instead of being added to the list here.
        String resultString = f0_2.k(nameValuePairs, new BasicNameValuePair("trxk", P1_2.S(cipherHelper2)), nameValuePairs, myApplication, "FTCHTILLSBYCATEGORY");
        return new JSONObject(resultString);
    }

    // ============= OPEN ACCOUNT =============
    public static JSONObject openAccount(CipherHelper cipherHelper, String phoneId, String imsi,
                                          String msisdn, String custName, String accountNumber, String actCode) {
        Secrets secrets = new Secrets();
        String encryptedActCode = CipherHelper.encode(cipherHelper.encrypt(actCode));
        String encryptedImsi = CipherHelper.encode(cipherHelper.encrypt(imsi));
        String encryptedMsisdn = CipherHelper.encode(cipherHelper.encrypt(msisdn));
        JSONObject responseObject = f0_2.o();

        try {
            ArrayList nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new BasicNameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new BasicNameValuePair("svc_code", "OPENACC"));
            nameValuePairs.add(new BasicNameValuePair("phone_id", phoneId));
            nameValuePairs.add(new BasicNameValuePair("imsi", encryptedImsi));
            nameValuePairs.add(new BasicNameValuePair("msisdn", encryptedMsisdn));
            // String.valueOf sends a null name or id as the text "null".
            nameValuePairs.add(new BasicNameValuePair("cust_name", String.valueOf(custName)));
            nameValuePairs.add(new BasicNameValuePair("cust_id", String.valueOf(accountNumber)));
            // The encrypted msisdn fills "pin", "userAcc", "recipientAcc" and "amount", because
            // account opening carries no pin or amount.
            nameValuePairs.add(new BasicNameValuePair("pin", encryptedMsisdn));
            nameValuePairs.add(new BasicNameValuePair("userAcc", encryptedMsisdn));
            nameValuePairs.add(new BasicNameValuePair("recipientAcc", encryptedMsisdn));
            nameValuePairs.add(new BasicNameValuePair("amount", String.valueOf(encryptedMsisdn)));
            nameValuePairs.add(new BasicNameValuePair("act_code", encryptedActCode));
            nameValuePairs.add(new BasicNameValuePair("telco", "SAF"));

            // No application object is passed to the sender for this service.
            String resultString = RequestSender.send(nameValuePairs, null, "OPENACC").trim();
            responseObject = new JSONObject(resultString);
            return responseObject;
        } catch (Exception e) {
            return responseObject;
        }
    }

    // ============= FETCH TUTORIALS =============
    public static JSONObject fetchTutorials(int tutorialType, MyApplication myApplication, String dialCode) throws JSONException {
        Secrets secrets = new Secrets();
        P1_2.m0();
        ArrayList nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new BasicNameValuePair("APPID", secrets.getSecretId()));
        nameValuePairs.add(new BasicNameValuePair("PASSWD", secrets.getSecretKey()));
        nameValuePairs.add(new BasicNameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new BasicNameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new BasicNameValuePair("svc_code", "INVST"));
        nameValuePairs.add(new BasicNameValuePair("handler", "Tutorials"));
        nameValuePairs.add(new BasicNameValuePair("task", "fetchTutorial"));
        nameValuePairs.add(new BasicNameValuePair("TYPE", String.valueOf(tutorialType)));
        // The dial code comes from the argument, not from the settings as in the other requests.
        nameValuePairs.add(new BasicNameValuePair("dialcode", dialCode));
        nameValuePairs.add(new BasicNameValuePair("langcode", myApplication.settings.langCode.trim()));

        // The "release" pair is handed to f0_2.k separately instead of being added to the list
        // here.
        String resultString = f0_2.k(nameValuePairs, new BasicNameValuePair("release", String.valueOf(HomeActivity.regionCode)), nameValuePairs, myApplication, "INVST");
        return new JSONObject(resultString);
    }

    // ============= SEND INTERNATIONAL TRANSFER =============
    public static JSONObject sendInternationalTransfer(
            CipherHelper cipherHelper, MyApplication myApplication,
            String svcCode, String phoneId, String imsi, String userMsisdn,
            String pinOrAccountNumber, String userAccOrPin, String accountNumber,
            double amount, String cardNumber, int paymentMethod,
            String receiverCurrency, String receiverCountryCode, String receiverAcc, String currency) {

        JSONObject errorResponse = new JSONObject();
        Secrets secrets = new Secrets();
        P1_2.m0();

        try {
            String destroyAccOrPin;
            String userAccNumber;
            String destroyPin;
            // Payment method 2 sends an encrypted "0" for both imsi and msisdn, ignoring the
            // values passed in. The pin and user account go out as given.
            if (paymentMethod == 2) {
                // Payment method 2 sends "0" for imsi and msisdn, pin and user account as given
                userAccNumber = CipherHelper.encode(cipherHelper.encrypt(accountNumber));
                userMsisdn = CipherHelper.encode(cipherHelper.encrypt("0"));
                imsi = CipherHelper.encode(cipherHelper.encrypt("0"));
                destroyAccOrPin = pinOrAccountNumber;
                destroyPin = userAccOrPin;
            } else {
                CipherHelper cipher = new CipherHelper(myApplication);
                destroyPin = CipherHelper.encode(cipher.encrypt(userAccOrPin));
                destroyAccOrPin = CipherHelper.encode(cipher.encrypt(pinOrAccountNumber));
                userAccNumber = CipherHelper.encode(cipher.encrypt(accountNumber));
                userMsisdn = CipherHelper.encode(cipherHelper.encrypt(userMsisdn));
                imsi = CipherHelper.encode(cipherHelper.encrypt(imsi));
            }

            String encryptedAmount = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(amount)));
            // String.valueOf turns a null receiverAcc into the text "null" before encryption. The
            // encrypted result goes out under "receiverBank".
            String encryptedReceiverAcc = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(receiverAcc)));
            String encryptedCatId = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(1)));

            ArrayList nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new BasicNameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new BasicNameValuePair("svc_code", svcCode));
            nameValuePairs.add(new BasicNameValuePair("phone_id", phoneId));
            nameValuePairs.add(new BasicNameValuePair("imsi", imsi));
            nameValuePairs.add(new BasicNameValuePair("msisdn", userMsisdn));
            nameValuePairs.add(new BasicNameValuePair("pin", destroyPin));
            nameValuePairs.add(new BasicNameValuePair("userAcc", destroyAccOrPin));
            nameValuePairs.add(new BasicNameValuePair("recipientAcc", userAccNumber));
            nameValuePairs.add(new BasicNameValuePair("amount", String.valueOf(encryptedAmount)));
            nameValuePairs.add(new BasicNameValuePair("receiverCurrency", receiverCurrency));
            nameValuePairs.add(new BasicNameValuePair("receiverCountryCode", receiverCountryCode));
            nameValuePairs.add(new BasicNameValuePair("receiverBank", encryptedReceiverAcc));
            nameValuePairs.add(new BasicNameValuePair("countryCode", "KE"));
            // The sender currency comes from the argument here. The savings and PAPSS requests
            // always send "KES".
            nameValuePairs.add(new BasicNameValuePair("currency", currency));
            nameValuePairs.add(new BasicNameValuePair("mno_code", ""));
            nameValuePairs.add(new BasicNameValuePair("catid", encryptedCatId));
            nameValuePairs.add(new BasicNameValuePair("countryCode", "KE"));
            nameValuePairs.add(new BasicNameValuePair("dialcode", myApplication.settings.dialCode));
            nameValuePairs.add(new BasicNameValuePair("langcode", myApplication.settings.langCode.trim()));
            nameValuePairs.add(new BasicNameValuePair("trxk", cardNumber));
            nameValuePairs.add(new BasicNameValuePair("branchCode", (String) myApplication.settings.accountInfo.get("accBranch")));
            nameValuePairs.add(new BasicNameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            nameValuePairs.add(new BasicNameValuePair("svc_auth_ref", ""));
            nameValuePairs.add(new BasicNameValuePair("paymethod", CipherHelper.encode(cipherHelper.encrypt(String.valueOf(paymentMethod)))));

            String resultString = RequestSender.send(nameValuePairs, myApplication, svcCode).trim();
            return new JSONObject(resultString);
        } catch (JSONException e2) {
            // A non-JSON reply and every other failure return the same empty object.
            e2.printStackTrace();
            return errorResponse;
        } catch (Exception e3) {
            e3.printStackTrace();
            return errorResponse;
        }
    }

    // ============= FETCH BILLERS =============
    public static JSONObject fetchBillers(Context context, MyApplication myApplication, int reqtype) throws JSONException {
        Secrets secrets = new Secrets();
        String imsi = P1_2.e0(context, myApplication);
        String phoneId = SessionUtils.getPhoneId(context);
        String msisdn = myApplication.settings.msisdn;
        CipherHelper cipherHelper = new CipherHelper(myApplication);
        CipherHelper cipherHelper2 = new CipherHelper(myApplication, 0);
        String encryptedImsi = CipherHelper.encode(cipherHelper2.encrypt(imsi));
        String encryptedMsisdn = CipherHelper.encode(cipherHelper2.encrypt(msisdn));
        // Only the pin placeholder uses the default cipher. Everything else uses the one built
        // with 0.
        String encryptedPin = CipherHelper.encode(cipherHelper.encrypt("0"));
        String encryptedAmount = f0_2.g(0, cipherHelper2);

        ArrayList nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new BasicNameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new BasicNameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new BasicNameValuePair("svc_code", "BPSFETCHBILLERS"));
        nameValuePairs.add(new BasicNameValuePair("phone_id", phoneId));
        nameValuePairs.add(new BasicNameValuePair("imsi", encryptedImsi));
        nameValuePairs.add(new BasicNameValuePair("msisdn", encryptedMsisdn));
        nameValuePairs.add(new BasicNameValuePair("pin", encryptedPin));
        nameValuePairs.add(new BasicNameValuePair("userAcc", encryptedMsisdn));
        nameValuePairs.add(new BasicNameValuePair("recipientAcc", encryptedMsisdn));
        nameValuePairs.add(new BasicNameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new BasicNameValuePair("dialcode", myApplication.settings.dialCode));
        nameValuePairs.add(new BasicNameValuePair("langcode", myApplication.settings.langCode.trim()));
        nameValuePairs.add(new BasicNameValuePair("reqtype", String.valueOf(reqtype)));

        String resultString = f0_2.k(nameValuePairs, new BasicNameValuePair("trxk", P1_2.S(cipherHelper2)), nameValuePairs, myApplication, "BPSFETCHBILLERS");
        return new JSONObject(resultString);
    }

    // ============= SEND PAPSS TRANSFER =============
    public static JSONObject sendPapssTransfer(
            CipherHelper cipherHelper, MyApplication myApplication,
            String svcCode, String phoneId, String imsi, String userMsisdn,
            String pinOrAccountNumber, String userAccOrPin, String accountNumber,
            double amount, String cardNumber, String authCode, int paymentMethod,
            String narration, String bic, String recipientName, String exchangeRate,
            String receiverCountryCode, String receiverPapssId, String email,
            String recipientMobileNumber, String receiverCurrency, String recipientAmount,
            String saveAcc, String customerRate) {

        String destroyPin;
        JSONObject errorResponse = new JSONObject();
        Secrets secrets = new Secrets();
        P1_2.m0();

        try {
            String userAccNumber;
            String destroyAccOrPin;
            // Payment method 2 sends an encrypted "0" for imsi and msisdn. The pin and user
            // account go out as given, as in the international transfer.
            if (paymentMethod == 2) {
                // Payment method 2 sends "0" for imsi and msisdn, pin and user account as given
                userAccNumber = CipherHelper.encode(cipherHelper.encrypt(accountNumber));
                userMsisdn = CipherHelper.encode(cipherHelper.encrypt("0"));
                imsi = CipherHelper.encode(cipherHelper.encrypt("0"));
                destroyAccOrPin = pinOrAccountNumber;
                destroyPin = userAccOrPin;
            } else {
                CipherHelper cipher = new CipherHelper(myApplication);
                destroyPin = CipherHelper.encode(cipher.encrypt(userAccOrPin));
                destroyAccOrPin = CipherHelper.encode(cipher.encrypt(pinOrAccountNumber));
                userAccNumber = CipherHelper.encode(cipher.encrypt(accountNumber));
                userMsisdn = CipherHelper.encode(cipherHelper.encrypt(userMsisdn));
                imsi = CipherHelper.encode(cipherHelper.encrypt(imsi));
            }

            String encryptedAmount2 = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(amount)));
            // Each optional text field goes through String.valueOf, so a null narration, bic,
            // name, rate, email, mobile or amount is encrypted as "null" instead of failing.
            String encryptedNarration = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(narration)));
            String encryptedBic = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(bic)));
            String encryptedRecipientName = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(recipientName)));
            String encryptedExchangeRate = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(exchangeRate)));
            String encryptedEmail = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(email)));
            String encryptedCustomerRate = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(customerRate)));
            String encryptedMobile = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(recipientMobileNumber)));
            String encryptedRecipientAmount = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(recipientAmount)));
            String encryptedCatId = CipherHelper.encode(cipherHelper.encrypt(String.valueOf(1)));

            ArrayList nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new BasicNameValuePair("app_id", secrets.getSecretId()));
            nameValuePairs.add(new BasicNameValuePair("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new BasicNameValuePair("svc_code", svcCode));
            // "saveacc", "receiverCurrency" and "receiverCountryCode" are sent in plain text. The
            // recipient details are encrypted.
            nameValuePairs.add(new BasicNameValuePair("saveacc", saveAcc));
            nameValuePairs.add(new BasicNameValuePair("phone_id", phoneId));
            nameValuePairs.add(new BasicNameValuePair("imsi", imsi));
            nameValuePairs.add(new BasicNameValuePair("msisdn", userMsisdn));
            nameValuePairs.add(new BasicNameValuePair("pin", destroyPin));
            nameValuePairs.add(new BasicNameValuePair("userAcc", destroyAccOrPin));
            nameValuePairs.add(new BasicNameValuePair("recipientAcc", userAccNumber));
            nameValuePairs.add(new BasicNameValuePair("amount", String.valueOf(encryptedAmount2)));
            nameValuePairs.add(new BasicNameValuePair("receiverCurrency", receiverCurrency));
            nameValuePairs.add(new BasicNameValuePair("receiverCountryCode", receiverCountryCode));
            nameValuePairs.add(new BasicNameValuePair("narration", encryptedNarration));
            nameValuePairs.add(new BasicNameValuePair("currency", "KES"));
            nameValuePairs.add(new BasicNameValuePair("countryCode", "KE"));
            nameValuePairs.add(new BasicNameValuePair("bic", encryptedBic));
            nameValuePairs.add(new BasicNameValuePair("customerRate", encryptedCustomerRate));
            // The sender id is always "KE1002", with currency "KES" and country "KE".
            nameValuePairs.add(new BasicNameValuePair("senderPapssId", "KE1002"));
            nameValuePairs.add(new BasicNameValuePair("recipientname", encryptedRecipientName));
            nameValuePairs.add(new BasicNameValuePair("exchangeRate", encryptedExchangeRate));
            nameValuePairs.add(new BasicNameValuePair("receiverCountryCode", receiverCountryCode));
            nameValuePairs.add(new BasicNameValuePair("receiverPapssId", receiverPapssId));
            nameValuePairs.add(new BasicNameValuePair("email", encryptedEmail));
            nameValuePairs.add(new BasicNameValuePair("recipientMobileNumber", encryptedMobile));
            nameValuePairs.add(new BasicNameValuePair("receiverCurrency", receiverCurrency));
            nameValuePairs.add(new BasicNameValuePair("receiverCountryCode", receiverCountryCode));
            nameValuePairs.add(new BasicNameValuePair("recipientAmount", encryptedRecipientAmount));
            nameValuePairs.add(new BasicNameValuePair("mno_code", ""));
            nameValuePairs.add(new BasicNameValuePair("catid", encryptedCatId));
            // These values are read through the settings getters, while the other methods read the
            // fields directly.
            nameValuePairs.add(new BasicNameValuePair("dialcode", myApplication.getSettings().getDialCode()));
            nameValuePairs.add(new BasicNameValuePair("langcode", myApplication.getSettings().getLangCode().trim()));
            nameValuePairs.add(new BasicNameValuePair("trxk", cardNumber));
            nameValuePairs.add(new BasicNameValuePair("branchCode", (String) myApplication.getSettings().getAccountInfo().get("accBranch")));
            nameValuePairs.add(new BasicNameValuePair("release", String.valueOf(HomeActivity.regionCode)));
            nameValuePairs.add(new BasicNameValuePair("svc_auth_ref", ""));
            // "svc_auth_code" is added only when authCode is non-empty. authCode must not be null,
            // or equals throws and the method returns the empty object.
            if (!authCode.equals("")) {
                nameValuePairs.add(new BasicNameValuePair("svc_auth_code", CipherHelper.encode(cipherHelper.encrypt(authCode))));
            }
            // The payment method is sent as its encrypted decimal text, for example "2".
            nameValuePairs.add(new BasicNameValuePair("paymethod", CipherHelper.encode(cipherHelper.encrypt(String.valueOf(paymentMethod)))));

            String resultString = RequestSender.send(nameValuePairs, myApplication, svcCode).trim();
            return new JSONObject(resultString);
        } catch (JSONException e2) {
            e2.printStackTrace();
            return errorResponse;
        } catch (Exception e3) {
            e3.printStackTrace();
            return errorResponse;
        }
    }

    // ============= FETCH FREQUENT BENEFICIARIES =============
    public static JSONObject fetchFrequentBeneficiaries(FragmentActivity cachingHelper, MyApplication myApplication) throws JSONException {
        Secrets secrets = new Secrets();
        String imsi = P1_2.e0(cachingHelper, myApplication);
        String phoneId = SessionUtils.getPhoneId(cachingHelper);
        String msisdn = myApplication.settings.msisdn;
        CipherHelper cipherHelper = new CipherHelper(myApplication);
        CipherHelper cipherHelper2 = new CipherHelper(myApplication, 0);
        String encryptedImsi = CipherHelper.encode(cipherHelper2.encrypt(imsi));
        String encryptedMsisdn = CipherHelper.encode(cipherHelper2.encrypt(msisdn));
        String encryptedPin = CipherHelper.encode(cipherHelper.encrypt("0"));
        String encryptedAmount = f0_2.g(0, cipherHelper2);

        ArrayList nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new BasicNameValuePair("app_id", secrets.getSecretId()));
        nameValuePairs.add(new BasicNameValuePair("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new BasicNameValuePair("svc_code", "FTCHFRQNTSBENFICIARIES"));
        nameValuePairs.add(new BasicNameValuePair("phone_id", phoneId));
        nameValuePairs.add(new BasicNameValuePair("imsi", encryptedImsi));
        nameValuePairs.add(new BasicNameValuePair("msisdn", encryptedMsisdn));
        nameValuePairs.add(new BasicNameValuePair("pin", encryptedPin));
        nameValuePairs.add(new BasicNameValuePair("userAcc", encryptedMsisdn));
        nameValuePairs.add(new BasicNameValuePair("recipientAcc", encryptedMsisdn));
        nameValuePairs.add(new BasicNameValuePair("amount", encryptedAmount));
        nameValuePairs.add(new BasicNameValuePair("dialcode", myApplication.settings.dialCode));
        nameValuePairs.add(new BasicNameValuePair("langcode", myApplication.settings.langCode.trim()));
        nameValuePairs.add(new BasicNameValuePair("reqtype", String.valueOf(1)));

        // The service code here is "BPSFETCHBILLERS", while the body's "svc_code" is
        // "FTCHFRQNTSBENFICIARIES".
        String resultString = f0_2.k(nameValuePairs, new BasicNameValuePair("trxk", P1_2.S(cipherHelper2)), nameValuePairs, myApplication, "BPSFETCHBILLERS");
        return new JSONObject(resultString);
    }
}
