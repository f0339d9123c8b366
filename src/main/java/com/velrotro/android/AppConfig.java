package com.velrotro.android;

/**
 * The app's configuration values. Strings default to "" so split and equals calls do not hit
 * null, and the points value to 0, which the screens treat as "no rate known". MyApplication.config
 * holds the request cipher's templates; ServiceUtils.getConfig gives the screens the values the server sent.
 */
public class AppConfig {

    /** Request cipher templates and the character source they take characters from. */
    public String keyTemplate = "";
    public String ivTemplate = "";
    public String charSource = "";

    /** The app's name, used in share texts, and the text that shares the app. */
    public String appName = "";
    public String shareText = "";
    /** The bank's Twitter handle, Facebook page and "^"-separated website links. */
    public String twitterHandle = "";
    public String facebookPage = "";
    public String websiteLinks = "";
    /** The bank's support phone number, which the call buttons dial, and support email. */
    public String supportPhone = "";
    public String supportEmail = "";
    /** Text and image of the app invitation. */
    public String inviteMessage = "";
    public String inviteImage = "";
    /** "^"-separated links of the apply page, one per option. */
    public String links = "";
    /**
     * Comma-separated "value*label" saving periods, the value in months, of target savings (MKTSA)
     * and of the other savings: the periods the wallet's savings accounts are offered for.
     */
    public String topupItems = "3*3 Months,6*6 Months,12*12 Months";
    public String amountItems = "3*3 Months,6*6 Months,12*12 Months";
    /** Comma-separated phone number prefixes: account numbers, numbers without ZAPP, Airtel. */
    public String accountPrefixes = "";
    public String excludeZappPrefixes = "";
    public String airtelPrefixes = "";
    /** "^"-separated settings of simultaneous airtime purchases. */
    public String simultConfig = "";
    /** The feeds of the social events page. */
    public String primaryFeedSource = "";
    public String secondaryFeedSource = "";
    /** Fee limits used when the transfer screen has none: comma list of '*'-separated records. */
    public String defaultFeeInfo = "";
    /** Cash value of one loyalty point. */
    public double pointValue;
}
