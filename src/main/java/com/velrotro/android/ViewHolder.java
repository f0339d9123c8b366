package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Plain field holder with no logic; both fields start null.
 */
public final class ViewHolder {

    public TextView labelText;
    public ImageView iconView;
    /** The till rows of PaymentOptionsAdapter: logo or initials on a coloured card, name and number. */
    public ImageView logoImage;
    public TextView titleText;
    public TextView subtitleText;
    public androidx.cardview.widget.CardView logoCard;
    public TextView initialsText;
    /** The category rows of IconListAdapter: title and icon. */
    public TextView title;
    public ImageView icon;
    /** The destination rows of AnimatedListAdapter: two more images, description, freshness and rating. */
    public ImageView secondImage;
    public ImageView thirdImage;
    public TextView descriptionText;
    public TextView freshnessText;
    public android.widget.RatingBar ratingBar;

}
