package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * View holder for a row with a title, subtitle and checkbox.
 */
public final class SortOptionRowHolder {
    public TextView titleView;
    public TextView subtitleView;
    public CheckBox checkBox;
}
