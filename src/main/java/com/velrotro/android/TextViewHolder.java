/*
 * Wraps a single title text view so one row can carry it.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView title;
}
