package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x {@code ChartData} (the library is not served by the registry):
 * the x-labels of a chart and its data sets, with the sums and bounds the charts draw from.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected List<String> mXVals;
    protected List<T> mDataSets;
    private float mYValueSum;
    private float mYMin;
    private float mYMax;
    private int mYValCount;

    public ChartData(List<String> xVals, List<T> sets) {
        this.mXVals = xVals == null ? new ArrayList<String>() : xVals;
        this.mDataSets = sets == null ? new ArrayList<T>() : sets;
        init();
    }

    protected static <S> List<S> toList(S set) {
        List<S> list = new ArrayList<S>();
        list.add(set);
        return list;
    }

    private void init() {
        mYValueSum = 0f;
        mYValCount = 0;
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (Entry e : set.getYVals()) {
                mYValueSum += Math.abs(e.getVal());
                mYMin = Math.min(mYMin, e.getVal());
                mYMax = Math.max(mYMax, e.getVal());
                mYValCount++;
            }
        }
        if (mYValCount == 0) {
            mYMin = 0f;
            mYMax = 0f;
        }
    }

    /** Recomputes the sums and bounds after the entries of a data set changed. */
    public void notifyDataChanged() {
        init();
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public int getYValCount() {
        return mYValCount;
    }

    public float getYValueSum() {
        return mYValueSum;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }
}
