/*
 * Carries one account's fields. The constructor stores each string argument trimmed, so a null
 * string argument throws NullPointerException; the timestamp is kept as given.
 */
package com.velrotro.android;

public final class AccountDetails {
    public final long timestamp;
    public final String name;
    public final String accountName;
    public final String number;
    public final String expiry;
    public final String branch;
    public final String currency;
    /**
     * The constructor does not set this, so it starts at 0.0 until a caller assigns it.
     */
    public double balance;
    /**
     * The empty initial value never survives construction, because the constructor always replaces
     * it with the trimmed argument.
     */
    public String description = "";
    public AccountDetails(final long timestamp, final String name, final String number, final String expiry, final String branch, final String currency, final String accountName, final String description) {
        super();
        this.timestamp = timestamp;
        this.name = name.trim();
        this.number = number.trim();
        this.expiry = expiry.trim();
        this.accountName = accountName.trim();
        this.description = description.trim();
        this.branch = branch.trim();
        this.currency = currency.trim();
    }
}
