package model;

/** One of the customer's active business loans (MSME_FTCHLOANSTATUS). */
public class LoanDetail {
    public String customerId;
    public String loanReference;
    public String categoryCode;
    public String categoryDescription;
    public String interestRate;
    public String valueDate;
    public String maturityDate;
    public String numberOfDueDays;
    public String totalOutstandingAmount;
    public String viewType;
}
