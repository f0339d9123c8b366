package com.velrotro.android;

import static com.velrotro.android.ActivatedCustomer.clickText;
import static com.velrotro.android.ActivatedCustomer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Pay a bill against the bank's server stand-in: the biller loader (BPSFETCHBILLERS) opens
 * the bills screen, a biller row opens the payment form, and the payment (BPSv2) with the PIN from
 * the PIN pad moves the account's balance; plus the form's checks and a wrong PIN.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class BillPaymentJobsTest {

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
        InitializeBillersActivity.billerMode = 1;
    }

    @Test
    public void billersAreFetchedAndABillIsPaidWithThePin() throws Exception {
        BillerPaymentFragment form = openBillForm("City Power");
        form.billNumberEdit.setText("12345678");
        form.amountEdit.setText("1000");
        form.balanceLayout.performClick();
        idle();
        clickText(form.getActivity(), "Confirm");

        // No PIN is cached yet: the PIN pad opens for request 522.
        ShadowActivity.IntentForResult pinRequest = shadowOf(form.getActivity()).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pinRequest.intent.getComponent().getClassName());
        PasscodeActivity pad = Robolectric.buildActivity(PasscodeActivity.class, pinRequest.intent).setup().get();
        for (int key : new int[] {R.id.digit1, R.id.digit2, R.id.digit3, R.id.digit4, R.id.submitButton}) {
            pad.findViewById(key).performClick();
        }
        shadowOf(form.getActivity()).receiveResult(pinRequest.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        idle();

        // BPSv2 debits the current account and the status screen shows the bank's answer.
        Intent status = shadowOf(form.getActivity()).getNextStartedActivity();
        assertEquals(TransactionStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(TransactionStatusActivity.transactionDetail, 1, TransactionStatusActivity.transactionType);
        assertEquals("PAID BILL", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail,
                TransactionStatusActivity.transactionDetail.contains("New balance KES 151,340.50"));
        assertEquals(1000.0, TransactionStatusActivity.transactionAmount, 0.001);
    }

    @Test
    public void aWrongPinIsRefusedAndNothingIsPaid() throws Exception {
        BillerPaymentFragment form = openBillForm("City Power");
        form.billNumberEdit.setText("12345678");
        form.amountEdit.setText("500");
        form.balanceLayout.performClick();
        idle();
        clickText(form.getActivity(), "Confirm");
        ShadowActivity.IntentForResult pinRequest = shadowOf(form.getActivity()).getNextStartedActivityForResult();
        ((MyApplication) form.getActivity().getApplication()).passcode = "9999";
        shadowOf(form.getActivity()).receiveResult(pinRequest.intent, Activity.RESULT_OK, new Intent());
        idle();

        assertEquals(TransactionStatusActivity.class.getName(),
                shadowOf(form.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, TransactionStatusActivity.transactionType);
        assertEquals("Incorrect PIN. Please try again.", TransactionStatusActivity.transactionDetail);
        // The form stays open for another try.
        assertFalse(form.getActivity().isFinishing());
    }

    @Test
    public void theFormRefusesAnEmptyOrInvalidAccountAndAnEmptyAmount() throws Exception {
        BillerPaymentFragment form = openBillForm("City Power");

        form.billNumberEdit.setText("");
        form.amountEdit.setText("1000");
        form.balanceLayout.performClick();
        assertEquals("Please enter the Meter number", ShadowToast.getTextOfLatestToast());

        form.billNumberEdit.setText("12#45!");
        form.balanceLayout.performClick();
        assertEquals("Please enter a valid Meter number", ShadowToast.getTextOfLatestToast());

        form.billNumberEdit.setText("12345678");
        form.amountEdit.setText("");
        form.balanceLayout.performClick();
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());

        // None of them got as far as the confirmation or the PIN pad.
        assertEquals(null, ActivatedCustomer.find(form.getActivity().getWindow().getDecorView(), "Confirm"));
        assertEquals(null, shadowOf(form.getActivity()).peekNextStartedActivityForResult());
    }

    @Test
    public void aSavedBillIsPaidFromMyBills() throws Exception {
        // Home's PAY BILL opens the paybill screen; MY BILLS shows the customer's saved bills.
        PaybillActivity paybill = Robolectric.buildActivity(PaybillActivity.class).setup().get();
        idle();
        BillDetailsFragment card = null;
        for (Fragment fragment : paybill.paybillFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BillDetailsFragment && ((BillDetailsFragment) fragment).bill.key.equals("12345678")) {
                card = (BillDetailsFragment) fragment;
            }
        }
        assertNotNull(card);
        assertEquals("CITY POWER", card.titleText.getText().toString());
        card.contentLayout.performClick();

        Intent pay = shadowOf(paybill).getNextStartedActivity();
        assertEquals(BillPaymentActivity.class.getName(), pay.getComponent().getClassName());
        BillPaymentActivity payActivity = Robolectric.buildActivity(BillPaymentActivity.class, pay).setup().get();
        idle();
        BillerPaymentFragment form = (BillerPaymentFragment) payActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("12345678", form.billNumberEdit.getText().toString());
        // Paid from the savings account, so the other tests' current account stays as they expect.
        form.accountSpinner.setSelection(1);
        idle();
        form.amountEdit.setText("300");
        form.balanceLayout.performClick();
        idle();
        clickText(form.getActivity(), "Confirm");
        ShadowActivity.IntentForResult pinRequest = shadowOf(form.getActivity()).getNextStartedActivityForResult();
        ((MyApplication) form.getActivity().getApplication()).passcode = "1234";
        shadowOf(form.getActivity()).receiveResult(pinRequest.intent, Activity.RESULT_OK, new Intent());
        idle();

        assertEquals(TransactionStatusActivity.class.getName(),
                shadowOf(form.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("PAID BILL", TransactionStatusActivity.statusText);
        assertTrue(TransactionStatusActivity.transactionDetail,
                TransactionStatusActivity.transactionDetail.contains("New balance KES 47,700.00"));

        // The next PAY BILL shows what it kept from the last, then lists the bill under Frequently paid once the bank
        // answers; its row opens the form with its account and the amount due.
        java.util.List<Runnable> tasks = new java.util.ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        PaybillActivity next = Robolectric.buildActivity(PaybillActivity.class).setup().get();
        idle();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        tasks.forEach(Runnable::run);
        idle();
        assertEquals(1, next.paybillFragment.frequentList.getChildCount());
        next.paybillFragment.frequentList.getChildAt(0).performClick();
        payActivity = Robolectric.buildActivity(BillPaymentActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
        idle();
        form = (BillerPaymentFragment) payActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals("12345678", form.billNumberEdit.getText().toString());
        assertEquals("2450", form.amountEdit.getText().toString());
        // The reminder day is no points amount: its label stays hidden with the points field.
        assertFalse(form.amountInWordsLabel.isShown());
    }

    @Test
    public void aSavedBillIsRenamedInMyBills() throws Exception {
        // The biller loader (BPSFETCHBILLERS) brings the saved bills: MY BILLS opens first.
        UserBillerAccountsActivity bills = openMyBills();
        assertEquals(0, bills.viewPager.getCurrentItem());
        MyBillsFragment myBills = null;
        for (Fragment fragment : bills.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyBillsFragment) {
                myBills = (MyBillsFragment) fragment;
            }
        }
        assertNotNull(myBills);
        int row = MyBillsFragment.filteredBillers.indexOf(new SavedAccountRecord("", 1, "12345678"));
        assertEquals("Home", ((SavedAccountRecord) MyBillsFragment.filteredBillers.get(row)).description);

        // The row's menu: EDIT DETAILS, a new label, SAVE (BPSSAVEUBA).
        myBills.adapter.getView(row, null, myBills.listView).findViewById(R.id.notifIcon).performClick();
        ActivatedCustomer.clickDialogText("EDIT DETAILS");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.description_value)).setText("Holiday home");
        ActivatedCustomer.clickDialogText("SAVE");
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());

        // Fetched again, the bill keeps its biller (it stays in MY BILLS) with the new label.
        openMyBills();
        SavedAccountRecord bill = (SavedAccountRecord) MyBillsFragment.filteredBillers.get(
                MyBillsFragment.filteredBillers.indexOf(new SavedAccountRecord("", 1, "12345678")));
        assertEquals("Holiday home", bill.description);
        assertEquals("City Power", bill.status.description);
    }

    @Test
    public void aSavedBillIsRemovedFromMyBills() throws Exception {
        MyBillsFragment myBills = null;
        for (Fragment fragment : openMyBills().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyBillsFragment) {
                myBills = (MyBillsFragment) fragment;
            }
        }
        // The school's bill (the other tests of this class pay and rename the City Power one).
        int row = MyBillsFragment.filteredBillers.indexOf(new SavedAccountRecord("", 1, "20417"));

        // The row's menu: REMOVE FROM MY BILLS, then DELETE (BPSDELUBA names the bill by its id).
        myBills.adapter.getView(row, null, myBills.listView).findViewById(R.id.notifIcon).performClick();
        ActivatedCustomer.clickDialogText("REMOVE FROM MY BILLS");
        ActivatedCustomer.clickDialogText("DELETE");
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());

        openMyBills();
        assertEquals(-1, MyBillsFragment.filteredBillers.indexOf(new SavedAccountRecord("", 1, "20417")));
        assertTrue(MyBillsFragment.filteredBillers.contains(new SavedAccountRecord("", 1, "12345678")));
    }

    @Test
    public void aBillerIsFoundByItsNameTypedWithCapitals() throws Exception {
        // PAY BILL's search box, typed as the biller's name reads: "City" lists City Power.
        PaybillActivity paybill = Robolectric.buildActivity(PaybillActivity.class).setup().get();
        idle();
        paybill.paybillFragment.searchBox.setText("City");
        idle();
        assertEquals(1, BeneficiaryDialogFragment.visibleBills.size());
        assertEquals("City Power", ((TransactionRecord) BeneficiaryDialogFragment.visibleBills.get(0)).description);
        assertTrue(paybill.paybillFragment.popularList.isShown());
    }

    private static UserBillerAccountsActivity openMyBills() {
        InitializeBillersActivity loader = Robolectric.buildActivity(InitializeBillersActivity.class).setup().get();
        idle();
        Intent next = shadowOf(loader).getNextStartedActivity();
        UserBillerAccountsActivity bills = Robolectric.buildActivity(UserBillerAccountsActivity.class, next).setup().get();
        idle();
        return bills;
    }

    /**
     * The loader fetches the billers (saved as PS_MERCHANTS) and opens the bills screen; with the
     * customer's saved bills it opens on MY BILLS, and the named biller's row on the billers tab
     * opens its payment form.
     */
    private static BillerPaymentFragment openBillForm(String billerName) throws Exception {
        InitializeBillersActivity loader = Robolectric.buildActivity(InitializeBillersActivity.class).setup().get();
        idle();
        assertTrue(loader.getSharedPreferences(ActivatedCustomer.PREFS, Context.MODE_PRIVATE)
                .getString("PS_MERCHANTS", "").contains(billerName));
        Intent next = shadowOf(loader).getNextStartedActivity();
        shadowOf(loader).getNextStartedActivityForResult();
        assertEquals(UserBillerAccountsActivity.class.getName(), next.getComponent().getClassName());

        UserBillerAccountsActivity bills = Robolectric.buildActivity(UserBillerAccountsActivity.class, next).setup().get();
        idle();
        assertEquals(0, bills.viewPager.getCurrentItem());
        bills.viewPager.setCurrentItem(1);
        idle();
        BillerPickerFragment billers = null;
        for (Fragment fragment : bills.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BillerPickerFragment) {
                billers = (BillerPickerFragment) fragment;
            }
        }
        assertNotNull(billers);
        int row = -1;
        for (int i = 0; i < BillerPickerFragment.filteredMerchants.size(); i++) {
            if (BillerPickerFragment.filteredMerchants.get(i).description.equals(billerName)) {
                row = i;
            }
        }
        assertTrue(row >= 0);
        billers.adapter.getView(row, null, billers.merchantList).performClick();

        Intent pay = shadowOf(bills).getNextStartedActivity();
        // The same start is also recorded as one "for result" (request -1): taken off too.
        shadowOf(bills).getNextStartedActivityForResult();
        assertEquals(BillPaymentActivity.class.getName(), pay.getComponent().getClassName());
        BillPaymentActivity payActivity = Robolectric.buildActivity(BillPaymentActivity.class, pay).setup().get();
        idle();
        BillerPaymentFragment form = (BillerPaymentFragment) payActivity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(billerName, BillerPaymentFragment.selectedBiller.description);
        return form;
    }
}
