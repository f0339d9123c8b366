package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x {@code DataSet} (the library is not served by the registry): the
 * entries of one series, its label, colours and whether its values are drawn as text.
 */
public abstract class DataSet<T extends Entry> {
    protected List<T> mYVals;
    private final String mLabel;
    protected List<Integer> mColors;
    private boolean mDrawValues = true;

    public DataSet(List<T> yVals, String label) {
        this.mYVals = yVals == null ? new ArrayList<T>() : yVals;
        this.mLabel = label;
        this.mColors = new ArrayList<Integer>();
        this.mColors.add(Color.rgb(140, 234, 255));
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public String getLabel() {
        return mLabel;
    }

    /** Uses the given list itself, so colours added to it later are used too. */
    public void setColors(List<Integer> colors) {
        this.mColors = colors;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    /** The colour for the given position; the list repeats when there are more entries than colours. */
    public int getColor(int index) {
        return mColors.isEmpty() ? Color.GRAY : mColors.get(index % mColors.size());
    }

    public void setDrawValues(boolean enabled) {
        this.mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (T e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return mYVals.isEmpty() ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return mYVals.isEmpty() ? 0f : max;
    }
}
