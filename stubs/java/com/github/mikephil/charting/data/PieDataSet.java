package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x {@code PieDataSet} (the library is not served by the registry):
 * the slices of a pie and the gap left between them.
 */
public class PieDataSet extends DataSet<Entry> {
    private float mSliceSpace = 0f;

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** The gap between slices in degrees, kept between 0 and 45 as the library does. */
    public void setSliceSpace(float degrees) {
        this.mSliceSpace = Math.max(0f, Math.min(45f, degrees));
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }
}
