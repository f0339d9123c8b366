/*
 * Plain holder for one list row's views: an icon, five text fields and the row layout, with no
 * behaviour.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ListRowHolder {
    public ImageView icon;
    public TextView subtitleText;
    public TextView titleText;
    public TextView amountText;
    public TextView dateText;
    public TextView statusText;
    public RelativeLayout rowLayout;
}
