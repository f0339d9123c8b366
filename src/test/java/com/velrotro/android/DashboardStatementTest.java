package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import android.app.Activity;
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
import org.robolectric.android.controller.ActivityController;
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
    private ActivityController<DashboardActivity> dashboardController;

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

        // Account 0110002001's spending of the last twelve days (the stand-in dates its newest entry
        // today): 2,500, 6,420 and 12,000 out, filed under their months (yyyyMM, the page's month
        // keys); its salary in is no spending, and its rent of three months before is no part of
        // the page's two months.
        assertTrue(DashboardActivity.reverseSortedMap.containsKey(new SimpleDateFormat("yyyyMM", Locale.ROOT).format(new Date())));
        int entries = 0;
        double total = 0;
        for (Object month : DashboardActivity.reverseSortedMap.keySet()) {
            entries += ((ArrayList) DashboardActivity.reverseSortedMap.get(month)).size();
            total += (Double) DashboardActivity.reverseSortedMapSecond.get(month);
        }
        assertEquals(3, entries);
        assertEquals(20920.0, total, 0.001);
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
    private DashboardActivity openDashboard() throws Exception {
        MyApplication app = (MyApplication) org.robolectric.RuntimeEnvironment.getApplication();
        app.settings.postalCode = "1234";
        DashboardActivity.balances.clear();
        dashboardController = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = dashboardController.get();
        ActivatedCustomer.waitUntil(() -> "KES".equals(DashboardActivity.balances.get("accCur")));
        return dashboard;
    }

    /** SELECT DURATION on the spending page: the period's row picked, and back on the page. */
    private void pickPeriod(DashboardActivity dashboard, String period) throws Exception {
        dashboard.accountListFragment.monthNavRow.performClick();
        Activity filter = ActivatedCustomer.next(dashboard);
        row(filter.getWindow().getDecorView(), period).performClick();
        ActivatedCustomer.idle();
        dashboardController.pause().resume();
        ActivatedCustomer.idle();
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
        pickPeriod(dashboard, StatementFilterActivity.threeMonthsLabel.toUpperCase());
        AccountListFragment page = dashboard.accountListFragment;
        View spending = page.categoryContainer;
        // The three payments out, each in its category (bank-data.json); the salary in is no spending.
        assertTrue(ActivatedCustomer.find(spending, "GENERAL") == null);
        assertTrue(ActivatedCustomer.find(spending, "BILLS & UTILITIES") != null);
        assertTrue(ActivatedCustomer.find(spending, "2,500") != null);
        assertTrue(ActivatedCustomer.find(spending, "SHOPPING") != null);
        assertTrue(ActivatedCustomer.find(spending, "6,420") != null);
        assertTrue(ActivatedCustomer.find(spending, "CASH TRANSFERS") != null);
        assertTrue(ActivatedCustomer.find(spending, "12,000") != null);
        assertEquals("20,920", page.totalText.getText().toString());
        // The account's name in place of "Loading...", and a slice (and legend dot) of its own colour per category.
        assertEquals("CURRENT ACCOUNT", page.accountNameText.getText().toString());
        assertEquals(3, new HashSet<Object>(page.pieChart.getData().getDataSet().getColors()).size());
    }

    @Test
    public void aMonthPickedShowsItsSpending() throws Exception {
        DashboardActivity dashboard = openDashboard();
        dashboard.viewPager.setCurrentItem(1);
        ActivatedCustomer.idle();
        // This month: the payments out of the last days (bank-data.json: 12,000 today, 6,420 five and
        // 2,500 nine days before) that fall in it.
        Calendar day = Calendar.getInstance();
        int month = day.get(Calendar.MONTH);
        double spent = 12000;
        day.add(Calendar.DAY_OF_MONTH, -5);
        spent += day.get(Calendar.MONTH) == month ? 6420 : 0;
        day.add(Calendar.DAY_OF_MONTH, -4);
        spent += day.get(Calendar.MONTH) == month ? 2500 : 0;
        pickPeriod(dashboard, new SimpleDateFormat("MMMM", Locale.getDefault()).format(new Date()).toUpperCase());
        assertEquals(dashboard.accountListFragment.amountFormat.format(spent), dashboard.accountListFragment.totalText.getText().toString());
        assertTrue(ActivatedCustomer.find(dashboard.accountListFragment.categoryContainer, "CASH TRANSFERS") != null);
    }

    @Test
    public void aCategoryOpensItsTransactions() throws Exception {
        DashboardActivity dashboard = openDashboard();
        dashboard.viewPager.setCurrentItem(1);
        ActivatedCustomer.idle();
        row(dashboard.accountListFragment.categoryContainer, "CASH TRANSFERS").performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(AccountActivityListActivity.class.getName(), opened.getComponent().getClassName());

        AccountActivityListActivity list = Robolectric.buildActivity(AccountActivityListActivity.class, opened).setup().get();
        ActivatedCustomer.waitUntil(() -> list.transactionsFragment.visibleEntries.size() == 1);
        View root = list.getWindow().getDecorView();
        assertTrue(ActivatedCustomer.find(root, "CASH TRANSFERS") != null);
        assertTrue(ActivatedCustomer.find(root, "12,000") != null);
        // Its title names the other party after " - " (the stand-in: the account it was booked on).
        assertTrue(ActivatedCustomer.find(root, "TOP-UP OF SCHOOL FEES  -  0110002001") != null);
    }

    /** The budget row of the category, scrolled to as the user does. */
    private static View budgetRow(android.widget.ExpandableListView list, String category) {
        for (int i = 0; i < BudgetAdapter.budgets.size(); i++) {
            if (category.equalsIgnoreCase(((MenuItemModel) BudgetAdapter.budgets.valueAt(i)).label)) {
                list.setSelectedGroup(i);
            }
        }
        ActivatedCustomer.idle();
        View row = ActivatedCustomer.find(list, category);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aBudgetIsSavedWithTheBankAndComesBackWithTheStatement() throws Exception {
        DashboardActivity dashboard = openDashboard();
        dashboard.viewPager.setCurrentItem(2);
        ActivatedCustomer.idle();
        android.widget.ExpandableListView budgets = dashboard.budgetsFragment.budgetList;
        budgetRow(budgets, "CASH TRANSFERS").findViewById(R.id.edit_row).performClick();
        ActivatedCustomer.idle();
        ((TextView) budgets.findViewById(R.id.edit_text)).setText("15000");
        budgets.findViewById(R.id.row_layout).performClick();
        ActivatedCustomer.waitUntil(() -> "Budget saved successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The next statement load brings the budget back from the bank, against this month's
        // 12,000 transferred out (bank-data.json, today).
        dashboard.finish();
        DashboardActivity again = openDashboard();
        again.viewPager.setCurrentItem(2);
        ActivatedCustomer.idle();
        View cash = budgetRow(again.budgetsFragment.budgetList, "CASH TRANSFERS");
        assertEquals("15,000", ((TextView) cash.findViewById(R.id.main_label)).getText().toString());
        assertEquals("80% Consumed", ((TextView) cash.findViewById(R.id.status_label2)).getText().toString());
        // Its bar fills that share of the row.
        assertEquals(0.8, (double) cash.findViewById(R.id.sub_title).getWidth() / cash.getWidth(), 0.01);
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
