package com.google.android.gms.vision.barcode;

import android.content.Context;

/**
 * Stand-in for Mobile Vision's barcode detector (play-services-vision), which the registry here
 * does not serve. Only what the app calls: it is built, says it is not operational (there is no
 * detection engine on this machine), detects nothing and is released.
 */
public class BarcodeDetector {

    private BarcodeDetector() {
    }

    /** Without the vision engine the detector never becomes operational. */
    public boolean isOperational() {
        return false;
    }

    public void release() {
    }

    public static class Builder {
        private final Context context;
        private int formats;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBarcodeFormats(int formats) {
            this.formats = formats;
            return this;
        }

        public BarcodeDetector build() {
            return new BarcodeDetector();
        }
    }
}
