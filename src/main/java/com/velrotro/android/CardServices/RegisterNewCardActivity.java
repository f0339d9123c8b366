package com.velrotro.android.CardServices;

import android.os.Bundle;

import app.cardcontrol.CardRequestFragment;

/** The request form for a new virtual or physical card (CardRequestFragment). */
public class RegisterNewCardActivity extends CardHostActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        host("NEW CARD", new CardRequestFragment());
    }
}
