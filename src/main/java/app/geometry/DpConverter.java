/*
 * Static helpers for chart layout: dp-to-pixel conversion from shared display metrics, box bounds,
 * one-digit rounding, nearest item by scale, and the glyph height of a string.
 */
package app.geometry;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import java.util.ArrayList;

public abstract class DpConverter {
    public static final int[] powersOfTen;
    public static int labelCountLimit;
    public static int maxValue = 8000;

    public static DisplayMetrics displayMetrics;

    public static final Rect sharedRect = new Rect();

    static {
        // Entry i holds 10^i, up to 10^9, the largest power of ten that fits an int.
        powersOfTen = new int[] {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};
        DpConverter.labelCountLimit = 50;
    }

    public static float dpToPx(float dp) {

        // At 480 dpi the factor is 3, so 10 dp gives 30 px; without metrics the dp value comes
        // back unchanged.
        return displayMetrics == null ?
                dp :
                displayMetrics.densityDpi / 160.0f * dp;
    }

    public static FloatSize rotatedBounds(float w, float h) {

        double radians = 0;
        return new FloatSize(
                Math.abs((float)Math.cos(radians) * w) + Math.abs((float)Math.sin(radians) * h),
                Math.abs((float)Math.sin(radians) * w) + Math.abs((float)Math.cos(radians) * h));
    }

    public static float roundToSignificant(double x) {
        // For 347: log10 is 2.54, ceil gives 3, factor 0.01, round(3.47) is 3, result 300.
        float inverseRoundFactor = (float)Math.pow(10,
                1 - (int)(float)Math.ceil((float)Math.log10(x < 0.0 ? -x : x)));
        return (float)Math.round(x * inverseRoundFactor) / inverseRoundFactor;
    }

    /**
     * Only orientation 1 measures; for any other orientation, or an empty list, the result is
     * Float.MAX_VALUE.
     */
    public static float minDistance(ArrayList items, float scale, int orientation) {
        float result = Float.MAX_VALUE;
        for (int i = 0; i < items.size(); ++i) {
            LayoutItem item = (LayoutItem) items.get(i);
            float distance;
            if (1 == orientation) {
                distance = Math.abs(item.scale - scale);
                if (distance < result) result = distance;
            }
        }
        return result;
    }

    public static int textHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        // The bounds are the tight glyph box, so the height ignores line spacing.
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
