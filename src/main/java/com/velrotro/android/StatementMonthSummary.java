/*
 * Collects one month's transactions with running debit and credit totals. Adding a transaction
 * does not touch either total, so callers add its amount separately.
 */
package com.velrotro.android;

import java.util.ArrayList;

public final class StatementMonthSummary {
    public final ArrayList<Transaction> transactions = new ArrayList<Transaction>();
    public final String name;
    public double debitTotal = 0.0d;
    public double creditTotal = 0.0d;

    /**
     * sortKey's "" initializer runs before the constructor body, so the value passed in is the one
     * kept.
     */
    public StatementMonthSummary(String name, String sortKey) {
        this.name = name;
        this.sortKey = sortKey;
    }

    public String sortKey = "";


    public final void addDebit(double amount) {
        this.debitTotal += amount;
    }

    public final void addCredit(double amount) {
        this.creditTotal += amount;
    }

    public final void addTransaction(Transaction transaction) {
        this.transactions.add(transaction);
    }
}
