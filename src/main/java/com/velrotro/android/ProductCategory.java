package com.velrotro.android;

/**
 * One tab of ProductsTabbedActivity: code is the category sent as CATCODE when its products are
 * fetched (ProductDetailFragment), label the tab's title.
 */
public final class ProductCategory {
    public final int code;
    public final String label;

    public ProductCategory(int code, String label) {
        this.code = code;
        this.label = label;
    }
}
