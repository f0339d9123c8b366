package com.velrotro.android;

import android.os.Bundle;

import com.velrotro.android.CardServices.CardHostActivity;

/** Picks the stocks the home stocks card shows (PayeeSearchFragment; saved as PS_HOME_CARDS_MYSTOCKS). */
public class PersonalizeStocksActivity extends CardHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host("MY STOCKS", new PayeeSearchFragment());
    }
}
