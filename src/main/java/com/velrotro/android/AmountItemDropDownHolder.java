/*
 * Holds one TextView reference, label, for a caller to fill and reuse.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class AmountItemDropDownHolder {
    public TextView label;

    public AmountItemDropDownHolder() {
    }
}
