/*
 * Holds two text views, primary and secondary, as plain public fields with no behaviour of their
 * own.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class AmountItemSpinnerHolder {
    public TextView primary;
    public TextView secondary;
}
