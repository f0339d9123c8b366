package com.velrotro.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.cipher.RequestContext;
import bankserver.BankServer;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test support for the payment jobs: the device as activation leaves it for the data file's first
 * customer (phone 254700100200, PIN 1234, current account 0110002001 with KES 152,340.50), or as
 * activation in the app leaves it for a customer (activateInApp), and small view helpers.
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

    /**
     * Activates this phone through the app, as its owner does on a device with Play Services: the activation form
     * (country code and number), the PIN pad, the code of the bank's SMS; then opens Home as activation does.
     */
    static HomeActivity activateInApp(BankServer bank, String dialCode, String number, String pin) throws Exception {
        Application device = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(device.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
        shadowOf(device).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS);
        PhoneEntryFragment.selectedCountry = null;
        PhoneEntryFragment.skipToHome = false;
        PhoneEntryFragment.isActivationRequested = false;
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        waitUntil(() -> PhoneEntryFragment.selectedCountry != null);
        PhoneEntryFragment phone = activity.welcomeFragment;
        phone.dialCodeInput.setText(dialCode);
        phone.phoneNumberInput.setText(number);
        phone.countryPickerRow.performClick();
        enterPin(activity, pin);
        waitUntil(() -> phone.loadingOverlay != null);
        String sms = bank.lastSms(phone.phoneNumber);
        phone.onActivityResult(222, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms));
        Intent[] home = new Intent[1];
        // Each start is taken off the list until Home's.
        waitUntil(() -> {
            for (Intent next; home[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                home[0] = next.getComponent() != null && next.getComponent().getClassName().equals(HomeActivity.class.getName()) ? next : null;
            }
            return home[0] != null;
        });
        HomeActivity opened = Robolectric.buildActivity(HomeActivity.class, home[0]).setup().get();
        // The permission prompts Home opens (calls, location) stay unanswered.
        while (shadowOf(opened).getNextStartedActivityForResult() != null) {
        }
        shadowOf(opened).clearNextStartedActivities();
        return opened;
    }

    /** The PIN pad the screen opened (request 522): the PIN's keys pressed on it and its answer handed back. */
    static void enterPin(Activity host, String pin) throws InterruptedException {
        waitUntil(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        // The same start is also listed among the plain starts.
        shadowOf(host).getNextStartedActivity();
        PasscodeActivity pad = Robolectric.buildActivity(PasscodeActivity.class, request.intent).setup().get();
        for (char digit : pin.toCharArray()) {
            pad.findViewById(pad.getResources().getIdentifier("digit" + digit, "id", pad.getPackageName())).performClick();
        }
        pad.findViewById(R.id.submitButton).performClick();
        shadowOf(host).receiveResult(request.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();
    }

    /** The screen the activity starts next (once it does; other starts, as of a service, left aside), set up. */
    static Activity next(Activity from) throws Exception {
        waitUntil(() -> {
            Intent started = shadowOf(from).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return started != null && started.getComponent() != null;
        });
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        idle();
        return next;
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

    /** The text field in the row of this label (the rows a form draws from its field list share one field id). */
    static android.widget.EditText fieldBeside(View label) {
        ViewGroup row = (ViewGroup) label.getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof android.widget.EditText) {
                return (android.widget.EditText) row.getChildAt(i);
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
        /** False for a device without them. */
        static boolean present = true;

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return present ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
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
