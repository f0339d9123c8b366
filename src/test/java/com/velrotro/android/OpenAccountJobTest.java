package com.velrotro.android;

import static com.velrotro.android.ActivatedCustomer.idle;
import static com.velrotro.android.ActivatedCustomer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import bankserver.BankServer;

import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Open a new bank account as a non-customer (S8) against the bank's server stand-in: from the activation form's
 * "not a customer" row, OPEN ACCOUNT, the form (name, ID, mobile), CCP and INOPENACC (a code goes out by SMS),
 * the code dialog, OPENACC and the new account's number; the form's checks and a wrong code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class OpenAccountJobTest {

    private static final String PHONE = "254722555666";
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
    public void freshDevice() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PhoneEntryFragment.selectedCountry = null;
        SavingsFormFragment.fullName = "";
        SavingsFormFragment.idNumber = "";
        SavingsFormFragment.mobileNumber = "";
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
    }

    /** An opened account asks Home to restart when it next shows (a static flag): the next tests start afresh. */
    @After
    public void noPendingRestart() {
        HomeFragment.pendingRestart = false;
    }

    @Test
    public void aNewCustomerOpensAnAccountWithTheSmsCode() throws Exception {
        SavingsFormFragment form = openForm();
        fill(form, "Grace Wanjiru", "31222333", "0722555666");
        form.submitContainer.performClick();
        idle();

        String code = enterSmsCode(form);
        assertTrue(code, code.matches("[0-9]{6}"));
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = shadowOf(result).getMessage().toString();
        assertTrue(message, message.startsWith("Dear Grace, your account 0110007001 has been opened."));
        assertTrue(message, message.contains("Account No > 0110007001"));
    }

    @Test
    public void emptyFieldsAreMarkedAndAWrongCodeIsRefused() throws Exception {
        SavingsFormFragment form = openForm();
        fill(form, "", "31444555", "");
        form.submitContainer.performClick();
        idle();
        int error = form.getResources().getColor(R.color.field_error_background);
        assertEquals(error, ((ColorDrawable) form.titleView.getBackground()).getColor());
        assertEquals(error, ((ColorDrawable) form.subtitleView.getBackground()).getColor());
        assertTrue(((ColorDrawable) form.hintView.getBackground()).getColor() != error);
        assertEquals(null, server.lastSms("254733444555"));

        fill(form, "Peter Mwangi", "31444555", "0733444555");
        form.submitContainer.performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        ((TextView) codeDialog.findViewById(R.id.city_input)).setText("000000");
        codeDialog.findViewById(R.id.close_button).performClick();
        idle();
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sorry", shadowOf(result).getTitle().toString());
        assertEquals("The code is not correct.", shadowOf(result).getMessage().toString());
    }

    private static void fill(SavingsFormFragment form, String name, String id, String mobile) {
        form.nameInput.setText(name);
        form.idInput.setText(id);
        form.mobileInput.setText(mobile);
    }

    /** Waits out the SMS timer, types the code the bank sent into the code dialog and taps PROCEED. */
    private static String enterSmsCode(SavingsFormFragment form) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertTrue("no code dialog", codeDialog != null && codeDialog.isShowing());
        String sms = server.lastSms(PHONE);
        String code = sms.replaceAll("[^0-9]", "");
        ((TextView) codeDialog.findViewById(R.id.city_input)).setText(code);
        codeDialog.findViewById(R.id.close_button).performClick();
        idle();
        return code;
    }

    /** The open-account form as the activation form's "not a customer" row and OPEN ACCOUNT open it. */
    private static SavingsFormFragment openForm() throws Exception {
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        waitUntil(() -> PhoneEntryFragment.selectedCountry != null);
        activation.welcomeFragment.phoneSection.performClick();
        Intent options = shadowOf(activation).getNextStartedActivity();
        assertEquals(NonCustomerOptionsActivity.class.getName(), options.getComponent().getClassName());
        NonCustomerOptionsActivity choice = Robolectric.buildActivity(NonCustomerOptionsActivity.class, options).setup().get();
        choice.openAccountLayout.performClick();
        Intent open = shadowOf(choice).getNextStartedActivity();
        assertEquals(OpenAccountActivity.class.getName(), open.getComponent().getClassName());
        OpenAccountActivity activity = Robolectric.buildActivity(OpenAccountActivity.class, open).setup().get();
        idle();
        return (SavingsFormFragment) activity.getSupportFragmentManager().findFragmentById(R.id.account_open_form);
    }
}
