package com.velrotro.android;

/**
 * App-wide switches. testMode marks a test build; the deals fetch (BankLoadTask type 1) reads it,
 * and no code of this build turns it on, so it stays false.
 */
public final class AppFlags {
    public static boolean testMode;
}
