/*
 * Holds one TextView label reference.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class LabelHolder {
    public TextView label;

}
