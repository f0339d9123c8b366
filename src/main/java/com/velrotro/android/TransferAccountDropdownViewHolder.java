/*
 * Bundles a check box with title and subtitle text views for one row.
 */
package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

public final class TransferAccountDropdownViewHolder {
    public CheckBox checkBox;
    public TextView subtitle;
    public TextView title;
}
