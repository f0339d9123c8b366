package com.velrotro.android.CardServices;

import android.os.Bundle;

import app.cardcontrol.CardPreviewFragment;

/** Shows the card to link for confirmation, then links it (CardPreviewFragment). */
public class LinkCardPreviewActivity extends CardHostActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        host("CONFIRM CARD", new CardPreviewFragment());
    }
}
