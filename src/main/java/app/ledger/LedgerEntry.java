package app.ledger;

/** One entry of a savings goal's statement: the transaction and the balance after it. */
public class LedgerEntry {
    public String reference;
    public String description;
    public String amount;
    public String currency;
    public String balance;
    public String date;
    public String valueDate;
}
