package app.cards.model;

/** A reason the bank accepts for a card action (block, restrict, renew, replace, black-list). */
public class CardReason {
    public String id;
    public String description;
}
