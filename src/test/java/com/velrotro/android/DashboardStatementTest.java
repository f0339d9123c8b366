package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import bankserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * "MY MONEY" (DashboardActivity): its spending page (AccountListFragment) loads the default
 * account's statement with the session's PIN (TaskRunner, TRXFTCH) and files the entries by month
 * with a running total per month; it totals the spending categories, a category opens its
 * transactions, a budget set on the budgets page is kept by the bank (EXPENSESETBUDGET), and a
 * prepaid card listed on the accounts page opens its statement (CARDSTAT).
 * Uses ActivatedCustomer (payments' pending tests).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
public class DashboardStatementTest {
    private BankServer bank;

    /** The app reads the settings it shares with the bank when it starts: the stand-in makes them first. */
    @BeforeClass
    public static void shareSettings() throws Exception {
        BankServer.start(0).stop();
    }

    @Before
    public void signIn() throws Exception {
        System.clearProperty("bank.data");
        bank = BankServer.start(0);
        ActivatedCustomer.activate(bank);
    }

    @After
    public void stopBank() {
        bank.stop();
    }

    @Test
    public void theStatementIsFiledByMonthWithItsTotal() throws Exception {
        MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        app.settings.postalCode = "1234";
        // The balances are static: an earlier screen's must not count as this load's.
        DashboardActivity.balances.clear();
        Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ActivatedCustomer.waitUntil(() -> "KES".equals(DashboardActivity.balances.get("accCur")));

        // Account 0110002001's four entries of the last twelve days (the stand-in dates its newest
        // today): salary 95,000 in, then 2,500, 6,420 and 12,000 out, filed under their months; its
        // rent of three months before is no part of the page's two months.
        assertTrue(DashboardActivity.reverseSortedMap.containsKey(new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date())));
        int entries = 0;
        double total = 0;
        for (Object month : DashboardActivity.reverseSortedMap.keySet()) {
            entries += ((ArrayList) DashboardActivity.reverseSortedMap.get(month)).size();
            total += (Double) DashboardActivity.reverseSortedMapSecond.get(month);
        }
        assertEquals(4, entries);
        assertEquals(74080.0, total, 0.001);
    }

    @Test
    public void theAccountsPageListsTheAccountsOnceTheStatementIsIn() throws Exception {
        MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        app.settings.postalCode = "1234";
        DashboardActivity.accountsList.clear();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // No Retry: the accounts (NETWTH) follow the statement load, with the PIN it cached.
        ActivatedCustomer.waitUntil(() -> dashboard.activityFragment.accountNumberList.getChildCount() == 2);
        assertEquals(android.view.View.GONE, dashboard.activityFragment.errorLayout.getVisibility());
        // Under AVAILABLE BALANCE, the total of her two accounts: KES 152,340.50 and 48,000.00.
        assertEquals("KES 200340.50", dashboard.activityFragment.netWorthLabel.getText().toString());
    }

    /** MY MONEY once the statement (TRXFTCH, with the session's PIN) is in. */
    private static DashboardActivity openDashboard() throws Exception {
        MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        app.settings.postalCode = "1234";
        DashboardActivity.balances.clear();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ActivatedCustomer.waitUntil(() -> "KES".equals(DashboardActivity.balances.get("accCur")));
        return dashboard;
    }

    /** The view showing this text, or the row around it that takes the tap. */
    private static View row(View root, String text) {
        View view = ActivatedCustomer.find(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void theSpendingPageTotalsEachCategory() throws Exception {
        DashboardActivity dashboard = openDashboard();
        dashboard.viewPager.setCurrentItem(1);
        ActivatedCustomer.idle();
        View spending = dashboard.accountListFragment.categoryContainer;
        // The salary (95,000 in) and the three payments out in each one's category (bank-data.json).
        assertTrue(ActivatedCustomer.find(spending, "GENERAL") != null);
        assertTrue(ActivatedCustomer.find(spending, "95,000") != null);
        assertTrue(ActivatedCustomer.find(spending, "BILLS & UTILITIES") != null);
        assertTrue(ActivatedCustomer.find(spending, "-2,500") != null);
        assertTrue(ActivatedCustomer.find(spending, "SHOPPING") != null);
        assertTrue(ActivatedCustomer.find(spending, "-6,420") != null);
        assertTrue(ActivatedCustomer.find(spending, "CASH TRANSFERS") != null);
        assertTrue(ActivatedCustomer.find(spending, "-12,000") != null);
        assertEquals("74,080", dashboard.accountListFragment.totalText.getText().toString());
    }

    @Test
    public void aCategoryOpensItsTransactions() throws Exception {
        DashboardActivity dashboard = openDashboard();
        dashboard.viewPager.setCurrentItem(1);
        ActivatedCustomer.idle();
        row(dashboard.accountListFragment.categoryContainer, "SHOPPING").performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AccountActivityListActivity.class.getName(), opened.getComponent().getClassName());

        AccountActivityListActivity list = Robolectric.buildActivity(AccountActivityListActivity.class, opened).setup().get();
        ActivatedCustomer.waitUntil(() -> list.transactionsFragment.visibleEntries.size() == 1);
        View root = list.getWindow().getDecorView();
        assertTrue(ActivatedCustomer.find(root, "SHOPPING") != null);
        assertTrue(ActivatedCustomer.find(root, "-6,420") != null);
    }

    @Test
    public void aBudgetIsSavedWithTheBankAndComesBackWithTheStatement() throws Exception {
        DashboardActivity dashboard = openDashboard();
        dashboard.viewPager.setCurrentItem(2);
        ActivatedCustomer.idle();
        View budgets = dashboard.budgetsFragment.budgetList;
        View general = ActivatedCustomer.find(budgets, "GENERAL");
        while (general.getParent() != budgets) {
            general = (View) general.getParent();
        }
        general.findViewById(R.id.edit_row).performClick();
        ActivatedCustomer.idle();
        ((TextView) budgets.findViewById(R.id.edit_text)).setText("15000");
        budgets.findViewById(R.id.row_layout).performClick();
        ActivatedCustomer.waitUntil(() -> "Budget saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The next statement load brings the budget back from the bank.
        dashboard.finish();
        DashboardActivity again = openDashboard();
        again.viewPager.setCurrentItem(2);
        ActivatedCustomer.idle();
        View generalAgain = ActivatedCustomer.find(again.budgetsFragment.budgetList, "GENERAL");
        while (generalAgain.getParent() != again.budgetsFragment.budgetList) {
            generalAgain = (View) generalAgain.getParent();
        }
        assertEquals("15,000", ((TextView) generalAgain.findViewById(R.id.main_label)).getText().toString());
    }

    @Test
    public void aPrepaidCardsStatementOpensFromItsRow() throws Exception {
        DashboardActivity dashboard = openDashboard();
        ActivatedCustomer.waitUntil(() -> dashboard.activityFragment.cardList.getChildCount() == 1);
        View card = dashboard.activityFragment.cardList.getChildAt(0);
        assertTrue(ActivatedCustomer.find(card, "x-7001") != null);
        card.performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AccountActivityListActivity.class.getName(), opened.getComponent().getClassName());

        // The card's statement (CARDSTAT) with the session's PIN: its two payments.
        AccountActivityListActivity list = Robolectric.buildActivity(AccountActivityListActivity.class, opened).setup().get();
        ActivatedCustomer.waitUntil(() -> list.transactionsFragment.visibleEntries.size() == 2);
        View root = list.getWindow().getDecorView();
        assertTrue(ActivatedCustomer.find(root, "Card Statement") != null);
        assertTrue(ActivatedCustomer.find(root, "-1,500") != null);
    }
}
