package app.model2;

import java.util.ArrayList;

/**
 * One Western Union payout country (ApiTask's FTCH_IMT_CNTRY answer, kept in
 * WesternUnionFragment.sharedAccounts): its name and ISO code, its position in that list, its
 * currencies (NodeInfo) and its states (LabelSet).
 */
public final class SectionInfo {
    public String name = "";
    public String code = "";
    /** Position of this country in WesternUnionFragment.sharedAccounts. */
    public int index;
    public ArrayList currencies = new ArrayList();
    public ArrayList states = new ArrayList();
}
