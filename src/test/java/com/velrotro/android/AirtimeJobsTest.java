package com.velrotro.android;

import static com.velrotro.android.ActivatedCustomer.clickText;
import static com.velrotro.android.ActivatedCustomer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import bankserver.BankServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Buy airtime against the bank's server stand-in: airtime for the customer's own number
 * (ATS) with the PIN from the PIN pad debits the account; the form's checks for another number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class AirtimeJobsTest {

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
    public void activatedCustomer() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivatedCustomer.activate(server);
        AirtimePurchaseFragment.pointsMode = false;
        AirtimePurchaseFragment.lastSmsCode = "";
    }

    @Test
    public void airtimeForTheOwnNumberIsBoughtWithThePin() throws Exception {
        AirtimePurchaseFragment form = openAirtime();
        // The form starts on the customer's own number (ATS) with its network picked.
        assertEquals("ATS", form.transactionCode);
        form.amountInput.setText("100");
        form.headerLayout.performClick();
        idle();
        clickText(form.getActivity(), "Confirm");

        ShadowActivity.IntentForResult pinRequest = shadowOf(form.getActivity()).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pinRequest.intent.getComponent().getClassName());
        PasscodeActivity pad = Robolectric.buildActivity(PasscodeActivity.class, pinRequest.intent).setup().get();
        for (int key : new int[] {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.submitButton}) {
            pad.findViewById(key).performClick();
        }
        shadowOf(form.getActivity()).receiveResult(pinRequest.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();

        Intent status = shadowOf(form.getActivity()).getNextStartedActivity();
        assertEquals(TransactionStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(TransactionStatusActivity.transactionDetail, 1, TransactionStatusActivity.transactionType);
        assertEquals("AIRTIME BOUGHT", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail,
                TransactionStatusActivity.transactionDetail.contains("New balance KES 152,240.50"));
    }

    @Test
    public void airtimeForAnotherNumberNeedsTheNumberAndTheAmount() throws Exception {
        AirtimePurchaseFragment form = openAirtime();
        form.otherRadio.performClick();
        idle();
        assertEquals("ATO", form.transactionCode);

        form.amountInput.setText("100");
        form.headerLayout.performClick();
        assertEquals("Please enter the destination phone number", ShadowToast.getTextOfLatestToast());

        form.phoneNumberInput.setText("0711223344");
        form.amountInput.setText("");
        form.headerLayout.performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());

        assertEquals(null, shadowOf(form.getActivity()).peekNextStartedActivityForResult());
    }

    private static AirtimePurchaseFragment openAirtime() {
        AirtimeActivity activity = Robolectric.buildActivity(AirtimeActivity.class).setup().get();
        idle();
        return activity.airtimeFragment;
    }
}
