/*
 * Describes one menu entry with fixed code, category, position, label, color and icon resources.
 * Its mutable amount, rate and lastUpdated values all start at zero.
 */
package com.velrotro.android;

public final class MenuItemModel {
    public final int code;
    public final int categoryId;
    public final int position;
    public final String label;
    public final int colorRes;
    public final int iconRes;
    public double amount;
    public double rate = 0;
    public long lastUpdated = 0;

    public MenuItemModel(int code, int categoryId, int position, String label) {
        // The four-argument form defaults to the colorPrimaryDark color and the errors drawable.
        this(code, categoryId, position, label, R.color.colorPrimaryDark, R.drawable.errors);
    }

    public MenuItemModel(int code, int categoryId, int position, String label, int colorRes, int iconRes) {
        this.code = code;
        this.categoryId = categoryId;
        this.position = position;
        this.label = label;
        this.colorRes = colorRes;
        this.iconRes = iconRes;
        this.amount = 0;
    }
}
