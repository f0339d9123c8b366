package app.cards.model;

/**
 * One of the customer's cards as the card fetch (OCP_FTCHCARDS) returns it, plus what the card
 * screens reveal on it: the balance with its currency, and the CVV (shown in the points slot).
 */
public class CardEntry {
    public String cardUid;
    public String cardNumber;
    public String expiryDate;
    public String cardType;
    public String typeLabel;
    public String name;
    public String phoneNumber;
    public String email;
    public String residentCountry;
    public String status;
    public String mbr;
    public String balance;
    public String currency;
    public boolean balanceVisible;
    public String points;
    public boolean pointsVisible;
}
