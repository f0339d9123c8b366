/*
 * Orders TransactionRecord objects by accountNumber, ignoring case. Every branch of both switches
 * runs the same comparison, so the mode value never changes the order. compare casts both
 * arguments to TransactionRecord, so a collection holding any other type throws ClassCastException
 * while sorting.
 */
package com.velrotro.android;

import java.util.Comparator;

public final class BillerNameComparator implements Comparator {
    public final int mode;

    public BillerNameComparator(int mode) {
        this.mode = mode;
    }

    public final int compareByName(TransactionRecord first, TransactionRecord second) {
        switch (this.mode) {
            case 0:
                // A null accountNumber on either record throws NullPointerException, because
                // compareToIgnoreCase rejects a null receiver and a null argument.
                return first.accountNumber.compareToIgnoreCase(second.accountNumber);
            case 1:
                return first.accountNumber.compareToIgnoreCase(second.accountNumber);
            default:
                return first.accountNumber.compareToIgnoreCase(second.accountNumber);
        }
    }

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        switch (this.mode) {
            case 0:
                return compareByName((TransactionRecord) o1, (TransactionRecord) o2);
            case 1:
                return compareByName((TransactionRecord) o1, (TransactionRecord) o2);
            default:
                return compareByName((TransactionRecord) o1, (TransactionRecord) o2);
        }
    }
}
