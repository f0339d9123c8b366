/*
 * Groups one row's check box, label and value views together.
 */
package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckableRowHolder
{
    public CheckBox checkBox;
    public TextView labelText;
    public TextView valueText;
}
