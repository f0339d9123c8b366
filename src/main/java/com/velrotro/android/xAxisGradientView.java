package com.velrotro.android;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Value marker of the spending line chart (AccountListFragment): a box holding one label
 * (R.id.yAxisLabel) for the value under the touch.
 */
public final class xAxisGradientView extends RelativeLayout {
    public TextView titleView;

    public xAxisGradientView(Context context) {
        super(context);
        TextView label = new TextView(context);
        label.setId(R.id.yAxisLabel);
        addView(label);
    }
}
