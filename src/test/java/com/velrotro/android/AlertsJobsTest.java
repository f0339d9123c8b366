package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.renlelix.fcm.MyFirebaseMessagingService;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Push alerts: a pushed alert, handed to MyFirebaseMessagingService, is kept in the alert history
 * (PS_ALERT_EVENTS_JSON, storeAlertEvent) that AlertsActivity, opened from its notification, lists; opening the list
 * clears the unread count; the menu turns alerts off and on.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsJobsTest {

    private Context context;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt("ALERTS_COUNT", 1).commit();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void aPushedAlertIsListedAndTheUnreadCountCleared() throws Exception {
        Notification pushed = ActivatedCustomer.push("TYPE", "MSG_ALERT", "title", "Salary received", "summary", "KES 1,000 came in");
        assertEquals("Salary received", pushed.extras.getString(Notification.EXTRA_TITLE));

        // The user taps it.
        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class, shadowOf(pushed.contentIntent).getSavedIntent()).setup().get();
        ItemsListFragment list = (ItemsListFragment) alerts.getSupportFragmentManager().findFragmentById(R.id.alerts_fragment);
        waitUntil(() -> list.adapter != null && list.adapter.getCount() == 1);

        AlertEvent shown = (AlertEvent) list.adapter.getItem(0);
        assertEquals("MSG_ALERT", shown.type);
        assertEquals("Salary received", shown.title);
        assertEquals(0, prefs.getInt("ALERTS_COUNT", -1));
        assertTrue(HomeFragment.pendingReload);
    }

    @Test
    public void anAlertRowOpensItsDialogWhoseGoPaysTheBillItCarries() throws Exception {
        Notification pushed = ActivatedCustomer.push("TYPE", "MSG_ALERT", "title", "Bill due", "summary", "Pay City Power",
                "paymentextra", "12345678,1");
        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class, shadowOf(pushed.contentIntent).getSavedIntent()).setup().get();
        ItemsListFragment list = (ItemsListFragment) alerts.getSupportFragmentManager().findFragmentById(R.id.alerts_fragment);
        waitUntil(() -> list.adapter != null && list.adapter.getCount() == 1);

        // The user taps the row's words, then the dialog's GO.
        ActivatedCustomer.clickText(alerts, "BILL DUE");
        ActivatedCustomer.clickDialogText("GO");

        assertEquals(PayVoomaAccountsActivity.class.getName(), shadowOf(alerts).getNextStartedActivity().getComponent().getClassName());
        assertEquals("12345678", BillPaymentFragment.billReference);
    }

    @Test
    public void aPictureAlertsBodyOpensItsDialog() throws Exception {
        Notification pushed = ActivatedCustomer.push("TYPE", "IMG_ALERT", "title", "New card", "summary", "Tap to see it");
        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class, shadowOf(pushed.contentIntent).getSavedIntent()).setup().get();
        ItemsListFragment list = (ItemsListFragment) alerts.getSupportFragmentManager().findFragmentById(R.id.alerts_fragment);
        waitUntil(() -> list.adapter != null && list.adapter.getCount() == 1);

        // The body shows in the picture's area (item_image_layout), which takes the tap.
        ActivatedCustomer.clickText(alerts, "Tap to see it");
        ActivatedCustomer.clickDialogText("New card");
    }

    @Test
    public void theSameAlertTwiceIsKeptOnceAndTheHistoryKeepsTheLatest() {
        MyFirebaseMessagingService.storeAlertEvent(context, "MSG_ALERT", "Same", "Body", "", "", "");
        MyFirebaseMessagingService.storeAlertEvent(context, "MSG_ALERT", "Same", "Body", "", "", "");
        assertEquals(1, count());

        for (int i = 0; i < 25; i++) {
            MyFirebaseMessagingService.storeAlertEvent(context, "MSG_ALERT", "Alert " + i, "Body", "", "", "");
        }
        // At most the 20 latest stored entries plus the new one.
        assertEquals(21, count());
        assertTrue(prefs.getString("PS_ALERT_EVENTS_JSON", "").contains("Alert 24"));
        assertFalse(prefs.getString("PS_ALERT_EVENTS_JSON", "").contains("\"Same\""));
    }

    @Test
    public void theMenuTurnsAlertsOffAndOn() {
        AlertsActivity alerts = Robolectric.buildActivity(AlertsActivity.class).setup().get();
        assertTrue(alerts.notificationsOn);

        alerts.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_settings));
        new AlertsToggleListener(alerts, 0).onClick(null);

        assertFalse(alerts.notificationsOn);
        assertFalse(prefs.getBoolean("PS_NOTIFICATIONS_ON", true));
        assertEquals("Alerts turned off", ShadowToast.getTextOfLatestToast());

        alerts.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_settings));
        new AlertsToggleListener(alerts, 0).onClick(null);
        assertTrue(prefs.getBoolean("PS_NOTIFICATIONS_ON", false));
    }

    private int count() {
        return com.google.gson.JsonParser.parseString(prefs.getString("PS_ALERT_EVENTS_JSON", "[]")).getAsJsonArray().size();
    }
}
