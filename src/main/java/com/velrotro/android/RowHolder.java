/*
 * Holds the checkbox and title views of one list row.
 */
package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

    public final class RowHolder {
        public CheckBox checkBox;
        public TextView title;
    }
