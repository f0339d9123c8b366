/*
 * Holder with public icon and label view fields, both null until a caller assigns them.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder11
{

    public ImageView icon;
    public TextView label;

    public ItemViewHolder11()
    {
    }
}
