package com.velrotro.android;

/**
 * The loan the calculator (LoanCalculatorFragment) worked out last, kept for the application that
 * may follow it.
 */
public final class LoanSelection {
    /** The repayment period of the last calculation, in months. */
    public static String chosenPeriod = "";
}
