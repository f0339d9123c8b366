package insurance.model;

/**
 * A label with an amount, e.g. one coverage of a quote or policy ("Third party", "500000").
 */
public final class BalanceItem {
    public final String label;
    public final String amount;

    public BalanceItem(String label, String amount) {
        this.label = label;
        this.amount = amount;
    }
}
