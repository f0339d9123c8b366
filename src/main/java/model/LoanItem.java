package model;

/** One of the customer's pending business-loan applications (MSME_FTCHLOANSTATUS). */
public class LoanItem {
    public String loanReference;
    public String productCategory;
    public String productCategoryDesc;
    public String loanAmount;
    public String loanTerm;
    public String loanStatus;
    public String loanStatusComment;
    public String attachmentStatus;
    public String viewType;
}
