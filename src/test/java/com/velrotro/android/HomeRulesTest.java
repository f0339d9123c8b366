package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Rules and error branches of the home shell that the home jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    private MyApplication app;
    private HomeActivity home;

    @Before
    public void startHome() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences(MyApplication.PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("PS_USER_LOGGED_IN", true)
                .putBoolean("PS_SUBSEQUENT_TIME", true)
                .putString("PS_USER_DIALING_CODE", "254")
                .putString("PS_USER_PHONE_NUMBER", "254700100200")
                .commit();
        ServiceUtils.reloadSettings(app, app);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmptyPinIsNeverSent() {
        home.pin = "";
        home.verifyPin();
        assertEquals("Please enter pin", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutACachedPinThePinPadOpensForRequest522() {
        app.settings.postalCode = "";
        home.checkPasscode();
        ShadowActivity.IntentForResult pad = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pad.intent.getComponent().getClassName());
        assertEquals(522, pad.requestCode);
    }

    @Test
    public void aCancelledScanSaysItCouldNotScan() {
        home.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Could not scan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kenyaOpensTheBankingTabsOtherCountriesTheTransactScreen() {
        home.openBanking(1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(BankingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, BankingActivity.initialTab);

        app.settings.reference = "255";
        home.openBanking(1);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(BankingAltActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theDrawerNameIsTheFirstNameAndInitial() {
        assertEquals("JANE W.", home.formatWelcomeName("jane wanjiru doe"));
        // A one-word name has no initial: the name comes back as given.
        assertEquals("jane", home.formatWelcomeName("jane"));
        assertEquals("ME", home.formatWelcomeName(""));
    }

    @Test
    public void aBillReminderPushSendsTheLoaderToTheBillerSetup() throws Exception {
        // NotificationHandlerActivity.routeNotification("BILLREMINDER") leaves this for the restarted home.
        HomeActivity.playServicesStatus = 2;
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(again).getNextStartedActivity();
            Thread.sleep(25);
        }
        assertEquals(InitializeBillersActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, HomeActivity.playServicesStatus);
        assertNull(again.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
