package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/**
 * Holder for the views of one biller row, kept so lookups happen once.
 */
public final class BillerViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public TextView amountText;
    public ImageView logoImage;
    public CardView logoCard;
    /** The biller shown in this row; a bill fetch for the row (TaskRunner type 8) fills its amount. */
    public TransactionRecord biller;
}
