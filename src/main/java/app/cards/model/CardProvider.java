package app.cards.model;

/** A card product the bank issues (PS_USER_CARD_PROVIDERS): virtual or physical, with its charges. */
public class CardProvider {
    public String id;
    public String name;
    public String type;
    public String provider;
    public String description;
    public String creationCharges;
}
