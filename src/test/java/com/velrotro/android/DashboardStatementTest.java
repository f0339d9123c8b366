package com.velrotro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import bankserver.BankServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "MY MONEY" (DashboardActivity): its spending page (AccountListFragment) loads the default
 * account's statement with the session's PIN (TaskRunner, TRXFTCH) and files the entries by month
 * with a running total per month. Uses ActivatedCustomer (payments' pending tests).
 */
@RunWith(RobolectricTestRunner.class)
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
        ActivatedCustomer.activate();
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
        // today): salary 95,000 in, then 2,500, 6,420 and 12,000 out, filed under their months.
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
    }
}
