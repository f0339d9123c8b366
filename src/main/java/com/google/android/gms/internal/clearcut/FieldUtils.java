package com.google.android.gms.internal.clearcut;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import api.ApiClient;
import app.cipher.RequestContext;

import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.MyApplication;
import com.velrotro.android.UserProfile;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import params.NameValuePair;

/** The app's own helpers for reading fields, formatting amounts and sending requests to the bank's servlet. */
public final class FieldUtils {

    /**
     * Adds the pair to the request's fields and posts {@code fields} (the same list) to the bank's
     * request servlet; returns the body of the answer. A network failure reaches the caller as an IOException.
     */
    public static String addFieldAndPost(List pairs, NameValuePair pair, List fields, MyApplication app, String serviceName) throws IOException {
        pairs.add(pair);
        return ApiClient.post(fields, app, serviceName);
    }

    /**
     * The answer the request builders return when a request fails before an answer is read: status 0
     * (no status the server sends) and the app's general error text.
     */
    public static JSONObject errorAnswer() {
        JSONObject answer = new JSONObject();
        try {
            answer.put("status", 0);
            answer.put("status_desc", "An error occurred while processing your request. Please try again.");
            answer.put("message", "An error occurred while processing your request. Please try again.");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answer;
    }

    /** The text the user typed into an input field. */
    public static String getText(EditText field) {
        return field.getText().toString();
    }

    /** Appends the customer's currency and a separator, e.g. "KES ", to a message being built. */
    public static void appendCurrency(MyApplication app, StringBuilder builder, String separator) {
        builder.append(AppUtils.getCountryCurrency(app));
        builder.append(separator);
    }

    /** Appends currency, separator, amount and the text that follows: "KES 1,000 to ". */
    public static void appendCurrencyAmount(MyApplication app, StringBuilder builder, String separator, String amount, String after) {
        builder.append(AppUtils.getCountryCurrency(app));
        builder.append(separator);
        builder.append(amount);
        builder.append(after);
    }

    /** Appends the source of the payment for the payment mode (see ServiceUtils.paymentSource) and the text that follows. */
    public static void appendPaymentSource(int paymentMode, UserProfile settings, StringBuilder builder, String after) {
        builder.append(ServiceUtils.paymentSource(paymentMode, settings));
        builder.append(after);
    }

    /** Formats an amount onto the end of a built text and shows the whole text in the view. */
    public static void appendAmountAndShow(DecimalFormat format, double amount, StringBuilder builder, TextView view) {
        builder.append(format.format(amount));
        view.setText(builder.toString());
    }

    /** Appends a value to a label and shows the result in the view: "Policy Status: " + status. */
    public static void appendAndShow(StringBuilder builder, String value, TextView view) {
        builder.append(value);
        view.setText(builder.toString());
    }

    /** Shows a countdown such as "42 seconds remaining...". */
    public static void showCountdown(long seconds, String suffix, TextView view) {
        view.setText(seconds + suffix);
    }

    /** Sets a view's text colour from a colour resource. */
    public static void setTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    /**
     * Parses an amount typed with the format's grouping separators: each separator is replaced by
     * {@code replacement} (callers pass ""), so "1,000" gives 1000.0.
     */
    public static double parseAmount(DecimalFormat format, String text, String replacement) {
        String separator = String.valueOf(format.getDecimalFormatSymbols().getGroupingSeparator());
        return Double.parseDouble(text.replace(separator, replacement));
    }

    /** Whether the typed amount has a decimal part (so the watchers switch to the "#,###.##" form). */
    public static boolean hasDecimalPart(DecimalFormat format, String text) {
        return text.contains(String.valueOf(format.getDecimalFormatSymbols().getDecimalSeparator()));
    }

    /**
     * Whether the decimal part is still being typed: the text ends with the decimal separator or a
     * zero after it ("12." or "12.50"), which reformatting would cut off.
     */
    public static boolean isTypingDecimals(DecimalFormat format, String text) {
        int point = text.indexOf(format.getDecimalFormatSymbols().getDecimalSeparator());
        if (point < 0) {
            return false;
        }
        return point == text.length() - 1 || text.charAt(text.length() - 1) == '0';
    }

    /** A number encrypted and hex-encoded as a request field, e.g. the amount 0 of an inquiry. */
    public static String encryptNumber(int value, RequestContext cipher) {
        return RequestContext.toHex(cipher.encrypt(String.valueOf(value)));
    }

    /**
     * Loads a font from the app's assets; the two integer resources are read first, as every
     * adapter that loads its fonts does.
     */
    public static Typeface loadFont(Context context, int firstId, int secondId, String assetPath) {
        Resources resources = context.getResources();
        resources.getInteger(firstId);
        resources.getInteger(secondId);
        return Typeface.createFromAsset(context.getAssets(), assetPath);
    }

    /** A builder holding {@code first} followed by {@code second}. */
    public static StringBuilder builderOf(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    /** A builder holding {@code text}. */
    public static StringBuilder builderOf(String text) {
        StringBuilder builder = new StringBuilder();
        builder.append(text);
        return builder;
    }

    /** {@code first} followed by {@code second}. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** The three texts joined: {@code first + separator + last}. */
    public static String concat(String first, String separator, String last) {
        return first + separator + last;
    }

    /** A date format for the pattern, in the device's locale. */
    public static DateFormat dateFormat(String pattern) {
        return new SimpleDateFormat(pattern);
    }

    /**
     * A cast to a type that no longer exists in the app: no object can have it, so any value other
     * than null fails the cast.
     */
    public static void castToRemovedType(Object value) {
        if (value != null) {
            throw new ClassCastException(value.getClass().getName());
        }
    }
}
