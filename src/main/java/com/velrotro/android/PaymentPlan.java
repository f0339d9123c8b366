package com.velrotro.android;

/**
 * One deal as the deals screens list it (DealsFragment's allDeals, featuredDeals and recentDeals):
 * what it is, its pictures, its list and discounted prices (whole shillings, as text), and where
 * it is paid: type "1" is a paybill deal paid to paymentNumber as business number, any other type
 * a buy-goods deal paid to paymentNumber as till.
 */
public final class PaymentPlan {
    public String type = "";
    public String title = "";
    public String billerName = "";
    public String description = "";
    public String imageUrl = "";
    public String logoUrl = "";
    public String leftImageUrl = "";
    public String rightImageUrl = "";
    public String totalPrice = "0";
    public String payablePrice = "0";
    public String discountLabel = "";
    public String paymentNumber = "";
}
