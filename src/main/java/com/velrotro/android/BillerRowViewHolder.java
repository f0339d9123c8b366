/*
 * Groups references to the logo, title, subtitle and amount views of one biller list row.
 */
package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

public final class BillerRowViewHolder {
    public ImageView logoImage;
    public TextView titleText;
    public TextView subtitleText;
    public TextView amountText;

}
