/*
 * Holds references to one row's icon view and four text views.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

public final class Holder {
	public ImageView iconView;
	public TextView titleView;
	public TextView subtitleView;
	public TextView amountView;
	public TextView statusView;
}
