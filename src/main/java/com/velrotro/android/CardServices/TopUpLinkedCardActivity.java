package com.velrotro.android.CardServices;

import android.os.Bundle;

import app.cardcontrol.CardLoadFragment;

/** Tops up a linked card from an account or from mobile money (CardLoadFragment). */
public class TopUpLinkedCardActivity extends CardHostActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        host("TOP UP CARD", new CardLoadFragment());
    }
}
