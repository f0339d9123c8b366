package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the two text views of one account row. Both are set by the code that builds the row.
 * View holder for a list row: an icon, a title, a value and a subtitle.
 */
public final class AccountRowHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView icon;
    public TextView titleText;
    public TextView valueText;
    public TextView subtitleText;

}
