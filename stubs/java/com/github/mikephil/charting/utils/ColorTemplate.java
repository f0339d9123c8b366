package com.github.mikephil.charting.utils;

import android.graphics.Color;

/**
 * Stand-in for MPAndroidChart 2.x {@code com.github.mikephil.charting.utils.ColorTemplate} (the
 * library is not served by the registry): only the predefined palette the app reads.
 */
public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(192, 255, 140), Color.rgb(255, 247, 140), Color.rgb(255, 208, 140),
            Color.rgb(140, 234, 255), Color.rgb(255, 140, 157)
    };

    public static final int[] COLORFUL_COLORS = {
            Color.rgb(46, 125, 50), Color.rgb(21, 101, 192), Color.rgb(239, 108, 0),
            Color.rgb(173, 20, 87), Color.rgb(0, 131, 143)
    };
}
