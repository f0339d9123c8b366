/*
 * Groups two pie charts and three text views with no behaviour.
 */
package com.velrotro.android;

import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

public final class ChartViews {
    public PieChart firstChart, secondChart;
    public TextView labelView, amountView, percentView;
}
