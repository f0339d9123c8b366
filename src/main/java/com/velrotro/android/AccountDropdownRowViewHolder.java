/*
 * Holds one row's title text, subtitle text and checkbox views.
 */
package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

public final class AccountDropdownRowViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public CheckBox checkBox;
}
