package app.loan.model;

/** A business-loan product the customer can ask for (MSME loan_products). */
public class LoanType {
    public String code;
    public String name;
    public String tenor;
}
