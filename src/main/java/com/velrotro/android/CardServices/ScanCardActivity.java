package com.velrotro.android.CardServices;

import android.os.Bundle;

import app.cardcontrol.CardScanFragment;

/** Scans a card with the camera for linking (CardScanFragment). */
public class ScanCardActivity extends CardHostActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        host("SCAN CARD", new CardScanFragment());
    }
}
