package com.velrotro.android;

import android.widget.RelativeLayout;
import android.widget.TextView;

import widget.BezelImageView;

/**
 * The views of one history row (TransactionHistoryAdapter): the payee image or its initial, the
 * day and month, title, detail, amount and the status badge.
 */
public final class TransactionRowHolder {
    public BezelImageView image;
    public TextView iconText;
    public TextView dateText;
    public TextView titleText;
    public TextView detailText;
    public TextView amountText;
    public TextView monthText;
    public TextView statusText;
    public RelativeLayout statusLayout;
}
