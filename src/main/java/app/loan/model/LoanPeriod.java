package app.loan.model;

/** A repayment period a business loan can be asked for (MSME loan_periods). */
public class LoanPeriod {
    public String value;
    public String name;
}
