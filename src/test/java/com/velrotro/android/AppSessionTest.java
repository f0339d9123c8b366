package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import bankserver.BankServer;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** MyApplication: the saved customer when the app starts, and the session timer that forgets the PIN. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class AppSessionTest {
    private static BankServer bank;

    /** The app reads the settings it shares with the bank when it starts: the stand-in makes them first. */
    @BeforeClass
    public static void shareSettings() throws Exception {
        bank = BankServer.start(0);
    }

    @Test
    public void theAppStartsWithTheCustomerActivationSaved() throws Exception {
        ActivatedCustomer.activate(bank);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.settings = new UserProfile();

        app.onCreate();

        assertTrue(app.settings.active);
        assertEquals("Amina Otieno", app.settings.customerName);
        assertTrue(app.settings.accountNumbers.toString().contains(ActivatedCustomer.ACCOUNT));
    }

    @Test
    public void anIdleSessionForgetsThePinAndActivityRestartsTheTimer() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.settings.postalCode = "1234";
        app.restartTimer();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyApplication.SESSION_TIMEOUT_MS - 60_000L));
        app.restartTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyApplication.SESSION_TIMEOUT_MS - 60_000L));
        assertEquals("1234", app.settings.postalCode);
        assertTrue(app.timedCodeValid);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61_000L));
        assertEquals("", app.settings.postalCode);
        assertFalse(app.timedCodeValid);
    }
}
