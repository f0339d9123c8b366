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
     * str2 and str6 are not stored. Options split str4 on a literal '*', and split drops trailing
     * empty parts, so "a*b*" gives [a, b]. Price and discount are always 0 and quantity is always
     * 1.
     */
    public OfferItem(String str, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
        this.options = new ArrayList();
        this.id = str;
        this.title = str3;
        this.category = str5;
        this.description = str7;
        this.code = str8;
        this.options = new ArrayList(Arrays.asList(str4.split("\\*")));
        this.discount = 0.0d;
        this.price = 0.0d;
        this.quantity = 1;
    }
}
