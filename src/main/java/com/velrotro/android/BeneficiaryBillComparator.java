/*
 * Orders TransactionRecord objects by their account number, ignoring case, for sorting lists of
 * records. The mode given at construction is read in every branch, but each path ends in the same
 * compareToIgnoreCase call, so every mode gives the same order.
 */
package com.velrotro.android;

import java.util.Comparator;

public final class BeneficiaryBillComparator implements Comparator {

    public final int mode;

    public BeneficiaryBillComparator(int mode) {
        this.mode = mode;
    }

    /**
     * Both arguments are cast to TransactionRecord, so any other type throws ClassCastException,
     * and a null accountNumber on either record throws NullPointerException. Example: "ab12"
     * against "AB13" compares as "ab12" to "ab13" and returns a negative value.
     */
    @Override
    public final int compare(Object first, Object second) {
        int result = 0;
        int mode = this.mode;
        switch (mode) {
            case 0: {
                TransactionRecord record1 = (TransactionRecord) first;
                TransactionRecord record2 = (TransactionRecord) second;
                switch (mode) {
                    case 0: {
                        result = record1.accountNumber.compareToIgnoreCase(record2.accountNumber);
                        return result;
                    }
                    default: {
                        result = record1.accountNumber.compareToIgnoreCase(record2.accountNumber);
                    }
                }

                return result;
            }
            default: {
                TransactionRecord record1 = (TransactionRecord) first;
                TransactionRecord record2 = (TransactionRecord) second;
                switch (mode) {
                    case 0: {
                        int comparison = record1.accountNumber.compareToIgnoreCase(record2.accountNumber);
                        return comparison;
                    }
                    default: {
                        int comparison = record1.accountNumber.compareToIgnoreCase(record2.accountNumber);
                        return comparison;
                    }
                }
            }
        }
    }
}
