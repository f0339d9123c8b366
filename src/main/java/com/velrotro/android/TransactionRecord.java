/*
 * Mutable record of a payment or transfer entry, with payee, bank, amount and status fields. Both
 * constructors set the same defaults: empty strings for the text metadata and a retryCount of 1.
 * Only the full constructor fills the identifying fields and marks the record saved and active.
 */
package com.velrotro.android;

import java.util.ArrayList;

public final class TransactionRecord {
    public int priority;
    public int kind;
    public int count;
    public String payeeName;
    public long recordId;
    public String name;
    public String accountNumber;
    public String bankCode;
    public String description;
    public String type;
    public double amount;
    /**
     * Whole-unit amount that stays zero until setRoundedAmount is called; it is never derived from
     * amount automatically.
     */
    public long roundedAmount;
    public boolean isSaved;
    public boolean isActive;
    public String bankName;
    public String beneficiaryName;
    public String branch;
    public long createdTime;
    public String sortCode;
    public String currency;
    public String frequency;
    public String category;
    public String channel;
    public String errorMessage;
    public String reference;
    public String token;
    public String transactionId;
    public int retryCount;
    public String receiptUrl;
    public String payerName;
    public String narration;
    public long lastUpdated;
    public int status;
    /** The payee's alias sent with a bill payment; null sends "0". */
    public String alias;
    /** 1 when the biller's list row asks for the bill account (and fetches the bill) before paying. */
    public int actionType;
    /** 2 for a school (Lipa Karo) biller, paid on its own form; 0 for other billers. */
    public int billerType;

    /**
     * name, account and bank are trimmed, so they must not be null; desc and type are stored as
     * given.
     */
    public TransactionRecord(long recordId, String name, String account, String bank, String desc, String type, int kind, int count, double amount, int priority) {
        super();
        new ArrayList();
        this.lastUpdated = 0;
        this.errorMessage = "";
        this.transactionId = "";
        this.receiptUrl = "";
        this.roundedAmount = 0;
        this.retryCount = 1;
        this.payerName = "";
        this.payeeName = "";
        this.frequency = "";
        this.category = "";
        this.currency = "";
        this.channel = "";
        this.recordId = recordId;
        this.name = name.trim();
        this.accountNumber = account.trim();
        this.bankCode = bank.trim();
        this.description = desc;
        this.type = type;
        this.kind = kind;
        this.count = count;
        this.amount = amount;
        this.priority = priority;
        this.isSaved = true;
        this.isActive = true;
    }

    /**
     * Math.round rounds halves upward: 12.5 gives 13, 12.4 gives 12 and -12.5 gives -12.
     */
    public final void setRoundedAmount(double amt) {
        this.roundedAmount = Math.round(amt);
    }

    /**
     * Leaves name, account, bank, amount and status at Java defaults, with isSaved and isActive
     * false.
     */
    public TransactionRecord() {
        super();
        new ArrayList();
        this.lastUpdated = 0;
        this.errorMessage = "";
        this.transactionId = "";
        this.receiptUrl = "";
        this.roundedAmount = 0;
        this.retryCount = 1;
        this.payerName = "";
        this.payeeName = "";
        this.frequency = "";
        this.category = "";
        this.currency = "";
        this.channel = "";
    }
}
