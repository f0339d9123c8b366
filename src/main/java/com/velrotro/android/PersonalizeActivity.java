package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.measurement.ServiceUtils;
import com.google.android.gms.internal.measurement.AppUtils;

/**
 * Lets the user pick the home screen cards (offers, deals, stocks, forex, forex calculator, map)
 * and offer notifications. Each row and its checkbox go to a CardToggleListener; the stocks and
 * forex rows open the screens that pick which stocks and currencies the cards show.
 */
public class PersonalizeActivity extends AppCompatActivity {
    /** Set when the card lists changed elsewhere, so the choices are read again on resume. */
    public static boolean refreshOnResume;

    public SharedPreferences.Editor prefsEditor;
    public CardSettings settings;
    public CheckBox offersCheckBox, dealsCheckBox, stocksCheckBox, forexCheckBox, forexCalcCheckBox,
            mapCheckBox, offerNotificationsCheckBox;

    /** Forex card: saves the checkbox and, when it is on, opens the currency picker. */
    public static void handleCardToggle(PersonalizeActivity activity) {
        activity.settings.showForex = activity.forexCheckBox.isChecked();
        activity.saveCardSettings();
        if (activity.forexCheckBox.isChecked()) {
            activity.startActivity(new android.content.Intent(activity, PersonalizeForexActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalize);
        Toolbar toolbar = (Toolbar) findViewById(R.id.personalize_toolbar);
        TextView titleView = (TextView) toolbar.findViewById(R.id.personalize_title);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        titleView.setTextColor(ContextCompat.getColor(this, R.color.onboarding_brand));
        toolbar.setBackgroundResource(android.R.color.white);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AppUtils.setUpArrowColor(this, getSupportActionBar(), toolbar, R.color.onboarding_brand);

        SharedPreferences prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        offersCheckBox = (CheckBox) findViewById(R.id.personalize_offers_check);
        dealsCheckBox = (CheckBox) findViewById(R.id.personalize_deals_check);
        stocksCheckBox = (CheckBox) findViewById(R.id.personalize_stocks_check);
        forexCheckBox = (CheckBox) findViewById(R.id.personalize_forex_check);
        forexCalcCheckBox = (CheckBox) findViewById(R.id.personalize_forex_calc_check);
        mapCheckBox = (CheckBox) findViewById(R.id.personalize_map_check);
        offerNotificationsCheckBox = (CheckBox) findViewById(R.id.personalize_notifications_check);
        showSettings();
        offerNotificationsCheckBox.setChecked(prefs.getBoolean("PS_OFFER_NOTIFICATIONS_ON", true));

        // A row toggles its checkbox and saves; a checkbox saves the state it was tapped to. The
        // stocks and forex rows open their pickers when the card is on.
        findViewById(R.id.personalize_offers_row).setOnClickListener(new CardToggleListener(this, 0));
        offersCheckBox.setOnClickListener(new CardToggleListener(this, 1));
        findViewById(R.id.personalize_deals_row).setOnClickListener(new CardToggleListener(this, 2));
        dealsCheckBox.setOnClickListener(new CardToggleListener(this, 3));
        findViewById(R.id.personalize_notifications_row).setOnClickListener(new CardToggleListener(this, 4));
        offerNotificationsCheckBox.setOnClickListener(new CardToggleListener(this, 5));
        findViewById(R.id.personalize_stocks_row).setOnClickListener(new CardToggleListener(this, 6));
        stocksCheckBox.setOnClickListener(new CardToggleListener(this, 10));
        findViewById(R.id.personalize_forex_row).setOnClickListener(new CardToggleListener(this, 7));
        forexCheckBox.setOnClickListener(new CardToggleListener(this, 11));
        findViewById(R.id.personalize_map_row).setOnClickListener(new CardToggleListener(this, 8));
        mapCheckBox.setOnClickListener(new CardToggleListener(this, 9));
        findViewById(R.id.personalize_forex_calc_row).setOnClickListener(new CardToggleListener(this, 13));
        forexCalcCheckBox.setOnClickListener(new CardToggleListener(this, 14));

        new DataLoadTask(this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            showSettings();
        }
    }

    /** Reads the saved card choices into settings and the checkboxes. */
    public final void showSettings() {
        settings = ServiceUtils.getHomeCards(this);
        SharedPreferences prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        settings.showOffers = prefs.getBoolean("PS_HOME_CARDS_SHOW_OFFERS", true);
        settings.showDeals = prefs.getBoolean("PS_HOME_CARDS_SHOW_DEALS", true);
        offersCheckBox.setChecked(settings.showOffers);
        dealsCheckBox.setChecked(settings.showDeals);
        stocksCheckBox.setChecked(settings.showStocks);
        forexCheckBox.setChecked(settings.showForex);
        forexCalcCheckBox.setChecked(settings.showForexCalc);
        mapCheckBox.setChecked(settings.showMap);
    }

    /** Writes the card choices to the preferences (PS_HOME_CARDS_SHOW_*), where the home screen reads them. */
    public final void saveCardSettings() {
        prefsEditor.putBoolean("PS_HOME_CARDS_SHOW_OFFERS", settings.showOffers);
        prefsEditor.putBoolean("PS_HOME_CARDS_SHOW_DEALS", settings.showDeals);
        prefsEditor.putBoolean("PS_HOME_CARDS_SHOW_STOCKS", settings.showStocks);
        prefsEditor.putBoolean("PS_HOME_CARDS_SHOW_FOREX", settings.showForex);
        prefsEditor.putBoolean("PS_HOME_CARDS_SHOW_FOREXCALC", settings.showForexCalc);
        prefsEditor.putBoolean("PS_HOME_CARDS_SHOW_MAP", settings.showMap);
        prefsEditor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
