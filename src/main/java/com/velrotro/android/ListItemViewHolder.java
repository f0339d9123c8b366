/*
 * Groups one list item's icon, title and subtitle views together.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

public final class ListItemViewHolder
{
    public ImageView icon;
    public TextView titleText;
    public TextView subtitleText;
}
