package portfolio;

import com.velrotro.android.StockItem;

import java.util.List;

/**
 * Totals of a share portfolio (a list of StockItem holdings): the market value (shares times
 * price), the book value (shares times buying price), the gain and the gain in percent of the book
 * value (0 when nothing was paid).
 */
public final class PortfolioSummary {
    public final double totalValue;
    public final double bookValue;
    public final double gain;
    public final double gainPercent;

    public PortfolioSummary(List items) {
        double value = 0;
        double cost = 0;
        for (Object item : items) {
            StockItem holding = (StockItem) item;
            value += holding.shares * holding.price;
            cost += holding.shares * holding.buyPrice;
        }
        totalValue = value;
        bookValue = cost;
        gain = value - cost;
        gainPercent = cost == 0 ? 0 : gain / cost * 100.0d;
    }
}
