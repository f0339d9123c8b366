package insurance.model;

import java.util.ArrayList;

/**
 * A saved quote from the quotes_data list of LAMI_FTCH_CUST_INS_DETAILS: the product it quotes,
 * its price and duration, the quote id and expiry date, the vehicle's registration plate for motor
 * quotes, and its coverages as BalanceItem rows (description, amount). category is the quote's
 * insurance category as the request task sets it.
 */
public final class SavedQuoteItem {
    public final String productType;
    public final String expiryDate;
    public final String provider;
    public final String duration;
    public final String price;
    public final String quoteId;
    public final String description;
    public final String registrationPlate;
    public final String name;
    public final String category;
    public final ArrayList coverages;

    public SavedQuoteItem(String productType, String expiryDate, String provider, String duration, String price, String quoteId,
            String description, String registrationPlate, String name, String category, ArrayList coverages) {
        this.productType = productType;
        this.expiryDate = expiryDate;
        this.provider = provider;
        this.duration = duration;
        this.price = price;
        this.quoteId = quoteId;
        this.description = description;
        this.registrationPlate = registrationPlate;
        this.name = name;
        this.category = category;
        this.coverages = coverages;
    }
}
