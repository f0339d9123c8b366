package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart 2.x {@code PieChart} (the library is not served by the registry).
 * Draws one slice per entry of the data set, its angle the entry's share of the sum, in the data
 * set's colours, from the rotation angle clockwise; a white hole of the given radius, the centre
 * text, and the slice labels or values when they are enabled, in black (the library's value colour
 * when the app sets none), on the ring or, when the ring is too thin to hold them, just inside the
 * hole. A tap on a slice selects it and tells the selection listener.
 */
public class PieChart extends Chart<PieData> {
    private boolean mUsePercentValues = false;
    private boolean mDrawSliceText = true;
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mRotationEnabled = true;
    private String mCenterText = "";
    private float mHoleRadiusPercent = 50f;
    private float mRotationAngle = 270f;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
        init();
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mHolePaint.setColor(Color.WHITE);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        mDrawSliceText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(String text) {
        mCenterText = text == null ? "" : text;
    }

    public String getCenterText() {
        return mCenterText;
    }

    /** Text size of the centre text in dp. */
    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setCenterTextTypeface(Typeface t) {
        mCenterTextPaint.setTypeface(t);
    }

    /** Radius of the hole in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    /** Angle in degrees where the first slice starts (0 is at three o'clock). */
    public void setRotationAngle(float angle) {
        mRotationAngle = angle % 360f;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public float getRadius() {
        return Math.min(mCircleBox.width(), mCircleBox.height()) / 2f;
    }

    @Override
    protected List<String> legendLabels() {
        List<String> labels = new ArrayList<String>();
        if (mData != null) {
            int count = mData.getDataSet().getEntryCount();
            for (int i = 0; i < count; i++) {
                labels.add(i < mData.getXVals().size() ? mData.getXVals().get(i) : "");
            }
        }
        return labels;
    }

    @Override
    protected List<Integer> legendColors() {
        List<Integer> colors = new ArrayList<Integer>();
        if (mData != null) {
            for (int i = 0; i < mData.getDataSet().getEntryCount(); i++) {
                colors.add(mData.getDataSet().getColor(i));
            }
        }
        return colors;
    }

    @Override
    protected void drawData(Canvas canvas, RectF area) {
        float pad = Utils.convertDpToPixel(5f);
        float diameter = Math.max(0f, Math.min(area.width(), area.height()) - 2 * pad);
        mCircleBox.set(area.centerX() - diameter / 2f, area.centerY() - diameter / 2f,
                area.centerX() + diameter / 2f, area.centerY() + diameter / 2f);
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        List<Entry> entries = set.getYVals();
        float radius = diameter / 2f;
        float holeRadius = mDrawHole ? radius * mHoleRadiusPercent / 100f : 0f;
        float angle = mRotationAngle;
        mSlicePaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = sum == 0f ? 0f : Math.abs(entries.get(i).getVal()) / sum * 360f * mPhaseY;
            float space = Math.min(set.getSliceSpace(), sweep);
            mSlicePaint.setColor(set.getColor(i));
            RectF box = mCircleBox;
            if (isHighlighted(entries.get(i).getXIndex(), 0)) {
                float shift = Utils.convertDpToPixel(4f);
                box = new RectF(mCircleBox.left - shift, mCircleBox.top - shift, mCircleBox.right + shift, mCircleBox.bottom + shift);
            }
            if (sweep - space > 0f) {
                canvas.drawArc(box, angle + space / 2f, sweep - space, true, mSlicePaint);
            }
            angle += sweep;
        }
        if (mDrawHole) {
            canvas.drawCircle(mCircleBox.centerX(), mCircleBox.centerY(), holeRadius, mHolePaint);
        }
        drawSliceTexts(canvas, entries, set, sum, radius, holeRadius);
        if (mDrawCenterText && mCenterText.length() > 0) {
            String[] lines = mCenterText.split("\n");
            float lineHeight = mCenterTextPaint.getFontSpacing();
            float y = mCircleBox.centerY() - (lines.length - 1) * lineHeight / 2f
                    - (mCenterTextPaint.ascent() + mCenterTextPaint.descent()) / 2f;
            for (String line : lines) {
                canvas.drawText(line, mCircleBox.centerX(), y, mCenterTextPaint);
                y += lineHeight;
            }
        }
    }

    /** Slice labels and values, drawn at the middle angle of each slice, between hole and rim (inside a wide hole). */
    private void drawSliceTexts(Canvas canvas, List<Entry> entries, PieDataSet set, float sum, float radius, float holeRadius) {
        if (!mDrawSliceText && !set.isDrawValuesEnabled()) {
            return;
        }
        DecimalFormat format = new DecimalFormat("###,###,##0.0");
        mTextPaint.setTypeface(null);
        mTextPaint.setTextSize(Utils.convertDpToPixel(13f));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float textSize = mTextPaint.getTextSize();
        float textRadius = mDrawHole ? (radius + holeRadius) / 2f : radius * 0.6f;
        boolean inHole = mDrawHole && radius - holeRadius < 2f * textSize;
        float angle = mRotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float val = entries.get(i).getVal();
            float sweep = sum == 0f ? 0f : Math.abs(val) / sum * 360f * mPhaseY;
            double mid = Math.toRadians(angle + sweep / 2f);
            StringBuilder text = new StringBuilder();
            if (set.isDrawValuesEnabled()) {
                text.append(mUsePercentValues ? format.format(sum == 0f ? 0f : val / sum * 100f) + " %" : format.format(val));
            }
            if (mDrawSliceText && entries.get(i).getXIndex() < mData.getXVals().size()) {
                text.append(text.length() > 0 ? " " : "").append(mData.getXVals().get(entries.get(i).getXIndex()));
            }
            // Inside the hole the text's box keeps clear of the ring: its centre moves in by half its width and height.
            float labelRadius = inHole ? (float) (holeRadius - textSize / 2f - Math.abs(Math.cos(mid)) * mTextPaint.measureText(text.toString()) / 2f
                    - Math.abs(Math.sin(mid)) * textSize / 2f) : textRadius;
            float x = (float) (mCircleBox.centerX() + labelRadius * Math.cos(mid));
            float y = (float) (mCircleBox.centerY() + labelRadius * Math.sin(mid)) - (mTextPaint.ascent() + mTextPaint.descent()) / 2f;
            if (sweep > 0f) {
                canvas.drawText(text.toString(), x, y, mTextPaint);
            }
            angle += sweep;
        }
    }

    /** The index of the entry whose slice covers the given angle (degrees, 0 at three o'clock). */
    public int getIndexForAngle(float angle) {
        if (mData == null || mData.getYValueSum() == 0f) {
            return -1;
        }
        float normalizedAngle = ((angle - mRotationAngle) % 360f + 360f) % 360f;
        float end = 0f;
        List<Entry> entries = mData.getDataSet().getYVals();
        for (int i = 0; i < entries.size(); i++) {
            end += Math.abs(entries.get(i).getVal()) / mData.getYValueSum() * 360f;
            if (end > normalizedAngle) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mCircleBox.centerX();
            float dy = event.getY() - mCircleBox.centerY();
            int index = -1;
            if (Math.sqrt(dx * dx + dy * dy) <= getRadius()) {
                index = getIndexForAngle((float) Math.toDegrees(Math.atan2(dy, dx)));
            }
            selectValue(index < 0 ? null : mData.getDataSet().getYVals().get(index), 0);
        }
        return true;
    }
}
