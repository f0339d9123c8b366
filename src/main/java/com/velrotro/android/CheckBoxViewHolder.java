/*
 * Groups a check box and its title text view as one row holder.
 */
package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckBoxViewHolder {
    public CheckBox checkBox;
    public TextView title;
}
