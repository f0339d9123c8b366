package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the label and icon views of one list row so they are not looked up again.
 */
public final class LabelIconHolder {
    public TextView label;
    public ImageView icon;
}
