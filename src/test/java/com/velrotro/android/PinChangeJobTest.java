package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import bankserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Changing the mobile-banking PIN (ChangePinActivity hosting AppSettings, request PCP through
 * BackgroundTask2): the bank checks the current PIN and sends a code by SMS; the code sent back sets
 * the new PIN, and the app stores the accounts the bank returns. A wrong current PIN shows the
 * screen's own wrong-PIN text. Uses ActivatedCustomer (payments' pending tests) for the device state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class PinChangeJobTest {
    private BankServer bank;
    private AppSettings settings;

    /** The app reads the settings it shares with the bank when it starts: the stand-in makes them first. */
    @BeforeClass
    public static void shareSettings() throws Exception {
        BankServer.start(0).stop();
    }

    @Before
    public void openPinChange() throws Exception {
        bank = BankServer.start(0);
        ActivatedCustomer.activate(bank);
        // What the profile menu sets before it opens the screen (ProfileClickListener).
        AppSettings.retryCount = 1;
        AppSettings.lastError = "254";
        AppSettings.smsSender = ActivatedCustomer.PHONE;
        AppSettings.requestVersion = 1;
        ChangePinActivity activity = Robolectric.buildActivity(ChangePinActivity.class).setup().get();
        ActivatedCustomer.idle();
        settings = (AppSettings) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    @After
    public void stopBank() {
        bank.stop();
    }

    private void submit(String current, String newPin) {
        // validateAndSubmitPin's checks passed; with Play services too old for the SMS Retriever the
        // screen sends the request straight away.
        AppSettings.currentPin = current;
        AppSettings.newPin = newPin;
        AppSettings.confirmPin = newPin;
        settings.requestPinChange();
    }

    @Test
    public void theSmsCodeConfirmsTheNewPin() throws Exception {
        submit("1234", "5678");
        ActivatedCustomer.waitUntil(() -> bank.lastSms(ActivatedCustomer.PHONE) != null && !settings.pendingMessage.isEmpty());
        String code = bank.lastSms(ActivatedCustomer.PHONE).replaceAll("\\D", "");
        assertEquals(6, code.length());

        settings.onSmsCodeReceived(code);
        ActivatedCustomer.waitUntil(() -> settings.activeDialog != null && settings.activeDialog.isShowing());

        // The accounts the bank sent back are stored as they came, with the phone number.
        assertEquals(ActivatedCustomer.PHONE, settings.getActivity().getSharedPreferences(ActivatedCustomer.PREFS, Context.MODE_PRIVATE)
                .getString("PS_USER_PHONE_NUMBER", ""));

        // The old PIN no longer opens a second change.
        submit("1234", "9999");
        ActivatedCustomer.waitUntil(() -> ActivatedCustomer.find(settings.getActivity().getWindow().getDecorView(),
                AppSettings.wrongPinMessage) != null);
    }

    @Test
    public void aWrongCurrentPinShowsTheWrongPinText() throws Exception {
        submit("0000", "5678");
        ActivatedCustomer.waitUntil(() -> ActivatedCustomer.find(settings.getActivity().getWindow().getDecorView(),
                AppSettings.wrongPinMessage) != null);
        assertTrue(bank.lastSms(ActivatedCustomer.PHONE).startsWith("Your activation code"));
    }
}
