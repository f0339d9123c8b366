/*
 * Keeps a title and an amount TextView together for one row.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class LoanTypeRowHolder {
    public TextView titleView;
    public TextView amountView;
    public LoanTypeRowHolder()
    {
    }
}
