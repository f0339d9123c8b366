/*
 * A plain holder for two TextView references, with no behaviour of its own.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class TwoTextHolder {
    public TextView firstText;
    public TextView secondText;
}
