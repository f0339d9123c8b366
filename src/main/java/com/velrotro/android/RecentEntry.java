package com.velrotro.android;

/**
 * One row of the local "recent" table as RecentLoader reads it: the row id, its category (the
 * row type the list shows), the entry's key (its title), its value and the time it was stored.
 */
public class RecentEntry {
    public final long id;
    public final int type;
    public final String title;
    public final String value;
    public final String datetime;

    public RecentEntry(long id, int type, String title, String value, String datetime) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.value = value;
        this.datetime = datetime;
    }
}
