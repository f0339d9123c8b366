/*
 * Holds one title TextView that callers assign directly; the constructor only passes its argument
 * to the superclass.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class TitleViewHolder extends q2.d_2 {
    public TextView titleView;

    public TitleViewHolder(androidx.fragment.app.z_2 view) {
        super(view);
    }
}
