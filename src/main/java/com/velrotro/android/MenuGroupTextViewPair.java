/*
 * Holds two TextView references as a pair; it has no behavior of its own.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class MenuGroupTextViewPair {
    public TextView firstView;
    public TextView secondView;
}
