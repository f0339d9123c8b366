/*
 * Groups the balance text, name text and checkbox of one account row.
 */
package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

public final class AccountViewHolder {

    public TextView balanceText;
    public TextView nameText;
    public CheckBox checkBox;

}
