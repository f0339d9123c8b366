package app.loan;

/**
 * The business-loan products and repayment periods the bank offers, as the last loan-status or
 * opt-in answer gave them (JSON arrays "loan_products" and "loan_periods"); the loan request form
 * reads them.
 */
public final class LoanConfig {
    public static String periodsJson = "";
    public static String loanTypesJson = "";
}
