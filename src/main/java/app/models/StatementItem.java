package app.models;

/** One transaction of a card statement (OCP_CARDSTATEMENT): who, how much, in what, when. */
public class StatementItem {
    public String id;
    public String name;
    public String amount;
    public String currency;
    public String date;
}
