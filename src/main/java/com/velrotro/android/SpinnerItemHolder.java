/*
 * A plain holder for one label TextView, with no behaviour of its own.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class SpinnerItemHolder {
    public TextView label;
}
