package models;

/** A country PAPSS sends money to (the "countries" list of the country fetch): its code and name. */
public class CountryItem {
    public String code;
    public String name;
}
