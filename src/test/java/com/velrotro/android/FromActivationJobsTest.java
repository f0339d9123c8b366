package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import bankserver.BankServer;

import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.renlelix.fcm.MyFirebaseMessagingService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs walked from activation in the app (ActivatedCustomer.activateInApp) to the bank's stand-in answer, for
 * Amina (254700100200, PIN 1234: current account 0110002001 with KES 152,340.50, savings 0110002002 with
 * KES 48,000.00, a wallet credit line of KES 20,000) and Brian (254711300400, PIN 4321, whose savings account
 * has no entries) of stubs/server/bank-data.json: the savings dashboard (MK_VOOMA_LN_SVNGS_SUM), float bought
 * from an agent (MPB2BVALIDATE, MB2BBAF), a saved bill fetched from its biller (BPSFETCH), a scanned pay bill paid
 * (MPB2BVALIDATE, VMPBv2), her schools
 * (SCHOOLS, from the bank's push), a statement period without entries (STATS), the wallet's PIN (MKPOS)
 * and the mobile loan on the account the form names (MLRQ, MLRP).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class FromActivationJobsTest {
    private static final String AMINA = "254700100200";
    private BankServer bank;

    /** The app reads the settings it shares with the bank when it starts: the stand-in makes them first. */
    @BeforeClass
    public static void shareSettings() throws Exception {
        BankServer.start(0).stop();
    }

    @Before
    public void startBank() throws Exception {
        System.clearProperty("bank.data");
        bank = BankServer.start(0);
        TransactionStatusActivity.transactionDetail = "";
    }

    @After
    public void stopBank() {
        bank.stop();
    }

    /** Activation in the app, and the Home it opens once its first load (INIT) is in. */
    private HomeActivity activate(String phone, String pin) throws Exception {
        HomeActivity home = ActivatedCustomer.activateInApp(bank, "+254", "0" + phone.substring(3), pin);
        ActivatedCustomer.waitUntil(() -> !home.getSharedPreferences(ActivatedCustomer.PREFS, Context.MODE_PRIVATE)
                .getString("PS_SESSION_CHALLENGE", "").isEmpty());
        return home;
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        ActivatedCustomer.idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void pick(Activity screen, int id, int item) {
        ((Spinner) screen.findViewById(id)).setSelection(item);
        ActivatedCustomer.idle();
    }

    /** Waits for the bank's answer on the status screen. */
    private static void statusShows(String text) throws InterruptedException {
        ActivatedCustomer.waitUntil(() -> TransactionStatusActivity.transactionDetail != null
                && TransactionStatusActivity.transactionDetail.contains(text));
    }

    private static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void theSavingsDashboardOpensWithThePin() throws Exception {
        HomeActivity home = activate(AMINA, "1234");
        click(home, R.id.stock_price_imageview);
        ActivatedCustomer.enterPin(home, "1234");

        assertTrue(ActivatedCustomer.next(home) instanceof SavingsActivity);
        // Its BORROW and SAVE tabs read the wallet as the bank gave it, and the least first saving.
        android.content.SharedPreferences prefs = home.getSharedPreferences(ActivatedCustomer.PREFS, Context.MODE_PRIVATE);
        assertTrue(prefs.getString("PS_MK_CONF", "").contains("\"mkcreditlimit\":\"20000.00\""));
        assertEquals("500.00", prefs.getString("PSMINIMUM_AMOUNT", ""));
    }

    @Test
    public void floatIsBoughtFromAnAgentOfTheBankWithItsCharge() throws Exception {
        HomeActivity home = activate(AMINA, "1234");
        // The drawer's BUY FLOAT (row 1, under its header).
        home.menuList.performItemClick(null, 1, 1);
        Activity form = ActivatedCustomer.next(home);
        click(form, R.id.mpesa_topup_radio_button);
        type(form, R.id.bills_payment_account, "300400");
        type(form, R.id.buy_float_store_number, "12");
        type(form, R.id.bills_payment_amount, "5000");
        click(form, R.id.bills_balance_layout_top);

        // MPB2BVALIDATE names the agent and its charge, 0.5% of the amount.
        View root = form.getWindow().getDecorView();
        ActivatedCustomer.waitUntil(() -> ActivatedCustomer.find(root, "Confirm") != null);
        assertNotNull(ActivatedCustomer.find(root, "Buy float of KES 5,000 for M-PESA agent Grace Wambui - 300400 from account"
                + " 011****001.\n\nYou will be charged a fee of KES 25.0."));
        ActivatedCustomer.clickText(form, "Confirm");
        ActivatedCustomer.enterPin(form, "1234");
        // The bank takes the charge it quoted with the amount.
        statusShows("KES 5,000.00 has been sent from account 0110002001 to 300400. Fee KES 25.00");
        statusShows("New balance KES 147,315.50.");
    }

    @Test
    public void aSavedBillIsFetchedFromItsBillerBeforeItIsPaid() throws Exception {
        HomeActivity home = activate(AMINA, "1234");
        home.homeFragment.promoCard1.performClick();
        PaybillActivity paybill = (PaybillActivity) ActivatedCustomer.next(home);
        // MY BILLS' third card, once her bills have loaded (the load sets the cards' pager back to its first card).
        ActivatedCustomer.waitUntil(FromActivationJobsTest::backgroundDone);
        paybill.paybillFragment.tabPager.setCurrentItem(2);
        ActivatedCustomer.idle();
        BillDetailsFragment card = null;
        for (Fragment fragment : paybill.paybillFragment.getChildFragmentManager().getFragments()) {
            if (fragment instanceof BillDetailsFragment && ((BillDetailsFragment) fragment).bill.key.equals("55501")) {
                card = (BillDetailsFragment) fragment;
            }
        }
        assertNotNull(card);
        card.contentLayout.performClick();

        // BPSFETCH: Metro Water holds KES 1,180 due on account 55501; the form opens with it.
        Activity form = ActivatedCustomer.next(paybill);
        assertEquals("55501", ((EditText) form.findViewById(R.id.bills_payment_account)).getText().toString());
        assertEquals("1180", ((EditText) form.findViewById(R.id.bills_payment_amount)).getText().toString().replace(",", ""));
    }

    @Test
    public void aScannedPayBillIsPaidWithThePin() throws Exception {
        HomeActivity home = activate(AMINA, "1234");
        // The camera reads City Power's pay bill QR: format 002, pay bill 888880, its name, category, currency, amount.
        Activity form = scanned(home, home.homeFragment.promoCard1, "UN-A3002B6888880CACity PowerD44900E3KESFACity PowerG42450");
        type(form, R.id.account_field, "12345678");
        click(form, R.id.clickable_layout);

        // MPB2BVALIDATE names the pay bill and its charge (bank-data.json: KES 25), which the payment takes with the amount.
        View root = form.getWindow().getDecorView();
        ActivatedCustomer.waitUntil(() -> ActivatedCustomer.find(root, "Confirm") != null);
        assertNotNull(ActivatedCustomer.find(root, "Make a payment of KES 2,450 from account 011****001 to VOOMA Pay Bill"
                + " 888880 (City Power) for Account No 12345678\n\nYou will be charged a fee of KES 25.0."));
        ActivatedCustomer.clickText(form, "Confirm");
        ActivatedCustomer.enterPin(form, "1234");
        statusShows("KES 2,450.00 has been sent from account 0110002001 to 12345678. Fee KES 25.00");
        statusShows("New balance KES 149,865.50.");
    }

    @Test
    public void aScannedTillIsPaidWithThePin() throws Exception {
        HomeActivity home = activate(AMINA, "1234");
        // The camera reads Naivas Westlands' till QR: format 001, till 5012345, its name, category, currency, amount.
        Activity form = scanned(home, home.homeFragment.promoCard2, "UN-A3001B75012345CGNaivas WestlandsD45411E3KESF6NaivasG41200");

        // MPB2BVALIDATE names the till; neither the bank nor the app's fee table holds a charge for it (-1): no fee line.
        View root = form.getWindow().getDecorView();
        ActivatedCustomer.waitUntil(() -> ActivatedCustomer.find(root, "Confirm") != null);
        assertNotNull(ActivatedCustomer.find(root, "Pay KES 1,200 from account 011****001 to Naivas Westlands - 5012345"));
        ActivatedCustomer.clickText(form, "Confirm");
        ActivatedCustomer.enterPin(form, "1234");
        statusShows("KES 1,200.00 has been sent from account 0110002001 to 5012345");
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("New balance KES 151,140.50."));
    }

    @Test
    public void aKenyanQrCodeOpensBuyGoodsWithItsTill() throws Exception {
        HomeActivity home = activate(AMINA, "1234");
        // Tag 28 holds the till (its nested tag 52), 58 the country KE, 59 the merchant's name.
        Activity form = scanned(home, home.homeFragment.promoCard2,
                "000201010211281152075020455520458125303404540450005802KE5917Kilimanjaro Grill6007Nairobi6304ABCD");
        assertEquals("5020455", ((EditText) form.findViewById(R.id.account_field)).getText().toString());
    }

    /** Home's tile, its scan icon and the camera reading the code: the screen the code opens. */
    private static Activity scanned(HomeActivity home, View tile, String code) throws Exception {
        tile.performClick();
        Activity list = ActivatedCustomer.next(home);
        click(list, R.id.fragment_search_icon);
        ScanActivity scan = (ScanActivity) ActivatedCustomer.next(list);
        scan.scanFragment.barcodeResult(new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
        return ActivatedCustomer.next(scan);
    }

    @Test
    public void herSchoolsAreSearchedAndOneIsRemoved() throws Exception {
        HomeActivity home = activate(AMINA, "1234");
        // The bank's push of a new feature, and its notification tapped: Home offers it.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("bank")
                .addData("TYPE", "feature_lipakaro").addData("TITLE", "Lipa Karo").addData("MESSAGE", "Pay school fees").build());
        Activity tapped = Robolectric.buildActivity(NotificationHandlerActivity.class).setup().get();
        Activity homeAgain = ActivatedCustomer.next(tapped);
        ActivatedCustomer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ActivatedCustomer.clickDialogText("TRY NOW");

        // SCHOOLS reqtype 1: her school.
        Activity loader = ActivatedCustomer.next(homeAgain);
        FragmentActivity schools = (FragmentActivity) ActivatedCustomer.next(loader);
        assertEquals(1, SavedSchoolsFragment.schoolList.size());
        assertEquals("Hill Side School", ((AccountDetails) SavedSchoolsFragment.schoolList.get(0)).name);

        // Reqtype 2: the schools whose name holds the search text.
        SchoolSearchFragment search = page(schools, SchoolSearchFragment.class);
        search.searchInput.setText("zzz");
        // Each change starts its own search on the shared pool: the empty answer lands (the loader hides) before the next text
        // is typed.
        ActivatedCustomer.waitUntil(() -> search.schools.isEmpty() && search.loadingBar.getVisibility() != View.VISIBLE);
        search.searchInput.setText("hill");
        ActivatedCustomer.waitUntil(() -> search.schools.size() == 1);
        // Its row names the school's account (its pay bill).
        assertEquals("Acc: 500100", ((android.widget.TextView) search.schoolAdapter.getView(0, null, search.searchResults)
                .findViewById(R.id.dialog_message_text)).getText().toString());

        // Reqtype 3: REMOVE, then DELETE, takes her school off; loaded again, she has none.
        SavedSchoolsFragment mine = page(schools, SavedSchoolsFragment.class);
        mine.schoolListView.getAdapter().getView(0, null, mine.schoolListView).findViewById(R.id.img_profile_layout).performClick();
        ActivatedCustomer.clickDialogText("REMOVE");
        ActivatedCustomer.clickDialogText("DELETE");
        ActivatedCustomer.waitUntil(() -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        Robolectric.buildActivity(InitializeSchoolsActivity.class).setup();
        ActivatedCustomer.waitUntil(() -> SavedSchoolsFragment.schoolList.isEmpty());
    }

    @Test
    public void aPeriodWithoutEntriesShowsItsEmptyStatement() throws Exception {
        HomeActivity home = activate("254711300400", "4321");
        click(home, R.id.faq_imageview);
        DashboardActivity money = (DashboardActivity) ActivatedCustomer.next(home);
        ActivatedCustomer.enterPin(money, "4321");
        ActivatedCustomer.waitUntil(() -> money.activityFragment.accountNumberList.getChildCount() == 2);
        // The savings account's STATEMENT: STATS for this month, in which it has no entries.
        View statement = ActivatedCustomer.find(money.activityFragment.accountNumberList.getChildAt(1), "STATEMENT");
        while (!statement.hasOnClickListeners()) {
            statement = (View) statement.getParent();
        }
        statement.performClick();
        StatementFragment page = page((FragmentActivity) ActivatedCustomer.next(money), StatementFragment.class);

        ActivatedCustomer.waitUntil(() -> page.statementItems.size() == 1);
        StatementMonthSummary month = page.statementItems.get(0);
        assertEquals("No transactions in this period", month.transactions.get(0).description);
        assertEquals(0.0, month.creditTotal + month.debitTotal, 0.001);
    }

    @Test
    public void theWalletRefusesAWrongPin() throws Exception {
        HomeActivity home = activate(AMINA, "1234");
        home.homeFragment.promoCard3.performClick();
        FragmentActivity loans = (FragmentActivity) ActivatedCustomer.next(home);
        click(loans, R.id.history_card);
        MKActivity wallet = (MKActivity) ActivatedCustomer.next(loans);
        ActivatedCustomer.enterPin(wallet, "9999");

        // MKPOS refuses it: the bank's message, and no balance.
        // Home's own loads may still open a dialog after the bank's answer, so every shown dialog is looked at, not only the latest.
        ActivatedCustomer.waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && ActivatedCustomer.find(dialog.getWindow().getDecorView(), "Incorrect PIN. Please try again.") != null));
        assertTrue(!wallet.loanDetailsFragment.balanceText.getText().toString().contains("3500"));
    }

    @Test
    public void aMobileLoanMovesMoneyOnTheAccountTheFormNames() throws Exception {
        HomeActivity home = activate(AMINA, "1234");
        home.homeFragment.promoCard3.performClick();
        FragmentActivity loans = (FragmentActivity) ActivatedCustomer.next(home);
        click(loans, R.id.primary_action_button);
        Activity request = ActivatedCustomer.next(loans);
        pick(request, R.id.accountSpinner, 1);
        pick(request, R.id.periodSpinner, 1);
        type(request, R.id.amount, "3000");
        click(request, R.id.periodLayout);
        ActivatedCustomer.clickText(request, "Confirm");
        ActivatedCustomer.enterPin(request, "1234");
        // MLRQ pays it into the savings account the form names.
        statusShows("credited to 0110002002. New balance KES 51,000.00.");

        // MLRP takes the repayment from the account its form names (the PIN of the session).
        click(home, R.id.button_notifications);
        Activity banking = ActivatedCustomer.next(home);
        click(banking, R.id.thirdMenuItem);
        Activity repay = ActivatedCustomer.next(banking);
        pick(repay, R.id.accounts, 1);
        type(repay, R.id.amount, "1000");
        click(repay, R.id.detailsRow);
        ActivatedCustomer.clickText(repay, "Confirm");
        statusShows("from account 0110002002. New balance KES 50,000.00.");
    }

    /** Every task handed to the shared background pool has finished (a task only queued is not yet active). */
    private static boolean backgroundDone() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getCompletedTaskCount() == pool.getTaskCount();
    }
}
