/*
 * Turns an incoming push intent into at most one system notification. onHandleIntent copies the
 * TYPE, TITLE and MESSAGE extras into fields and passes the request to one of four senders chosen
 * by type. Each sender fetches server data (headlines, product offers, billers or a weekly story),
 * commits the raw JSON with a type or flag to the shared preferences file, and only then calls a
 * show method that builds the notification. All four show methods post on the channel from
 * newsChannel under notification id 1, so each new notification replaces the last one this service
 * posted.
 */
package com.velrotro.android;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Build;
import android.text.Html;

import androidx.core.graphics.drawable.IconCompat;

import params.NameValuePair;
import androidx.core.app.NotificationCompat;
import api.ApiClient;

import com.bumptech.glide.ServiceRequests;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.security.Secrets;

import app.cipher.RequestContext;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsNotificationService extends IntentService {
    public final MyApplication application;

    /**
     * Overwritten from the extras at the start of each onHandleIntent; sendBillReminder reads type
     * from this field rather than from its own parameter.
     */
    public String type;
    public String title;
    public String message;

    /**
     * The system creates the service through this no-argument constructor; the name passed to
     * IntentService labels its worker thread.
     */
    public NewsNotificationService() {
        super("NewsNotificationService");

        application = (MyApplication)getApplication();
    }

    /**
     * Runs on the IntentService worker thread, one queued intent at a time, so the blocking
     * network calls and bitmap downloads in the senders stay off the main thread.
     */
    @Override
    public final void onHandleIntent(Intent intent) {
        try {
            BaseBundle extras = intent.getExtras();
            type = extras.getString("TYPE");
            title = extras.getString("TITLE");
            message = extras.getString("MESSAGE");
            extras.getString("IMGURL");

            // Matching is exact and case-sensitive: BILLREMINDER is upper case while the other
            // types are lower case, and a type that matches none posts nothing. digest and
            // stockportfolio share one sender and differ only in the type it stores.
            if (type.equals("digest") || type.equals("stockportfolio")) {
                sendDigestNotification(title, type);
            }
            else if (type.equals("productad")) sendProductAdNotification(title, message);
            else if (type.equals("weeklystory")) sendWeeklyStory(title);
            else if (type.equals("BILLREMINDER") || type.equals("billremindermulti")) sendBillReminder(title, message, type);

        }
        catch(Exception e){
            e.toString();
        }
    }

    /**
     * Sends the home card settings, and for a logged-in user the phone number, with the headlines
     * request, then notifies with the first article. The type goes into preferences next to the
     * headlines under GCM_NOTIFICATION_TYPE.
     */
    public final void sendDigestNotification(String title, String type) {
        try {
            // Home card settings go with the headlines request
            SharedPreferences appPreferences = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);

            // Each card flag defaults to true and each saved list to empty when the preference was
            // never written.
            CardSettings cardSettings = new CardSettings();
            cardSettings.showStocks = appPreferences.getBoolean("PS_HOME_CARDS_SHOW_STOCKS", true);
            cardSettings.showForex = appPreferences.getBoolean("PS_HOME_CARDS_SHOW_FOREX", true);
            cardSettings.showForexCalc = appPreferences.getBoolean("PS_HOME_CARDS_SHOW_FOREXCALC", true);
            cardSettings.showMap = appPreferences.getBoolean("PS_HOME_CARDS_SHOW_MAP", true);
            cardSettings.showHeadlines = appPreferences.getBoolean("PS_HOME_CARDS_SHOW_HEADLINES", true);
            cardSettings.showMortgage = appPreferences.getBoolean("PS_HOME_CARDS_SHOW_MORTGAGE", true);
            cardSettings.myStocks = appPreferences.getString("PS_HOME_CARDS_MYSTOCKS", "");
            cardSettings.myForex = appPreferences.getString("PS_HOME_CARDS_MYFOREX", "");

            boolean userLoggedIn = appPreferences.getBoolean("PS_USER_LOGGED_IN", false);
            String userPhone = appPreferences.getString("PS_USER_PHONE_NUMBER", "");
            // When this flag is set the stored phone number is encrypted; the decrypted bytes
            // become a string trimmed of surrounding whitespace.
            if (appPreferences.getBoolean("PS_USER_PHONE_NUMBER_ENCR", false)) {
                // The application field is read in the constructor, before the service has one: null.
                RequestContext requestContext = new RequestContext((MyApplication) getApplication(), 0);
                userPhone = new String(requestContext.decrypt(userPhone)).trim();
            }
            appPreferences.getString("PS_USER_DIALING_CODE", "254");

            UserProfile userProfile = new UserProfile();
            if (userLoggedIn) {
                userProfile.active = userLoggedIn;
                userProfile.setAccountNumber(userPhone);
            }

            JSONObject response = ServiceRequests.fetchHeadlines(500005, cardSettings, userProfile);
            // Any STATUS other than 1 ends the method with nothing saved or shown; NEWS carries
            // the article array as a string that is parsed again here.
            if (response.getInt("STATUS") == 1) {
                String articlesJsonArray = response.getString("NEWS");
                JSONArray articles = new JSONArray(articlesJsonArray);
                if (articles.length() > 0) {
                    // Only the first article is used, with numeric string keys: 4 headline, 5
                    // section, 6 HTML body, 8 image URL. A missing key makes getString throw,
                    // which skips both the save and the notification.
                    JSONObject article = articles.getJSONObject(0);
                    String headline = article.getString("4");
                    String section = article.getString("5");
                    String bodyHtml = article.getString("6");
                    String imgUrl = MyApplication.stripBackslashes(article.getString("8"));

                    // The whole array is saved, not just the first article, and it is saved even
                    // when the headline check below fails.
                    saveHeadlinesJson(articlesJsonArray, type);

                    // getString turns a JSON null into the text null, so that literal is rejected
                    // along with an empty headline.
                    if (headline != null && !headline.equals("") && !headline.equals("null"))
                        showStoryNotification(title, headline, bodyHtml, section, imgUrl);
                }
            }
        }
        catch (IOException ie) { ie.toString(); }
        catch (JSONException je) { je.toString(); }
        catch (Exception e) { e.toString(); }
    }

    /**
     * Asks the Products handler for current offers and notifies with the first one. The id and key
     * from Secrets are sent twice, under app_id/app_pass and under APPID/PASSWD.
     */
    public final void sendProductAdNotification(String title, String information) {
        try {
            Secrets secrets = new Secrets();

            ArrayList<NameValuePair> nvps = new ArrayList<>(2);
            nvps.add(new NameValuePair("app_id", secrets.getSecretId()));
            nvps.add(new NameValuePair("app_pass", secrets.getSecretKey()));
            nvps.add(new NameValuePair("svc_code", "INVST"));
            nvps.add(new NameValuePair("handler", "Products"));
            nvps.add(new NameValuePair("task", "FetchOffers"));
            nvps.add(new NameValuePair("APPID", secrets.getSecretId()));
            nvps.add(new NameValuePair("PASSWD", secrets.getSecretKey()));

            // The reply is trimmed before parsing; this endpoint answers with lower-case status
            // and data keys, unlike the upper-case STATUS of the other requests.
            String resp = ApiClient.post(nvps, null, null).trim();

            JSONObject jresp = new JSONObject(resp);
            if (jresp.getInt("status") == 1) {
                String offersJson = jresp.getString("data");
                JSONArray offersJsonArray = new JSONArray(offersJson);

                if (offersJsonArray.length() > 0) {
                    // Only the first offer counts: key 1 is its image URL and key 2 its name. The
                    // offers list is saved before the name check, so it is stored even when no
                    // notification follows.
                    JSONObject offerJson = offersJsonArray.getJSONObject(0);

                    String imgUrl = offerJson.getString("1");
                    String promoName = offerJson.getString("2");
                    offerJson.getString("3");

                    saveProductsAdJson(offersJson);

                    if (promoName != null && !promoName.equals("") && !promoName.equals("null"))
                        showProductNotification(title, information, imgUrl, promoName);
                }
            }
        }
        catch (JSONException je) { je.toString(); }
        catch (Exception e) { e.toString(); }
    }

    /**
     * Fetches the user's billers, stores them, and shows one inbox-style notification listing each
     * account nickname with its quick-pay amount.
     */
    public final void sendBillReminder(String title, String information, String type) {
        try {
            // US-locale number format with comma grouping and the default three-decimal maximum:
            // 1234.5 prints as 1,234.5 and 12.3456 as 12.346.
            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
            symbols.setGroupingSeparator(',');
            decimalFormat.setDecimalFormatSymbols(symbols);

            SharedPreferences appPreferences = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editPref = appPreferences.edit();

            MyApplication application = (MyApplication)getApplication();

            ServiceUtils.reloadSettings(this, application);

            // Get current user's billers
            JSONObject response = null;
            // The type field holds the same value as the type parameter when called from
            // onHandleIntent: billremindermulti requests with argument 3, BILLREMINDER with 2.
            if (this.type.equals("billremindermulti")) response = ServiceRequests.fetchBillers(this, application, 3);
            else response = ServiceRequests.fetchBillers(this, application, 2);

            // Any other STATUS, or an empty DATA string, leaves preferences untouched and posts
            // nothing.
            if (response.getInt("STATUS") == 1) {
                String billsJson = response.getString("DATA");

                // Save bills to sharedPreferences
                if (!billsJson.equals("")) {
                    // The raw bills JSON and type are committed before parsing, so they stay
                    // stored even if the parse below throws or the biller list is empty.
                    editPref.putString("GCM_USER_BILLER_ACCOUNTS_JSON", billsJson);
                    editPref.putString("GCM_NOTIFICATION_TYPE", type);
                    editPref.commit();

                    JSONObject billsData = new JSONObject(billsJson);

                    // DATA is an object whose key 1 holds the biller array. Each biller nests its
                    // account under key 1 and has the quick-pay amount under key 5; the account
                    // has the nickname under 2 and the logo URL under 3.
                    JSONArray gcmBillerAccounts = billsData.getJSONArray("1");

                    // Populate lists
                    ArrayList<String> accountNicknames = new ArrayList<>();

                    if (gcmBillerAccounts.length() > 0) {
                        String digestInfo = "";
                        String logoImgUrl = "";

                        // logoImgUrl is overwritten on every pass, so the notification shows the
                        // last biller's logo. Example: Water with amount 1234.5 and Power with 0
                        // give the lines "Water - C 1,234.5" and "Power", where C is what
                        // currencyOrDefault returns, and the ticker "Water - C 1,234.5. Power. ";
                        // zero or negative amounts show the nickname alone.
                        for (int j = 0; j < gcmBillerAccounts.length(); j++) {
                            JSONObject billerJsonObject = gcmBillerAccounts.getJSONObject(j);
                            JSONObject accountJsonObject = billerJsonObject.getJSONObject("1");

                            billerJsonObject.getString("2");
                            billerJsonObject.getString("3");
                            double quickPayamount = billerJsonObject.getDouble("5");
                            accountJsonObject.getString("1");
                            String billerNick = accountJsonObject.getString("2").trim();
                            logoImgUrl = accountJsonObject.getString("3").trim();

                            String displayText = billerNick;
                            if (quickPayamount > 0)
                                displayText += " - " + AppUtils.currencyOrDefault(application.settings.currency) + " " +
                                        decimalFormat.format(quickPayamount);

                            accountNicknames.add(displayText);

                            digestInfo += displayText + ". ";
                        }

                        showDigestNotification(title, information, logoImgUrl, accountNicknames, digestInfo);
                    }
                }
            }
        }
        catch (JSONException je) { je.toString(); }
        catch (Exception e) { e.toString(); }
    }

    /**
     * Fetches the weekly story list and notifies with its first story, read with the same keys as
     * the digest: 4 headline, 5 section, 6 body, 8 image URL. The list and its fetch flag are
     * saved before the headline check.
     */
    public final void sendWeeklyStory(String title) {
        try {
            SharedPreferences appPreferences = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);

            appPreferences.getString("PS_HOME_CARDS_MYSTOCKS", "");
            appPreferences.getString("PS_HOME_CARDS_MYFOREX", "");

            JSONObject response = ServiceRequests.fetchNews();

            if (response.getInt("STATUS") == 1) {
                String storyJson = response.getString("DATA");
                JSONArray storyJsonArray = new JSONArray(storyJson);

                if (storyJsonArray.length() > 0) {
                    JSONObject storyJsonObject = storyJsonArray.getJSONObject(0);

                    String headline = storyJsonObject.getString("4");
                    String section = storyJsonObject.getString("5");
                    String bodyHtml = storyJsonObject.getString("6");
                    String imgUrl = MyApplication.stripBackslashes(storyJsonObject.getString("8"));

                    saveEventsJson(storyJson);

                    if (headline != null && !headline.equals("") && !headline.equals("null"))
                        showEventNotification(title, headline, bodyHtml, section, imgUrl);
                }
            }

        }
        catch (JSONException je) { je.toString(); }
        catch (Exception e) { e.toString(); }
    }

    /**
     * commit writes synchronously, so the headlines and type are stored before the caller posts
     * the notification.
     */
    public final void saveHeadlinesJson(String headlinesJson, String type) {
        SharedPreferences appPreferences = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editPref = appPreferences.edit();
        editPref.putString("GCM_DIGEST_HEADLINES_JSON", headlinesJson);
        editPref.putString("GCM_NOTIFICATION_TYPE", type);
        editPref.commit();
    }

    /**
     * Stores the offers list and sets its fetch flag to true, committing synchronously like the
     * other save methods.
     */
    public final void saveProductsAdJson(String productsJson) {
        SharedPreferences appPreferences = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editPref = appPreferences.edit();
        editPref.putString("GCM_PRODUCTS_AD_JSON", productsJson);
        editPref.putBoolean("GCM_FETCH_PRODUCTS_AD_JSON", true);
        editPref.commit();
    }

    public final void saveEventsJson(String eventsJson) {
        SharedPreferences appPreferences = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editPref = appPreferences.edit();
        editPref.putString("GCM_EVENTS_JSON", eventsJson);
        editPref.putBoolean("GCM_FETCH_EVENTS_JSON", true);
        editPref.commit();
    }

    /**
     * Builds an expandable inbox notification: each non-null bill is one line, ticker is the
     * collapsed text and information the summary line. Tapping opens NotificationHandlerActivity
     * and dismisses the notification.
     */
    public final void showDigestNotification(String title, String information, String logoUrl, ArrayList<String> billsList, String ticker) {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(NewsNotificationService.this, NotificationHandlerActivity.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, notifications aimed at the same activity
        // share one PendingIntent that is updated in place; recent Android versions require
        // FLAG_IMMUTABLE or FLAG_MUTABLE to be given.
        PendingIntent mIntent = PendingIntent.getActivity(NewsNotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, newsChannel(notificationManager));
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(ticker);
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        for (String bill : billsList) {
            if (bill != null) style.addLine(bill);
        }
        style.setSummaryText(information);
        builder.setStyle(style);
        // An empty logo URL falls back to the bundled logo_small; a non-empty one is downloaded
        // here on the worker thread.
        if (!logoUrl.equals("")) {
            Bitmap bmp = AppUtils.downloadBitmap(logoUrl);
            builder.setLargeIcon(bmp);
        } else {
            Bitmap bundledLogo = BitmapFactory.decodeResource(getResources(), R.drawable.logo_small);
            builder.setLargeIcon(bundledLogo);
        }
        builder.setContentIntent(mIntent);
        // 7 combines the default sound (1), vibration (2) and lights (4) flags.
        builder.setDefaults(7);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        // Id 1 is shared by every show method, so this replaces any notification this service
        // posted before.
        notificationManager.notify(1, notification);
    }

    /**
     * The expanded view shows the bold headline above the story HTML; tapping opens
     * NotificationHandlerActivity. Unlike the bill notification, an empty image URL leaves no
     * large icon.
     */
    public final void showStoryNotification(String title,
                                       String headline,
                                       String storyHtml,
                                       String section,
                                       String imgUrl) {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(NewsNotificationService.this, NotificationHandlerActivity.class);
        PendingIntent mIntent = PendingIntent.getActivity(NewsNotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, newsChannel(notificationManager));
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(headline);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        // Image tags are cut out before Html.fromHtml renders the rest: "<p>Rates<img
        // src=a.png>rise</p>" becomes "<p>Ratesrise</p>". The pattern is non-greedy, and its dot
        // does not match line breaks, so a tag split across lines stays.
        String info = "<b>" + headline + "</b>" + storyHtml.replaceAll("<img.+?>", "");
        style.bigText(Html.fromHtml(info));
        builder.setStyle(style);
        if (!imgUrl.equals("")) {
            Bitmap bmp = AppUtils.downloadBitmap(imgUrl);
            builder.setLargeIcon(bmp);
            if (bmp != null) {
                IconCompat icon = IconCompat.createWithBitmap(bmp);
            }
        }
        builder.setContentIntent(mIntent);
        builder.setDefaults(7);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        notificationManager.notify(1, notification);
    }

    /**
     * Shows the offer as a big-picture notification that opens HomeActivity; offerName is the
     * collapsed text, title the expanded title and information the summary under the picture.
     */
    public final void showProductNotification(String title, String information, String imgUrl, String offerName) {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(NewsNotificationService.this, HomeActivity.class);
        PendingIntent mIntent = PendingIntent.getActivity(NewsNotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, newsChannel(notificationManager));
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(offerName);
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        if (!imgUrl.equals("")) {
            Bitmap bmp = AppUtils.downloadBitmap(imgUrl);
            builder.setLargeIcon(bmp);
            // The big picture is set only when the download returned a bitmap, so an empty URL or
            // a failed download leaves the expanded view without an image.
            if (bmp != null) {
                IconCompat icon = IconCompat.createWithBitmap(bmp);
                style.bigPicture(bmp);
            }
        }
        style.setBigContentTitle(title);
        style.setSummaryText(information);
        builder.setStyle(style);
        builder.setContentIntent(mIntent);
        builder.setDefaults(7);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        notificationManager.notify(1, notification);
    }

    /**
     * Same layout and HTML handling as showStoryNotification, but tapping opens FullEventActivity.
     */
    public final void showEventNotification(String title,
                                       String headline,
                                       String storyHtml,
                                       String section,
                                       String imgUrl) {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(NewsNotificationService.this, FullEventActivity.class);
        PendingIntent mIntent = PendingIntent.getActivity(NewsNotificationService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, newsChannel(notificationManager));
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setContentTitle(title);
        builder.setContentText(headline);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        String info = "<b>" + headline + "</b>" + storyHtml.replaceAll("<img.+?>", "");
        style.bigText(Html.fromHtml(info));
        builder.setStyle(style);
        if (!imgUrl.equals("")) {
            Bitmap bmp = AppUtils.downloadBitmap(imgUrl);
            builder.setLargeIcon(bmp);
            if (bmp != null) {
                IconCompat icon = IconCompat.createWithBitmap(bmp);
            }
        }
        builder.setContentIntent(mIntent);
        builder.setDefaults(7);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        notificationManager.notify(1, notification);
    }

    /**
     * From Android 8.0 on, a notification must name an existing channel, so the News channel is
     * created before each use; creating it again with the same id still leaves one channel. Older
     * versions have no channels, and the compat builder ignores the returned id there.
     */
    private String newsChannel(NotificationManager manager) {
        String channelId = "news_notifications";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, "News", NotificationManager.IMPORTANCE_DEFAULT));
        }
        return channelId;
    }
}
