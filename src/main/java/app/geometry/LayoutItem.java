/*
 * Immutable tuple of a scale, an index and its chart data set; minDistance compares items by
 * scale.
 */
package app.geometry;

import chart.ChartDataSet;

public final class LayoutItem {
    public final float scale;
    public final int index;
    public final ChartDataSet state;

    public LayoutItem(float scale, int index, ChartDataSet state) {
        this.scale = scale;
        this.index = index;
        this.state = state;
    }
}
