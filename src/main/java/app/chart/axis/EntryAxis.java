/*
 * Axis state with an index window, label count, spacing, visible count, a formatter and an untyped
 * entry list; it holds fields only.
 */
package app.chart.axis;

import java.util.List;

import format.AxisValueFormatter;

public final class EntryAxis extends ChartAxis {
    public int firstIndex;
    public AxisValueFormatter formatter;
    public int labelCount;
    public int lastIndex;
    public List entries2;
    public int spacing;
    public int visibleCount;
}
