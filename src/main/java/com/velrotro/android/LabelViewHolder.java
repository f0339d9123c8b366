package com.velrotro.android;

import android.widget.TextView;

/**
 * Holds reference to label views
 */
public final class LabelViewHolder {
    /**
     * The single label view of a list row.
     */
    public TextView label;
}
