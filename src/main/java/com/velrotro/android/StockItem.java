package com.velrotro.android;

import java.util.ArrayList;

/**
 * One stock, as the stock list (FTCHSTOCKS) and the share portfolio (STCKPORTFOLIO, AppUtils.parseStocks) send
 * it: when it was updated, its name, ticker code, price, change, value and date. A portfolio
 * entry also carries the shares held, the buying price per share, the purchase date, the user's
 * note and the trades (Holding) that make up the position.
 */
public final class StockItem {
    public final long updated;
    public final String name;
    public final String code;
    public final double price;
    public final double change;
    public final double value;
    public final String date;
    public long shares;
    public double buyPrice;
    public String purchaseDate = "";
    public String note = "";
    /** Set on the stock list (PayeeSearchFragment) for a code the user already follows. */
    public boolean selected;
    public final ArrayList<Holding> holdings = new ArrayList<Holding>();

    public StockItem(long updated, String name, String code, double price, double change, double value, String date) {
        this.updated = updated;
        this.name = name;
        this.code = code;
        this.price = price;
        this.change = change;
        this.value = value;
        this.date = date;
    }
}
