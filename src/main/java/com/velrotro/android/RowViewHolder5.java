/*
 * Holds a list row's amount and title TextViews, which stay null until something assigns them.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class RowViewHolder5 {
    public TextView amountView;
    public TextView titleView;
}
