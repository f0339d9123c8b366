package com.velrotro.android;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one trade row under a portfolio position (HoldingsAdapter's child row,
 * portfolio_details_item): its texts and the header, body and footer that open its actions.
 */
public final class PortfolioTradeViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView valueText;
    public LinearLayout headerLayout;
    public LinearLayout bodyLayout;
    public LinearLayout footerLayout;
}
