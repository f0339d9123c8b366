package com.velrotro.android;

import java.util.ArrayList;
import java.util.Arrays;

public final class OfferItem {
    public final String id;
    public final String title;
    public final String category;
    public final String description;
    public final String code;
    public final double price;
    public final int quantity;
    public final double discount;
    public ArrayList options;
    /** Where the deal is; set from the deals answer's "lat" and "lng". */
    public double latitude;
    public double longitude;
    /**
     * What a partner offer of the offers list shows besides (OfferAndPendingLoanAdapter type 0, OfferClickListener):
     * its second line, the partner's page, its discount in percent and its pictures. The deals answer
     * carries none of them, so a deal keeps them empty.
     */
    public String subtitle = "";
    public String link = "";
    public String percent = "";
    public ArrayList imageUrls = new ArrayList();

    /**
     * field2 and field6 are not stored. Options split optionsText on a literal '*', and split drops trailing
     * empty parts, so "a*b*" gives [a, b]. Price and discount are always 0 and quantity is always
     * 1.
     */
    public OfferItem(String id, String field2, String title, String optionsText, String category, String field6, String description, String code) {
        this.options = new ArrayList();
        this.id = id;
        this.title = title;
        this.category = category;
        this.description = description;
        this.code = code;
        this.options = new ArrayList(Arrays.asList(optionsText.split("\\*")));
        this.discount = 0.0d;
        this.price = 0.0d;
        this.quantity = 1;
    }
}
