/*
 * Holds a dialog's title and message TextViews as two public mutable fields.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class DialogTextViews {

    public TextView titleView;

    public TextView messageView;
}
