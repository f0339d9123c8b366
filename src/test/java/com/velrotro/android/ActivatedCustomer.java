package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import bankserver.BankServer;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzf;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test support for the payment jobs: the device as activation in the app leaves it for the data file's first
 * customer (activate: phone 254700100200, PIN 1234, current account 0110002001 with KES 152,340.50) or for
 * another customer (activateInApp), and small view helpers.
 */
final class ActivatedCustomer {
    static final String PREFS = "lukalaKOCELAKCBMeBankPrefs";
    static final String PHONE = "254700100200";
    static final String ACCOUNT = "0110002001";

    private ActivatedCustomer() {
    }

    /** Activation in the app for the data file's first customer, and the Home it opens once its first loads are in. */
    static HomeActivity activate(BankServer bank) throws Exception {
        return activate(bank, PHONE, "1234");
    }

    /** The same for the Kenyan customer of this phone (254...) and PIN. */
    static HomeActivity activate(BankServer bank, String phone, String pin) throws Exception {
        HomeActivity home = activateInApp(bank, "+254", "0" + phone.substring(3), pin);
        android.content.SharedPreferences prefs = home.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Home's loads: the customer's details (ID number) and the session (INIT).
        waitUntil(() -> !prefs.getString("PS_USER_ID_NUMBER", "").isEmpty() && !prefs.getString("PS_SESSION_CHALLENGE", "").isEmpty());
        return home;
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The loans page from Home's LOANS card, on its BORROW tab, once the home session (INIT) left the wallet's configuration. */
    static PaymentFragment openLoansPage(BankServer bank) throws Exception {
        return openLoansPage(activate(bank));
    }

    static PaymentFragment openLoansPage(HomeActivity home) throws Exception {
        waitUntil(() -> home.homeFragment != null && home.homeFragment.promoCard3 != null
                && !RuntimeEnvironment.getApplication().getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE).getString("PS_MK_CONF", "").isEmpty());
        shadowOf(home).clearNextStartedActivities();
        home.homeFragment.promoCard3.performClick();
        Intent loans = shadowOf(home).getNextStartedActivity();
        assertEquals(LoansActivity.class.getName(), loans.getComponent().getClassName());
        LoansActivity host = Robolectric.buildActivity(LoansActivity.class, loans).setup().get();
        idle();
        for (Fragment page : host.getSupportFragmentManager().getFragments()) {
            if (page instanceof PaymentFragment) {
                return (PaymentFragment) page;
            }
        }
        throw new AssertionError("no BORROW tab");
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Clicks the view showing exactly this text (the confirmation banner's buttons, list rows), or the row around it that takes the tap. */
    static void clickText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no view shows " + text, view != null);
        tapped(view).performClick();
        idle();
    }

    /** Clicks the view showing exactly this text in the dialog on top (a confirmation dialog's buttons, a menu's rows). */
    static void clickDialogText(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows", dialog != null && dialog.isShowing());
        View view = find(dialog.getWindow().getDecorView(), text);
        assertTrue("no view in the dialog shows " + text, view != null);
        tapped(view).performClick();
        idle();
    }

    /** The view a tap on this one lands on: itself, or the row around it that listens for taps. */
    private static View tapped(View view) {
        View row = view;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        return row.hasOnClickListeners() ? row : view;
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
     * the app calls say so; the shadows inside give what its services give the app (connected clients, the fused
     * location, the maps module).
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

        /** The same check in its static form, as Find us calls it. */
        @Implements(GooglePlayServicesUtil.class)
        public static class Util {
            @Implementation
            protected static int isGooglePlayServicesAvailable(Context context, int minVersion) {
                return ConnectionResult.SUCCESS;
            }
        }

        /** Where the phone is (latitude, longitude), as its fused location gives it: Nairobi unless the run sets another. */
        static double[] where = {-1.2864, 36.8172};

        /**
         * Play services' side of each GoogleApiClient the app builds: it connects when asked and calls the app back
         * on the main thread, as Play services does; an app invitation asked of it finds none.
         */
        @Implements(GoogleApiClient.Builder.class)
        public static class Clients {
            @RealObject
            private GoogleApiClient.Builder builder;
            private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

            @Implementation
            protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks listener) {
                callbacks.add(listener);
                return builder;
            }

            @Implementation
            protected GoogleApiClient build() {
                return new Connection(callbacks);
            }
        }

        static final class Connection extends GoogleApiClient {
            private final List<ConnectionCallbacks> callbacks;
            private boolean connected;

            Connection(List<ConnectionCallbacks> callbacks) {
                this.callbacks = callbacks;
            }

            /** Connects, unless connected already (as a client does). */
            @Override public void connect() {
                if (connected) return;
                connected = true;
                for (ConnectionCallbacks listener : callbacks) new Handler(Looper.getMainLooper()).post(() -> listener.onConnected(null));
            }
            @Override public void disconnect() { connected = false; }
            @Override public boolean isConnected() { return connected; }
            @Override public Looper getLooper() { return Looper.getMainLooper(); }
            @Override public <A extends Api.AnyClient, R extends Result, T extends BaseImplementation.ApiMethodImpl<R, A>> T enqueue(T call) {
                call.setFailedResult(Status.RESULT_CANCELED);
                return call;
            }
            // The rest of a client, which the app doesn't use.
            @Override public boolean hasConnectedApi(Api<?> api) { return connected; }
            @Override public ConnectionResult getConnectionResult(Api<?> api) { return ConnectionResult.RESULT_SUCCESS; }
            @Override public ConnectionResult blockingConnect() { connect(); return ConnectionResult.RESULT_SUCCESS; }
            @Override public ConnectionResult blockingConnect(long time, TimeUnit unit) { return blockingConnect(); }
            @Override public void reconnect() { connect(); }
            @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS); }
            @Override public void stopAutoManage(FragmentActivity activity) { }
            @Override public boolean isConnecting() { return false; }
            @Override public void registerConnectionCallbacks(ConnectionCallbacks listener) { callbacks.add(listener); }
            @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) { return callbacks.contains(listener); }
            @Override public void unregisterConnectionCallbacks(ConnectionCallbacks listener) { callbacks.remove(listener); }
            @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
            @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
            @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
            @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { }
        }

        /** The fused location provider: the last location is where the phone is; requests for updates are taken. */
        @Implements(className = "com.google.android.gms.internal.location.zzbb")
        public static class FusedLocation {
            @Implementation
            protected Location getLastLocation(GoogleApiClient client) {
                Location here = new Location("fused");
                here.setLatitude(where[0]);
                here.setLongitude(where[1]);
                return here;
            }

            @Implementation
            protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
                return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
            }

            @Implementation
            protected PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
                return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
            }
        }

        /**
         * Play services' maps module, which the maps library loads for a map: its maps are ready when asked, and
         * their views, camera moves and markers draw nothing.
         */
        @Implements(className = "com.google.android.gms.maps.internal.zzcc")
        public static class MapsModule {
            @Implementation
            protected static zzf zza(Context context, MapsInitializer.Renderer renderer) {
                return module(zzf.class);
            }

            private static <T> T module(Class<T> type) {
                return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
                    if (method.getName().equals("getMapAsync")) ((zzat) args[0]).zzb(module(IGoogleMapDelegate.class));
                    Class<?> answer = method.getReturnType();
                    if (answer == IObjectWrapper.class) return ObjectWrapper.wrap(new View(RuntimeEnvironment.getApplication()));
                    if (answer.isInterface()) return module(answer);
                    return answer.isPrimitive() && answer != void.class ? Array.get(Array.newInstance(answer, 1), 0) : null;
                }));
            }
        }
    }
}
