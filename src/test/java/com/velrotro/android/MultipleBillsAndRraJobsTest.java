package com.velrotro.android;

import static com.velrotro.android.ActivatedCustomer.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import bankserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Pay several bills at once (PayMultipleBillsActivity: one BPSv2 payment per bill through
 * PinSubmitTask, results on the recipients panel) and pay an RRA tax (RAPaymentActivity:
 * token, amount, "Make Payment", the PIN keypad, RRA), against the bank's server stand-in; the pushes that lead to
 * them and to Home's news cards (a digest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class MultipleBillsAndRraJobsTest {

    private BankServer server;

    /** The app reads the settings it shares with the bank as it starts, before each test's own bank. */
    @BeforeClass
    public static void shareBankSettings() throws Exception {
        BankServer.start(0).stop();
    }

    /** Each test has its own bank with the data file's balances (two of them move money). */
    @After
    public void stopBank() {
        server.stop();
    }

    @Before
    public void activatedCustomer() throws Exception {
        server = BankServer.start(0);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivatedCustomer.activate(server);
        MyBillsFragment.filteredBillers.clear();
        MyBillsFragment.filteredBillers.add(bill("City Power", "12345678", 100));
        MyBillsFragment.filteredBillers.add(bill("Metro Water", "55501", 200));
    }

    @Test
    public void theBillerLoaderListsTheSavedBillsToPayTogether() {
        // Launch mode 3: the loader (BPSFETCHBILLERS) lists the customer's saved bills, then opens the screen.
        InitializeBillersActivity.billerMode = 3;
        InitializeBillersActivity loader = Robolectric.buildActivity(InitializeBillersActivity.class).setup().get();
        idle();
        assertEquals(PayMultipleBillsActivity.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MyBillsFragment.filteredBillers.contains(new SavedAccountRecord("", 1, "12345678")));
        assertTrue(MyBillsFragment.filteredBillers.contains(new SavedAccountRecord("", 1, "20417")));
    }

    @Test
    public void aPushOfBillsDueListsThemAndOpensTheLoaderOfBillsToPayTogether() {
        android.app.Notification shown = ActivatedCustomer.push("TYPE", "billremindermulti", "TITLE", "Bills due", "MESSAGE", "Pay them");
        // NewsNotificationService fetched the saved bills (BPSFETCHBILLERS, reqtype 3) for the notification.
        assertEquals("Home - KES 2,450. Brian Otieno. Shop - KES 1,180. ", shown.extras.getString(android.app.Notification.EXTRA_TEXT));

        // Tapped: the handler routes Home to the bills loader in its several-bills mode.
        NotificationHandlerActivity handler = Robolectric.buildActivity(NotificationHandlerActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(handler).getNextStartedActivity()).setup().get();
        idle();
        assertEquals(InitializeBillersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, InitializeBillersActivity.billerMode);
    }

    @Test
    public void aDigestPushOpensHomeWithItsHeadlinesAsNewsCards() {
        android.app.Notification shown = ActivatedCustomer.push("TYPE", "digest", "TITLE", "Your digest");
        // NewsNotificationService fetched the headlines (500005) and shows the first.
        assertEquals("Markets close higher on bank stocks", shown.extras.getString(android.app.Notification.EXTRA_TEXT));

        // Tapped: the handler keeps the headlines for Home, which shows them once its cards have loaded.
        NotificationHandlerActivity handler = Robolectric.buildActivity(NotificationHandlerActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        HomeFragment home = Robolectric.buildActivity(HomeActivity.class, shadowOf(handler).getNextStartedActivity()).setup().get().homeFragment;
        idle();
        assertEquals(View.VISIBLE, home.loansSection.getVisibility());
        assertEquals("Business Digest", home.newsLink.getText().toString());
        assertEquals("Markets close higher on bank stocks", home.cardTitle1.getText().toString());
        assertEquals("Shilling steady against the dollar", home.cardTitle2.getText().toString());
    }

    @Test
    public void severalBillsDueArePaidFromTheirPushWithThePinTypedOnTheDialogsKeys() throws Exception {
        android.app.Notification shown = ActivatedCustomer.push("TYPE", "billremindermulti", "TITLE", "Bills due", "MESSAGE", "Pay them");
        Activity handler = Robolectric.buildActivity(NotificationHandlerActivity.class,
                shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        Activity bills = ActivatedCustomer.next(ActivatedCustomer.next(ActivatedCustomer.next(handler)));
        // PAY BILLS lists her saved bills (BPSFETCHBILLERS) under their billers' names.
        assertNotNull(ActivatedCustomer.find(bills.getWindow().getDecorView(), "Metro Water"));
        ActivatedCustomer.clickText(bills, "PROCEED");
        ActivatedCustomer.clickDialogText("PROCEED");

        // No PIN kept yet in this session: the keypad dialog takes 1, 2, 3, 9, DEL, 4 and CONFIRM.
        android.app.Dialog keypad = ShadowDialog.getLatestDialog();
        for (int key : new int[] {R.id.key1, R.id.key2, R.id.key3, R.id.key9, R.id.backspaceLayout, R.id.key4, R.id.confirm}) {
            keypad.findViewById(key).performClick();
        }
        idle();

        // City Power and Metro Water paid in turn from the current account (KES 152,340.50 - 2,450 - 1,180); the
        // school bill, of no amount, refused.
        String results = texts(bills.findViewById(R.id.recipientsContainer));
        assertTrue(results, results.contains("KES 1,180.00 has been sent from account 0110002001 to 55501"));
        assertTrue(results, results.contains("New balance KES 148,710.50."));
        assertTrue(results, results.contains("Please enter a valid amount."));
    }

    /** The texts a view shows, one a line. */
    private static String texts(View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    @Test
    public void aWrongPinLeavesEveryBillUnpaid() {
        BillPaymentAccountFragment screen = multipleBillsScreen();
        screen.enteredPin = "9999";
        screen.submitPin();
        idle();

        for (Object entry : MyBillsFragment.filteredBillers) {
            SavedAccountRecord bill = (SavedAccountRecord) entry;
            assertTrue(bill.pending);
            assertEquals("Incorrect PIN. Please try again.", bill.notes);
        }
        assertEquals("", screen.app.settings.postalCode);
    }

    @Test
    public void anRraTaxIsPaidWithTheTokenAndThePin() {
        RAPaymentActivity activity = Robolectric.buildActivity(RAPaymentActivity.class).setup().get();
        idle();
        PaymentDetailsFragment form = (PaymentDetailsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        form.reasonInput.setText("RRA-778812");
        form.amountInput.setText("2500");
        form.payButton.performClick();
        idle();
        ActivatedCustomer.clickDialogText("PROCEED");

        // No cached PIN: the keypad dialog takes 1, 2, 3, 4 and CONFIRM.
        form.keyLayout1.performClick();
        form.keyLayout2.performClick();
        form.keyLayout3.performClick();
        form.keyLayout4.performClick();
        form.confirmButton.performClick();
        idle();

        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(TransactionStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(TransactionStatusActivity.transactionDetail, 1, TransactionStatusActivity.transactionType);
        assertEquals("PAID TO RRA", TransactionStatusActivity.statusText);
        assertEquals(2500.0, TransactionStatusActivity.transactionAmount, 0.001);
        assertTrue(TransactionStatusActivity.transactionDetail,
                TransactionStatusActivity.transactionDetail.contains("New balance KES 149,840.50"));
    }

    @Test
    public void theRraFormAsksForTheTokenFirst() {
        RAPaymentActivity activity = Robolectric.buildActivity(RAPaymentActivity.class).setup().get();
        idle();
        PaymentDetailsFragment form = (PaymentDetailsFragment) activity.getSupportFragmentManager().getFragments().get(0);
        form.amountInput.setText("2500");
        form.payButton.performClick();
        assertEquals("Please enter the token number", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        form.reasonInput.setText("RRA-778812");
        form.amountInput.setText("");
        form.payButton.performClick();
        assertEquals("Please enter amount", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static BillPaymentAccountFragment multipleBillsScreen() {
        PayMultipleBillsActivity activity = Robolectric.buildActivity(PayMultipleBillsActivity.class).setup().get();
        idle();
        return (BillPaymentAccountFragment) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /** A saved bill as the biller loader lists it: the biller (fee 0) and the customer's account there. */
    private static SavedAccountRecord bill(String biller, String account, double amount) {
        SavedAccountRecord bill = new SavedAccountRecord(1, biller, account, "");
        bill.status = new TransactionRecord(1L, biller, "888880", "", biller, "BPS", 0, 0, 0.0, 1);
        bill.amount = amount;
        return bill;
    }
}
