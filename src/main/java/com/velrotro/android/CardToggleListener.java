package com.velrotro.android;

import android.content.Intent;
import android.view.View;

/**
 * Kinds pair up per card. One toggles the checkbox and then saves (0 offers, 2 deals, 8 map, 13
 * forex calculator, 4 offer notifications). The other saves the checkbox's current state (1, 3, 9,
 * default, 5).
 */
public final class CardToggleListener implements View.OnClickListener {

    public final PersonalizeActivity activity;
    public final int KIND;


    public CardToggleListener(PersonalizeActivity activity, final int kind) {
        this.KIND = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        PersonalizeActivity fragment = activity;
        switch (KIND) {
            case 4:
                fragment.offerNotificationsCheckBox.setChecked(!fragment.offerNotificationsCheckBox.isChecked());
                // Offer notifications are written to preferences with commit(), which writes
                // synchronously, not through saveCardSettings.
                fragment.prefsEditor.putBoolean("PS_OFFER_NOTIFICATIONS_ON", fragment.offerNotificationsCheckBox.isChecked());
                fragment.prefsEditor.commit();
                break;
            case 3:
                fragment.settings.showDeals = fragment.dealsCheckBox.isChecked();
                fragment.saveCardSettings();
                break;
            case 2:
                fragment.dealsCheckBox.setChecked(!fragment.dealsCheckBox.isChecked());
                fragment.settings.showDeals = fragment.dealsCheckBox.isChecked();
                fragment.saveCardSettings();
                break;
            case 1:
                fragment.settings.showOffers = fragment.offersCheckBox.isChecked();
                fragment.saveCardSettings();
                break;
            case 0:
                fragment.offersCheckBox.setChecked(!fragment.offersCheckBox.isChecked());
                fragment.settings.showOffers = fragment.offersCheckBox.isChecked();
                fragment.saveCardSettings();
                break;
            case 8:
                fragment.mapCheckBox.setChecked(!fragment.mapCheckBox.isChecked());
                fragment.settings.showMap = fragment.mapCheckBox.isChecked();
                fragment.saveCardSettings();
                break;
            case 7:
                // Kinds 7 and 6 only open the detail screen when the box is checked. They save
                // nothing.
                if (fragment.forexCheckBox.isChecked()) {
                    fragment.startActivity(new Intent(fragment, PersonalizeForexActivity.class));
                    break;
                }
                break;
            case 6:
                if (fragment.stocksCheckBox.isChecked()) {
                    fragment.startActivity(new Intent(fragment, PersonalizeStocksActivity.class));
                    break;
                }
                break;
            case 5:
                fragment.prefsEditor.putBoolean("PS_OFFER_NOTIFICATIONS_ON", fragment.offerNotificationsCheckBox.isChecked());
                fragment.prefsEditor.commit();
                break;
            case 9:
                fragment.settings.showMap = fragment.mapCheckBox.isChecked();
                fragment.saveCardSettings();
                break;
            case 10:
                fragment.settings.showStocks = fragment.stocksCheckBox.isChecked();
                fragment.saveCardSettings();
                // Kind 10 saves first and then opens the stocks screen if checked.
                if (fragment.stocksCheckBox.isChecked()) {
                    fragment.startActivity(new Intent(fragment, PersonalizeStocksActivity.class));
                    break;
                }
                break;
            case 13:
                fragment.forexCalcCheckBox.setChecked(!fragment.forexCalcCheckBox.isChecked());
                fragment.settings.showForexCalc = fragment.forexCalcCheckBox.isChecked();
                fragment.saveCardSettings();
                break;
            // Any kind not listed lands here, including values above 13.
            default:
                fragment.settings.showForexCalc = fragment.forexCalcCheckBox.isChecked();
                fragment.saveCardSettings();
                break;
            case 11:
            case 12:
                PersonalizeActivity.handleCardToggle(fragment);
                break;
        }
    }
}
