package com.bumptech.glide;

import androidx.fragment.app.z_2;

import app.core.CounterConfig;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.clearcut.f0_2;
import com.google.android.gms.internal.measurement.P1_2;
import com.velrotro.android.CardSettings;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.security.Secrets;
import device.DeviceInfo;
import http.RequestSender;
import java.io.IOException;
import java.util.ArrayList;
import net.RequestContext;
import org.json.JSONException;
import org.json.JSONObject;
import results.FailedResult;
import results.ResultWithStatus;

public abstract class f_2 {

    /**
     * Builds and sends a card-related request for svcCode and returns the parsed JSON reply. Every
     * exception is caught and printed. On any failure the caller gets the object from f0_2.o()
     * rather than null or a thrown error.
     */
    public static JSONObject s1(RequestContext rc, MyApplication app,
                                String svcCode, String phoneId, String imsi,
                                String msisdn, String userAcc, String pin, String recipientAcc,
                                double amount, String trxk, int paymentMethod, String cardUID,
                                String cardScheme, String cardReason, String limitID,
                                String limitValue) {

        JSONObject dataPacket = f0_2.o();
        String result;
        String encodedRecipientAcc, encodedPin, encodedUserAcc, encodedImsi;
        String encodedMsisdn;
        try {
            final ArrayList<K8.a_2> nameValuePairs;
            Secrets secrets = new Secrets();
            // for payment method 2 the pin and the user account go out as passed in
            if (paymentMethod == 2) {

                encodedRecipientAcc = RequestContext.encodeHex(rc.encrypt(recipientAcc));
                encodedMsisdn = RequestContext.encodeHex(rc.encrypt("0"));
                encodedImsi = RequestContext.encodeHex(rc.encrypt("0"));
                encodedPin = pin;
                encodedUserAcc = userAcc;

            } else {

                // The pin and both accounts are encrypted with a RequestContext built from app.
                // MSISDN and IMSI use the caller's rc. Both contexts are needed for one request.
                RequestContext cachedRC = new RequestContext(app);
                encodedPin = RequestContext.encodeHex(cachedRC.encrypt(pin));
                encodedUserAcc = RequestContext.encodeHex(cachedRC.encrypt(userAcc));

                encodedRecipientAcc = RequestContext.encodeHex(cachedRC.encrypt(recipientAcc));
                encodedMsisdn = RequestContext.encodeHex(rc.encrypt(msisdn));
                encodedImsi = RequestContext.encodeHex(rc.encrypt(imsi));

            }

            // As in v, 100 is encrypted as "100.0".
            String encodedAmount = RequestContext.encodeHex(rc.encrypt(String.valueOf(amount)));

            // String.valueOf turns a null cardUID, scheme, reason or limit into the text "null"
            // before encryption, so these fields are never absent from the request.
            String encodedCardUID = RequestContext.encodeHex(rc.encrypt(String.valueOf(cardUID)));
            String encodedCardScheme = RequestContext.encodeHex(rc.encrypt(String.valueOf(cardScheme)));
            String encodedCardReason = RequestContext.encodeHex(rc.encrypt(String.valueOf(cardReason)));
            String encodedLimitID = RequestContext.encodeHex(rc.encrypt(String.valueOf(limitID)));
            String encodedLimitValue = RequestContext.encodeHex(rc.encrypt(String.valueOf(limitValue)));
            // catid is always the encrypted form of "1".
            String catid = RequestContext.encodeHex(rc.encrypt(String.valueOf(1)));

            nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new K8.a_2("app_id", secrets.getSecretId()));
            nameValuePairs.add(new K8.a_2("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new K8.a_2("svc_code", svcCode));
            nameValuePairs.add(new K8.a_2("phone_id", phoneId));
            nameValuePairs.add(new K8.a_2("imsi", encodedImsi));
            nameValuePairs.add(new K8.a_2("msisdn", encodedMsisdn));

            nameValuePairs.add(new K8.a_2("pin", encodedPin));
            nameValuePairs.add(new K8.a_2("userAcc", encodedUserAcc));
            nameValuePairs.add(new K8.a_2("recipientAcc",
                    encodedRecipientAcc));
            nameValuePairs.add(new K8.a_2("amount",
                    String.valueOf(encodedAmount)));
            // mno_code and svc_auth_ref are always sent as empty strings.
            nameValuePairs.add(new K8.a_2("mno_code", ""));
            nameValuePairs.add(new K8.a_2("cardUID",
                    encodedCardUID));
            nameValuePairs.add(new K8.a_2("cardReason",
                    encodedCardReason));
            nameValuePairs.add(new K8.a_2("cardScheme",
                    encodedCardScheme));
            nameValuePairs.add(new K8.a_2("limitID",
                    encodedLimitID));
            nameValuePairs.add(new K8.a_2("limitValue",
                    encodedLimitValue));
            nameValuePairs.add(new K8.a_2("catid", catid));
            nameValuePairs.add(new K8.a_2("dialcode",
                    app.settings.reference));
            nameValuePairs.add(new K8.a_2("langcode",
                    app.settings.language.trim()));
            nameValuePairs.add(new K8.a_2("trxk", trxk));
            // A missing "accBranch" entry makes this value null. The entry is still added with
            // that value.
            nameValuePairs.add(new K8.a_2("branchCode",
                    (String) app.settings.accountDetails.get("accBranch")));
            nameValuePairs.add(new K8.a_2("release",
                    String.valueOf(HomeActivity.regionCode)));
            nameValuePairs.add(new K8.a_2("svc_auth_ref", ""));
            nameValuePairs.add(new K8.a_2("paymethod",
                    RequestContext.encodeHex(rc.encrypt(String.valueOf(paymentMethod)))));

            // The reply is trimmed before parsing. Surrounding whitespace would otherwise reach
            // the JSON parser.
            result = RequestSender.sendRequest(nameValuePairs, app, svcCode);
            result = result.trim();
            dataPacket = new JSONObject(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataPacket;
    }

    /**
     * Sends a location lookup under service code FTCHBANKLOC. Only lat and lng are encrypted; the
     * identity fields go out as plain "0". A JSONException from the reply propagates to the
     * caller.
     */
    public static JSONObject t(double lat, double lon, int type,
            MyApplication app, String data) throws JSONException {

        Secrets secrets = new Secrets();
        RequestContext rc = new RequestContext(app, 0);
        String encodedLat = RequestContext.encodeHex(rc.encrypt(String.valueOf(lat)));
        String encodedLon = RequestContext.encodeHex(rc.encrypt(String.valueOf(lon)));
        String amount = String.valueOf(0);
        final ArrayList<K8.a_2> nameValuePairs;
        nameValuePairs = new ArrayList<>(2);
        nameValuePairs.add(new K8.a_2("app_id", secrets.getSecretId()));
        nameValuePairs.add(new K8.a_2("app_pass", secrets.getSecretKey()));
        nameValuePairs.add(new K8.a_2("svc_code", "FTCHBANKLOC"));
        nameValuePairs.add(new K8.a_2("phone_id", "0"));
        nameValuePairs.add(new K8.a_2("imsi", "0"));
        nameValuePairs.add(new K8.a_2("msisdn", "0"));
        nameValuePairs.add(new K8.a_2("pin", "0"));
        nameValuePairs.add(new K8.a_2("userAcc", "0"));
        nameValuePairs.add(new K8.a_2("recipientAcc", "0"));
        nameValuePairs.add(new K8.a_2("amount", amount));
        nameValuePairs.add(new K8.a_2("dialcode", "254"));
        nameValuePairs.add(new K8.a_2("release",
            String.valueOf(HomeActivity.regionCode)));
        // The current time in milliseconds serves as trxk, so two calls in the same millisecond
        // carry the same value.
        nameValuePairs.add(new K8.a_2("trxk",
                String.valueOf(System.currentTimeMillis())));

        nameValuePairs.add(new K8.a_2("lat", encodedLat));
        nameValuePairs.add(new K8.a_2("lng", encodedLon));
        nameValuePairs.add(new K8.a_2("reqtype", String.valueOf(type)));
        // The search field is added only for non-null, non-empty data. Otherwise the request omits
        // it entirely rather than sending an empty value.
        if (data != null && !data.equals(""))
            nameValuePairs.add(new K8.a_2("search", data));

        String result = RequestSender.sendRequest(nameValuePairs, app, "FTCHBANKLOC");
        result = result.trim();
        JSONObject dataPacket = new JSONObject(result);

        return dataPacket;
    }

    /**
     * Fetches the MK_VOOMA_LN_SVNGS_SUM summary. With no active settings or no stored account
     * number, IMSI, device id and account are all sent as "0". The pin is still encrypted and sent
     * in either case.
     */
    public static JSONObject t0(z_2 mainActivity,
            MyApplication app, String extra, CardSettings cardSettings, String pin) throws JSONException {

        Secrets secrets = new Secrets();
        String imsi = P1_2.e0(mainActivity, app);
        String deviceId = DeviceInfo.getPhoneId(mainActivity);

        String accountNo;
        // The null check on app.settings guards only this condition. Later lines read
        // app.settings.reference and language without a check, so null settings still fail further
        // down.
        if (app.settings != null && app.settings.active &&
                app.settings.accountNumber != null && !app.settings.accountNumber.equals(""))
            accountNo = app.settings.accountNumber;

        else {

            imsi = "0";
            deviceId = "0";
            accountNo = "0";

        }

        String data;
        // The isEmpty check already implies length() > 0. When there is no phone, extra2 is sent
        // as an empty string.
        if (HomeActivity.userPhone != null && !HomeActivity.userPhone.equals("")
            && HomeActivity.userPhone.length() > 0) data = HomeActivity.userPhone;
        else data = "";

        // This object is constructed and then discarded. Only side effects of its constructor can
        // matter here.
        new CounterConfig(17,0);

        RequestContext rc = new RequestContext(app, 0);
        RequestContext cachedRC = new RequestContext(app);

        String pinNo = RequestContext.encodeHex(cachedRC.encrypt(pin));
        String userAcc = RequestContext.encodeHex(cachedRC.encrypt("0"));
        String recipientAcc = RequestContext.encodeHex(cachedRC.encrypt("0"));
        String msisdn = RequestContext.encodeHex(rc.encrypt(accountNo));
        String imsiCode = RequestContext.encodeHex(rc.encrypt(imsi));
        String dev = RequestContext.encodeHex(rc.encrypt(deviceId));
        String latitude = RequestContext.encodeHex(rc.encrypt(String.valueOf(0.4)));
        String longitude = RequestContext.encodeHex(rc.encrypt(String.valueOf(37.85)));

        String amountTxt = RequestContext.encodeHex(rc.encrypt("0"));
        String platformSet = RequestContext.encodeHex(rc.encrypt(extra));

        P1_2.m0();
        String transId = RequestContext.encodeHex(rc.encrypt(String.valueOf(System.currentTimeMillis())));

        final ArrayList<K8.a_2> arguments;
        arguments = new ArrayList<>(2);
        arguments.add(new K8.a_2("app_id", secrets.getSecretId()));
        arguments.add(new K8.a_2("app_pass", secrets.getSecretKey()));
        arguments.add(new K8.a_2("svc_code", "MK_VOOMA_LN_SVNGS_SUM"));
        arguments.add(new K8.a_2("phone_id", dev));
        arguments.add(new K8.a_2("imsi", imsiCode));
        arguments.add(new K8.a_2("msisdn", msisdn));

        arguments.add(new K8.a_2("pin", pinNo));
        arguments.add(new K8.a_2("userAcc", userAcc));
        arguments.add(new K8.a_2("recipientAcc", recipientAcc));
        arguments.add(new K8.a_2("amount", amountTxt));

        arguments.add(new K8.a_2("dialcode", app.settings.reference));
        arguments.add(new K8.a_2("langcode", app.settings.language.trim()));
        // Unlike the other requests, release is fixed at 37 here and not taken from
        // HomeActivity.regionCode.
        arguments.add(new K8.a_2("release", String.valueOf(37)));
        arguments.add(new K8.a_2("platform", String.valueOf(1)));
        arguments.add(new K8.a_2("extra", platformSet));
        arguments.add(new K8.a_2("extra2", data));
        arguments.add(new K8.a_2("transferChannel", "ACCOUNT"));
        arguments.add(new K8.a_2("countryCode", "KE"));
        // The "platform" field is added twice with the same value "1". Both entries go into the
        // list.
        arguments.add(new K8.a_2("platform",
                "1"));
        arguments.add(new K8.a_2("lat", String.valueOf(latitude)));
        arguments.add(new K8.a_2("lng", String.valueOf(longitude)));
        // Each card-settings flag is passed through P1_2.e before sending. cardSettings must not
        // be null.
        arguments.add(new K8.a_2("sh", P1_2.e(cardSettings.shopHome)));
        arguments.add(new K8.a_2("soffers", P1_2.e(cardSettings.shopOffers)));
        arguments.add(new K8.a_2("ss", P1_2.e(cardSettings.savingsSummary)));
        arguments.add(new K8.a_2("sf", P1_2.e(cardSettings.savingsFeatures)));
        arguments.add(new K8.a_2("sdeals", P1_2.e(cardSettings.shopDeals)));
        arguments.add(new K8.a_2("trxk", transId));

        String result = f0_2.k(arguments,
                new K8.a_2("langcode", app.settings.language.trim()),
                arguments, app, "INIT");
        // The JSON is parsed before the chunk walk below, so a malformed reply throws before the
        // loop runs.
        JSONObject dataPacket = new JSONObject(result);

        // walks the response in 2048-character chunks; the chunks are not used
        int offSet = 0;
        // For a 5000-character reply the offsets are 0, 2048 and 4096. The last substring is cut
        // at 5000 by Math.min.
        while (offSet < result.length()) {

            int maxLength = result.length();
            result.substring(offSet, Math.min(maxLength, offSet + 2048));
            offSet += 2048;

        }

        return dataPacket;
    }

    /**
     * Delivers an outcome to callback. A status.p of zero or below counts as success and passes
     * object to b. Otherwise a is called with a FailedResult when status.r is null, or a
     * ResultWithStatus when it is not.
     */
    public static void t1(Status status, Object object,
            G3.j_2 callback) {

        if (status.p <= 0) {

            callback.b(object);
            return;

        }

        if (status.r == null)
            callback.a(new FailedResult(status));
        else callback.a(new ResultWithStatus(status));

    }

    /**
     * Fetches billers for one category under FTCHBILLERSBYCATEGORY. The pin and both account
     * fields all carry the same encrypted "0".
     */
    public static JSONObject u(z_2 actHome, MyApplication app,
            long category) throws JSONException {

        Secrets secrets = new Secrets();
        String imsi = P1_2.e0(actHome, app);
        String deviceId = DeviceInfo.getPhoneId(actHome);
        String pin;
        String msisdn;
        // This reads app.settings without a null check, so this method needs settings to be
        // loaded.
        String accountNo = app.settings.accountNumber;
        RequestContext cachedRC = new RequestContext(app);
        RequestContext rc = new RequestContext(app, 0);
        String imsiCode = RequestContext.encodeHex(rc.encrypt(imsi));

        msisdn = RequestContext.encodeHex(rc.encrypt(accountNo));
        pin = RequestContext.encodeHex(cachedRC.encrypt("0"));
        String amountTxt = f0_2.g(0, rc);
        final ArrayList<K8.a_2> arguments;
        arguments = new ArrayList<>(2);

        arguments.add(new K8.a_2("app_id", secrets.getSecretId()));
        arguments.add(new K8.a_2("app_pass", secrets.getSecretKey()));
        arguments.add(new K8.a_2("svc_code", "FTCHBILLERSBYCATEGORY"));
        // Unlike imsi and msisdn, the device id goes out unencrypted.
        arguments.add(new K8.a_2("phone_id", deviceId));
        arguments.add(new K8.a_2("imsi", imsiCode));
        arguments.add(new K8.a_2("msisdn", msisdn));
        arguments.add(new K8.a_2("pin", pin));
        arguments.add(new K8.a_2("userAcc", pin));
        arguments.add(new K8.a_2("recipientAcc", pin));
        arguments.add(new K8.a_2("amount", amountTxt));
        arguments.add(new K8.a_2("dialcode", app.settings.reference));
        arguments.add(new K8.a_2("langcode", app.settings.language.trim()));
        arguments.add(new K8.a_2("reqtype", String.valueOf(
            1)));
        arguments.add(new K8.a_2("category",
            String.valueOf(category)));
        arguments.add(new K8.a_2("release",
                String.valueOf(HomeActivity.regionCode)));

        // The trxk entry is passed separately to f0_2.k and is not added to arguments. It is
        // produced by P1_2.S from rc.
        String result = f0_2.k(arguments,
            new K8.a_2("trxk", P1_2.S(rc)),
                arguments, app, "BPSFETCHBILLERS");
        JSONObject dataPacket = new JSONObject(result);

        return dataPacket;
    }

    /**
     * Sends an LENR request with product 1 and authplatform 1. The activation code goes out as
     * act_code, and the user account is the "accNum" entry of the account details.
     */
    public static JSONObject u0(RequestContext rc, MyApplication app, String deviceId,
            String imsi, String msisdn, String pin, String code, String dialCode) throws JSONException {

        RequestContext cachedRC = new RequestContext(app);
        Secrets secrets = new Secrets();
        String encodedImsi = RequestContext.encodeHex(rc.encrypt(imsi));
        String encodedMsisdn = RequestContext.encodeHex(rc.encrypt(msisdn));
        String encodedPin = RequestContext.encodeHex(cachedRC.encrypt(pin));
        String encodedCode = RequestContext.encodeHex(rc.encrypt(code));
        String encodedUserAcc = RequestContext.encodeHex(cachedRC.encrypt((String) app.settings.accountDetails.get("accNum")));
        // The recipient account is built from encodedMsisdn, which is already encrypted and
        // hex-encoded with rc. It is then encrypted again with cachedRC, so this field is wrapped
        // twice. Changing the order of these two lines would change what goes out.
        String encodedRecipientAcc = RequestContext.encodeHex(cachedRC.encrypt(encodedMsisdn));
        String encodedAmount = RequestContext.encodeHex(rc.encrypt(String.valueOf(0)));

        P1_2.m0();

        final ArrayList<K8.a_2> arguments;
        arguments = new ArrayList<>(2);
        arguments.add(new K8.a_2("app_id",secrets.getSecretId()));
        arguments.add(new K8.a_2("app_pass",secrets.getSecretKey()));
        arguments.add(new K8.a_2("svc_code","LENR"));

        arguments.add(new K8.a_2("product", String.valueOf(1)));
        arguments.add(new K8.a_2("authplatform", String.valueOf(1)));

        // deviceId is sent exactly as passed, while IMSI and MSISDN are encrypted with rc.
        arguments.add(new K8.a_2("phone_id",deviceId));
        arguments.add(new K8.a_2("imsi", encodedImsi));
        arguments.add(new K8.a_2("msisdn",encodedMsisdn));
        arguments.add(new K8.a_2("pin",encodedPin));
        arguments.add(new K8.a_2("act_code",encodedCode));
        arguments.add(new K8.a_2("userAcc",encodedUserAcc));
        arguments.add(new K8.a_2("recipientAcc",encodedRecipientAcc));

        arguments.add(new K8.a_2("amount",encodedAmount));
        arguments.add(new K8.a_2("dialcode", dialCode));
        arguments.add(new K8.a_2("langcode",app.settings.language.trim()));
        arguments.add(new K8.a_2("release", String.valueOf(
            HomeActivity.regionCode)));

        String result=f0_2.k(
                arguments,
                new K8.a_2("trxk", P1_2.S(rc)),
                arguments, app, "LENR");
        JSONObject dataPacket = new JSONObject(result);

        return dataPacket;
    }


    /**
     * Sends a savings request to the caller's path with product 2. The MSISDN doubles as both
     * userAcc and recipientAcc, encrypted with cachedRC.
     */
    public static JSONObject u1(RequestContext rc,
            MyApplication app, String path, String deviceId, String imsi, String msisdn, String pin,
            double amount, double paymentAmount, int periodOfSavings, int amountSrc) throws JSONException {

        RequestContext cachedRC = new RequestContext(app);
        Secrets secrets = new Secrets();
        String encodedImsi = RequestContext.encodeHex(rc.encrypt(imsi));
        String encodedMsisdn = RequestContext.encodeHex(rc.encrypt(msisdn));
        String encodedPin = RequestContext.encodeHex(cachedRC.encrypt(pin));
        String encodedUserAcc = RequestContext.encodeHex(cachedRC.encrypt(msisdn));
        String encodedAmount = RequestContext.encodeHex(rc.encrypt(String.valueOf(amount)));
        String encodedMarketTarget = RequestContext.encodeHex(rc.encrypt(String.valueOf(paymentAmount)));
        // amountSrc is encoded through f0_2.g with rc rather than by direct encryption like the
        // other numbers.
        String encodedAmountSrc = f0_2.g(amountSrc, rc);
        String encodedPeriod = RequestContext.encodeHex(rc.encrypt(String.valueOf(periodOfSavings)));

        P1_2.m0();

        final ArrayList<K8.a_2> arguments;
        arguments = new ArrayList<>(2);
        arguments.add(new K8.a_2("app_id", secrets.getSecretId()));
        arguments.add(new K8.a_2("app_pass", secrets.getSecretKey()));
        arguments.add(new K8.a_2("svc_code", path));

        arguments.add(new K8.a_2("product", String.valueOf(2)));
        // authplatform is 1 when the settings are active and 2 otherwise.
        arguments.add(new K8.a_2("authplatform", String.valueOf(app.settings.active ?
            1 : 2)));

        arguments.add(new K8.a_2("phone_id", deviceId));
        arguments.add(new K8.a_2("imsi", encodedImsi));
        arguments.add(new K8.a_2("msisdn", encodedMsisdn));
        arguments.add(new K8.a_2("pin", encodedPin));
        arguments.add(new K8.a_2("userAcc", encodedUserAcc));
        arguments.add(new K8.a_2("recipientAcc", encodedUserAcc));

        arguments.add(new K8.a_2("amount", encodedAmount));
        arguments.add(new K8.a_2("mktargetamt", encodedMarketTarget));
        arguments.add(new K8.a_2("amountsrc", encodedAmountSrc));
        arguments.add(new K8.a_2("duration", encodedPeriod));

        arguments.add(new K8.a_2("dialcode", app.settings.reference));
        arguments.add(new K8.a_2("langcode", app.settings.language.trim()));
        arguments.add(new K8.a_2("trxk", P1_2.S(rc)));

        // Here release is the field passed separately, because trxk is already in arguments.
        String result = f0_2.k(arguments,
                new K8.a_2("release", String.valueOf(HomeActivity.regionCode)),
                arguments, app, path);
        JSONObject dataPacket = new JSONObject(result);

        return dataPacket;
    }

    /**
     * Same request shape as s1 but without the card scheme, reason and limit fields. Failures are
     * swallowed in the same way, so callers must check the returned JSON instead of catching.
     */
    public static JSONObject v(double amount, int paymentMethod, RequestContext rc,
                               MyApplication app, String svcCode, String phoneId,
                               String imsi, String msisdn, String userAcc, String pin,
                               String recipientAcc, String trxk, String cardUID) {
        // This starts as the f0_2.o() object and is replaced only after a reply parses. Any caught
        // exception leaves the starting object as the return value.
        JSONObject dataPacket = f0_2.o();
        String result;
        String encodedImsi, encodedUserAcc, encodedMsisdn;

        String encodedPin, encodedRecipientAcc;

        try {
            final ArrayList<K8.a_2> nameValuePairs;

            Secrets secrets = new Secrets();

            // for payment method 2 the pin and the user account go out as passed in
            if (paymentMethod == 2) {

                encodedRecipientAcc = RequestContext.encodeHex(rc.encrypt(recipientAcc));
                encodedMsisdn = RequestContext.encodeHex(rc.encrypt("0"));
                encodedImsi = RequestContext.encodeHex(rc.encrypt("0"));
                encodedPin = pin;
                encodedUserAcc = userAcc;

            } else {

                RequestContext cachedRC = new RequestContext(app);
                encodedPin = RequestContext.encodeHex(cachedRC.encrypt(pin));
                encodedUserAcc = RequestContext.encodeHex(cachedRC.encrypt(userAcc));
                encodedRecipientAcc = RequestContext.encodeHex(cachedRC.encrypt(recipientAcc));
                encodedMsisdn = RequestContext.encodeHex(rc.encrypt(msisdn));
                encodedImsi = RequestContext.encodeHex(rc.encrypt(imsi));

            }

            // String.valueOf on a double always yields a decimal form, so 100 is encrypted as
            // "100.0".
            String encodedAmount = RequestContext.encodeHex(rc.encrypt(String.valueOf(amount)));

            String encodedCardUID = RequestContext.encodeHex(rc.encrypt(String.valueOf(cardUID)));
            String catid = RequestContext.encodeHex(rc.encrypt(String.valueOf(1)));

            nameValuePairs = new ArrayList<>(2);
            nameValuePairs.add(new K8.a_2("app_id", secrets.getSecretId()));
            nameValuePairs.add(new K8.a_2("app_pass", secrets.getSecretKey()));
            nameValuePairs.add(new K8.a_2("svc_code", svcCode));
            nameValuePairs.add(new K8.a_2("phone_id", phoneId));
            nameValuePairs.add(new K8.a_2("imsi", encodedImsi));
            nameValuePairs.add(new K8.a_2("msisdn", encodedMsisdn));

            nameValuePairs.add(new K8.a_2("pin", encodedPin));
            nameValuePairs.add(new K8.a_2("userAcc", encodedUserAcc));
            nameValuePairs.add(new K8.a_2("recipientAcc",
                    encodedRecipientAcc));
            nameValuePairs.add(new K8.a_2("amount",
                    String.valueOf(encodedAmount)));
            nameValuePairs.add(new K8.a_2("cardUID",
                    encodedCardUID));
            nameValuePairs.add(new K8.a_2("mno_code", ""));
            nameValuePairs.add(new K8.a_2("catid", catid));
            nameValuePairs.add(new K8.a_2("dialcode",
                    app.settings.reference));
            nameValuePairs.add(new K8.a_2("langcode",
                    app.settings.language.trim()));
            nameValuePairs.add(new K8.a_2("trxk", trxk));
            nameValuePairs.add(new K8.a_2("branchCode",
                    (String) app.settings.accountDetails.get("accBranch")));
            nameValuePairs.add(new K8.a_2("release",
                    String.valueOf(HomeActivity.regionCode)));
            nameValuePairs.add(new K8.a_2("svc_auth_ref", ""));
            nameValuePairs.add(new K8.a_2("paymethod",
                    RequestContext.encodeHex(rc.encrypt(String.valueOf(paymentMethod)))));

            result = RequestSender.sendRequest(nameValuePairs, app, svcCode);
            result = result.trim();
            dataPacket = new JSONObject(result);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataPacket;
    }


    /**
     * Same as u0 except that the service code comes from the caller instead of being fixed to
     * LENR.
     */
    public static JSONObject v0(RequestContext rc, MyApplication app, String svcCode,
                                String deviceId, String imsi, String msisdn, String pin,
                                String code, String dialCode) throws JSONException {

        RequestContext cachedRC = new RequestContext(app);
        Secrets secrets = new Secrets();
        String encodedImsi = RequestContext.encodeHex(rc.encrypt(imsi));
        String encodedMsisdn = RequestContext.encodeHex(rc.encrypt(msisdn));
        String encodedPin = RequestContext.encodeHex(cachedRC.encrypt(pin));
        String encodedCode = RequestContext.encodeHex(rc.encrypt(code));
        String encodedUserAcc = RequestContext.encodeHex(cachedRC.encrypt((String) app.settings.accountDetails.get("accNum")));
        // The recipient account is encrypted twice here, as in u0: first with rc through
        // encodedMsisdn, then again with cachedRC.
        String encodedRecipientAcc = RequestContext.encodeHex(cachedRC.encrypt(encodedMsisdn));
        String encodedAmount = RequestContext.encodeHex(rc.encrypt(String.valueOf(0)));

        P1_2.m0();

        final ArrayList<K8.a_2> arguments;
        arguments = new ArrayList<>(2);
        arguments.add(new K8.a_2("app_id", secrets.getSecretId()));
        arguments.add(new K8.a_2("app_pass", secrets.getSecretKey()));
        arguments.add(new K8.a_2("svc_code", svcCode));

        arguments.add(new K8.a_2("product", String.valueOf(1)));
        arguments.add(new K8.a_2("authplatform", String.valueOf(1)));

        arguments.add(new K8.a_2("phone_id", deviceId));
        arguments.add(new K8.a_2("imsi", encodedImsi));
        arguments.add(new K8.a_2("msisdn", encodedMsisdn));
        arguments.add(new K8.a_2("pin", encodedPin));
        arguments.add(new K8.a_2("act_code", encodedCode));
        arguments.add(new K8.a_2("userAcc", encodedUserAcc));
        arguments.add(new K8.a_2("recipientAcc", encodedRecipientAcc));

        arguments.add(new K8.a_2("amount", encodedAmount));
        arguments.add(new K8.a_2("dialcode", dialCode));
        arguments.add(new K8.a_2("langcode", app.settings.language.trim()));
        arguments.add(new K8.a_2("release", String.valueOf(
            HomeActivity.regionCode)));

        String result = f0_2.k(
            arguments,
            new K8.a_2("trxk", P1_2.S(rc)),
            arguments, app, svcCode);
        JSONObject dataPacket = new JSONObject(result);
        return dataPacket;
    }


}
