/*
 * Plain holder for one bill row's views: four text views, an icon and the enclosing layout, with
 * no behaviour of its own.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SchoolFeesBillViewHolder {
	public TextView titleText;
	public TextView subtitleText;
	public TextView statusText;
	public TextView amountText;

	public ImageView icon;

	public LinearLayout container;
}
