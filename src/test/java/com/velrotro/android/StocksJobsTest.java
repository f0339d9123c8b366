package com.velrotro.android;

import static com.velrotro.android.ActivatedCustomer.idle;
import static com.velrotro.android.ActivatedCustomer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import bankserver.BankServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The stock list and its search (S5) against the bank's server stand-in: the home answer (INIT) brings the stocks,
 * the home stock card opens StocksActivity, which loads them (FTCHSTOCKS) and filters them as the user types; a
 * stock of the list shows its price history (S6, FTCHSTOCKHIST).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
public class StocksJobsTest {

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
        ActivatedCustomer.activate();
        ((MyApplication) RuntimeEnvironment.getApplication()).passcode = "1234";
    }

    @Test
    public void theHomeStockCardOpensTheStockListWhichIsSearched() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> home.homeFragment != null && home.homeFragment.stocksContainer != null
                && home.homeFragment.stocksContainer.getVisibility() == View.VISIBLE);
        home.homeFragment.stocksTile.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StocksActivity.class.getName(), next.getComponent().getClassName());

        // FTCHSTOCKS: each stock with its name, code, price and change.
        StocksActivity stocks = Robolectric.buildActivity(StocksActivity.class, next).setup().get();
        idle();
        ListView list = stocks.stocksFragment.listView;
        assertEquals(4, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Safaricom PLC", ((TextView) row.findViewById(2131364558)).getText().toString());
        TextView change = row.findViewById(2131364556);
        assertEquals("1.17%", change.getText().toString());
        // A rise in green.
        assertEquals(0xFF2E7D32, change.getCurrentTextColor());

        // The toolbar's search keeps the stocks whose name or code holds the text.
        MenuItem search = shadowOf(stocks).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("eqty", false);
        idle();
        assertEquals(1, list.getCount());
        assertEquals("Equity Group Holdings", ((AccountItem2) list.getAdapter().getItem(0)).name);
    }

    @Test
    public void aStockOfTheListShowsItsPriceHistory() throws Exception {
        StocksActivity.isSearching = false;
        StocksActivity stocks = Robolectric.buildActivity(StocksActivity.class).setup().get();
        idle();
        ListView list = stocks.stocksFragment.listView;
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(stocks).getNextStartedActivity();
        assertEquals(StockDetailsActivity.class.getName(), next.getComponent().getClassName());

        // FTCHSTOCKHIST: today's price and the six trading days before it, as the chart and the rows under it.
        StockDetailsActivity details = Robolectric.buildActivity(StockDetailsActivity.class, next).setup().get();
        idle();
        StockDetailsFragment history = (StockDetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(7, history.chart.getData().getYValCount());
        assertEquals(17.35f, history.chart.getData().getYMax(), 0.001f);
        assertEquals(7, history.filteredItems.size());
        AccountItem2 today = (AccountItem2) history.filteredItems.get(0);
        assertEquals(17.35, today.price, 0.001);
        assertEquals(1.17, today.value, 0.001);
    }
}
