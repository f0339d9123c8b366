/*
 * Supplies the largest x value of a chart, for use by its data providers.
 */
package chart.data;

public interface XAxisMaxProvider {
    float getXChartMax();
}
