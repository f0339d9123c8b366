/*
 * Handles clicks on the personalize screen, with KIND choosing which card setting a click changes.
 * Some kinds flip a checkbox first and then copy its new state into the activity's settings;
 * others copy the checkbox state as it already stands. Card flags are saved through
 * saveCardSettings, and the offer notification flag goes to prefsEditor. The stocks and forex
 * kinds may also open a further settings screen.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class CardToggleListener implements View.OnClickListener {

    public final PersonalizeActivity activity;
    /**
     * Fixed for each listener. Unlisted values take the default branch.
     */
    public final int KIND;


    public CardToggleListener(PersonalizeActivity activity, final int kind) {
        this.KIND = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        PersonalizeActivity personalizeActivity = activity;
        switch (KIND) {
            case 4:
                // Kind 4 flips the box and kind 5 only reads it. Both write the same key and call
                // commit, which writes to storage synchronously.
                personalizeActivity.offerNotificationsCheckBox.setChecked(!personalizeActivity.offerNotificationsCheckBox.isChecked());
                personalizeActivity.prefsEditor.putBoolean("PS_OFFER_NOTIFICATIONS_ON", personalizeActivity.offerNotificationsCheckBox.isChecked());
                personalizeActivity.prefsEditor.commit();
                break;
            case 3:
                // Kinds 1, 3, 5, 9, 10 and the default read the checkbox without flipping it.
                personalizeActivity.settings.showDeals = personalizeActivity.dealsCheckBox.isChecked();
                personalizeActivity.saveCardSettings();
                break;
            case 2:
                // Example: with the deals box unchecked, kind 2 checks it, showDeals becomes true,
                // and the settings are saved.
                personalizeActivity.dealsCheckBox.setChecked(!personalizeActivity.dealsCheckBox.isChecked());
                personalizeActivity.settings.showDeals = personalizeActivity.dealsCheckBox.isChecked();
                personalizeActivity.saveCardSettings();
                break;
            case 1:
                personalizeActivity.settings.showOffers = personalizeActivity.offersCheckBox.isChecked();
                personalizeActivity.saveCardSettings();
                break;
            case 0:
                personalizeActivity.offersCheckBox.setChecked(!personalizeActivity.offersCheckBox.isChecked());
                personalizeActivity.settings.showOffers = personalizeActivity.offersCheckBox.isChecked();
                personalizeActivity.saveCardSettings();
                break;
            case 8:
                personalizeActivity.mapCheckBox.setChecked(!personalizeActivity.mapCheckBox.isChecked());
                personalizeActivity.settings.showMap = personalizeActivity.mapCheckBox.isChecked();
                personalizeActivity.saveCardSettings();
                break;
            case 7:
                // Kinds 6 and 7 store nothing. They only open the detail screen when the box is
                // checked.
                if (personalizeActivity.forexCheckBox.isChecked()) {
                    personalizeActivity.startActivity(new Intent(personalizeActivity, PersonalizeForexActivity.class));
                    break;
                }
                break;
            case 6:
                if (personalizeActivity.stocksCheckBox.isChecked()) {
                    personalizeActivity.startActivity(new Intent(personalizeActivity, PersonalizeStocksActivity.class));
                    break;
                }
                break;
            case 5:
                personalizeActivity.prefsEditor.putBoolean("PS_OFFER_NOTIFICATIONS_ON", personalizeActivity.offerNotificationsCheckBox.isChecked());
                personalizeActivity.prefsEditor.commit();
                break;
            case 9:
                personalizeActivity.settings.showMap = personalizeActivity.mapCheckBox.isChecked();
                personalizeActivity.saveCardSettings();
                break;
            case 10:
                // The flag is saved before the stocks screen opens, so it is stored whether or not
                // the screen is shown.
                personalizeActivity.settings.showStocks = personalizeActivity.stocksCheckBox.isChecked();
                personalizeActivity.saveCardSettings();
                if (personalizeActivity.stocksCheckBox.isChecked()) {
                    personalizeActivity.startActivity(new Intent(personalizeActivity, PersonalizeStocksActivity.class));
                    break;
                }
                break;
            case 13:
                personalizeActivity.forexCalcCheckBox.setChecked(!personalizeActivity.forexCalcCheckBox.isChecked());
                personalizeActivity.settings.showForexCalc = personalizeActivity.forexCalcCheckBox.isChecked();
                personalizeActivity.saveCardSettings();
                break;
            // Any KIND not listed, such as 14, copies the forex calculator box without flipping
            // it, the opposite of kind 13.
            default:
                personalizeActivity.settings.showForexCalc = personalizeActivity.forexCalcCheckBox.isChecked();
                personalizeActivity.saveCardSettings();
                break;
            case 11:
            case 12:
                // Kinds 11 and 12 share one handler in the activity.
                PersonalizeActivity.handleCardToggle(personalizeActivity);
                break;
        }
    }
}
