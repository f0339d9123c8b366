package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the title, subtitle and icon views of one list row.
 */
public final class SubtitledItemHolder {
    public TextView subtitle;
    public TextView title;
    public ImageView icon;
}
