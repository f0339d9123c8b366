package com.velrotro.android.CardServices;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.cardcontrol.CardLoadFragment;

/** Tops up a linked card from an account or from mobile money (CardLoadFragment). */
public class TopUpLinkedCardActivity extends CardHostActivity {
    /** The shown top-up form; the contact picker is started from it. */
    public Fragment currentFragment;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        currentFragment = new CardLoadFragment();
        host("TOP UP CARD", currentFragment);
    }
}
