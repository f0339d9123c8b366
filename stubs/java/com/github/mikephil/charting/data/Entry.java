package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart 2.x {@code Entry} (the library is not served by the registry): one
 * value of a data set and the x-index (label position) it belongs to.
 */
public class Entry {
    private float mVal;
    private int mXIndex;

    public Entry(float val, int xIndex) {
        this.mVal = val;
        this.mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public int getXIndex() {
        return mXIndex;
    }
}
