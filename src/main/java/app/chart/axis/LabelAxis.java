/*
 * Axis style for text labels that holds per-label text, visibility and colors, line sizes, spacing
 * and a value range, and measures label widths two ways. Both measure methods scan the labels
 * array, skip null entries and keep the largest Paint.measureText result. They read the paint as
 * the caller configured it and need labels to be non-null.
 */
package app.chart.axis;

import android.graphics.Paint;
import android.util.DisplayMetrics;

import app.geometry.DpConverter;
import app.geometry.FloatSize;

public final class LabelAxis extends AxisStyle {

    public String[] labels;
    public Boolean[] visibility;
    public int[] colors;
    public int maxLabelLength;
    public FloatSize[] limitLines;
    public FloatSize[] extraLines;
    public float spaceTop;
    public float spaceBottom;
    public float spaceLeft;
    public float spaceRight;
    public int labelCount;
    public boolean inverted;
    public float minValue;
    public float maxValue;
    public float rangeSpan;
    public float interval;
    public float granularity;

    /**
     * Largest label width as reported by Paint.measureText; null labels are skipped.
     */
    public final float measureMaxLabelWidth(Paint paintTxt) {
        String[] labels = this.labels;
        // The result starts at zero, so an empty or all-null labels array yields 0.
        float ret = 0;
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            if (label == null) {
                continue;
            }
            float width = paintTxt.measureText(label);
            if (width > ret) {
                ret = width;
            }
        }
        return ret;
    }

    /**
     * Widest label by measureText plus the top and right spacing.
     */
    public final float measureTotalWidth(Paint paintTxt) {
        String[] labels = this.labels;
        float ret = 0;
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            if (label != null) {
                DisplayMetrics displayMetrics = DpConverter.displayMetrics;
                // The cast to int truncates the width, e.g. 42.7 becomes 42, so this maximum can
                // be just under the one measureMaxLabelWidth returns.
                int width = (int) paintTxt.measureText(label);
                if (width > ret) {
                    ret = width;
                }
            }
        }
        // The spacing is added once after the scan, so with no non-null labels the result is just
        // spaceTop plus spaceRight.
        return ret + spaceTop + spaceRight;
    }
}
