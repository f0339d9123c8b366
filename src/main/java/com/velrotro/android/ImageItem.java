package com.velrotro.android;

/**
 * A picture card with a link: a product (type 1, ProductsFragment) or a partner offer or deal
 * (type 2, the home screen's nearby deal and the offers list), shown by OfferDetailsActivity and the
 * home banners. discount is the card's second line (an offer shows it as a percentage), imageUrl
 * the picture, link the partner page the action opens, description the body text (HTML) and
 * actionLabel the action's text ("Read more...", "Visit partner site").
 */
public final class ImageItem {
    public final int type;
    public final String title;
    public final String discount;
    public final String imageUrl;
    public final String link;
    public final String description;
    public final String actionLabel;

    public ImageItem(int type, String title, String discount, String imageUrl, String link, String description,
            String actionLabel) {
        this.type = type;
        this.title = title;
        this.discount = discount;
        this.imageUrl = imageUrl;
        this.link = link;
        this.description = description;
        this.actionLabel = actionLabel;
    }
}
