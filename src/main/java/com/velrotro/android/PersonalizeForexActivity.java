package com.velrotro.android;

import android.os.Bundle;

import com.velrotro.android.CardServices.CardHostActivity;

/** Picks the currencies the home forex card shows (ShareListFragment; saved as PS_HOME_CARDS_MYFOREX). */
public class PersonalizeForexActivity extends CardHostActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host("MY FOREX", new ShareListFragment());
    }
}
