package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ledger.LedgerEntry;
import app.talteno.GoalStatementFragment;
import app.talteno.TopUpGoalFragment;
import bankserver.BankServer;
import com.velrotro.android.GoalSavings.GoalStatementActivity;
import com.velrotro.android.GoalSavings.TopupGoalActivity;

import org.json.JSONArray;
import org.json.JSONObject;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Accounts and savings jobs against the bank's stand-in, for Amina (254700100200, PIN 1234): current
 * account 0110002001 holds KES 152,340.50 (stubs/server/bank-data.json). Balance enquiry
 * (BalanceEnquiryActivity), the statement by period (AnalyticsActivity / StatementFragment, STATS),
 * the result screen (TransactionStatusActivity), a goal-account top-up (TopupGoalActivity,
 * IFT_GLACC) and statement (GoalStatementActivity, GOLACCMINSTAT) and the wallet's mini statement
 * (MkAccountStatementActivity / AccountSession, MKCSD), the wallet's money services from its page
 * (MKActivity, MKPOS; MkServicesActivity: MKM2B from M-PESA, MKB2M to M-PESA), with the checks those
 * jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class AccountsSavingsJobsTest {

    private MyApplication app;

    /** The app reads the settings it shares with the bank when it starts: the stand-in makes them first. */
    @BeforeClass
    public static void shareSettings() throws Exception {
        BankServer.start(0).stop();
    }

    /** The next tests get the data file itself again. */
    @AfterClass
    public static void forgetDataCopy() {
        System.clearProperty("bank.data");
    }

    @Before
    public void signIn() throws Exception {
        // The statement is by calendar month back from now: a copy of the data file gets one entry
        // of today on Amina's current account.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/bank-data.json")), StandardCharsets.UTF_8));
        JSONArray customers = data.getJSONArray("customers");
        for (int i = 0; i < customers.length(); i++) {
            JSONObject customer = customers.getJSONObject(i);
            if (customer.getString("msisdn").equals("254700100200")) {
                String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
                customer.getJSONArray("ledger").put(new JSONObject()
                        .put("ref", 91000).put("account", "0110002001")
                        .put("date", now)
                        .put("narration", "Rent June").put("amount", -30000.00));
                // Today's top-up of the goal account and loan on the wallet, with the balances after them.
                customer.getJSONArray("ledger").put(new JSONObject()
                        .put("ref", 91001).put("account", "0330002009").put("date", now)
                        .put("narration", "Top up").put("amount", 5000.00));
                customer.getJSONArray("goals").getJSONObject(0).put("balance", 17000.00);
                customer.getJSONArray("ledger").put(new JSONObject()
                        .put("ref", 91002).put("account", "0220002001").put("date", now)
                        .put("narration", "Loan disbursed").put("amount", 1000.00));
            }
        }
        File copy = File.createTempFile("bank-data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("bank.data", copy.getPath());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        ActivatedCustomer.activate(BankServer.start(0));
        // A fresh process: no statement account kept from an earlier test's session.
        StatementFragment.accountDetails = new java.util.HashMap<>();
        TransactionStatusActivity.statusText = "";
        TransactionStatusActivity.transactionDetail = null;
        TransactionStatusActivity.operationCode = "";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the PIN pad (request 522) that the screen opened, as PasscodeActivity does. */
    private void enterPin(FragmentActivity host, String pin) {
        ShadowActivity.IntentForResult pinPad = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pinPad.intent.getComponent().getClassName());
        app.passcode = pin;
        shadowOf(host).receiveResult(pinPad.intent, Activity.RESULT_OK, new Intent());
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the confirmation banner's Confirm (DialogHelper.showConfirmDialog). */
    private static void confirm(FragmentActivity host) {
        View button = findText(host.findViewById(android.R.id.content), "Confirm");
        assertNotNull("no confirmation shown", button);
        button.performClick();
        idle();
    }

    private BalanceFragment openBalanceEnquiry() {
        BalanceEnquiryActivity host = Robolectric.buildActivity(BalanceEnquiryActivity.class).setup().get();
        idle();
        return (BalanceFragment) host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void balanceEnquiryShowsTheBalanceOnTheResultScreen() {
        BalanceFragment form = openBalanceEnquiry();
        form.balanceCard.performClick();
        enterPin(form.getActivity(), "1234");

        assertEquals("BALENQ", TransactionStatusActivity.operationCode);
        assertEquals("BALANCE", TransactionStatusActivity.statusText);
        // A balance shown (status 1) is the result screen's balance kind.
        assertEquals(70001, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("0110002001 balance is KES 152,340.50"));
        Intent shown = shadowOf(form.getActivity()).getNextStartedActivity();
        assertEquals(TransactionStatusActivity.class.getName(), shown.getComponent().getClassName());
        // The PIN that worked is kept for the session.
        assertEquals("1234", app.settings.postalCode);
    }

    @Test
    public void balanceEnquiryWithAWrongPinShowsTheRefusal() {
        BalanceFragment form = openBalanceEnquiry();
        form.balanceCard.performClick();
        enterPin(form.getActivity(), "9999");

        assertEquals(2, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Incorrect PIN"));
        assertEquals("", app.settings.postalCode);
    }

    @Test
    public void balanceEnquiryWithoutAPinSendsNothing() {
        BalanceFragment form = openBalanceEnquiry();
        form.enteredPin = "";
        form.verifyPinAndAuthorize();
        assertEquals("Please enter pin", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form.getActivity()).getNextStartedActivity());
    }

    @Test
    public void resultScreenShowsStatusAmountAndMessage() {
        TransactionStatusActivity.transactionType = 1;
        TransactionStatusActivity.transactionDetail = "Dear Amina, KES 500.00 has been sent.";
        TransactionStatusActivity.transactionReference = TransactionStatusActivity.transactionDetail;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "Cash transferred";
        TransactionStatusActivity.transactionAmount = 1234.5;
        TransactionStatusActivity.operationCode = "IFT";
        TransactionStatusActivity.categoryId = 1;
        TransactionStatusActivity screen = Robolectric.buildActivity(TransactionStatusActivity.class).setup().get();

        assertEquals("CASH TRANSFERRED", screen.statusView.getText().toString());
        assertTrue(screen.amountView.getText().toString(), screen.amountView.getText().toString().endsWith("1,234.5"));
        assertEquals("Dear Amina, KES 500.00 has been sent.", screen.messageView.getText().toString());
        // "Done" closes the screen for a plain result.
        screen.actionButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultScreenShowsAFailure() {
        TransactionStatusActivity.transactionType = 2;
        TransactionStatusActivity.transactionDetail = "Incorrect PIN. Please try again.";
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "BALANCE";
        TransactionStatusActivity.operationCode = "BALENQ";
        TransactionStatusActivity.categoryId = 1;
        TransactionStatusActivity screen = Robolectric.buildActivity(TransactionStatusActivity.class).setup().get();

        assertEquals("FAILED", screen.statusView.getText().toString());
        assertEquals(View.GONE, screen.amountView.getVisibility());
        assertEquals("Incorrect PIN. Please try again.", screen.messageView.getText().toString());
    }

    private StatementFragment openStatement() {
        FragmentActivity host = Robolectric.buildActivity(AnalyticsActivity.class).setup().get();
        idle();
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatementFragment) {
                return (StatementFragment) fragment;
            }
        }
        throw new AssertionError("no statement shown");
    }

    @Test
    public void statementGroupsThisMonthsEntries() {
        StatementFragment statement = openStatement();
        enterPin(statement.getActivity(), "1234");

        assertEquals(1, statement.statementItems.size());
        StatementMonthSummary month = statement.statementItems.get(0);
        assertEquals(1, month.transactions.size());
        Transaction rent = month.transactions.get(0);
        assertEquals("Rent June", rent.description);
        assertEquals("-", rent.sign);
        assertEquals(30000.00, month.debitTotal, 0.001);
        assertEquals(0.0, month.creditTotal, 0.001);
        // The running balance after the entry is the balance now.
        assertEquals(152340.50, rent.extraAmount, 0.001);
    }

    @Test
    public void statementWithAWrongPinLoadsNothing() {
        StatementFragment statement = openStatement();
        enterPin(statement.getActivity(), "9999");
        assertTrue(statement.statementItems.isEmpty());
    }

    @Test
    public void statementWithoutAPinSendsNothing() {
        StatementFragment statement = openStatement();
        statement.pin = "";
        statement.requestStatementWithPin();
        assertEquals("Please enter pin", ShadowToast.getTextOfLatestToast());
        assertTrue(statement.statementItems.isEmpty());
    }

    private TopUpGoalFragment openTopUp() {
        Intent intent = new Intent(app, TopupGoalActivity.class)
                .putExtra("goalName", "School fees").putExtra("accountNo", "0330002009");
        TopupGoalActivity host = Robolectric.buildActivity(TopupGoalActivity.class, intent).setup().get();
        idle();
        return host.topupGoalFragment;
    }

    @Test
    public void goalTopUpDebitsTheAccount() {
        TopUpGoalFragment form = openTopUp();
        form.amountInput.setText("5,000");
        form.submitLayout.performClick();
        idle();
        confirm(form.getActivity());
        enterPin(form.getActivity(), "1234");

        assertEquals("IFT_GLACC", TransactionStatusActivity.operationCode);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("to 0330002009"));
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("New balance KES 147,340.50"));
        assertTrue(form.getActivity().isFinishing());
    }

    @Test
    public void goalTopUpChecksTheAmountFirst() {
        TopUpGoalFragment form = openTopUp();
        form.amountInput.setText("");
        form.submitLayout.performClick();
        assertEquals("Amount should not be empty", ShadowToast.getTextOfLatestToast());
        form.amountInput.setText("0");
        form.submitLayout.performClick();
        assertEquals("Amount entered should be greater than 0", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form.getActivity()).getNextStartedActivityForResult());
    }

    @Test
    public void goalTopUpOverTheBalanceIsRefused() {
        TopUpGoalFragment form = openTopUp();
        form.amountInput.setText("200,000");
        form.submitLayout.performClick();
        idle();
        confirm(form.getActivity());
        enterPin(form.getActivity(), "1234");
        // The bank's refusal (status 6) shows as a failure (4) with the bank's message, on the
        // result screen that takes the top-up's place.
        assertEquals(4, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail.contains("Insufficient funds in account 0110002001"));
        assertEquals(TransactionStatusActivity.class.getName(), shadowOf(form.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goalStatementListsTheGoalAccountsEntries() {
        Intent intent = new Intent(app, GoalStatementActivity.class).putExtra("accountNo", "0330002009");
        GoalStatementActivity host = Robolectric.buildActivity(GoalStatementActivity.class, intent).setup().get();
        idle();
        enterPin(host, "1234");

        GoalStatementFragment statement = host.goalStatementFragment;
        assertEquals(1, statement.statementItems.size());
        LedgerEntry topUp = (LedgerEntry) statement.statementItems.get(0);
        assertEquals("Top up", topUp.description);
        assertEquals("5,000.00", topUp.amount);
        assertEquals("17,000.00", topUp.balance);
    }

    @Test
    public void walletStatementListsTheWalletsEntries() {
        MkAccountStatementActivity host = Robolectric.buildActivity(MkAccountStatementActivity.class).setup().get();
        idle();
        enterPin(host, "1234");

        AccountSession statement = (AccountSession) host.getSupportFragmentManager().findFragmentById(R.id.accounts_content_frame);
        assertEquals(1, statement.transactions.size());
        DealItem loan = (DealItem) statement.transactions.get(0);
        assertEquals("Loan disbursed", loan.url);
        assertEquals(1000.0, loan.rating, 0.001);
        // The wallet's balance before and after the entry.
        assertEquals("2500.0*3500.0", loan.address);
        assertEquals("1234", app.settings.postalCode);
    }

    @Test
    public void walletStatementWithAWrongPinShowsTheRefusal() {
        MkAccountStatementActivity host = Robolectric.buildActivity(MkAccountStatementActivity.class).setup().get();
        idle();
        enterPin(host, "9999");

        AccountSession statement = (AccountSession) host.getSupportFragmentManager().findFragmentById(R.id.accounts_content_frame);
        assertTrue(statement.transactions.isEmpty());
        assertNotNull("no refusal shown", findText(host.findViewById(android.R.id.content), "Incorrect PIN. Please try again."));
        assertEquals("", app.settings.postalCode);
    }

    /** The wallet's page (MKActivity, MKPOS with the PIN), then its money service behind that row, amount typed and sent. */
    private ServiceSelection walletService(int row, String amount) {
        // A device has an Android id (the app sends it where the SIM's IMSI may not be read).
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4068");
        MKActivity wallet = Robolectric.buildActivity(MKActivity.class).setup().get();
        idle();
        enterPin(wallet, "1234");
        try {
            ActivatedCustomer.waitUntil(() -> findText(wallet.findViewById(android.R.id.content), "KES 3500.00") != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        wallet.findViewById(row).performClick();
        Intent opened = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MkServicesActivity.class.getName(), opened.getComponent().getClassName());
        MkServicesActivity host = Robolectric.buildActivity(MkServicesActivity.class, opened).setup().get();
        idle();
        ServiceSelection form = (ServiceSelection) host.getSupportFragmentManager().findFragmentById(R.id.accounts_content_frame);
        form.amountInput.setText(amount);
        form.mpesaRow.performClick();
        return form;
    }

    @Test
    public void aDepositFromMpesaReachesTheWallet() throws Exception {
        ServiceSelection form = walletService(R.id.option_left, "500");
        assertEquals("MKM2B", ServiceSelection.flowCode);
        // M-PESA asks the customer for its own PIN: the app sends none.
        confirm(form.getActivity());

        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("KES 500.00 from M-PESA 254700100200 has been deposited to 0220002001. New balance KES 4,000.00."));
        // The wallet's page again opens with the PIN the customer typed, not M-PESA's "0".
        MKActivity wallet = Robolectric.buildActivity(MKActivity.class).setup().get();
        ActivatedCustomer.waitUntil(() -> findText(wallet.findViewById(android.R.id.content), "KES 4000.00") != null);
    }

    @Test
    public void aStandingOrderSetUpFromTheWalletsMenuIsStoppedThere() throws Exception {
        MKActivity wallet = Robolectric.buildActivity(MKActivity.class).setup().get();
        idle();
        enterPin(wallet, "1234");
        ActivatedCustomer.waitUntil(() -> findText(wallet.findViewById(android.R.id.content), "KES 3500.00") != null);
        // Setup Standing Order, its first kind (mobile money to the wallet): KES 500 on day 5 for 3 months.
        shadowOf(wallet).clickMenuItem(R.id.ssomk);
        wallet.loanDetailsFragment.dialog.findViewById(R.id.daily_layout).performClick();
        Intent opened = shadowOf(wallet).getNextStartedActivity();
        assertEquals(MkStandingOrdersActivity.class.getName(), opened.getComponent().getClassName());
        MkStandingOrdersActivity host = Robolectric.buildActivity(MkStandingOrdersActivity.class, opened).setup().get();
        idle();
        TransferFragment form = (TransferFragment) host.getSupportFragmentManager().findFragmentById(R.id.accounts_content_frame);
        form.amountInput.setText("500");
        form.noteInput.setText("5");
        form.accountInput.performClick();
        // The duration list: its title row, then 1 MONTH, 2 MONTHS, 3 MONTHS.
        android.widget.ListView durations = form.durationDialog.findViewById(R.id.dialog_list_view);
        durations.getAdapter().getView(3, null, durations).performClick();
        form.continueButton.performClick();
        ActivatedCustomer.clickDialogText("PROCEED");
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("your standing order of KES 500.00 on day 5 of every month for 3 months has been set up"));

        // The item beside it stops the orders of the kind chosen.
        shadowOf(wallet).clickMenuItem(R.id.tstmk);
        wallet.loanDetailsFragment.dialog.findViewById(R.id.daily_layout).performClick();
        ActivatedCustomer.waitUntil(() -> "Success".equals(String.valueOf(shadowOf(wallet.loanDetailsFragment.dialog).getTitle())));
        assertEquals("Dear Amina, 1 standing order has been stopped.", String.valueOf(shadowOf(wallet.loanDetailsFragment.dialog).getMessage()));
    }

    @Test
    public void aWithdrawalToMpesaTakesTheWalletsBalanceWithThePin() {
        ServiceSelection form = walletService(R.id.option_right, "1000");
        assertEquals("MKB2M", ServiceSelection.flowCode);
        confirm(form.getActivity());

        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("KES 1,000.00 has been sent to M-PESA 254700100200 from 0220002001. New balance KES 2,500.00."));
    }

    @Test
    public void aWalletLoanIsRequestedFromTheWalletsPage() {
        // Without a running loan the status card offers BORROW (MKLRS, one month).
        ServiceSelection form = walletService(R.id.status_card, "2000");
        assertEquals("MKLRS", ServiceSelection.flowCode);
        confirm(form.getActivity());

        assertEquals(1, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail, TransactionStatusActivity.transactionDetail
                .contains("your loan of KES 2,000.00 has been credited to 0220002001"));
    }

    @Test
    public void walletServicesNeedAnAmountThePinAndTheBalance() {
        ServiceSelection form = walletService(R.id.option_right, "");
        assertEquals("Please enter amount", ShadowToast.getTextOfLatestToast());

        form.amountInput.setText("5000");
        form.mpesaRow.performClick();
        confirm(form.getActivity());
        assertEquals(6, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Insufficient funds in 0220002001"));

        app.settings.postalCode = "9999";
        form.amountInput.setText("1000");
        form.mpesaRow.performClick();
        confirm(form.getActivity());
        assertEquals(2, TransactionStatusActivity.transactionType);
        assertTrue(TransactionStatusActivity.transactionDetail.contains("Incorrect PIN"));
    }
}
