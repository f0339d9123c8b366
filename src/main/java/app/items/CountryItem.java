package app.items;

/**
 * A country of the card services lists (from the card fetch's "countries" and "currencies"):
 * its name, its code and its currency.
 */
public class CountryItem {
    public String name;
    public String code;
    public String currency;
}
