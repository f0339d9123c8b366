package com.velrotro.android;

/**
 * One entry of an account statement, as the statement request returns it (BillerSearchTask mode 0):
 * its id, sign ("+" credit, anything else debit), amount, booking date (yyyyMMdd), narration and
 * value date, plus the running balance when the entry carries one (-1.0 when it does not). The
 * statement rows (TransactionsAdapter, HomeCardsAdapter) show these; StatementMonthSummary groups them
 * per month.
 */
public final class Transaction {
    public final String id;
    public final String sign;
    public final double amount;
    public final String date;
    public final String description;
    public final String valueDate;
    /** The statement carries no currency per entry; rows that show one get an empty text. */
    public String currency = "";
    /** Running balance after this entry; -1.0 means the entry carried none. */
    public double extraAmount = -1.0;

    public Transaction(String id, String sign, double amount, String date, String description, String valueDate) {
        this.id = id;
        this.sign = sign;
        this.amount = amount;
        this.date = date;
        this.description = description;
        this.valueDate = valueDate;
    }

    public final void setRunningBalance(double balance) {
        this.extraAmount = balance;
    }
}
