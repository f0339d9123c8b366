/*
 * Caches one row's title and subtitle text views and its check box.
 */
package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

public final class TransferAccountViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public CheckBox checkBox;
}
