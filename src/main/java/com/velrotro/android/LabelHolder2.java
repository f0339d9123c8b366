package com.velrotro.android;

import android.widget.TextView;

/**
 * View holder with a single label.
 */
public final class LabelHolder2 {
    public TextView label;

    public LabelHolder2() {
    }
}
