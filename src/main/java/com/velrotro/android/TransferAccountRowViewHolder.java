package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one account row (TransferAccountSpinnerAdapter, mode 0): name, number and the hexagon icon.
 */
public final class TransferAccountRowViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView icon;
}
