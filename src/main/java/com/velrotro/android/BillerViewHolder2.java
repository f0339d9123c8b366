package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Plain holder for a biller card's three text views, logo image and card, with no behaviour.
 */
public final class BillerViewHolder2 {
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
    public ImageView logoView;
    public CardView cardView;
}
