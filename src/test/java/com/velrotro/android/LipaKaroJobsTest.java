package com.velrotro.android;

import static com.velrotro.android.ActivatedCustomer.clickText;
import static com.velrotro.android.ActivatedCustomer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
 * School fees through a VOOMA school biller ("Lipa Karo") against the bank's server
 * stand-in: the fee paid on the Lipa Karo form with the PIN from the PIN pad (LKAROv2) debits the
 * account; the form refuses a missing student name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class LipaKaroJobsTest {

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
        InitializeBillersActivity.isPointsRedemption = false;
    }

    @Test
    public void schoolFeesArePaidWithThePin() throws Exception {
        LipaKaroPaymentFragment form = openSchool();
        form.accountInput.setText("20417");
        form.studentNameInput.setText("Brian Otieno");
        form.amountInput.setText("2500");
        form.accountNameLayout.performClick();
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

        assertEquals("LKAROv2", form.paymentChannel);
        Intent status = shadowOf(form.getActivity()).getNextStartedActivity();
        assertEquals(TransactionStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(TransactionStatusActivity.transactionDetail, 1, TransactionStatusActivity.transactionType);
        assertEquals("LIPA KARO", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail,
                TransactionStatusActivity.transactionDetail.contains("New balance KES 149,840.50"));
    }

    @Test
    public void theFormNeedsTheStudentName() throws Exception {
        LipaKaroPaymentFragment form = openSchool();
        form.accountInput.setText("20417");
        form.studentNameInput.setText("");
        form.amountInput.setText("2500");
        form.accountNameLayout.performClick();
        assertEquals("Please enter student name", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(form.getActivity()).peekNextStartedActivityForResult());
    }

    @Test
    public void feesArePaidToHerSavedSchoolFromItsForm() throws Exception {
        // Her schools (SCHOOLS): the row of her saved school opens its fees form.
        Activity loader = Robolectric.buildActivity(InitializeSchoolsActivity.class).setup().get();
        androidx.fragment.app.FragmentActivity schools = (androidx.fragment.app.FragmentActivity) ActivatedCustomer.next(loader);
        SavedSchoolsFragment mine = null;
        for (androidx.fragment.app.Fragment fragment : schools.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SavedSchoolsFragment) {
                mine = (SavedSchoolsFragment) fragment;
            }
        }
        mine.schoolListView.getAdapter().getView(0, null, mine.schoolListView).performClick();
        SchoolFeesActivity fees = (SchoolFeesActivity) ActivatedCustomer.next(schools);
        PaymentPinFragment form = (PaymentPinFragment) fees.getSupportFragmentManager().getFragments().get(0);
        ActivatedCustomer.waitUntil(() -> form.titleLabel.getText().toString().equals("Hill Side School"));
        // The student's number field asks for what the school calls it.
        assertEquals("ADMISSION NUMBER", form.payeeField.getHint().toString());

        // Paid from the savings account (the other payment of this class debits the current account).
        form.accountSpinner.setSelection(1);
        idle();
        form.amountInput.setText("3000");
        form.payeeField.setText("20417");
        form.referenceField.setText("Brian Otieno");
        TransactionStatusActivity.transactionDetail = "";
        form.confirmLayout.performClick();
        idle();
        clickText(fees, "Confirm");
        ActivatedCustomer.enterPin(fees, "1234");
        ActivatedCustomer.waitUntil(() -> TransactionStatusActivity.transactionDetail.contains("New balance"));

        assertEquals(1, TransactionStatusActivity.transactionType);
        assertEquals("PAID FEES", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail,
                TransactionStatusActivity.transactionDetail.contains("0110002002") && TransactionStatusActivity.transactionDetail.contains("New balance KES 45,000.00"));
    }

    /** The Lipa Karo form for a VOOMA school biller, as the schools list opens it (channel 2: VOOMA). */
    private static LipaKaroPaymentFragment openSchool() {
        TransactionRecord school = new TransactionRecord(0, "LKHILLSCH", "Hill School", "", "Hill School", "Admission number", 0, 0, 0.0, 0);
        school.channel = "2";
        school.branch = "0110009001";
        LipaKaroPaymentFragment.selectedBiller = school;
        LipaKaroPaymentFragment.accountNumber = "";
        LipaKaroPaymentFragment.regNumber = "";
        LipaKaroPaymentFragment.feeApplicable = false;
        LipaKaroPaymentFragment.redeemPoints = 0;
        BillPaymentLipakaroActivity activity = Robolectric.buildActivity(BillPaymentLipakaroActivity.class).setup().get();
        idle();
        return (LipaKaroPaymentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
