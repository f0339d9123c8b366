package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the logo and text views of one list row so binding reuses them.
 */
public final class ItemViewHolder12
{

    public ItemViewHolder12()
    {
        super();
    }

    public ImageView logoImage;
    public TextView nameText;
    public TextView dateText;
    public TextView extraText;
    public TextView statusText;
    public TextView amountText;
}
