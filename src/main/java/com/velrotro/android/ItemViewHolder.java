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
}
