package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for a list row: an icon, a title, a value and a subtitle.
 */
public final class AccountRowHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView valueText;
    public TextView subtitleText;
}
