/*
 * Holds the label TextView of one list row so the row can keep the reference instead of looking it
 * up again.
 */
package com.velrotro.android;

import android.widget.TextView;

public final class CountryListViewHolder {
    public TextView label;

    public CountryListViewHolder() {
    }
}
