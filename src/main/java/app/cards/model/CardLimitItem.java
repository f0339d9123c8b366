package app.cards.model;

/** One spending or velocity limit of a card: its id, name, period, maximum and current use. */
public class CardLimitItem {
    public String id;
    public String name;
    public String period;
    public String maxValue;
    public String currentValue;
}
