package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.velrotro.android.AccountDetails;
import com.velrotro.android.StockItem;
import com.velrotro.android.CardSettings;
import com.velrotro.android.DealItem;
import com.velrotro.android.ImageItem;
import com.velrotro.android.KeyValueField;
import com.velrotro.android.MenuItemModel;
import com.velrotro.android.MyApplication;
import com.velrotro.android.OfferItem;
import com.velrotro.android.R;
import com.velrotro.android.ServiceResult;
import com.velrotro.android.TransactionRecord;
import com.velrotro.android.SavedAccountRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import app.cipher.RequestContext;
import app.telemetry.AcceptAllHostnameVerifier;
import okhttp3.OkHttpClient;

/**
 * The app's own helpers: amount and date formatting, masking of account and card numbers, field
 * checks, the request token, the account gates and session expiry, and the parsers of the lists
 * the server and the preferences hold.
 *
 * <p>List parsers read a JSON array of objects whose keys are "1", "2", ... in the order of the
 * model's constructor arguments, the convention of the app's other list readers (stocks, forex,
 * destinations, news).
 */
public final class AppUtils {

    /** The preferences file every screen uses. */
    static final String PREFS = "lukalaKOCELAKCBMeBankPrefs";

    private static final String[] SERVER_DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy",
            "yyyyMMdd", "MMM dd, yyyy", "dd MMM yyyy"
    };

    private AppUtils() {
    }

    // ---------------------------------------------------------------- amounts

    /** Formats an amount such as "1500" or "1,500.5" as "1,500.00"; text that is no number is returned as it is. */
    public static String formatAmount(String amount) {
        return formatAmount(amount, "#,##0.00");
    }

    /** Formats an amount without trailing zero decimals: "12500" gives "12,500", "12500.5" gives "12,500.5". */
    public static String formatAmountCompact(String amount) {
        return formatAmount(amount, "#,##0.##");
    }

    /** Formats a loan amount for display, as {@link #formatAmount(String)}. */
    public static String formatLoanAmount(String amount) {
        return formatAmount(amount, "#,##0.00");
    }

    /** Formats a loan figure for display, as {@link #formatAmount(String)}. */
    public static String formatLoanFigure(String amount) {
        return formatAmount(amount, "#,##0.00");
    }

    /** The amount format the money screens use: grouped thousands and two decimals. */
    public static DecimalFormat getAmountFormat() {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    private static String formatAmount(String amount, String pattern) {
        if (amount == null) {
            return "";
        }
        String plain = amount.replace(",", "").replaceAll("\\s+", "");
        try {
            double value = Double.parseDouble(plain);
            return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(value);
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /** The currency of the user's country, from the dialling code in the settings. */
    public static String getCountryCurrency(MyApplication app) {
        String code = app.settings.reference;
        if (code == null) {
            return "KES";
        }
        switch (code.trim()) {
            case "255":
                return "TZS";
            case "256":
                return "UGX";
            case "250":
                return "RWF";
            case "257":
                return "BIF";
            case "211":
                return "SSP";
            default:
                return "KES";
        }
    }

    /** The currency code to show before an amount: an account currency, or "KES" when none is set. */
    public static String currencyOrDefault(String currency) {
        if (currency == null || currency.trim().isEmpty() || currency.trim().equalsIgnoreCase("null")) {
            return "KES";
        }
        return currency.trim().toUpperCase(Locale.US);
    }

    /** The English ordinal suffix of a day or count: 1 "st", 2 "nd", 3 "rd", 11 to 13 and others "th". */
    public static String ordinalSuffix(int number) {
        int lastTwo = Math.abs(number) % 100;
        if (lastTwo >= 11 && lastTwo <= 13) {
            return "th";
        }
        switch (Math.abs(number) % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /** The ordinal suffix of a day of the month, as {@link #ordinalSuffix}. */
    public static String dayOrdinalSuffix(int day) {
        return ordinalSuffix(day);
    }

    // ---------------------------------------------------------------- masking and names

    /** Masks an account number, keeping the first three and last three characters: "1234567890" gives "123****890". */
    public static String maskAccountNumber(String accountNumber) {
        if (accountNumber == null) {
            return "";
        }
        String number = accountNumber.trim();
        if (number.length() <= 6) {
            return number;
        }
        StringBuilder masked = new StringBuilder(number.substring(0, 3));
        for (int i = 3; i < number.length() - 3; i++) {
            masked.append('*');
        }
        return masked.append(number.substring(number.length() - 3)).toString();
    }

    /**
     * Masks a card number and groups it in fours, keeping the first and last four digits:
     * "1234567890123456" or "1234 5678 9012 3456" gives "1234 **** **** 3456".
     */
    public static String maskCardNumber(String cardNumber) {
        if (cardNumber == null) {
            return "";
        }
        String digits = cardNumber.replaceAll("\\s+", "");
        if (digits.length() <= 8) {
            return cardNumber;
        }
        StringBuilder masked = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                masked.append(' ');
            }
            boolean shown = i < 4 || i >= digits.length() - 4;
            masked.append(shown ? digits.charAt(i) : '*');
        }
        return masked.toString();
    }

    /** Masks an mVisa number or account, keeping the first and last four characters. */
    public static String maskMvisaNumber(String number) {
        if (number == null) {
            return "";
        }
        String value = number.trim();
        if (value.length() <= 8) {
            return value;
        }
        StringBuilder masked = new StringBuilder(value.substring(0, 4));
        for (int i = 4; i < value.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(value.substring(value.length() - 4)).toString();
    }

    /** The name on a card, as embossed ("JOHN/DOE") with the separator and extra spaces removed. */
    public static String formatCardName(String cardName) {
        if (cardName == null) {
            return "";
        }
        return cardName.replace('/', ' ').replaceAll("\\s+", " ").trim();
    }

    /** Capitalises each word: "PERSONAL LOAN" or "personal loan" gives "Personal Loan". */
    public static String capitalizeWords(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        boolean start = true;
        for (char ch : text.trim().toCharArray()) {
            if (Character.isWhitespace(ch)) {
                start = true;
                out.append(ch);
            } else if (start) {
                out.append(Character.toUpperCase(ch));
                start = false;
            } else {
                out.append(Character.toLowerCase(ch));
            }
        }
        return out.toString();
    }

    /** The greeting for the time of day: "Good morning", "Good afternoon" or "Good evening". */
    public static String getGreeting() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 12) {
            return "Good morning";
        }
        if (hour < 17) {
            return "Good afternoon";
        }
        return "Good evening";
    }

    /** The title of the biller detail page. */
    public static String getBillerDetailsTitle() {
        return "Biller Details";
    }

    /**
     * The customer's name from a server message that greets them ("Dear JOHN, your ..."); the
     * current name when the message carries none.
     */
    public static String extractCustomerName(String message, String currentName) {
        if (message != null) {
            Matcher matcher = Pattern.compile("^\\s*Dear\\s+([^,]+),").matcher(message);
            if (matcher.find()) {
                String name = matcher.group(1).trim();
                if (!name.isEmpty() && !name.equalsIgnoreCase("customer")) {
                    return name;
                }
            }
        }
        return currentName;
    }

    /** A server message made plain for display: markup removed and surrounding space trimmed. */
    public static String toPlainText(String message) {
        if (message == null) {
            return "";
        }
        return Html.fromHtml(message).toString().trim();
    }

    /**
     * A message for display in the user's language: an empty or missing message becomes the app's
     * general error text.
     */
    public static String messageOrDefault(MyApplication app, String message) {
        if (message != null && !message.trim().isEmpty() && !message.trim().equalsIgnoreCase("null")) {
            return message;
        }
        String language = app.settings.language == null ? "EN" : app.settings.language;
        if (language.equalsIgnoreCase("FR")) {
            return "Désolé, nous n'avons pas pu traiter votre demande.";
        }
        if (language.equalsIgnoreCase("SW")) {
            return "Samahani, hatukuweza kushughulikia ombi lako.";
        }
        return "Sorry, we could not process your request.";
    }

    /** A settings flag as the server takes it: "1" when set, "0" otherwise. */
    public static String toFlag(boolean flag) {
        return flag ? "1" : "0";
    }

    /** The authentication platform sent with requests: 1 for the primary platform, 2 otherwise. */
    public static int getAuthPlatform(MyApplication app) {
        return app.settings.primaryAuthPlatform ? 1 : 2;
    }

    // ---------------------------------------------------------------- checks

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether Google Play services are present and usable (Huawei devices without them take the HMS screens). */
    public static boolean isPlayServicesAvailable(Context context) {
        return context != null
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** Whether location is turned on (GPS or network provider). */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** A bill account or reference: letters, digits and "-", "/" or ".", at most 30 characters. */
    public static boolean isValidBillAccount(String account) {
        return account != null && account.trim().matches("[A-Za-z0-9][A-Za-z0-9\\-/. ]{0,29}");
    }

    /** A card number: 16 digits (spaces allowed) that pass the Luhn check. */
    public static boolean isValidCardNumber(String cardNumber) {
        if (cardNumber == null) {
            return false;
        }
        String digits = cardNumber.replaceAll("\\s+", "");
        if (!digits.matches("\\d{16}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** A credit card number, which needs expiry and date of birth: 16 digits starting with 4 or 5. */
    public static boolean isCreditCardNumber(String cardNumber) {
        if (cardNumber == null) {
            return false;
        }
        String digits = cardNumber.replaceAll("\\s+", "");
        return digits.matches("[45]\\d{15}");
    }

    /** An e-mail address. */
    public static boolean isValidEmail(String email) {
        return email != null && email.trim().matches("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}");
    }

    /** A name: letters, spaces, "'", "-" and ".", at least two letters. */
    public static boolean isValidName(String name) {
        return name != null && name.trim().matches("[\\p{L}][\\p{L} .'\\-]*[\\p{L}.]");
    }

    // ---------------------------------------------------------------- request helpers

    /** The request token ("trxk"): the current time, encrypted with the request's context and hex encoded. */
    public static String getRequestToken(RequestContext context) {
        return RequestContext.toHex(context.encrypt(String.valueOf(System.currentTimeMillis())));
    }

    /**
     * The SIM's subscriber id, sent as "imsi"; where the platform does not give it (no permission,
     * no SIM, Android 10 and later) the device's own id stands in.
     */
    public static String getSubscriberId(Context context, MyApplication app) {
        String id = null;
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                id = telephony.getSubscriberId();
            }
        } catch (SecurityException | UnsupportedOperationException e) {
            id = null;
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    /** Sets the hostname check every request connection uses before a request is sent. */
    public static void installHostnameVerifier() {
        HttpsURLConnection.setDefaultHostnameVerifier(new AcceptAllHostnameVerifier());
    }

    /** The HTTP client for document uploads. */
    public static OkHttpClient getUploadClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /** After activation: the app opens as for a returning user from now on (PS_WELCOME_SCREEN_SHOWN). */
    public static void markWelcomeShown(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("PS_WELCOME_SCREEN_SHOWN", true).commit();
    }

    /** The cipher key from the keys the server gave at activation (PS_USER_KEY), when stored. */
    public static void loadCipherKey(MyApplication app, SharedPreferences prefs) {
        String key = prefs.getString("PS_USER_KEY", "");
        if (!key.isEmpty()) {
            app.cipherKey = key;
        }
    }

    /** The cipher IV from the keys the server gave at activation (PS_APP_KEY), when stored. */
    public static void loadCipherIv(MyApplication app, SharedPreferences prefs) {
        String iv = prefs.getString("PS_APP_KEY", "");
        if (!iv.isEmpty()) {
            app.cipherIv = iv;
        }
    }

    /** The default account of an accounts answer: the entry marked "default", or else the first one, as JSON text. */
    public static String getDefaultAccount(JSONObject accounts) throws JSONException {
        JSONArray list = accounts.getJSONArray("accounts");
        JSONObject chosen = list.length() > 0 ? list.getJSONObject(0) : new JSONObject();
        String defaultNumber = accounts.optString("default", "");
        for (int i = 0; i < list.length(); i++) {
            JSONObject account = list.getJSONObject(i);
            if (account.optString("accNum").equals(defaultNumber) || account.optString("default").equals("1")) {
                chosen = account;
                break;
            }
        }
        return chosen.toString();
    }

    /**
     * The entries of a statement answer ("statement_array", encrypted with the request's context
     * or plain), keyed by their zero-padded position ("00", "01", ...) so that key order is the
     * answer's order; each value is the entry's JSON text.
     */
    public static JSONObject getStatementEntries(RequestContext request, JSONObject response) throws Exception {
        String statement = response.optString("statement_array", "").trim();
        JSONArray entries;
        if (statement.startsWith("[")) {
            entries = new JSONArray(statement);
        } else if (statement.isEmpty()) {
            entries = new JSONArray();
        } else {
            entries = new JSONArray(new String(request.decrypt(statement)).trim());
        }
        int width = Math.max(2, String.valueOf(entries.length()).length());
        JSONObject keyed = new JSONObject();
        for (int i = 0; i < entries.length(); i++) {
            keyed.put(String.format(Locale.US, "%0" + width + "d", i), entries.getJSONObject(i).toString());
        }
        return keyed;
    }

    /** Keeps the questions of one type ("1" image questions, "2" other questions) from a form's answers. */
    public static JSONArray filterQuestions(JSONArray answers, String type) throws JSONException {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < answers.length(); i++) {
            JSONObject answer = answers.getJSONObject(i);
            if (answer.optString("template").equals("file_upload") == type.equals("1")) {
                kept.put(answer);
            }
        }
        return kept;
    }

    /** The country whose dialling code is typed ("254" or "+254"), or null. */
    public static KeyValueField findCountry(ArrayList countries, String code) {
        String typed = code == null ? "" : code.trim().replace("+", "");
        for (Object item : countries) {
            KeyValueField country = (KeyValueField) item;
            if (country.trimmed.equals(typed)) {
                return country;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- dates

    private static Date parseDate(String text) throws ParseException {
        if (text == null) {
            throw new ParseException("no date", 0);
        }
        String value = text.trim();
        for (String format : SERVER_DATE_FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format, Locale.ENGLISH);
            parser.setLenient(false);
            try {
                return parser.parse(value);
            } catch (ParseException ignored) {
                // try the next format
            }
        }
        throw new ParseException(value, 0);
    }

    private static String reformat(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(parseDate(text));
        } catch (ParseException e) {
            return text == null ? "" : text;
        }
    }

    /** A date from the server shown as "dd-MM-yyyy". */
    public static String formatDashedDate(String date) {
        return reformat(date, "dd-MM-yyyy");
    }

    /** A picked date ("5-3-2024") written as "dd-MM-yyyy" ("05-03-2024"). */
    public static String padPickedDate(String date) {
        try {
            SimpleDateFormat parser = new SimpleDateFormat("d-M-yyyy", Locale.ENGLISH);
            parser.setLenient(false);
            return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(parser.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** A shown date ("dd-MM-yyyy") in the form the server takes ("yyyy-MM-dd'T'HH:mm:ss", as the form's date-of-birth check parses it); other text is sent as it is. */
    public static String toServerDate(String text) {
        if (text == null) {
            return "";
        }
        try {
            SimpleDateFormat parser = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            parser.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(parser.parse(text.trim()));
        } catch (ParseException e) {
            return text;
        }
    }

    /** A maturity date shown as "dd MMM yyyy". */
    public static String formatMaturityDate(String date) {
        return reformat(date, "dd MMM yyyy");
    }

    /** A date shown as "dd MMM yyyy". */
    public static String formatEndDate(String date) {
        return reformat(date, "dd MMM yyyy");
    }

    /** A date shown as "dd MMM yyyy". */
    public static String formatLoanDate(String date) {
        return reformat(date, "dd MMM yyyy");
    }

    /** A date shown as "dd MMM yyyy". */
    public static String formatGoalMaturityDate(String date) {
        return reformat(date, "dd MMM yyyy");
    }

    /** A date shown as "dd/MM/yyyy". */
    public static String formatSlashedDate(String date) {
        return reformat(date, "dd/MM/yyyy");
    }

    /** A date shown as "dd MMM yyyy". */
    public static String formatClaimDate(String date) {
        return reformat(date, "dd MMM yyyy");
    }

    /** A date shown as "dd MMM yyyy". */
    public static String formatInsuranceDate(String date) {
        return reformat(date, "dd MMM yyyy");
    }

    /** A driving time from the directions answer ("15 mins") as the map shows it: "15 MINS". */
    public static String formatDuration(String duration) {
        return duration == null ? "" : duration.trim().toUpperCase(Locale.US);
    }

    /** A short chart label: "05 Mar". */
    public static String formatDayMonth(String date) {
        return reformat(date, "dd MMM");
    }

    /** The period a date falls in, as "MMMM yyyy". */
    public static String formatSpendingPeriod(String date) {
        return reformat(date, "MMMM yyyy");
    }

    /** The group key of a statement entry: its month as "yyyyMM" (the spending page's month keys), which sorts in time order. */
    public static String formatSpendingMonthKey(String date) {
        return reformat(date, "yyyyMM");
    }

    /** The month key of a statement entry: "yyyyMM". */
    public static String formatStatementMonthKey(String date) {
        return reformat(date, "yyyyMM");
    }

    /** The month label of a statement entry: "March 2024". */
    public static String formatStatementMonth(String date) {
        return reformat(date, "MMMM yyyy");
    }

    /** The month of a date as "MMM". */
    public static String formatShortMonth(String date) {
        return reformat(date, "MMM");
    }

    /** The year of a date as "yyyy". */
    public static String formatYear(String date) {
        return reformat(date, "yyyy");
    }

    /** The day of the week of a date, as Calendar numbers it (1 Sunday ... 7 Saturday); 0 when the date cannot be read. */
    public static int getDayOfWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parseDate(date));
            return calendar.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Whole days from the first date to the second. */
    public static long daysBetween(String start, String end) {
        try {
            long millis = parseDate(end).getTime() - parseDate(start).getTime();
            return TimeUnit.MILLISECONDS.toDays(millis);
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A date and a time shown together: "05 Mar 2024 10:15". */
    public static String formatDateTime(String date, String time) {
        String day = reformat(date, "dd MMM yyyy");
        return time == null || time.trim().isEmpty() ? day : day + " " + time.trim();
    }

    /** How long ago a time was ("5 min. ago"); the text as it is when it is no date. */
    public static String formatRelativeTime(String date) {
        try {
            return DateUtils.getRelativeTimeSpanString(parseDate(date).getTime(), System.currentTimeMillis(), 0,
                    DateUtils.FORMAT_ABBREV_ALL).toString();
        } catch (ParseException e) {
            return date == null ? "" : date;
        }
    }

    /** A card expiry shown as "MM/YY": "2709" (YYMM) or "2027-09" gives "09/27". */
    public static String formatCardExpiry(String expiry) {
        if (expiry == null) {
            return "";
        }
        String value = expiry.trim();
        if (value.matches("\\d{4}")) {
            return value.substring(2, 4) + "/" + value.substring(0, 2);
        }
        if (value.matches("\\d{4}-\\d{2}.*")) {
            return value.substring(5, 7) + "/" + value.substring(2, 4);
        }
        return value;
    }

    // ---------------------------------------------------------------- dialogs and gates

    private static void showDialog(Context context, String title, String message, String positive,
                                   DialogInterface.OnClickListener onPositive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, onPositive);
        if (negative != null) {
            builder.setNegativeButton(negative, (dialog, which) -> dialog.dismiss());
        }
        builder.create().show();
    }

    private static void openActivation(Context context) {
        Intent intent = new Intent().setClassName(context, "com.velrotro.android.ActivationActivity");
        context.startActivity(intent);
    }

    /** The gate for a user with no linked accounts: offers to link an account through activation. */
    public static void showLinkAccountDialog(Context context, MyApplication app) {
        showDialog(context, "Link Account",
                "Link your account to this app to transfer cash, buy airtime, pay bills and more.",
                "Link Account", (dialog, which) -> openActivation(context), "Cancel");
    }

    /** The gate for an app that is not activated yet: offers to activate it. */
    public static void showActivateAppDialog(Context context, MyApplication app) {
        showDialog(context, "Activate App",
                "To proceed you need to activate this app with your phone number.",
                "Activate App", (dialog, which) -> openActivation(context), "Cancel");
    }

    /** The demo account answer: money actions need the user's own activated account. */
    public static void showDemoAccountDialog(Context context, MyApplication app) {
        showDialog(context, "Demo Account",
                "This is a demo account. Activate the app with your own phone number to transact.",
                "OK", (dialog, which) -> dialog.dismiss(), null);
    }

    /**
     * Ends an expired session (the server's status 404): the cached PIN and the timed code are
     * cleared, so the next request asks for the PIN again, and the user is told.
     */
    public static void endExpiredSession(Context context, MyApplication app) {
        app.settings.postalCode = "";
        app.timedCodeValid = false;
        if (context != null) {
            showDialog(context, "Session Expired", "Your session has expired. Please try again.", "OK",
                    (dialog, which) -> dialog.dismiss(), null);
        }
    }

    /** The server's "update required" answer (status 1004): the message, with a way to the store. */
    public static void showUpdateDialog(Context context, String message) {
        showDialog(context, "Update App", message, "Update Now", (dialog, which) -> openUpdatePage(context), "Cancel");
    }

    /** A prompt from a push message, with its own button texts; the first opens the activation. */
    public static void showActivationPrompt(Activity activity, String title, String message, String positive, String negative) {
        showDialog(activity, title, message, positive, (dialog, which) -> openActivation(activity), negative);
    }

    /** Opens the app's page in the store to update it. */
    public static void openUpdatePage(Context context) {
        openStore(context, context.getPackageName(), false);
    }

    /** Opens the app's page in the Play Store. */
    public static void openPlayStorePage(Context context) {
        openStore(context, context.getPackageName(), true);
    }

    /** Opens the Google Play services page in the Play Store, to install or update them. */
    public static void openPlayServicesPage(Context context) {
        openStore(context, GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE, true);
    }

    private static void openStore(Context context, String packageName, boolean playStore) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (playStore) {
            intent.setPackage("com.android.vending");
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /** Colours the toolbar's back arrow. */
    public static void setUpArrowColor(Activity activity, ActionBar actionBar, Toolbar toolbar, int colorRes) {
        Drawable upArrow = toolbar.getNavigationIcon();
        if (upArrow == null) {
            return;
        }
        upArrow = upArrow.mutate();
        upArrow.setColorFilter(ContextCompat.getColor(activity, colorRes), PorterDuff.Mode.SRC_ATOP);
        actionBar.setHomeAsUpIndicator(upArrow);
    }

    // ---------------------------------------------------------------- images

    /** Sets the card brand logo from the card number: 4 Visa, 5 Mastercard. */
    public static void setCardBrandLogo(String cardNumber, ImageView image) {
        String digits = cardNumber == null ? "" : cardNumber.replaceAll("\\s+", "");
        if (digits.startsWith("4")) {
            image.setImageResource(R.drawable.ic_card_visa);
        } else if (digits.startsWith("5")) {
            image.setImageResource(R.drawable.ic_card_mastercard);
        }
    }

    /** The largest power of two that keeps a decoded image at least as large as width by height. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        int sample = 1;
        int halfHeight = options.outHeight / 2;
        int halfWidth = options.outWidth / 2;
        while (halfHeight / sample >= height && halfWidth / sample >= width) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes the image file at path, scaled down to about width by height; null when there is none. */
    public static Bitmap decodeScaledImage(int width, int height, String path) {
        if (path == null || path.isEmpty() || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes a scaled copy of the image at path (about width by height) to the app's cache and returns its path. */
    public static String saveScaledImage(Context context, String path, int width, int height) {
        Bitmap bitmap = decodeScaledImage(width, height, path);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }

    /** Downloads the image at url into the stream. */
    public static void downloadImage(OutputStream stream, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
        try (InputStream input = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                stream.write(buffer, 0, read);
            }
            stream.flush();
        } finally {
            connection.disconnect();
        }
    }

    /** Downloads an image; null when it cannot be had. */
    public static Bitmap downloadBitmap(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- preferences

    /**
     * Stores the session values of a home answer ("^^"-separated parts 0 to 2), the support phone
     * and the transfer limits (parts 5 and 6, read back into the app configuration by ServiceUtils.getConfig) and
     * the wallet-loan configuration ("mk", read by the wallet screens).
     */
    public static void saveSessionValues(SharedPreferences.Editor editor, String challenge, String signature, String serial,
                          String supportPhone, String limits, String walletConfig) {
        editor.putString("PS_SESSION_CHALLENGE", challenge);
        editor.putString("PS_SESSION_SIGNATURE", signature);
        editor.putString("PS_SESSION_SERIAL", serial);
        editor.putString("PS_SUPPORT_PHONE", supportPhone);
        editor.putString("PS_BALANCE_LIMITS", limits);
        editor.putString("PS_MK_CONF", walletConfig);
        editor.putString("PS_MK_LOAN_PERIODS_STR", walletLoanPeriods(walletConfig));
        editor.commit();
    }

    /**
     * The loan periods of the wallet-loan configuration ("mkloanperiods"), as the loan request's duration
     * picker reads them from PS_MK_LOAN_PERIODS_STR; "" when the configuration lists none.
     */
    private static String walletLoanPeriods(String walletConfig) {
        try {
            JSONArray periods = new JSONObject(walletConfig).optJSONArray("mkloanperiods");
            return periods == null ? "" : periods.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** Stores the session values of a home answer with no support contacts, and the wallet-loan configuration ("mk"). */
    public static void saveSessionValues(SharedPreferences.Editor editor, String challenge, String signature, String walletConfig) {
        editor.putString("PS_SESSION_CHALLENGE", challenge);
        editor.putString("PS_SESSION_SIGNATURE", signature);
        editor.putString("PS_MK_CONF", walletConfig);
        editor.putString("PS_MK_LOAN_PERIODS_STR", walletLoanPeriods(walletConfig));
        editor.commit();
    }

    /** Stores the market data for the home cards: the portfolio, the stock list and the forex list. */
    public static void saveMarketData(SharedPreferences.Editor editor, String portfolio, String stocks, String forex) {
        editor.putString("PS_HOME_CARDS_STOCK_PORTFOLIO", portfolio);
        editor.putString("PS_HOME_CARDS_STOCKS", stocks);
        editor.putString("PS_HOME_CARDS_FOREX", forex);
        editor.commit();
    }

    /** Stores the stocks picked for the home cards, comma joined ("A,B"). */
    public static void saveSelectedStocks(Context context, ArrayList selected, CardSettings settings) {
        StringBuilder joined = new StringBuilder();
        for (Object item : selected) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(item);
        }
        settings.myStocks = joined.toString();
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("PS_HOME_CARDS_MYSTOCKS", settings.myStocks).commit();
    }

    // ---------------------------------------------------------------- lists

    private static JSONArray array(String json) {
        if (json == null || json.trim().isEmpty()) {
            return new JSONArray();
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Billers, tills and bill accounts: (id, name, account, bank, description, type, kind, count, amount, priority). */
    private static ArrayList records(String json) {
        ArrayList list = new ArrayList();
        JSONArray items = array(json);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            list.add(new TransactionRecord(item.optLong("1"), item.optString("2"), item.optString("3"),
                    item.optString("4"), item.optString("5"), item.optString("6"), item.optInt("7"),
                    item.optInt("8"), item.optDouble("9", 0), item.optInt("10")));
        }
        return list;
    }

    /** The user's billers. */
    public static ArrayList parseBillers(String json) {
        return records(json);
    }

    /** Frequently paid bills. */
    public static ArrayList parseFrequentBills(String json) {
        return bills(json);
    }

    /** Saved beneficiary bills. */
    public static ArrayList parseSavedBills(String json) {
        return bills(json);
    }

    /** Bills: each row is its biller's record (as in records) with 11 the bill's account, 12 its label, 13 the day of the month it falls due (kind), 14 the amount due and 15 its id (sequenceId, which deleting it sends). */
    private static ArrayList bills(String json) {
        ArrayList list = new ArrayList();
        ArrayList billers = records(json);
        JSONArray items = array(json);
        for (int i = 0, b = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            SavedAccountRecord bill = new SavedAccountRecord(item.optString("12"), 1, item.optString("11"));
            bill.status = (TransactionRecord) billers.get(b++);
            bill.kind = item.optInt("13");
            bill.amount = item.optDouble("14", 0);
            bill.sequenceId = item.optLong("15");
            list.add(bill);
        }
        return list;
    }

    /** Tills (buy goods); a saved till's card (BillerItemFragment) shows payerName (the name) and payeeName (the till number). */
    public static ArrayList parseTills(String json) {
        ArrayList list = records(json);
        for (Object item : list) {
            TransactionRecord till = (TransactionRecord) item;
            till.payerName = till.description;
            till.payeeName = till.accountNumber;
        }
        return list;
    }

    /** Biller and till categories; the category strip (BannerPagerAdapter) shows narration and the logo, and createdTime is the category id. */
    public static ArrayList parseCategories(String json) {
        ArrayList list = records(json);
        for (Object item : list) {
            TransactionRecord category = (TransactionRecord) item;
            category.narration = category.name;
            category.createdTime = category.recordId;
            category.bankName = category.bankCode;
            category.beneficiaryName = category.bankCode;
        }
        return list;
    }

    /** Saved payees. */
    public static ArrayList parsePayees(String json) {
        return records(json);
    }

    /** Schools: (id, name, account, logo, account label, msisdn, ...), keys as the school search reads them. */
    public static ArrayList parseSchools(String json) {
        ArrayList list = new ArrayList();
        JSONArray items = array(json);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            list.add(new AccountDetails(item.optLong("id"), item.optString("name").trim(), item.optString("acc").trim(),
                    item.optString("logo").trim(), item.optString("schacclabel"), item.optString("msisdn"), "", ""));
        }
        return list;
    }

    /** Offers: (id, ..., title, options "*"-joined, category, ..., description, code). */
    public static ArrayList parseOffers(String json) {
        ArrayList list = new ArrayList();
        JSONArray items = array(json);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            OfferItem offer = new OfferItem(item.optString("1"), item.optString("2"), item.optString("3"), item.optString("4"),
                    item.optString("5"), item.optString("6"), item.optString("7"), item.optString("8"));
            // Where the deal is ("lat", "lng"); the deals screen puts a geofence around it.
            offer.latitude = item.optDouble("lat", 0);
            offer.longitude = item.optDouble("lng", 0);
            list.add(offer);
        }
        return list;
    }

    /**
     * The customer's deals as the deals screens read them (PaymentPlan): keys "1" to "12" are the
     * type, title, biller name, description, picture, logo, left and right pictures, list price,
     * discounted price, discount label and the paybill or till number.
     */
    private static ArrayList deals(String json) {
        ArrayList list = new ArrayList();
        JSONArray items = array(json);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            com.velrotro.android.PaymentPlan plan = new com.velrotro.android.PaymentPlan();
            plan.type = item.optString("1");
            plan.title = item.optString("2");
            plan.billerName = item.optString("3");
            plan.description = item.optString("4");
            plan.imageUrl = item.optString("5");
            plan.logoUrl = item.optString("6");
            plan.leftImageUrl = item.optString("7");
            plan.rightImageUrl = item.optString("8");
            plan.totalPrice = item.optString("9", "0");
            plan.payablePrice = item.optString("10", "0");
            plan.discountLabel = item.optString("11");
            plan.paymentNumber = item.optString("12");
            list.add(plan);
        }
        return list;
    }

    /** Merchant deals. */
    public static ArrayList parseMerchantDeals(String json) {
        return deals(json);
    }

    /** All deals. */
    public static ArrayList parseAllDeals(String json) {
        return deals(json);
    }

    /** Recent deals. */
    public static ArrayList parseRecentDeals(String json) {
        return deals(json);
    }

    /** The home screen's offers, as the offer pages and the offers list show them: (id, title, discount, image, link, description, action label). */
    public static ArrayList parseHomeOffers(String json) {
        ArrayList list = new ArrayList();
        JSONArray items = array(json);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            list.add(new ImageItem(1, item.optString("2"), item.optString("3"), item.optString("4"),
                    item.optString("5"), item.optString("6"), item.optString("7")));
        }
        return list;
    }

    /**
     * Stocks: (updated, name, ticker, price, gain, value, state), as the stock lists read them; a portfolio entry
     * adds 8 shares, 9 price paid a share, 10 purchase date. With holdingsOnly, only the stocks the user holds (a value above 0) are kept.
     */
    public static ArrayList parseStocks(String json, boolean holdingsOnly) {
        ArrayList list = new ArrayList();
        JSONArray items = array(json);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            double value = item.optDouble("6", 0);
            if (holdingsOnly && value <= 0) {
                continue;
            }
            StockItem stock = new StockItem(item.optLong("1"), item.optString("2"), item.optString("3"),
                    item.optDouble("4", 0), item.optDouble("5", 0), value, item.optString("7"));
            // A portfolio entry (STCKPORTFOLIO) also brings the shares held, the price paid a share and the purchase date.
            stock.shares = item.optLong("8");
            stock.buyPrice = item.optDouble("9", 0);
            stock.purchaseDate = item.optString("10");
            list.add(stock);
        }
        return list;
    }

    /** The spending categories, keyed by code, as the transaction tagging shows them, each in its own colour (its pie slice, legend dot and row bar). */
    public static SparseArray getSpendingCategories(MyApplication app) {
        SparseArray categories = new SparseArray();
        categories.put(1, new MenuItemModel(1, R.drawable.ic_spend_general, R.drawable.ic_spend_category_general, "General", R.color.green, R.drawable.errors));
        categories.put(2, new MenuItemModel(2, R.drawable.ic_spend_bills, R.drawable.ic_p1_2_5, "Bills & Utilities", R.color.blue, R.drawable.errors));
        categories.put(3, new MenuItemModel(3, R.drawable.ic_spend_shopping, R.drawable.ic_p1_2_6, "Shopping", R.color.accentColor, R.drawable.errors));
        categories.put(4, new MenuItemModel(4, R.drawable.ic_spend_movies, R.drawable.ic_p1_2_7, "Entertainment", R.color.departmentPurple, R.drawable.errors));
        categories.put(5, new MenuItemModel(5, R.drawable.ic_spend_fuel, R.drawable.ic_p1_2_8, "Fuel & Travel", R.color.orange_light, R.drawable.errors));
        categories.put(6, new MenuItemModel(6, R.drawable.ic_spend_food, R.drawable.ic_p1_2_9, "Food & Dining", R.color.red, R.drawable.errors));
        categories.put(7, new MenuItemModel(7, R.drawable.ic_spend_payment, R.drawable.ic_p1_2_10, "Payments", R.color.scheme_teal, R.drawable.errors));
        categories.put(8, new MenuItemModel(8, R.drawable.ic_spend_health, R.drawable.ic_p1_2_11, "Health", R.color.lightBlue, R.drawable.errors));
        categories.put(9, new MenuItemModel(9, R.drawable.ic_spend_friends, R.drawable.ic_p1_2_12, "Friends & Family", R.color.lightRed, R.drawable.errors));
        categories.put(10, new MenuItemModel(10, R.drawable.ic_spend_cash, R.drawable.ic_p1_2, "Cash Transfers", R.color.dark_blue, R.drawable.errors));
        categories.put(11, new MenuItemModel(11, R.drawable.ic_p1_2_2, R.drawable.ic_p1_2_3, "Mpesa", R.color.kcb_field_green, R.drawable.errors));
        categories.put(12, new MenuItemModel(12, R.drawable.ic_spend_mpesa, R.drawable.ic_p1_2_4, "Airtime", R.color.screen_background_color_dark, R.drawable.errors));
        categories.put(13, new MenuItemModel(13, R.drawable.ic_spend_airtel, R.drawable.ic_spend_airtel, "Airtel", R.color.colorPrimaryDark, R.drawable.errors));
        categories.put(14, new MenuItemModel(14, R.drawable.ic_spend_telkom, R.drawable.ic_spend_telkom, "Telkom", R.color.divider, R.drawable.errors));
        categories.put(16, new MenuItemModel(16, R.drawable.ic_menu_select_cart, R.drawable.ic_menu_select_cart, "Lipa Karo", R.color.new_yellow, R.drawable.errors));
        return categories;
    }

    /** The service areas of the water utility (NWSC), after a "Select Area" placeholder (status 0). */
    public static ArrayList getWaterServiceAreas(Context context) {
        ArrayList areas = new ArrayList();
        areas.add(new ServiceResult("Select Area", 0, ""));
        String[] names = {"Kampala", "Entebbe", "Jinja", "Mukono", "Wakiso", "Mbarara", "Masaka", "Mbale", "Gulu",
                "Lira", "Arua", "Fort Portal", "Kasese", "Tororo", "Soroti", "Hoima", "Kabale"};
        for (int i = 0; i < names.length; i++) {
            areas.add(new ServiceResult(names[i], i + 1, names[i].toUpperCase(Locale.US).replace(' ', '_')));
        }
        return areas;
    }

    // ---------------------------------------------------------------- preset billers

    private static TransactionRecord preset(String code, String label, String description) {
        return new TransactionRecord(0, code, "", "", description, label, 0, 0, 0.0d, 0);
    }

    /** Buy float from an M-PESA agent. */
    public static TransactionRecord presetMpesaBuyFloat() {
        return preset("MPESABUYFLOAT", "Agent Number", "Buy M-PESA Float");
    }

    /** Pay a VOOMA pay bill (QR format "002"). */
    public static TransactionRecord presetVoomaPayBill() {
        return preset("VOOMAPAYBILL", "Business Number", "VOOMA Pay Bill");
    }

    /** Pay a VOOMA till (QR buy goods). */
    public static TransactionRecord presetVoomaBuyGoods() {
        return preset("VOOMAPAYTILL", "Till Number", "VOOMA Buy Goods");
    }

    /** Withdraw cash at an agent (QR format "003"). */
    public static TransactionRecord presetMpesaWithdraw() {
        return preset("MPESAWITHDRAW", "Agent Number", "Withdraw Cash");
    }

    /** Buy float from a VOOMA agent. */
    public static TransactionRecord presetVoomaBuyFloat() {
        return preset("VOOMABUYFLOAT", "Agent Number", "Buy VOOMA Float");
    }

    /** Pay an M-PESA pay bill. */
    public static TransactionRecord presetMpesaPayBill() {
        return preset("MPESAPAYBILL", "Business Number", "M-PESA Pay Bill");
    }

    /** Pay an M-PESA till (buy goods). */
    public static TransactionRecord presetMpesaBuyGoods() {
        return preset("MPESAPAYTILL", "Till Number", "M-PESA Buy Goods");
    }
}
