package app.loan.model;

/** A business loan added to the request list before it is sent (MSME_LOANREQUEST). */
public class PendingLoan {
    public String loanCode;
    public String typeName;
    public String periods;
    public String periodLabel;
    public String tenor;
    public String amount;
}
