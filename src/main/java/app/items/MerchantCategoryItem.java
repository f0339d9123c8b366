package app.items;

/**
 * A merchant category a card can be white-listed for (PS_USER_CARD_WHITELIST_MERCHANT_CATEGORIES):
 * its name and the range of merchant category codes it covers.
 */
public class MerchantCategoryItem {
    public String name;
    public String from;
    public String to;
}
