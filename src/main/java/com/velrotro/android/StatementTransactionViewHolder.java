/*
 * Holds references to the icon and three text views of one statement transaction row.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

public final class StatementTransactionViewHolder {

    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView amountView;
}
