package com.velrotro.android;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Keeps the rating, text and icon views of one review row so they are looked up only once.
 */
public final class ReviewViewHolder
{

    public ReviewViewHolder()
    {
        super();
    }

    public RatingBar ratingBar;
    public TextView detail;
    public TextView subtitle;
    public TextView title;
    public ImageView icon1;
    public ImageView icon2;
    public ImageView icon3;
}
