package com.velrotro.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.internal.measurement.ServiceUtils;
import com.velrotro.android.security.Secrets;

/**
 * The application object: the signed-in customer's settings, loaded from the preferences when the
 * app starts (ServiceUtils.reloadSettings and loadProfile), the PIN the PIN pad returned, the session timer that ends
 * the cached PIN, the request cipher's key material and the analytics tracker.
 */
public class MyApplication extends Application {

    /** The preferences file every screen reads and writes. */
    public static final String PREFS = "lukalaKOCELAKCBMeBankPrefs";

    /** How long a PIN stays cached after a successful request. */
    public static final long SESSION_TIMEOUT_MS = 5L * 60L * 1000L;

    public UserProfile settings = new UserProfile();
    /** The PIN PasscodeActivity returned last. */
    public String passcode = "";
    /** True while the cached PIN's session timer runs. */
    public boolean timedCodeValid;
    public AppConfig config = new AppConfig();
    /** Key and IV of the request cipher (RequestContext(app, 0)), from the keys the server gave. */
    public String cipherKey;
    public String cipherIv;

    private TimeoutCallbackTimer sessionTimer;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        loadConfig();
        // Until the keys the server gives are stored (PS_USER_KEY / PS_APP_KEY, read by ServiceUtils.reloadSettings: the app key a
        // visitor asks for (APPK), then activation's), the requests a logged-out user makes (deals, find us, news)
        // use the device's own key.
        if (!config.keyTemplate.isEmpty()) {
            app.cipher.RequestContext device = new app.cipher.RequestContext(this);
            cipherKey = device.key;
            cipherIv = device.ivText;
        }
        ServiceUtils.reloadSettings(this, this);
        loadProfile(getSharedPreferences(PREFS, MODE_PRIVATE));
    }

    /**
     * The profile values read at start: the SIM's IMSI stored at activation (ServiceUtils.reloadSettings reads it too),
     * the email and ID number from the profile forms and the profile picture.
     */
    public final void loadProfile(SharedPreferences prefs) {
        settings.name = prefs.getString("PS_SIMCARD_IMSI", "");
        settings.email = prefs.getString("PS_USER_EMAIL_ADDRESS", "");
        settings.idNumber = prefs.getString("PS_USER_ID_NUMBER", "");
        settings.imagePath = prefs.getString("PS_USER_IMAGE_URL", "");
    }

    /**
     * The cipher templates are settings shared with the bank's server (Secrets); the app's name, the bank's
     * social pages, website and support e-mail (Tools & About) and the apply page's links are resources.
     */
    private void loadConfig() {
        config.keyTemplate = Secrets.value("key_template");
        config.ivTemplate = Secrets.value("iv_template");
        config.charSource = Secrets.value("key_chars");
        config.appName = stringResource("app_name");
        config.twitterHandle = stringResource("bank_twitter");
        config.facebookPage = stringResource("bank_facebook");
        config.websiteLinks = stringResource("bank_website_links");
        config.supportEmail = stringResource("bank_support_email");
        config.links = stringResource("apply_links");
    }

    private String stringResource(String name) {
        int id = getResources().getIdentifier(name, "string", getPackageName());
        return id == 0 ? "" : getString(id);
    }

    /**
     * Starts the session timer again after a successful PIN request; when it runs out the cached
     * PIN is emptied (TimeoutCallbackTimer kind 19). Tasks call this from any thread, and the timer
     * needs a looper, so it is started on the main thread.
     */
    public void restartTimer() {
        timedCodeValid = true;
        Runnable restart = () -> {
            if (sessionTimer != null) {
                sessionTimer.cancel();
            }
            sessionTimer = new TimeoutCallbackTimer(this, SESSION_TIMEOUT_MS, 1000L, 19);
            sessionTimer.start();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            restart.run();
        } else {
            new Handler(Looper.getMainLooper()).post(restart);
        }
    }

    public synchronized Tracker getTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(stringResource("ga_trackingId"));
        }
        return tracker;
    }

    public UserProfile getSettings() {
        return settings;
    }

    public UserProfile getProfile() {
        return settings;
    }

    @SuppressWarnings("deprecation")
    public static Spanned formatHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /** Removes the backslashes JSON escaping leaves in URLs ("http:\/\/..."). */
    public static String stripBackslashes(String text) {
        return text.replace("\\", "");
    }
}
