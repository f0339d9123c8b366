package com.velrotro.android;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The views of one dated price row (PortfolioListAdapter, price history): day, month, price,
 * change, its status badge and arrow.
 */
public final class PriceRowHolder {
    public RelativeLayout container;
    public TextView statusLabel;
    public TextView dayText;
    public TextView changeText;
    public TextView amountText;
    public TextView monthText;
    public ImageView arrowImageView;
}
