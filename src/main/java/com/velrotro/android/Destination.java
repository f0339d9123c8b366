package com.velrotro.android;

/**
 * A place or property of the bank's content service (destinations, hotels, properties on sale):
 * one row of the INVST DestinationsInterface lists, whose numbered keys "1" to "14" are the
 * constructor's arguments in order. price is the row's value field as a number (a property's price;
 * 0 when the field is not a number); imageUrlList is a comma-separated list of image addresses. The
 * details a listing adds later (description, e-mail, website, images kept on the device) start empty.
 * Fields are public and settable: the properties screen refreshes a row in place.
 */
public class Destination {
    public long destId;
    public int categoryId;
    public String title;
    public String latitude;
    public String longitude;
    public String location;
    public String region;
    /** The place's kind as a number (key "8"); 0 when the field is not a number. */
    public int type;
    public double price;
    public String imageUrlList;
    public String iconUrl;
    public String colors;
    public String phoneNumber;
    public String openHours;
    public String description = "";
    public String email = "";
    public String website = "";
    public String imageFileName = "";
    public int imageCount;
    /** The currency the price is in, shown before it on the home screens' deal cards. */
    public String currency = "";

    public Destination(long destId, int categoryId, String title, String latitude, String longitude, String location,
            String region, String type, String price, String imageUrlList, String iconUrl, String colors,
            String phoneNumber, String openHours) {
        this.destId = destId;
        this.categoryId = categoryId;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
        this.location = location;
        this.region = region;
        try {
            this.type = Integer.parseInt(type.trim());
        } catch (NumberFormatException | NullPointerException e) {
            this.type = 0;
        }
        try {
            this.price = Double.parseDouble(price.replace(",", "").trim());
        } catch (NumberFormatException | NullPointerException e) {
            this.price = 0.0;
        }
        this.imageUrlList = imageUrlList;
        this.iconUrl = iconUrl;
        this.colors = colors;
        this.phoneNumber = phoneNumber;
        this.openHours = openHours;
    }
}
