/*
 * Holds the title, subtitle, value, icon and card views of one list row for reuse.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class ItemViewHolder10 {
    public TextView valueView;
    public TextView subtitleView;
    public TextView titleView;
    public ImageView iconView;
    public CardView cardView;
}
