package app.model2;

/** One state of a Western Union payout country, with its city and state code. */
public final class LabelSet {
    public String stateName = "";
    public String city = "";
    public String stateCode = "";
}
