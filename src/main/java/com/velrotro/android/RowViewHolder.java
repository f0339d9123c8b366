/*
 * Holds references to one row's title, subtitle and checkbox views.
 */
package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

public final class RowViewHolder {
	public TextView titleView;
	public TextView subtitleView;
	public CheckBox checkBox;
}
