package com.velrotro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cipher.RequestContext;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test support for the payment jobs: the device as activation leaves it for the data file's first
 * customer (phone 254700100200, PIN 1234, current account 0110002001 with KES 152,340.50), and
 * small view helpers.
 */
final class ActivatedCustomer {
    static final String PREFS = "lukalaKOCELAKCBMeBankPrefs";
    static final String PHONE = "254700100200";
    static final String ACCOUNT = "0110002001";

    private ActivatedCustomer() {
    }

    /** Writes the settings activation stores; the request cipher is the device's (no session keys). */
    static void activate() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        RequestContext device = new RequestContext(app);
        app.cipherKey = device.key;
        app.cipherIv = device.ivText;
        JSONObject current = new JSONObject().put("accNum", ACCOUNT).put("accName", "Current Account")
                .put("accType", "ACCOUNTNUM").put("accCur", "KES").put("accBranch", "101");
        JSONObject savings = new JSONObject().put("accNum", "0110002002").put("accName", "Savings Account")
                .put("accType", "ACCOUNTNUM").put("accCur", "KES").put("accBranch", "101");
        String accounts = new JSONObject().put("accounts", new JSONArray().put(current).put(savings)).toString();
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("PS_USER_KEY", device.key)
                .putString("PS_APP_KEY", device.ivText)
                .putBoolean("PS_USER_LOGGED_IN", true)
                .putString("PS_USER_NAME", "Amina Otieno")
                .putString("PS_USER_DIALING_CODE", "254")
                .putString("PS_USER_PREFERRED_LANGUAGE", "EN")
                .putString("PS_USER_PHONE_NUMBER", PHONE)
                .putString("PS_USER_PHONE_NUMBER_TEMP", PHONE)
                .putString("PREFS_CHECK_ACTIVATION_STATUS", "1")
                .putString("PS_USER_ACCOUNTS", sealed(app, accounts))
                .putString("PS_DEFAULT_ACCOUNT", sealed(app, current.toString()))
                .putString("PS_SIMCARD_IMSI", "639070100200001")
                .commit();
        // The app's own loader reads them back, as it does when the app starts.
        com.google.android.gms.internal.measurement.M1_2.K(app, app);
        app.loadProfile(app.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
        app.settings.postalCode = "";
        // A device has an Android id (the app sends it where the SIM's IMSI may not be read).
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
    }

    private static String sealed(MyApplication app, String text) throws Exception {
        return RequestContext.toHex(new RequestContext(app, 0).encrypt(text));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Clicks the view showing exactly this text (the confirmation banner's buttons, list rows). */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        view.performClick();
        idle();
    }

    /** Clicks the view showing exactly this text in the dialog on top (a confirmation dialog's buttons). */
    static void clickDialogText(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows", dialog != null && dialog.isShowing());
        View view = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no view in the dialog shows " + text, view != null);
        view.performClick();
        idle();
    }

    /**
     * A push message (data keys and values) as Firebase hands it to the app's messaging service; the services that
     * starts run; returns the notification the user then taps.
     */
    static android.app.Notification push(String... keysAndValues) {
        android.os.Bundle message = new android.os.Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        org.robolectric.Robolectric.setupService(com.renlelix.fcm.MyFirebaseMessagingService.class)
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage(message));
        android.content.Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null && service.getComponent() != null) {
            org.robolectric.Robolectric.buildIntentService(NewsNotificationService.class, service).create().handleIntent();
        }
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class))
                .getAllNotifications().get(0);
    }

    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The device has Google Play Services (Robolectric has none), without the SMS Retriever API's version: the checks
     * the app calls say so (the libraries' own checks, the maps' among them, still find none).
     */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minVersion) {
            return ConnectionResult.SUCCESS;
        }

        /**
         * The same check in its static form, as Find us calls it. The maps library asks it too, before it loads its
         * module from Play services, which can't be had here: to the library the answer stays none.
         */
        @Implements(GooglePlayServicesUtil.class)
        public static class Util {
            @Implementation
            protected static int isGooglePlayServicesAvailable(Context context, int minVersion) {
                String caller = StackWalker.getInstance().walk(frames -> frames.map(StackWalker.StackFrame::getClassName)
                        .dropWhile(name -> !name.equals(GooglePlayServicesUtil.class.getName())).skip(1).findFirst().orElse(""));
                return caller.startsWith("com.google.android.gms.maps") ? ConnectionResult.SERVICE_MISSING : ConnectionResult.SUCCESS;
            }
        }
    }
}
