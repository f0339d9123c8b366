package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * View holder for a row with two labels and a check box.
 */
public final class LoyaltyAccountDropDownViewHolder {

    /**
     * Check box for selection.
     */
    public CheckBox selectBox;

    /** Primary text. */
    public TextView primaryText;

    /** Secondary text. */
    public TextView secondaryText;
}
