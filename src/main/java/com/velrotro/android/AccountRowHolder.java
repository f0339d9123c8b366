package com.velrotro.android;

import android.widget.TextView;

/**
 * Holds the two text views of one account row. Both are set by the code that builds the row.
 */
public final class AccountRowHolder {
    public TextView primaryText;
    public TextView secondaryText;

}
