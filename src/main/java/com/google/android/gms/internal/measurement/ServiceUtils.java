package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velrotro.android.AppConfig;
import com.velrotro.android.CardSettings;
import com.velrotro.android.InputField;
import com.velrotro.android.MyApplication;
import com.velrotro.android.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.cipher.RequestContext;

/**
 * The app's own helpers for settings, fees and quick services: reloading the signed-in user's
 * settings from the preferences, the fee rule, the fee wording of confirmations, the one-time code
 * of an SMS, and the quick-service ranking.
 */
public final class ServiceUtils {

    /**
     * The fee bands: for each group of service codes, pairs of (upper amount limit, fee). An
     * amount above the last limit pays the last fee.
     */
    private static final double[] PAYMENT_BANDS = {
            100, 0, 500, 11, 1000, 15, 1500, 25, 2500, 30, 3500, 45, 5000, 50, 7500, 65, 10000, 75,
            15000, 85, 20000, 95, 35000, 105, 50000, 110, 150000, 110
    };
    private static final double[] WITHDRAW_BANDS = {
            100, 0, 2500, 29, 3500, 52, 5000, 69, 10000, 87, 15000, 115, 20000, 167, 35000, 185, 50000, 193,
            150000, 193
    };
    private static final double[] MOBILE_MONEY_BANDS = {
            100, 0, 500, 7, 1000, 13, 1500, 23, 2500, 33, 3500, 53, 5000, 57, 7500, 78, 10000, 90, 15000, 100,
            20000, 105, 150000, 108
    };
    private static final double[] PESALINK_BANDS = {
            500, 0, 1000, 20, 10000, 50, 50000, 100, 100000, 150, 999999, 200
    };

    /** Excise duty charged on mobile-money transfer fees, which the fee quoted by {@link #getMobileWalletFee} includes. */
    private static final double EXCISE_DUTY = 0.20;

    /** Interest on a wallet-linked loan, as a share of the amount borrowed. */
    private static final double WALLET_LOAN_RATE = 0.075;

    private ServiceUtils() {
    }

    // ---------------------------------------------------------------- settings

    /**
     * Reloads the signed-in user's settings from the app's preferences into app.settings: the
     * session keys, login flags, name, phone number, dialling code, language, accounts (split into
     * bank accounts and others) and the default account. The phone number, accounts and default
     * account are stored encrypted with the app's cipher. Returns whether they are a signed-in
     * customer's (an activated or a card customer), whose forms the screens' loaders then build.
     */
    public static boolean reloadSettings(Context context, MyApplication app) {
        SharedPreferences prefs = context.getSharedPreferences(AppUtils.PREFS, Context.MODE_PRIVATE);
        UserProfile settings = app.settings;
        AppUtils.loadCipherKey(app, prefs);
        AppUtils.loadCipherIv(app, prefs);

        settings.active = prefs.getBoolean("PS_USER_LOGGED_IN", false);
        // The points programme's enrol option needs the app linked to the customer's account (else "Link Account").
        settings.enrolled = settings.active;
        settings.registered = prefs.getBoolean("PS_USER_LOGGED_IN_MK", false);
        settings.setCustomerName(prefs.getString("PS_USER_NAME", ""));
        settings.reference = prefs.getString("PS_USER_DIALING_CODE", "254");
        settings.language = prefs.getString("PS_USER_PREFERRED_LANGUAGE", "EN");
        // The SIM's IMSI stored at activation, which requests send (MyApplication.loadProfile reads it only at start).
        settings.name = prefs.getString("PS_SIMCARD_IMSI", "");
        // The phone id requests send (phone_id): the device's own id.
        settings.mobile = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        String phone = prefs.getString("PS_USER_PHONE_NUMBER", "");
        if (prefs.getBoolean("PS_USER_PHONE_NUMBER_ENCR", false)) {
            phone = decrypt(app, phone);
        }
        if (!phone.isEmpty()) {
            settings.setAccountNumber(phone);
        }

        String accountsJson = decrypt(app, prefs.getString("PS_USER_ACCOUNTS", ""));
        if (!accountsJson.isEmpty()) {
            try {
                ArrayList accounts = new ArrayList();
                JSONArray list = new JSONObject(accountsJson).getJSONArray("accounts");
                for (int i = 0; i < list.length(); i++) {
                    accounts.add(toAccountMap(list.getJSONObject(i).toString()));
                }
                settings.splitAccounts(accounts);
                settings.extractAccountNumbers(accounts);
            } catch (JSONException e) {
                // Unreadable accounts leave the lists as they were.
            }
        }

        String defaultAccount = decrypt(app, prefs.getString("PS_DEFAULT_ACCOUNT", ""));
        if (!defaultAccount.isEmpty()) {
            HashMap account = toAccountMap(defaultAccount);
            settings.accountDetails = account;
        }
        settings.loaded = prefs.getBoolean("PS_USER_LOGGED_IN_CARD", false);
        return settings.active || settings.loaded;
    }

    private static String decrypt(MyApplication app, String stored) {
        if (stored == null || stored.isEmpty()) {
            return "";
        }
        try {
            return new String(new RequestContext(app, 0).decrypt(stored)).trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** An account as stored or sent (a JSON object) as the map the screens read ("accNum", "accName", ...). */
    public static HashMap toAccountMap(String json) {
        HashMap map = new HashMap();
        if (json == null || json.trim().isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            // not an account: an empty map
        }
        return map;
    }

    /** The home cards the user picked (PS_HOME_CARDS_*). */
    public static CardSettings getHomeCards(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppUtils.PREFS, Context.MODE_PRIVATE);
        CardSettings cardSettings = new CardSettings();
        cardSettings.showStocks = prefs.getBoolean("PS_HOME_CARDS_SHOW_STOCKS", true);
        cardSettings.showForex = prefs.getBoolean("PS_HOME_CARDS_SHOW_FOREX", true);
        cardSettings.showForexCalc = prefs.getBoolean("PS_HOME_CARDS_SHOW_FOREXCALC", true);
        cardSettings.showMap = prefs.getBoolean("PS_HOME_CARDS_SHOW_MAP", true);
        cardSettings.showHeadlines = prefs.getBoolean("PS_HOME_CARDS_SHOW_HEADLINES", true);
        cardSettings.showMortgage = prefs.getBoolean("PS_HOME_CARDS_SHOW_MORTGAGE", true);
        cardSettings.myStocks = prefs.getString("PS_HOME_CARDS_MYSTOCKS", "");
        cardSettings.myForex = prefs.getString("PS_HOME_CARDS_MYFOREX", "");
        return cardSettings;
    }

    /** The app's configuration, with the support phone and the transfer limits the last home answer gave (see AppUtils.saveSessionValues). */
    public static AppConfig getConfig(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AppUtils.PREFS, Context.MODE_PRIVATE);
        AppConfig config = ((MyApplication) context.getApplicationContext()).config;
        String phone = prefs.getString("PS_SUPPORT_PHONE", "");
        String limits = prefs.getString("PS_BALANCE_LIMITS", "");
        if (!phone.isEmpty()) {
            config.supportPhone = phone;
        }
        if (!limits.isEmpty()) {
            config.defaultFeeInfo = limits;
        }
        return config;
    }

    /** The accounts of a balance answer ("acct_bal", encrypted JSON array), in the answer's order. */
    public static ArrayList balanceList(String balances, RequestContext crypto) throws Exception {
        ArrayList list = new ArrayList();
        JSONArray array = new JSONArray(new String(crypto.decrypt(balances)).trim());
        for (int i = 0; i < array.length(); i++) {
            list.add(toAccountMap(array.getJSONObject(i).toString()));
        }
        return list;
    }

    /** The accounts of a balance answer by account number. */
    public static HashMap balancesByAccount(String balances, RequestContext crypto) throws Exception {
        HashMap byNumber = new HashMap();
        for (Object item : balanceList(balances, crypto)) {
            HashMap account = (HashMap) item;
            byNumber.put(account.get("accNum"), account);
        }
        return byNumber;
    }

    /** The one-time code in an SMS: its first group of 4 to 8 digits, or "" when it has none. */
    public static String extractSmsCode(String sms) {
        if (sms == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)").matcher(sms);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** The first part of a home answer, the customer's reference, as it is kept: trimmed. */
    public static String trimReference(String reference) {
        return reference == null ? "" : reference.trim();
    }

    // ---------------------------------------------------------------- confirmations

    /**
     * The source of a payment in mid-sentence: "from your card" for payment mode 2 (card), else
     * "from account" and the masked selected account.
     */
    public static String paymentSource(int mode, UserProfile settings) {
        if (mode == 2) {
            return "from your card";
        }
        Object number = settings.accountDetails.get("accNum");
        return "from account " + AppUtils.maskAccountNumber(number == null ? "" : number.toString());
    }

    /** The source of a payment at the end of a sentence: {@link #paymentSource} and a full stop. */
    public static String paymentSourceWithFullStop(int mode, UserProfile settings) {
        return paymentSource(mode, settings) + ".";
    }

    // ---------------------------------------------------------------- fees

    /**
     * The fee for a service and amount, from the tariff bands: "0" when free, "-1" when the service
     * has no tariff here or the amount is no number, else the fee ("30", "1,250.5").
     */
    public static String getFee(Context context, String service, String amount) {
        double value = parse(amount);
        if (value < 0 || service == null) {
            return "-1";
        }
        switch (service.trim()) {
            case "BPS":
            case "BPSv2":
            case "MB2BPB":
            case "MB2BPT":
            case "MB2BBAF":
            case "LKARO":
            case "ESP":
            case "CARDLCASH":
                return format(band(PAYMENT_BANDS, value));
            case "MB2ABW":
            case "ABW":
                return format(band(WITHDRAW_BANDS, value));
            case "PLNKA2A":
            case "PLNKA2P":
                return format(band(PESALINK_BANDS, value));
            case "MKLRS":
                return format(value * WALLET_LOAN_RATE);
            case "ATS":
            case "ATO":
            case "IFT":
            case "IFTMSISDN":
            case "LTRFP":
                return "0";
            default:
                return "-1";
        }
    }

    /**
     * The fee for sending to a mobile wallet (VOOMA, M-PESA, Airtel, Telkom), excise duty included:
     * "0" when free, "-1" for a service with no tariff here or an amount that is no number.
     */
    public static String getMobileWalletFee(Context context, String service, String amount) {
        double value = parse(amount);
        if (value < 0 || service == null) {
            return "-1";
        }
        switch (service.trim()) {
            case "MPS":
            case "B2W":
            case "B2MTN":
            case "VMB2C":
            case "MB2C":
            case "ATB2C":
            case "TKB2C":
                double fee = band(MOBILE_MONEY_BANDS, value);
                return format(fee + fee * EXCISE_DUTY);
            default:
                return "-1";
        }
    }

    private static double parse(String amount) {
        if (amount == null) {
            return -1;
        }
        try {
            double value = Double.parseDouble(amount.replace(",", "").replaceAll("\\s+", ""));
            return value < 0 ? -1 : value;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double band(double[] bands, double amount) {
        for (int i = 0; i < bands.length; i += 2) {
            if (amount <= bands[i]) {
                return bands[i + 1];
            }
        }
        return bands[bands.length - 1];
    }

    private static String format(double fee) {
        double rounded = new BigDecimal(fee).setScale(2, RoundingMode.HALF_UP).doubleValue();
        if (rounded == 0) {
            return "0";
        }
        return new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(rounded);
    }

    // ---------------------------------------------------------------- quick services

    /**
     * The user's quick services, most used first, from PS_USER_TOP_SERVICES ("MPS 4*ATS 3*IFT 2":
     * service code and use count, "*"-separated).
     */
    public static ArrayList getQuickServices(Context context) {
        String stored = context.getSharedPreferences(AppUtils.PREFS, Context.MODE_PRIVATE)
                .getString("PS_USER_TOP_SERVICES", "");
        ArrayList services = new ArrayList();
        for (String part : stored.split("\\*")) {
            String[] fields = part.trim().split("\\s+");
            if (fields.length == 0 || fields[0].isEmpty()) {
                continue;
            }
            InputField service = new InputField(fields[0]);
            try {
                service.count = fields.length > 1 ? Integer.parseInt(fields[1]) : 0;
            } catch (NumberFormatException e) {
                service.count = 0;
            }
            services.add(service);
        }
        Collections.sort(services, (a, b) -> Integer.compare(((InputField) b).count, ((InputField) a).count));
        return services;
    }

    /** Counts one more use of a service in the user's quick services. */
    public static void countServiceUse(Context context, String service) {
        ArrayList services = getQuickServices(context);
        boolean found = false;
        for (Object item : services) {
            InputField entry = (InputField) item;
            if (entry.text.equals(service)) {
                entry.count++;
                found = true;
            }
        }
        if (!found) {
            InputField entry = new InputField(service);
            entry.count = 1;
            services.add(entry);
        }
        Collections.sort(services, (x, y) -> Integer.compare(((InputField) y).count, ((InputField) x).count));
        StringBuilder joined = new StringBuilder();
        for (Object item : services) {
            InputField entry = (InputField) item;
            if (joined.length() > 0) {
                joined.append('*');
            }
            joined.append(entry.text).append(' ').append(entry.count);
        }
        context.getSharedPreferences(AppUtils.PREFS, Context.MODE_PRIVATE).edit()
                .putString("PS_USER_TOP_SERVICES", joined.toString()).commit();
    }

    /** The screen of a quick service. */
    public static Intent getQuickServiceIntent(Context context, InputField service) {
        String screen;
        switch (service.text) {
            case "ATS":
            case "ATO":
                screen = "AirtimeActivity";
                break;
            case "MPS":
            case "B2W":
            case "B2MTN":
                screen = "MPESAActivity";
                break;
            case "MB2BPT":
                screen = "BuyGoodsActivity";
                break;
            case "MB2ABW":
            case "ABW":
                screen = "WithdrawActivity";
                break;
            case "MLRQ":
                screen = "RequestMobiloanActivity";
                break;
            case "MLRP":
                screen = "RepayMobiloanActivity";
                break;
            case "MKLRS":
            case "MKLPS":
                screen = "MkServicesActivity";
                break;
            case "IFT":
            case "IFTMSISDN":
                screen = "FundsTransferActivity";
                break;
            case "LKARO":
                screen = "LipaKaroActivity";
                break;
            case "RRA":
                screen = "RAPaymentActivity";
                break;
            case "CARDLCASH":
            case "CRCARDLCASH":
                screen = "CardLoadCashActivity";
                break;
            case "MVISASEND":
            case "MVISAPAY":
            case "MVISACASHOUT":
                screen = "MvisaActivity";
                break;
            default:
                screen = "BillPaymentActivity";
                break;
        }
        return new Intent().setClassName(context, "com.velrotro.android." + screen);
    }
}
