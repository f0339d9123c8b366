package com.velrotro.android;

import android.widget.TextView;

/**
 * Holds two labels for one row.
 */
public final class LabelHolder3 {
    public TextView primary;
    public TextView secondary;
}
