package com.velrotro.android;

/**
 * The app's configuration values. Strings default to "" so split and equals calls do not hit
 * null, and the points value to 0, which the screens treat as "no rate known".
 * The application object holds one (MyApplication.config), filled when the app starts.
 */
public class AppConfig {

    /** Request cipher templates and the character source they take characters from. */
    public String keyTemplate = "";
    public String ivTemplate = "";
    public String charSource = "";

    /** The app's name, used in share texts. */
    public String appName = "";
    /** The number the call button dials. */
    public String callNumber = "";
    /** "^"-separated links of the apply page, one per option. */
    public String links = "";
    /** Comma-separated amounts offered for top-ups and for other payments. */
    public String topupItems = "";
    public String amountItems = "";
    /** Comma-separated phone number prefixes of account numbers, of numbers without ZAPP, and of Airtel. */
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
