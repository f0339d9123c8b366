package com.velrotro.android;

/**
 * One card of the home screen's accounts section (HomeFragment.accountCards): the account's type,
 * the nickname the user gave it, its number, the day of the month it falls due (0 or less: none)
 * and its balance.
 */
public final class AccountCard {
    public final TransactionRecord accountType;
    public final String nickname;
    public final String accountNumber;
    public final int dayOfMonth;
    public final double balance;

    public AccountCard(TransactionRecord accountType, String nickname, String accountNumber, int dayOfMonth, double balance) {
        this.accountType = accountType;
        this.nickname = nickname;
        this.accountNumber = accountNumber;
        this.dayOfMonth = dayOfMonth;
        this.balance = balance;
    }
}
