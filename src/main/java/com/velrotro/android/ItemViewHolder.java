package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * View references for one list row; all fields are filled by the adapter that creates it.
 */
public final class ItemViewHolder {
    public TextView statusView;
    public ImageView iconView;
    public TextView amountView;
    public CardView cardView;
    public TextView subtitleView;
    public TextView titleView;
    /** Rows of the drawer menu (MenuAdapter): the badge, the row and its two dividers. */
    public android.view.View badgeView;
    public android.view.View rowLayout;
    public android.view.View topDivider;
    public android.view.View bottomDivider;
}
