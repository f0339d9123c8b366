package com.velrotro.android.CardServices;

import android.os.Bundle;

import app.cardcontrol.CardListFragment;

/** White-lists or black-lists a card by country, region or merchant (CardListFragment). */
public class RegionalWhiteListingActivity extends CardHostActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        host("WHITELIST CARD", new CardListFragment());
    }
}
