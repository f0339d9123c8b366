package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds the name, number and checkbox views of an account row in PaymentDetailsFragment's account
 * picker (ViewModeAdapter mode 7).
 */
public final class PaymentDetailsAccountViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public CheckBox checkBox;
}
