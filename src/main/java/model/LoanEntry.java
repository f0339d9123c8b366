package model;

/**
 * One wallet loan as the wallet configuration (PS_MK_CONF, "mkloans"/"vmloans") lists it: the amount
 * borrowed, the balance still due, the day it was opened and the day it falls due. The screens build
 * it from the loan's "mkbalance", "mkopendate" and "mkmaturitydate" and read the values back as text.
 */
public final class LoanEntry {
    public final Object amount;
    public final Object balance;
    public final Object openDate;
    public final Object dueDate;

    public LoanEntry(Object amount, Object balance, Object openDate, Object dueDate) {
        this.amount = amount;
        this.balance = balance;
        this.openDate = openDate;
        this.dueDate = dueDate;
    }
}
