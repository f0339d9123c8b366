package com.velrotro.android;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class RecipientViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView amountText;
    public TextView statusText;
    public ImageView icon;
    public LinearLayout container;
}
