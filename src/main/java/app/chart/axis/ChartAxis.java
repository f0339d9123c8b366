package app.chart.axis;

import android.graphics.Color;

import app.geometry.DpConverter;

import java.util.ArrayList;

public abstract class ChartAxis extends AxisStyle {
    /**
     * Final and created empty in the constructor, so it is never null.
     */
    public final ArrayList limitLines;
    public int gridColor = Color.GRAY;

    /**
     * the color of the (main) axis-line (x-axis or y-axis)
     */
    public int borderColor = Color.GRAY;

    public boolean drawLabels = true;

    /**
     * flag indicating if the grid lines for this axis should be drawn
     */
    public boolean drawGridLines = true;

    /**
     * flag that indicates, if the axis-line (line alongside the axis) should be drawn
     */
    public boolean drawAxisLine = true;

    /**
     * Replaces AxisStyle's raw defaults with dp-converted pixels, so 10 and 5 scale with the
     * display density.
     */
    public ChartAxis() {
        this.textSize = DpConverter.dpToPx(10f);
        this.xOffset = DpConverter.dpToPx(5f);
        this.yOffset = DpConverter.dpToPx(5f);
        this.limitLines = new ArrayList<>();
    }
}
