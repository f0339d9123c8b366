package app.cards.model;

/** A card limit category (PS_USER_CARD_LIMIT_AMOUNT_CATEGORIES / _COUNTER_CATEGORIES): id and name. */
public class CategoryItem {
    public String id;
    public String name;
}
