package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bankserver.BankServer;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * One-time activation (ActivationActivity + PhoneEntryFragment) against the bank's server stand-in: phone number,
 * CCP, the PIN pad, PACT (the code goes out by SMS), the SMS code, PESv2, then HomeActivity; and the checks it
 * rests on. Play Services report themselves present (the device has them, without the SMS Retriever API's
 * version), so the app verifies the number the way such a device does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class ActivationJobsTest {

    private static final String CUSTOMER = "254700100200";
    private static BankServer server;

    @BeforeClass
    public static void startBank() throws Exception {
        server = BankServer.start(0);
    }

    @AfterClass
    public static void stopBank() {
        server.stop();
    }

    @Before
    public void freshActivation() {
        PhoneEntryFragment.selectedCountry = null;
        PhoneEntryFragment.skipToHome = false;
        PhoneEntryFragment.isActivationRequested = false;
        PhoneEntryFragment.needsRefresh = false;
        PhoneEntryFragment.lastPhoneA = "";
        PhoneEntryFragment.lastPhoneB = "";
        // A device has an Android id (the app falls back to it where the SIM's IMSI may not be read).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.RECEIVE_SMS);
    }

    @Test
    public void activationWithPinAndSmsCodeReachesHome() throws Exception {
        ActivationActivity activity = openActivation();
        PhoneEntryFragment phone = activity.welcomeFragment;
        enterNumber(phone, "0700100200");

        // CCP answers 715: the PIN pad opens for request 522.
        ShadowActivity.IntentForResult pinRequest = waitForPinPad(activity);
        PasscodeActivity pad = Robolectric.buildActivity(PasscodeActivity.class, pinRequest.intent).setup().get();
        for (int key : new int[] {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.submitButton}) {
            pad.findViewById(key).performClick();
        }
        shadowOf(activity).receiveResult(pinRequest.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        assertEquals("1234", phone.accessToken);

        // PACT: the bank sends the activation code by SMS and the app waits for it.
        waitUntil(() -> phone.loadingOverlay != null);
        String sms = server.lastSms(CUSTOMER);
        assertNotNull(sms);
        deliverSms(phone, sms);

        // PESv2 checks the code and the PIN and returns the accounts: the app is activated and Home opens.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE)
                .getBoolean("PS_USER_LOGGED_IN", false));
    }

    @Test
    public void aNumberThatHoldsNoAccountIsToldToRegisterAtABranch() throws Exception {
        ActivationActivity activity = openActivation();
        enterNumber(activity.welcomeFragment, "0711999888");
        ShadowActivity.IntentForResult pinRequest = waitForPinPad(activity);
        ((MyApplication) activity.getApplication()).passcode = "1234";
        shadowOf(activity).receiveResult(pinRequest.intent, Activity.RESULT_OK, new Intent());

        // PACT answers 501 CUSTOMER_DOES_NOT_EXIST: no code is sent and the app says how to register.
        waitUntil(() -> showsText(activity, "you have not registered for mobile banking"));
        assertEquals(null, server.lastSms("254711999888"));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void anEmptyPhoneNumberIsRefused() throws Exception {
        ActivationActivity activity = openActivation();
        enterNumber(activity.welcomeFragment, "");

        assertEquals("Please enter a valid mobile phone number", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void aWrongSmsCodeFailsVerification() throws Exception {
        ActivationActivity activity = openActivation();
        PhoneEntryFragment phone = activity.welcomeFragment;
        enterNumber(phone, "0700100200");
        ShadowActivity.IntentForResult pinRequest = waitForPinPad(activity);
        ((MyApplication) activity.getApplication()).passcode = "1234";
        shadowOf(activity).receiveResult(pinRequest.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> phone.loadingOverlay != null);

        deliverSms(phone, "Your activation code is: 000000. Do not share it with anyone.");

        waitUntil(() -> showsText(activity, "The activation code is not correct."));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void theActivationFormsTermsLinkShowsTheBanksTerms() throws Exception {
        ActivationActivity activity = openActivation();
        TextView terms = activity.welcomeFragment.termsText;
        android.text.Spanned text = (android.text.Spanned) terms.getText();
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(terms);

        // TermsActivity loads the bank's terms (FetchTerms).
        TermsActivity shown = Robolectric.buildActivity(TermsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> showsText(shown, "Mobile banking terms"));
    }

    private static ActivationActivity openActivation() throws InterruptedException {
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        // The start-up task reads the country list and picks the home country.
        waitUntil(() -> PhoneEntryFragment.selectedCountry != null);
        return activity;
    }

    private static void enterNumber(PhoneEntryFragment phone, String number) {
        phone.phoneNumberInput.setText(number);
        phone.countryPickerRow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ShadowActivity.IntentForResult waitForPinPad(ActivationActivity activity) throws InterruptedException {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pinRequest = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pinRequest.intent.getComponent().getClassName());
        // The same start is also listed among the plain starts: take it off that list too.
        assertEquals(pinRequest.intent, shadowOf(activity).getNextStartedActivity());
        return pinRequest;
    }

    /** What the SMS User Consent screen hands back (request 222) once the user lets the app read the SMS. */
    private static void deliverSms(PhoneEntryFragment phone, String sms) {
        phone.onActivityResult(222, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, sms));
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private static boolean showsText(Activity activity, String text) {
        return contains(activity.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
