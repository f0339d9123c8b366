package com.velrotro.android;

import android.widget.TextView;

/**
 * Holds a single label view; the field stays null until assigned.
 */
public final class ViewHolder2 {
    public TextView label;

    public ViewHolder2() {
    }
}
