package com.velrotro.android.CardServices;

import android.os.Bundle;

import app.cardcontrol.CardProvidersFragment;

/** Asks which card to get: link an existing card, or a new virtual or physical one (CardProvidersFragment). */
public class RequestCardActivity extends CardHostActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        host("REQUEST CARD", new CardProvidersFragment());
    }
}
