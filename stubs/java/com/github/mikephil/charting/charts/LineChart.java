package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x {@code LineChart} (the library is not served by the registry).
 * Draws each data set as a polyline through its entries (x from the entry's x-index over the
 * x-labels, y scaled between the data's lowest and highest value, or zero when the left axis starts
 * at zero), with circles at the points, plus the axes, grid lines and labels the axes enable.
 * Dragging and zooming are not drawn: the flags are kept, the view stays at full scale.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom = false;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Resets any zoom; this stand-in always draws at full scale, so it only redraws. */
    public void fitScreen() {
        invalidate();
    }

    @Override
    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<String>();
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                labels.add(set.getLabel());
            }
        }
        return labels;
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<Integer>();
        if (mData != null) {
            for (LineDataSet set : mData.getDataSets()) {
                colors.add(set.getColor(0));
            }
        }
        return colors;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        DecimalFormat format = new DecimalFormat("###,###,##0.##");
        float min = mData.getYMin();
        float max = mData.getYMax();
        if (mAxisLeft.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        float range = max - min;
        if (range == 0f) {
            range = Math.abs(max) == 0f ? 1f : Math.abs(max);
            min -= range / 2f;
        }
        max = min + range * 1.1f;
        range = max - min;
        mAxisPaint.setTextSize(mAxisLeft.getTextSize());
        mAxisPaint.setTypeface(mAxisLeft.getTypeface());
        float pad = Utils.convertDpToPixel(8f);
        RectF content = new RectF(area.left + pad, area.top + pad, area.right - pad, area.bottom - pad);
        boolean leftLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        if (leftLabels) {
            content.left += mAxisPaint.measureText(format.format(max)) + pad;
        }
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean xOnTop = mXAxis.getPosition() == XAxis.XAxisPosition.TOP || mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED;
        float labelHeight = mXAxis.getTextSize() * 1.5f;
        if (xLabels && xOnTop) {
            content.top += labelHeight;
        }
        if (xLabels && !xOnTop) {
            content.bottom -= labelHeight;
        }
        List<String> xVals = mData.getXVals();
        int xCount = Math.max(xVals.size(), 1);
        float xStep = xCount > 1 ? content.width() / (xCount - 1) : 0f;
        if (mDrawGridBackground) {
            mAxisPaint.setStyle(Paint.Style.FILL);
            mAxisPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, mAxisPaint);
        }
        // Left axis: five labels and grid lines over the value range.
        mAxisPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i <= 4; i++) {
            float value = min + range * i / 4f;
            float y = content.bottom - content.height() * i / 4f;
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, mAxisPaint);
            }
            if (leftLabels) {
                mAxisPaint.setColor(mAxisLeft.getTextColor());
                mAxisPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format.format(value), content.left - pad / 2f, y + mAxisPaint.getTextSize() / 3f, mAxisPaint);
            }
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, mAxisPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mAxisRight.getAxisLineColor());
            canvas.drawLine(content.right, content.top, content.right, content.bottom, mAxisPaint);
        }
        // X axis: labels spaced so that they do not overlap, with grid lines at the labelled points.
        if (mXAxis.isEnabled()) {
            mAxisPaint.setTextSize(mXAxis.getTextSize());
            mAxisPaint.setTypeface(mXAxis.getTypeface());
            mAxisPaint.setTextAlign(Paint.Align.CENTER);
            float widest = 1f;
            for (String label : xVals) {
                widest = Math.max(widest, mAxisPaint.measureText(label == null ? "" : label));
            }
            int skip = xStep == 0f ? 1 : Math.max(1, (int) Math.ceil(widest * 1.2f / xStep));
            for (int i = 0; i < xVals.size(); i += skip) {
                float x = content.left + i * xStep;
                if (mXAxis.isDrawGridLinesEnabled()) {
                    mAxisPaint.setColor(mXAxis.getGridColor());
                    canvas.drawLine(x, content.top, x, content.bottom, mAxisPaint);
                }
                if (xLabels) {
                    mAxisPaint.setColor(mXAxis.getTextColor());
                    float y = xOnTop ? content.top - mXAxis.getTextSize() / 2f : content.bottom + mXAxis.getTextSize() * 1.3f;
                    canvas.drawText(xVals.get(i) == null ? "" : xVals.get(i), x, y, mAxisPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                mAxisPaint.setColor(mXAxis.getAxisLineColor());
                float y = xOnTop ? content.top : content.bottom;
                canvas.drawLine(content.left, y, content.right, y, mAxisPaint);
            }
        }
        // The lines, their circles and, when enabled, their values.
        for (int setIndex = 0; setIndex < mData.getDataSetCount(); setIndex++) {
            LineDataSet set = mData.getDataSets().get(setIndex);
            List<Entry> entries = set.getYVals();
            Path path = new Path();
            float[] xs = new float[entries.size()];
            float[] ys = new float[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                Entry e = entries.get(i);
                xs[i] = content.left + e.getXIndex() * xStep;
                ys[i] = content.bottom - (e.getVal() * mPhaseY - min) / range * content.height();
                if (i == 0) {
                    path.moveTo(xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setStrokeWidth(set.getLineWidth());
            mLinePaint.setColor(set.getColor(0));
            mLinePaint.setPathEffect(set.getDashPathEffect());
            canvas.drawPath(path, mLinePaint);
            mLinePaint.setPathEffect(null);
            mLinePaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < entries.size(); i++) {
                mLinePaint.setColor(set.getCircleColor(i));
                float circleRadius = isHighlighted(entries.get(i).getXIndex(), setIndex) ? set.getCircleRadius() * 1.5f : set.getCircleRadius();
                canvas.drawCircle(xs[i], ys[i], circleRadius, mLinePaint);
                if (set.isDrawValuesEnabled()) {
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    mTextPaint.setColor(set.getColor(0));
                    mTextPaint.setTextSize(Utils.convertDpToPixel(9f));
                    canvas.drawText(format.format(entries.get(i).getVal()), xs[i], ys[i] - set.getCircleRadius() * 1.75f, mTextPaint);
                }
            }
        }
    }
}
