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

    /**
     * The wallet account as the wallet screens read it from PS_MK_CONF: its status ("1" registered,
     * "-1" not), balance, credit limit and the credit still available, the open and maturity dates
     * of its fixed savings and the loan with a balance still due. MkPosFragment keeps the available
     * credit, dates and loan under availableCreditLimit, fixedOpenDate, fixedMaturityDate and
     * activeLoan; AccountInfoFragment under availableLimit, openDate, maturityDate and loan.
     */
    public String status;
    public String accountBalance;
    public double creditLimit;
    public double availableCreditLimit;
    public double availableLimit;
    public String fixedOpenDate;
    public String fixedMaturityDate;
    public String openDate;
    public String maturityDate;
    public LoanEntry activeLoan;
    public LoanEntry loan;

    public AccountSummary(final double amount, final String label) {
        new ArrayList<>();
        this.label = label;
        this.amount = amount;

    }

    public AccountSummary() {
        new ArrayList<>();
    }
}
