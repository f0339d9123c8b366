/*
 * Numeric axis that stores its computed label values and formats them through a decimal formatter
 * built on first use. formatValue turns one entry of values into text, and measureMaxValueWidth
 * calls it for every entry to find the longest string and measure it.
 */
package app.chart.axis;

import android.graphics.Paint;
import android.util.DisplayMetrics;

import app.core.TypedWrapper;
import app.geometry.DpConverter;

import java.text.DecimalFormat;

public final class ValueAxis extends ChartAxis {
    public float maximum;
    public float minimum;
    public float range;
    public float[] values = new float[0];
    public int labelCount;

    public final boolean forceLabelCount;
    public final float customMin;
    public final float customMax;
    public final float minSpacing;
    public final float maxSpacing;
    public final int targetLabelCount;
    public final int granularity;

    public int decimalPlaces;
    public TypedWrapper formatter;
    public boolean enabled2;
    public final int precision;

    /**
     * Fixes the configuration: no custom bounds (NaN), six target labels forced, granularity 1,
     * and a yOffset of 0 that replaces the density-scaled value ChartAxis set.
     */
    public ValueAxis(int precision) {
        super();
        this.customMin = Float.NaN;
        this.customMax = Float.NaN;
        this.minSpacing = 10f;
        this.maxSpacing = 10f;
        this.forceLabelCount = true;
        this.targetLabelCount = 6;
        this.minimum = 0f;
        this.maximum = 0f;
        this.range = 0f;
        this.enabled2 = true;
        this.granularity = 1;
        this.precision = precision;
        this.yOffset = 0f;
    }

    public final String formatValue(int i) {
        // An out-of-range index yields an empty string instead of throwing.
        if (i < 0 || i >= values.length) {
            return "";
        }

        // The formatter is built only while it is null, so decimalPlaces is read once, on first
        // use.
        if (formatter == null) {
            formatter = new TypedWrapper(decimalPlaces);
        }
        // The cast requires TypedWrapper.value to hold a DecimalFormat.
        return ((DecimalFormat) formatter.value).format(values[i]);
    }

    /**
     * Width of the longest formatted value plus the horizontal offset on both sides.
     */
    public final float measureMaxValueWidth(Paint paint) {
        paint.setTextSize(textSize);
        String maxStr = "";
        for (int i = 0; i < values.length; i++) {
            String label = formatValue(i);
            // The longest value is chosen by character count, not measured width; on a tie the
            // earlier value is kept.
            if (maxStr.length() < label.length()) {
                maxStr = label;
            }
        }
        DisplayMetrics displayMetrics = DpConverter.displayMetrics;
        // The measured width is truncated to int before xOffset is added on each side, e.g. 37.6
        // px with xOffset 5 gives 37 + 10 = 47.
        return ((float) ((int) paint.measureText(maxStr))) + (this.xOffset * 2f);
    }
}
