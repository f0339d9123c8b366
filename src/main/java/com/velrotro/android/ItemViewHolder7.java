/*
 * Public view references for one item with an icon, title, subtitle, amount, date and status; no
 * behavior.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViewHolder7 {
    public RelativeLayout container;
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
	public TextView amountView;
	public TextView dateView;
	public TextView statusView;
}
