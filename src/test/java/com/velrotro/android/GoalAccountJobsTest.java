package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.ledger.LedgerEntry;
import app.talteno.GoalStatementFragment;
import app.talteno.TalteNoFragment;
import bankserver.BankServer;
import com.velrotro.android.GoalSavings.AcceptTermsConditionsGoalActivity;
import com.velrotro.android.GoalSavings.EditTalteNoActivity;
import com.velrotro.android.GoalSavings.GoalStatementActivity;
import com.velrotro.android.GoalSavings.OpenTalteNoActivity;
import com.velrotro.android.GoalSavings.TalteNoManagementActivity;
import com.velrotro.android.GoalSavings.TopupGoalActivity;
import com.velrotro.android.GoalSavings.WithdrawGoalActivity;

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

/**
 * The goal account screen (C12, TalteNoManagementActivity / TalteNoFragment): after the PIN it loads
 * the customer's goals (FTCHGOLACC) and shows Amina's "School fees" goal, KES 12,000.00 saved of
 * KES 60,000.00 (20%), and its menu rows open the goal's screens with its account; a customer with no goal
 * opens one on the form (CRTGOLACC), and an edit (AMNDGOLACC) changes what it changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class GoalAccountJobsTest {

    private MyApplication app;
    private BankServer bank;
    private HomeActivity home;

    /** The app reads the settings it shares with the bank when it starts: the stand-in makes them first. */
    @BeforeClass
    public static void shareSettings() throws Exception {
        BankServer.start(0).stop();
    }

    @Before
    public void signIn() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = (MyApplication) RuntimeEnvironment.getApplication();
        bank = BankServer.start(0);
        home = ActivatedCustomer.activate(bank);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theGoalScreenShowsTheSavedShareAndOpensTheTopUp() {
        TalteNoManagementActivity host = Robolectric.buildActivity(TalteNoManagementActivity.class).setup().get();
        idle();
        // No PIN is cached yet, so the screen asks for it (request 522) before loading.
        ShadowActivity.IntentForResult pinPad = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PasscodeActivity.class.getName(), pinPad.intent.getComponent().getClassName());
        app.passcode = "1234";
        shadowOf(host).receiveResult(pinPad.intent, Activity.RESULT_OK, new Intent());
        idle();

        TalteNoFragment goal = host.goalManagementFragment;
        assertEquals("School fees", goal.goalNameText.getText().toString());
        assertEquals("KES 12,000.00", goal.savedAmountText.getText().toString());
        assertEquals(20, goal.goalProgressBar.getProgress());
        // The PIN that worked is kept for the session.
        assertEquals("1234", app.settings.postalCode);

        // Menu row 3 tops the goal up, on the goal's own account.
        goal.openGoalLayout.performClick();
        Intent topUp = shadowOf(host).getNextStartedActivity();
        assertEquals(TopupGoalActivity.class.getName(), topUp.getComponent().getClassName());
        assertEquals("0330002009", topUp.getStringExtra("accountNo"));
        assertEquals("School fees", topUp.getStringExtra("goalName"));
    }

    /** Builds the screen that this one started, from the intent it started. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, started).setup().get();
        idle();
        return screen;
    }

    /** Activated, Home's savings icon asks for the PIN (MK_VOOMA_LN_SVNGS_SUM), then the GOAL SAVINGS tab shows the goal. */
    private SavingsActivity savings(String pin) throws Exception {
        ActivatedCustomer.waitUntil(() -> home.homeFragment != null && home.homeFragment.getActivity() != null);
        shadowOf(home).clearNextStartedActivities();
        home.profileIcon.performClick();
        ActivatedCustomer.enterPin(home, pin);
        return next(home, SavingsActivity.class);
    }

    /** The goal's row (terminate or withdraw), the amount, SUBMIT and Confirm. */
    private static void payOut(TalteNoManagementActivity goals, View row, String amount) {
        row.performClick();
        WithdrawGoalActivity form = next(goals, WithdrawGoalActivity.class);
        form.withdrawGoalFragment.amountInput.setText(amount);
        form.withdrawGoalFragment.submitLayout.performClick();
        ActivatedCustomer.clickText(form, "Confirm");
    }

    @Test
    public void aTerminatedGoalPaysItsBalanceIntoTheAccountAndLeavesTheList() throws Exception {
        SavingsActivity savings = savings("1234");
        savings.findViewById(R.id.tab2).performClick();
        TalteNoManagementActivity goals = next(savings, TalteNoManagementActivity.class);
        payOut(goals, goals.goalManagementFragment.transferLayout, "12000");
        assertEquals("TERMINATE GOAL ACCOUNT", TransactionStatusActivity.statusText);
        assertEquals(1, TransactionStatusActivity.transactionType);
        assertEquals("Dear Amina, KES 12,000.00 from your goal account School fees has been paid to 0110002001 and the goal"
                + " account is closed. New balance KES 164,340.50.", TransactionStatusActivity.transactionDetail);

        // The goals again: none is left, so the screen opens the form of a new goal.
        savings.findViewById(R.id.tab2).performClick();
        TalteNoManagementActivity again = next(savings, TalteNoManagementActivity.class);
        assertEquals(OpenTalteNoActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWithdrawalAboveTheGoalsBalanceIsRefused() throws Exception {
        SavingsActivity savings = savings("1234");
        savings.findViewById(R.id.tab2).performClick();
        TalteNoManagementActivity goals = next(savings, TalteNoManagementActivity.class);
        payOut(goals, goals.goalManagementFragment.statementLayout, "12500");
        assertEquals("WITHDRAW FROM GOAL ACCOUNT", TransactionStatusActivity.statusText);
        assertEquals(4, TransactionStatusActivity.transactionType);
        assertEquals("Your goal account School fees holds KES 12,000.00 only.", TransactionStatusActivity.transactionDetail);
    }

    @Test
    public void aGoalWithdrawalReadsInWordsOnTheGoalsStatement() throws Exception {
        SavingsActivity savings = savings("1234");
        savings.findViewById(R.id.tab2).performClick();
        TalteNoManagementActivity goals = next(savings, TalteNoManagementActivity.class);
        payOut(goals, goals.goalManagementFragment.statementLayout, "2000");
        assertEquals(1, TransactionStatusActivity.transactionType);
        goals.goalManagementFragment.closeGoalLayout.performClick();
        GoalStatementFragment statement = next(goals, GoalStatementActivity.class).goalStatementFragment;
        statement.searchInput.setText("withdrawal");
        idle();
        assertEquals("Withdrawal to 0110002001", ((LedgerEntry) statement.statementList.getAdapter().getItem(0)).description);
    }

    @Test
    public void theGoalStatementSearchFindsAnEntryTypedInLowerCase() throws Exception {
        SavingsActivity savings = savings("1234");
        savings.findViewById(R.id.tab2).performClick();
        TalteNoManagementActivity goals = next(savings, TalteNoManagementActivity.class);
        goals.goalManagementFragment.closeGoalLayout.performClick();
        GoalStatementFragment statement = next(goals, GoalStatementActivity.class).goalStatementFragment;
        statement.searchInput.setText("goal top-up");
        idle();
        assertEquals(1, statement.statementList.getAdapter().getCount());
        assertEquals("Goal top-up from 0110002001", ((LedgerEntry) statement.statementList.getAdapter().getItem(0)).description);
    }

    /** The goal that GOAL SAVINGS now shows. */
    private static TalteNoFragment goalShown(SavingsActivity savings) {
        savings.findViewById(R.id.tab2).performClick();
        return next(savings, TalteNoManagementActivity.class).goalManagementFragment;
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }

    /** GOAL SAVINGS with no goal yet: the terms first, then the new goal's form. */
    private static OpenTalteNoActivity newGoalForm(SavingsActivity savings) {
        savings.findViewById(R.id.tab2).performClick();
        AcceptTermsConditionsGoalActivity terms = next(next(savings, TalteNoManagementActivity.class), AcceptTermsConditionsGoalActivity.class);
        terms.findViewById(R.id.termsCheckBox).performClick();
        terms.findViewById(R.id.termsLayout).performClick();
        return next(terms, OpenTalteNoActivity.class);
    }

    @Test
    public void brianOpensAGoalWithinTheBanksPeriodsAndGoalSavingsShowsIt() throws Exception {
        home = ActivatedCustomer.activate(bank, "254711300400", "4321");
        SavingsActivity savings = savings("4321");
        OpenTalteNoActivity form = newGoalForm(savings);
        type(form, R.id.fragment_name_input, "Laptop");
        type(form, R.id.fragment_talte_no2_amount_input, "1000");
        type(form, R.id.total_transactions_text, "80000");
        type(form, R.id.otp_input, "48");
        form.findViewById(R.id.clickable_layout).performClick();
        assertEquals("Minimum period allowed is 3 months  and maximum period allowed is 36 months", ShadowToast.getTextOfLatestToast());

        type(form, R.id.otp_input, "12");
        form.findViewById(R.id.clickable_layout).performClick();
        ActivatedCustomer.clickText(form, "Confirm");
        assertEquals("OPEN GOAL ACCOUNT", TransactionStatusActivity.statusText);
        assertEquals(1, TransactionStatusActivity.transactionType);
        TalteNoFragment goal = goalShown(savings);
        assertEquals("Laptop", goal.goalNameText.getText().toString());
        assertEquals("Goal: KES 80,000.00", goal.goalTargetText.getText().toString());
    }

    @Test
    public void aLoneDecimalPointAsTheInitialDepositIsAskedAgain() throws Exception {
        home = ActivatedCustomer.activate(bank, "254711300400", "4321");
        SavingsActivity savings = savings("4321");
        OpenTalteNoActivity form = newGoalForm(savings);
        type(form, R.id.fragment_name_input, "Laptop");
        type(form, R.id.fragment_talte_no2_amount_input, ".");
        form.findViewById(R.id.clickable_layout).performClick();
        assertEquals("Enter a valid initial goal amount", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGoalsTargetChangedAloneKeepsItsName() throws Exception {
        SavingsActivity savings = savings("1234");
        savings.findViewById(R.id.tab2).performClick();
        TalteNoManagementActivity goals = next(savings, TalteNoManagementActivity.class);
        goals.goalManagementFragment.createGoalLayout.performClick();
        EditTalteNoActivity edit = next(goals, EditTalteNoActivity.class);
        type(edit, R.id.goal_amount_input, "75000");
        edit.findViewById(R.id.layout_3).performClick();
        // The app sends "0" for the name it keeps.
        ActivatedCustomer.clickText(edit, "Confirm");
        assertEquals(1, TransactionStatusActivity.transactionType);
        TalteNoFragment goal = goalShown(savings);
        assertEquals("School fees", goal.goalNameText.getText().toString());
        assertEquals("Goal: KES 75,000.00", goal.goalTargetText.getText().toString());
    }
}
