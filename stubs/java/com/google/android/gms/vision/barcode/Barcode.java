package com.google.android.gms.vision.barcode;

/**
 * Stand-in for Mobile Vision's barcode (play-services-vision), which the registry here does not
 * serve. Only the format constant the app uses.
 */
public class Barcode {
    public static final int PDF417 = 2048;
}
