package com.velrotro.android;

import model.LoanEntry;

import java.util.ArrayList;

/**
 * alias and description start empty. accountNumber, label and accountInfo stay null unless set.
 */
public final class AccountSummary {
    public String alias = "";
    public LoanEntry accountInfo;
    public String accountNumber;
    public double amount;
    public double limit;
    public String label;
    public String description = "";

    public AccountSummary(final double amount, final String s) {
        new ArrayList<>();
        this.label = s;
        this.amount = amount;

    }

    public AccountSummary() {
        new ArrayList<>();
    }
}
