package model;

/** The customer's business-loan limit (MSME_FTCHLOANSTATUS). */
public class CustomerLimit {
    public String custName;
    public String productName;
    public String productCategory;
    public String limitCountry;
    public String limitCurrency;
    public String availableLimit;
    public String totalOutstandingAmount;
    public String viewType;
    public String limitStatus;
}
