package com.velrotro.android;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one list row so they are not looked up again each time the row is bound.
 */
public final class ListRowHolder {
    public ImageView accountImage;
    public TextView accountNameText;
    public TextView accountNumberText;
    public TextView accountBalanceText;
    public TextView transactionReferenceText;
    public TextView transactionStatusText;
    public RelativeLayout row;
}
