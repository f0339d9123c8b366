package app.items;

/** A branch where a physical card can be collected (PS_USER_CARD_BRANCHES): its id and name. */
public class BranchItem {
    public String id;
    public String name;
}
