package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one stock row (PortfolioListAdapter, view type 0): name, code, price, value, change
 * and the up/down arrow.
 */
public final class StockItemHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView priceText;
    public TextView valueText;
    public TextView changeValueText;
    public ImageView arrowImageView;
}
