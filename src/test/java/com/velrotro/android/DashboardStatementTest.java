package com.velrotro.android;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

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
        Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ActivatedCustomer.waitUntil(() -> DashboardActivity.reverseSortedMap.containsKey("2024-05"));

        // Account 0110002001's four May entries: salary 95,000 in, then 2,500, 6,420 and 12,000 out.
        ArrayList may = (ArrayList) DashboardActivity.reverseSortedMap.get("2024-05");
        assertEquals(4, may.size());
        assertEquals(74080.0, (Double) DashboardActivity.reverseSortedMapSecond.get("2024-05"), 0.001);
        assertEquals("KES", DashboardActivity.balances.get("accCur"));
    }
}
