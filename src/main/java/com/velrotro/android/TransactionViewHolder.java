/*
 * Holds the root and details layouts plus the amount, title, date and status views of one
 * transaction row.
 */
package com.velrotro.android;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class TransactionViewHolder {

    public RelativeLayout rootLayout;
    public LinearLayout detailsLayout;
    public TextView amountText;
    public TextView titleText;
    public TextView dateText;
    public TextView statusText;
}
