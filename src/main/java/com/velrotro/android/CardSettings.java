package com.velrotro.android;

/**
 * The user's choice of home screen cards, as kept in the preferences (PS_HOME_CARDS_*), and the
 * show flags the home requests send. Flags default to shown, as the preferences do; lists are
 * comma-separated and default to "".
 */
public class CardSettings {

    /** Headlines / news card (PS_HOME_CARDS_SHOW_HEADLINES; sent as "sh"). */
    public boolean showHeadlines = true;
    /** Offers card (sent as "soffers"). */
    public boolean showOffers = true;
    /** Stocks card (PS_HOME_CARDS_SHOW_STOCKS; sent as "ss"). */
    public boolean showStocks = true;
    /** Forex card (PS_HOME_CARDS_SHOW_FOREX; sent as "sf"). */
    public boolean showForex = true;
    /** Deals card (sent as "sdeals"). */
    public boolean showDeals = true;
    /** Forex calculator card (PS_HOME_CARDS_SHOW_FOREXCALC). */
    public boolean showForexCalc = true;
    /** Map card (PS_HOME_CARDS_SHOW_MAP). */
    public boolean showMap = true;
    /** Mortgage card (PS_HOME_CARDS_SHOW_MORTGAGE). */
    public boolean showMortgage = true;
    /** Accounts card. */
    public boolean showAccounts = true;
    /** Account selector card. */
    public boolean showAccountSelector = true;
    /** Flags the headlines request sends as "sp" and "skcbstck". */
    public boolean spFlag = true;
    public boolean stockFlag = true;

    /** Favourite service codes. */
    public String codes = "";
    /** Stocks picked for the home cards (PS_HOME_CARDS_MYSTOCKS). */
    public String myStocks = "";
    /** Currencies picked for the home cards (PS_HOME_CARDS_MYFOREX). */
    public String myForex = "";
    /** News categories the user follows (sent as "MYNEWS"). */
    public String categoryIds = "";
    /** Saved payees, as JSON. */
    public String records = "";
    /** The share watch list, as JSON. */
    public String watchListData = "";
}
