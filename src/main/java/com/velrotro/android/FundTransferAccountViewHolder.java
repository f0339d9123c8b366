/*
 * Groups the title, detail and selection checkbox views of one account row.
 */
package com.velrotro.android;

import android.widget.CheckBox;
import android.widget.TextView;

public final class FundTransferAccountViewHolder {
    public TextView titleView;
    public TextView detailView;
    public CheckBox selectBox;

}
