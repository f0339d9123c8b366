package com.velrotro.android;

import static com.velrotro.android.ActivatedCustomer.idle;
import static com.velrotro.android.ActivatedCustomer.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import bankserver.BankServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/**
 * The stock list and its search (S5) against the bank's server stand-in: the home answer (INIT) brings the stocks,
 * the home stock card opens StocksActivity, which loads them (FTCHSTOCKS) and filters them as the user types; a
 * stock of the list shows its price history (S6, FTCHSTOCKHIST); a trade added to "my stocks" shows in the
 * portfolio (S7, STCKPORTFOLIO).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ActivatedCustomer.PlayServicesPresent.class)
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
        ActivatedCustomer.activate(server);
        ((MyApplication) RuntimeEnvironment.getApplication()).passcode = "1234";
    }

    /** The portfolio's screens leave their hand-over flags (statics) set: the next tests start afresh. */
    @After
    public void noPendingHandOver() {
        StocksActivity.isSearching = false;
        ShareHoldingsFragment.pendingEdit = false;
        ShareHoldingsFragment.pendingHolding = null;
        HomeFragment.pendingReload = false;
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
        assertEquals("Safaricom PLC", ((TextView) row.findViewById(R.id.stock_worth_label)).getText().toString());
        TextView change = row.findViewById(R.id.percent_label);
        assertEquals("1.17%", change.getText().toString());
        // A rise in green.
        assertEquals(0xFF2E7D32, change.getCurrentTextColor());

        // The toolbar's search keeps the stocks whose name or code holds the text.
        MenuItem search = shadowOf(stocks).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("eqty", false);
        idle();
        assertEquals(1, list.getCount());
        assertEquals("Equity Group Holdings", ((StockItem) list.getAdapter().getItem(0)).name);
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

        // FTCHSTOCKHIST: today's price and the six trading days before it, as the chart and the rows under it. The
        // rows reach the list in the load's UI step, where its adapter is told, not from the background.
        ArrayList<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        StockDetailsActivity details = Robolectric.buildActivity(StockDetailsActivity.class, next).setup().get();
        StockDetailsFragment history = (StockDetailsFragment) details.getSupportFragmentManager().findFragmentById(R.id.container);
        background.forEach(Runnable::run);
        assertTrue(history.filteredItems.isEmpty());
        idle();
        assertEquals(7, history.chart.getData().getYValCount());
        assertEquals(17.35f, history.chart.getData().getYMax(), 0.001f);
        assertTrue(history.chart.getHeight() > 0);
        assertEquals(7, history.filteredItems.size());
        StockItem today = (StockItem) history.filteredItems.get(0);
        assertEquals(17.35, today.price, 0.001);
        assertEquals(1.17, today.value, 0.001);
    }

    @Test
    public void aTradeAddedToMyStocksShowsInThePortfolio() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> home.homeFragment != null && home.homeFragment.stocksSection != null
                && home.homeFragment.stocksSection.getVisibility() == View.VISIBLE);
        // "Track my stocks": the portfolio (STCKPORTFOLIO), empty so far.
        home.homeFragment.stocksSection.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StockPortfolioActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<StockPortfolioActivity> portfolio = Robolectric.buildActivity(StockPortfolioActivity.class, next).setup();
        idle();
        ShareHoldingsFragment holdings = portfolio.get().portfolioFragment;
        assertEquals(0, holdings.holdingsList.size());

        // Its add button opens the stock list to pick from; the stock picked comes back to the portfolio.
        ((View) holdings.accountName.getParent()).findViewById(R.id.buy_button).performClick();
        Intent pick = shadowOf(portfolio.get()).getNextStartedActivity();
        StocksActivity stocks = Robolectric.buildActivity(StocksActivity.class, pick).setup().get();
        idle();
        ListView list = stocks.stocksFragment.listView;
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(stocks.isFinishing());
        portfolio.pause().resume();

        // The dialog asks for the shares, the price paid a share and (or not) the date; SAVE sends the trade.
        Dialog trade = ShadowDialog.getLatestDialog();
        ((EditText) trade.findViewById(R.id.et_name_entry)).setText("100");
        ((EditText) trade.findViewById(R.id.input_pin)).setText("16.50");
        trade.findViewById(R.id.tv_add_name).performClick();
        idle();
        assertEquals("Stock trade saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, holdings.holdingsList.size());
        StockItem held = (StockItem) holdings.holdingsList.get(0);
        assertEquals("SCOM", held.code);
        assertEquals(100, held.shares);
        assertEquals(16.5, held.buyPrice, 0.001);
        View row = holdings.adapter.getGroupView(0, false, null, holdings.expandableList);
        assertEquals("100 SHARES @ KES 16.5", ((TextView) row.findViewById(R.id.market_value_per_share)).getText().toString());

        // A second trade picks from the whole list again, its rows on the screen.
        ((View) holdings.accountName.getParent()).findViewById(R.id.buy_button).performClick();
        StocksActivity again = Robolectric.buildActivity(StocksActivity.class, shadowOf(portfolio.get()).getNextStartedActivity()).setup().get();
        idle();
        ListView second = again.stocksFragment.listView;
        assertEquals(4, second.getChildCount());
        second.performItemClick(second.getChildAt(1), 1, 1);
        portfolio.pause().resume();
        trade = ShadowDialog.getLatestDialog();
        ((EditText) trade.findViewById(R.id.et_name_entry)).setText("40");
        ((EditText) trade.findViewById(R.id.input_pin)).setText("48");
        trade.findViewById(R.id.tv_add_name).performClick();
        idle();
        assertEquals(2, holdings.holdingsList.size());
        assertEquals("EQTY", ((StockItem) holdings.holdingsList.get(1)).code);
    }

    @Test
    public void theTradeNeedsItsSharesAndPriceAndAWholeDate() throws Exception {
        StockPortfolioActivity portfolio = Robolectric.buildActivity(StockPortfolioActivity.class).setup().get();
        idle();
        ShareHoldingsFragment holdings = portfolio.portfolioFragment;
        int held = holdings.holdingsList.size();
        ShareHoldingsFragment.pendingHolding = new StockItem(0, "KenGen", "KEGN", 4.02, 0, 0, "");
        holdings.showShareDialog(1);
        Dialog trade = ShadowDialog.getLatestDialog();
        EditText shares = trade.findViewById(R.id.et_name_entry);
        EditText price = trade.findViewById(R.id.input_pin);
        EditText year = trade.findViewById(R.id.et_confirm_pinn);

        // No shares: the field is marked and nothing is sent.
        price.setText("4");
        trade.findViewById(R.id.tv_add_name).performClick();
        assertEquals(R.drawable.error_20, shadowOf(shares.getBackground()).getCreatedFromResId());
        // A date needs its day, month and a four-digit year.
        shares.setText("50");
        ((EditText) trade.findViewById(R.id.change_pin)).setText("3");
        ((EditText) trade.findViewById(R.id.et_pin_repeat)).setText("11");
        year.setText("25");
        trade.findViewById(R.id.tv_add_name).performClick();
        idle();
        assertEquals(R.drawable.error_20, shadowOf(year.getBackground()).getCreatedFromResId());
        assertTrue(trade.isShowing());
        assertEquals(held, holdings.holdingsList.size());
    }

    /** ADD STOCK, the first stock of the list (Safaricom PLC), its shares and price, SAVE. */
    private static void addTrade(ActivityController<StockPortfolioActivity> portfolio, String shares, String price) throws Exception {
        ((View) portfolio.get().portfolioFragment.accountName.getParent()).findViewById(R.id.buy_button).performClick();
        StocksActivity stocks = Robolectric.buildActivity(StocksActivity.class, shadowOf(portfolio.get()).getNextStartedActivity()).setup().get();
        idle();
        ListView list = stocks.stocksFragment.listView;
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        portfolio.pause().resume();
        Dialog trade = ShadowDialog.getLatestDialog();
        ((EditText) trade.findViewById(R.id.et_name_entry)).setText(shares);
        ((EditText) trade.findViewById(R.id.input_pin)).setText(price);
        trade.findViewById(R.id.tv_add_name).performClick();
        idle();
    }

    @Test
    public void twoTradesOfAStockAreItsRowsAndOneIsDeleted() throws Exception {
        // A bank afresh: no trades of the other tests.
        server.stop();
        server = BankServer.start(0);
        ActivatedCustomer.activate(server);
        ActivityController<StockPortfolioActivity> portfolio = Robolectric.buildActivity(StockPortfolioActivity.class).setup();
        idle();
        ShareHoldingsFragment holdings = portfolio.get().portfolioFragment;
        addTrade(portfolio, "100", "16.50");
        addTrade(portfolio, "50", "18");
        // One SCOM holding of 150 shares at their average price, its two trades its rows.
        assertEquals(1, holdings.holdingsList.size());
        assertEquals(2, holdings.adapter.getChildrenCount(0));
        assertEquals("150 SHARES @ KES 17", ((TextView) holdings.adapter.getGroupView(0, true, null, holdings.expandableList)
                .findViewById(R.id.market_value_per_share)).getText().toString());
        View second = holdings.adapter.getChildView(0, 1, true, null, holdings.expandableList);
        assertEquals("50 SHARES @ KES 18", ((TextView) second.findViewById(R.id.portfolio_title_text)).getText().toString());

        // Its DELETE asks first; the other trade stays, and the totals follow (100 at KES 17.35).
        second.findViewById(R.id.footer).performClick();
        ActivatedCustomer.clickDialogText("Delete");
        assertEquals("Stock trade deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, holdings.adapter.getChildrenCount(0));
        assertEquals(100, ((StockItem) holdings.holdingsList.get(0)).shares);
        assertEquals("KES 1,735", holdings.totalValue.getText().toString());

        // With the bank out of reach, the portfolio says it could not fetch them, not that she holds none.
        server.stop();
        ShareHoldingsFragment unreached = Robolectric.buildActivity(StockPortfolioActivity.class).setup().get().portfolioFragment;
        idle();
        server = BankServer.start(0);
        assertEquals("We experienced a problem while fetching your stocks", ShadowToast.getTextOfLatestToast());
        assertEquals("", unreached.totalValue.getText().toString());
    }
}
