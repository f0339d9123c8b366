package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart 2.x {@code Highlight} (the library is not served by the registry):
 * the x-index and data-set index of a selected value.
 */
public class Highlight {
    private final int mXIndex;
    private final int mDataSetIndex;

    public Highlight(int x, int dataSet) {
        this.mXIndex = x;
        this.mDataSetIndex = dataSet;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
