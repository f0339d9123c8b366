package com.github.mikephil.charting.utils;

import android.content.res.Resources;

/**
 * Stand-in for MPAndroidChart 2.x {@code com.github.mikephil.charting.utils.Utils} (the library is
 * not served by the registry): only the dp-to-pixel conversion the app calls.
 */
public abstract class Utils {

    /** Converts density-independent pixels to pixels with the display's density. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
