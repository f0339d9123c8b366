/*
 * Base axis styling state held in public mutable fields: visibility, label offsets, typeface, text
 * size and text color.
 */
package app.chart.axis;

import android.graphics.Color;
import android.graphics.Typeface;

public abstract class AxisStyle {

    public boolean enabled = true;

    public float xOffset = 5f;

    public float yOffset = 5f;

    public Typeface typeface = null;

    public float textSize = 10f;

    public int textColor = Color.BLACK;

}
