package com.velrotro.android;

/**
 * One business plan of the INVST "biasharaSmart" product list (DataLoadTask id 1), shown as a tab
 * of BiasharaSmartTabbedActivity and as a PlanDetailFragment page. The six descriptions are the
 * loan, account, website, bundles, device and extra texts, in the order the detail page lists them;
 * level is the plan's id (1 LITE ... 5 Pro3).
 */
public class BiasharaTab {
    public final int level;
    public final String name;
    public final String imageUrl;
    public final String descriptionOne;
    public final String descriptionTwo;
    public final String descriptionThree;
    public final String descriptionFour;
    public final String descriptionFive;
    public final String descriptionSix;

    public BiasharaTab(int level, String name, String imageUrl, String loan, String account, String website,
            String bundles, String device, String extra) {
        this.level = level;
        this.name = name;
        this.imageUrl = imageUrl;
        this.descriptionOne = loan;
        this.descriptionTwo = account;
        this.descriptionThree = website;
        this.descriptionFour = bundles;
        this.descriptionFive = device;
        this.descriptionSix = extra;
    }
}
