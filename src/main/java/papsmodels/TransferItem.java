package papsmodels;

/**
 * One PAPSS transfer from the statement list of FTCHPAPSCNTRY: amount and currency, destination
 * country, creation date, transaction reference and recipient name.
 */
public final class TransferItem {
    public String amount;
    public String destination;
    public String dateCreated;
    public String trxkRef;
    public String recipientName;
    public String currency;
}
