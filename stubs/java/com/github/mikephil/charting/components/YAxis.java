package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart 2.x {@code YAxis} (the library is not served by the registry): a value
 * axis of a line chart and whether its range starts at zero.
 */
public class YAxis extends AxisBase {
    private boolean mStartAtZero = true;

    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }
}
