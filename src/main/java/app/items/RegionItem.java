package app.items;

/** A region a card can be white-listed for (PS_USER_CARD_WHITELIST_REGION): its id and name. */
public class RegionItem {
    public String id;
    public String name;
}
