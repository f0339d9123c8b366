/*
 * Exposes a chart's line data on top of the general chart data provider contract.
 */
package chart.data;

import chart.model.ChartData;

public interface LineDataProvider extends ChartDataProvider {

    /**
     * Returns the line data of the chart.
     */
    ChartData getLineData();

}
