/*
 * A mutable record with one final type and a trimmed key; equality and hashing use only the key,
 * so records with the same trimmed key are equal even when every other field differs, and a set or
 * map keeps one of them. Both constructors apply the same defaults (empty description, notes and
 * memo, kind 0, all flags false) before trimming key and description, so neither argument may be
 * null.
 */
package com.velrotro.android;

public final class SavedAccountRecord {
    public boolean deleted;
    public String description;
    public TransferRecord sender;
    public int retryCount;
    public int kind;
    public String key;
    public long timestamp;
    public String reference;
    public boolean pending;
    public long updatedAt;
    public boolean flagged;
    public long sequenceId;
    public boolean synced;
    public TransactionRecord status;
    public String notes;
    public double amount;
    public String memo;
    public TransferRecord receiver;
    public String[] tags;
    public final int type;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        SavedAccountRecord transactionRecord;
        return obj != null
                && (SavedAccountRecord.class == obj.getClass())
                && this.key.equals((transactionRecord = (SavedAccountRecord) obj).key);
    }

    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }

    public SavedAccountRecord(
            int type, String description, String key, String reference) {
        this.description = "";
        this.kind = 0;
        this.flagged = false;
        this.synced = false;
        this.deleted = false;
        this.pending = false;
        this.notes = "";
        this.memo = "";
        this.type = type;
        // Trimming here makes " A1 " and "A1" produce equal records.
        this.key = key.trim();
        this.description = description.trim();
        // Only null-checked: getClass() throws for a null reference, and the value is not stored.
        reference.getClass();
        this.flagged = false;
        this.synced = false;
        this.pending = false;
    }

    public SavedAccountRecord(
            String description, int type, String key) {
        this.description = "";
        this.kind = 0;
        this.flagged = false;
        this.synced = false;
        this.deleted = false;
        this.pending = false;
        this.notes = "";
        this.memo = "";
        this.type = type;
        this.key = key.trim();
        this.description = description.trim();
        this.flagged = false;
        this.synced = false;
        this.pending = false;
    }
}
