/*
 * Holds the title and subtitle text views of one headline row.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class HeadlineViewHolder {
    public TextView titleView;
    public TextView subtitleView;
}
