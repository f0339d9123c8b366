package com.velrotro.android;

import android.widget.TextView;

/**
 * Holds the title view of a recycled row.
 */
public final class ItemViewHolder8 {

    public TextView title;
}
