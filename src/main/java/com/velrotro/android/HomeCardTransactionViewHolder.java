package com.velrotro.android;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a transaction row of HomeCardsAdapter: what it was, its date (day and month), its
 * amount and currency, and whether money came in or went out.
 */
public final class HomeCardTransactionViewHolder {
    public TextView mainText;
    public TextView descriptionText;
    public TextView dayText;
    public TextView monthText;
    public TextView amountText;
    public TextView currencyText;
    public ImageView directionImage;
}
