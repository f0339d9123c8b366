package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one portfolio position row (HoldingsAdapter's group row, portfolio_group_item): the
 * expand arrow, the stock's name and code, its market value, gain, shares line, note and divider.
 */
public final class GroupViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView valueText;
    public TextView percentText;
    public TextView sharesText;
    public TextView tagText;
    public TextView subtitleText;
    public TextView dividerView;
}
