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
     * title, subtitle and code must be non-null or trim() throws; note and email are kept as
     * given.
     */
    public TransferRecord(String title, String subtitle, String code, String note, String email, int status) {
        this.title = title.trim();
        this.subtitle = subtitle.trim();
        this.code = code.trim();
        this.url = "";
        this.note = note;
        this.email = email;
        this.status = status;
    }
}
