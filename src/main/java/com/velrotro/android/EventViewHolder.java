/*
 * A plain container grouping the views of one event row: six text views, including a count label,
 * a bezel avatar image, layouts for details and actions, and the enclosing row layout.
 */
package com.velrotro.android;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import widget.BezelImageView;

public final class EventViewHolder {
    public TextView amountView;
    public LinearLayout actionsLayout;
    public BezelImageView avatarImage;
    public TextView dateView;
    public LinearLayout detailsLayout;
    public TextView countLabel;
    public RelativeLayout rowContainer;
    public TextView statusView;
    public TextView subtitleView;
    public TextView titleView;

    public EventViewHolder() {

    }
}
