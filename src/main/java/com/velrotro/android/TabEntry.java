package com.velrotro.android;

/**
 * One tab of a two-tab strip (the savings, loans and banking screens): its id, the icon shown
 * while the tab is not selected, the icon shown while it is, and its label.
 */
public final class TabEntry {
    public final int id;
    public final int icon;
    public final int activeIcon;
    public final String label;

    public TabEntry(int id, int icon, int activeIcon, String label) {
        this.id = id;
        this.icon = icon;
        this.activeIcon = activeIcon;
        this.label = label;
    }
}
