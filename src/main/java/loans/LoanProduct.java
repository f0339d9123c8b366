package loans;

/** A check-off (salary-deduction) loan product offered to the customer (FTCHSWMLN customerProducts). */
public class LoanProduct {
    public String productId;
    public String productName;
    public String productDescription;
    public String productLimit;
    public String loanOptions;
}
