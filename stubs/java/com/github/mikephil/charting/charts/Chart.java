package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x {@code Chart} (the library is not served by the registry): the
 * base view of the pie and line charts. It holds the data, the legend, the description and the
 * selection listener, draws the "no data" text, the legend and the description, and leaves the
 * data itself to {@link #drawData}.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected final Legend mLegend = new Legend();
    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected String mNoDataTextDescription;
    protected boolean mTouchEnabled = true;
    protected boolean mDrawMarkerViews = true;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;
    /** Share of each value drawn, from 0 to 1 while animateY runs. */
    protected float mPhaseY = 1f;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Recomputes the data's sums and bounds and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDrawMarkerViews(boolean enabled) {
        mDrawMarkerViews = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /** Marks the given values as selected; null clears the selection. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    /** Grows the values from zero to their size over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Selects the value at the given x-index of the given data set and tells the listener. */
    protected void selectValue(Entry entry, int dataSetIndex) {
        if (entry == null) {
            highlightValues(null);
            if (mSelectionListener != null) {
                mSelectionListener.onNothingSelected();
            }
            return;
        }
        Highlight h = new Highlight(entry.getXIndex(), dataSetIndex);
        highlightValues(new Highlight[]{h});
        if (mSelectionListener != null) {
            mSelectionListener.onValueSelected(entry, dataSetIndex, h);
        }
    }

    protected boolean isHighlighted(int xIndex, int dataSetIndex) {
        if (mIndicesToHighlight == null) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) {
                return true;
            }
        }
        return false;
    }

    /** Labels shown in the legend, one per colour of {@link #legendColors()}. */
    protected abstract List<String> legendLabels();

    protected abstract List<Integer> legendColors();

    /** Draws the data inside the given area. */
    protected abstract void drawData(Canvas canvas, RectF area);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mTextPaint.setTypeface(null);
        mTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mTextPaint.setColor(Color.rgb(247, 189, 51));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        if (mData == null) {
            float y = getHeight() / 2f;
            canvas.drawText(mNoDataText, getWidth() / 2f, y, mTextPaint);
            if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f, y + mTextPaint.getTextSize() * 1.5f, mTextPaint);
            }
            return;
        }
        RectF area = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        if (mLegend.isEnabled()) {
            drawLegend(canvas, area);
        }
        if (mDescription.length() > 0) {
            mTextPaint.setColor(Color.BLACK);
            mTextPaint.setTextSize(Utils.convertDpToPixel(9f));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, area.right - Utils.convertDpToPixel(5f), area.bottom - Utils.convertDpToPixel(5f), mTextPaint);
        }
        drawData(canvas, area);
    }

    /**
     * Draws the legend on the side its position names and takes the space it uses off the given
     * area: rows below or above the chart (wrapping when word wrap is on), else one column.
     */
    protected void drawLegend(Canvas canvas, RectF area) {
        List<String> labels = legendLabels();
        List<Integer> colors = legendColors();
        if (labels.isEmpty()) {
            return;
        }
        mTextPaint.setTypeface(mLegend.getTypeface());
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float form = mLegend.getFormSize();
        float gap = mLegend.getFormToTextSpace();
        float lineHeight = Math.max(form, mTextPaint.getTextSize()) + mLegend.getYEntrySpace();
        String pos = mLegend.getPosition().name();
        boolean horizontal = pos.startsWith("BELOW") || pos.startsWith("ABOVE");
        List<float[]> places = new ArrayList<float[]>();
        if (horizontal) {
            float width = area.width();
            List<Float> rowWidths = new ArrayList<Float>();
            float x = 0f;
            int row = 0;
            for (String label : labels) {
                float w = form + gap + mTextPaint.measureText(label == null ? "" : label);
                if (x > 0f && x + w > width && mLegend.isWordWrapEnabled()) {
                    rowWidths.add(x - mLegend.getXEntrySpace());
                    x = 0f;
                    row++;
                }
                places.add(new float[]{x, row});
                x += w + mLegend.getXEntrySpace();
            }
            rowWidths.add(x - mLegend.getXEntrySpace());
            float height = (row + 1) * lineHeight;
            float top = pos.startsWith("BELOW") ? area.bottom - height : area.top;
            for (int i = 0; i < labels.size(); i++) {
                float[] p = places.get(i);
                float rowWidth = rowWidths.get((int) p[1]);
                float left = area.left;
                if (pos.endsWith("CENTER")) {
                    left += (width - rowWidth) / 2f;
                } else if (pos.endsWith("RIGHT")) {
                    left += width - rowWidth;
                }
                drawLegendEntry(canvas, left + p[0], top + p[1] * lineHeight, lineHeight, labels.get(i), colors.get(i % colors.size()));
            }
            if (pos.startsWith("BELOW")) {
                area.bottom -= height;
            } else {
                area.top += height;
            }
        } else {
            float widest = 0f;
            for (String label : labels) {
                widest = Math.max(widest, form + gap + mTextPaint.measureText(label == null ? "" : label));
            }
            float height = labels.size() * lineHeight;
            float top = pos.endsWith("CENTER") || pos.equals("PIECHART_CENTER") ? area.centerY() - height / 2f : area.top;
            float left = pos.startsWith("LEFT") ? area.left : pos.equals("PIECHART_CENTER") ? area.centerX() - widest / 2f : area.right - widest;
            for (int i = 0; i < labels.size(); i++) {
                drawLegendEntry(canvas, left, top + i * lineHeight, lineHeight, labels.get(i), colors.get(i % colors.size()));
            }
            if (pos.startsWith("LEFT") && !pos.endsWith("INSIDE")) {
                area.left += widest + mLegend.getXEntrySpace();
            } else if (pos.startsWith("RIGHT") && !pos.endsWith("INSIDE")) {
                area.right -= widest + mLegend.getXEntrySpace();
            }
        }
    }

    private void drawLegendEntry(Canvas canvas, float left, float top, float lineHeight, String label, int color) {
        float form = mLegend.getFormSize();
        float centerY = top + lineHeight / 2f;
        mFormPaint.setColor(color);
        mFormPaint.setStyle(Paint.Style.FILL);
        switch (mLegend.getForm()) {
            case CIRCLE:
                canvas.drawCircle(left + form / 2f, centerY, form / 2f, mFormPaint);
                break;
            case LINE:
                mFormPaint.setStrokeWidth(Utils.convertDpToPixel(2f));
                canvas.drawLine(left, centerY, left + form, centerY, mFormPaint);
                break;
            default:
                canvas.drawRect(left, centerY - form / 2f, left + form, centerY + form / 2f, mFormPaint);
                break;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float baseline = centerY - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(label == null ? "" : label, left + form + mLegend.getFormToTextSpace(), baseline, mTextPaint);
    }
}
