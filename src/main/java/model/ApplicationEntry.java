package model;

/**
 * An entry of the list of the customer's check-off loan applications for the product on show
 * (CheckOffLoanOptionsFragment.loanApplicationList); viewType is the kind of row it takes.
 */
public class ApplicationEntry {
    public final int viewType;

    public ApplicationEntry(int viewType) {
        this.viewType = viewType;
    }
}
