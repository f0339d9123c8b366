package com.velrotro.android;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import widget.BezelImageView;

/**
 * The views of one alert row of the alerts list (NotificationListAdapter, mode 0).
 */
public final class NotificationViewHolder {
    public RelativeLayout rowLayout;
    public TextView titleText;
    public TextView messageText;
    public TextView dateText;
    public TextView amountText;
    public ImageView iconView;
    public ImageView bannerView;
    public ImageView statusIcon;
    public RelativeLayout imageLayout;
    public BezelImageView imageView;
    public LinearLayout actionLayout;
    public TextView captionText;
    public TextView bodyText;
}
