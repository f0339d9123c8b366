package com.velrotro.android.CardServices;

import android.os.Bundle;

import app.cardcontrol.CardEntryFragment;

/** Typing in (or scanning) a card the customer already holds, to link it (CardEntryFragment). */
public class LinkExistingCardActivity extends CardHostActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        host("LINK CARD", new CardEntryFragment());
    }
}
