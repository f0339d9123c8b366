/*
 * Exposes a chart's bar data on top of the general chart data provider contract.
 */
package chart.data;

import chart.model.BarData;

public interface BarDataProvider extends ChartDataProvider
{

    /**
     * Returns the bar data of the chart.
     */
    BarData getBarData();

}
