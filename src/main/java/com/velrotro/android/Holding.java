package com.velrotro.android;

/**
 * One trade of a share portfolio position (StockItem.holdings): a child row of the portfolio
 * list (HoldingsAdapter), which opens the trade's edit and delete actions.
 */
public final class Holding {
    /** The trade as the portfolio (STCKPORTFOLIO) sends it: its id, shares, price paid a share and date. */
    public final StockItem trade;

    public Holding(StockItem trade) {
        this.trade = trade;
    }
}
