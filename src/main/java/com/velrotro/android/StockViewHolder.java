package com.velrotro.android;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of one stock row so findViewById runs once per inflated view.
 */
public final class StockViewHolder {

    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
    public TextView valueText;
    public TextView changeText;
    public LinearLayout rowLayout;
}
