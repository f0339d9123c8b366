/*
 * Mutable holder of a named value with optional amount, type and note fields.
 */
package com.velrotro.android;

public final class TransferDetails {
    public double amount;
    public String name;
    public int type;
    public String value;
    public String note;

    /**
     * The note starts empty here but stays null with the no-argument constructor.
     */
    public TransferDetails(String name, String value) {
        this.name = name;
        this.value = value;
        this.note = "";
    }

    public TransferDetails() {
    }
}
