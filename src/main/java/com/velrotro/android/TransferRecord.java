package com.velrotro.android;

/**
 * Immutable apart from title, subtitle and url; title, subtitle and code are trimmed.
 */
public final class TransferRecord {
    public String title, subtitle;
    public final String code;
    public String url = "";
    public final String note;
    public final String email;
    public final int status;

    
    /**
     * pType, pAmount and pAccount must be non-null or trim() throws; pNote and pemail are kept as
     * given.
     */
    public TransferRecord(String pType, String pAmount, String pAccount, String pNote, String pemail, int pstatus) {
        this.title = pType.trim();
        this.subtitle = pAmount.trim();
        this.code = pAccount.trim();
        this.url = "";
        this.note = pNote;
        this.email = pemail;
        this.status = pstatus;
    }
}
