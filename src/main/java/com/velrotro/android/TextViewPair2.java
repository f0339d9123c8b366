package com.velrotro.android;

import android.widget.TextView;

/**
 * Holds two related TextViews. Both are null until assigned.
 */
public final class TextViewPair2 {
    public TextView firstView;
    public TextView secondView;
}
