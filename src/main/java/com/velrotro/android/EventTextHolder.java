/*
 * A plain container for five TextView references belonging to one row view.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class EventTextHolder {
    public TextView amountView;
    public TextView dateView;
    public TextView statusView;
    public TextView subtitleView;
    public TextView titleView;

    public EventTextHolder() {

    }
}
