package com.velrotro.android;

/**
 * One row of the local "recent" table as RecentLoader reads it, shown as a row of the transaction
 * alerts list (ItemHandler): the row id, its category (the row type, which picks the icon), the
 * entry's key (the row's text), its value (the amount) and the time it was stored (shown as how long
 * ago).
 */
public class RecentEntry {
    public final long id;
    public final int type;
    public final String subtitle;
    public final String amount;
    public final String title;

    public RecentEntry(long id, int type, String key, String value, String datetime) {
        this.id = id;
        this.type = type;
        this.subtitle = key;
        this.amount = value;
        this.title = datetime;
    }
}
