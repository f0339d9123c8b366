/*
 * Groups one label text view with a divider view.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class PairItemHolder {
    public TextView labelView;
    public android.view.View dividerView;
}
