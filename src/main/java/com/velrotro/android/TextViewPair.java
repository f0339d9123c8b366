/*
 * Holds a title and a subtitle TextView; both start null.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class TextViewPair {
    public TextView titleView;
    public TextView subtitleView;
}
