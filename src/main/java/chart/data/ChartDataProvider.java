/*
 * Gives renderers a chart's data, its visible x-index range, its visible-point limit and, through
 * the parent interface, its x maximum.
 */
package chart.data;

import chart.model.SeriesData;

public interface ChartDataProvider extends XAxisMaxProvider {

    /**
     * Pairs with getHighestVisibleXIndex to bound the x indices currently on screen.
     */
    int getLowestVisibleXIndex();

    /**
     * Returns the chart's data.
     */
    SeriesData getData();

    /**
     * Returns x-index of the highest visible x point
     */
    int getHighestVisibleXIndex();

    /**
     * Returns the maximum values that can be visible in the chart (maximum point count)
     */
    int getMaxVisibleCount();
}
