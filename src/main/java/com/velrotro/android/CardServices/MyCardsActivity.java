package com.velrotro.android.CardServices;

import android.os.Bundle;

import app.cardcontrol.CardsFragment;

/** The customer's cards with their balances and services (CardsFragment); card operations return here. */
public class MyCardsActivity extends CardHostActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        host("MY CARDS", new CardsFragment());
    }
}
