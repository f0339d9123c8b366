/*
 * Static pass-throughs to TextView's auto-size and font-variation methods. Each one forwards its
 * arguments unchanged and returns what the TextView returns, and each needs API 26 or later. The
 * unit arguments are TypedValue complex units such as TypedValue.COMPLEX_UNIT_SP.
 */
package app.tasks;

import android.widget.TextView;

public abstract class TextViewHelper {

    public static int getAutoSizeGranularity(TextView tv) {
        return tv.getAutoSizeStepGranularity();
    }

    public static void applyAutoSizeUniform(TextView tv, int min, int max, int step, int unit) {
        tv.setAutoSizeTextTypeUniformWithConfiguration(min, max, step, unit);
    }

    public static void applyAutoSizePresetSizes(TextView tv, int[] sizes, int unit) {
        tv.setAutoSizeTextTypeUniformWithPresetSizes(sizes, unit);
    }

    public static boolean applyFontVariationSettings(TextView tv, String settings) {
        return tv.setFontVariationSettings(settings);
    }
}
