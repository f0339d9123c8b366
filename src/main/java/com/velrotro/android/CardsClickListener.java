/*
 * Handles clicks on the cards screen through one listener class. Its action index, set at
 * construction, chooses between opening the add-card or load-other-card screens and answering the
 * error or confirmation dialogs of CardsActivity. Deactivation is tracked through the activity's
 * pendingRequest and only proceeds when CardsActivity.accountCache is set.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;

public final class CardsClickListener implements View.OnClickListener {
    public final int action;
    public final CardsActivity activity;

    public CardsClickListener(CardsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // The action index picks which control of the cards screen was clicked.
    @Override
    public final void onClick(View view) {
        int action = this.action;
        CardsActivity cardsActivity = this.activity;
        switch (action) {
            case 0:
                cardsActivity.startActivity(new Intent(cardsActivity, AddCardActivity.class));
                return;
            case 1:
                boolean needsRefresh = CardsActivity.needsRefresh;
                cardsActivity.startActivity(new Intent(cardsActivity, LoadOtherCardActivity.class));
                return;
            // After the error dialog closes, a pending "CARDDEACT" request is retried through
            // verifyAndLoad if accountCache is set, and any other pending request reloads net
            // worth instead.
            case 2:
                cardsActivity.errorDialog.dismiss();
                if (cardsActivity.pendingRequest == "CARDDEACT") {
                    if (CardsActivity.accountCache != null) {
                        cardsActivity.pendingRequest = "CARDDEACT";
                        cardsActivity.verifyAndLoad();
                        return;
                    }
                    return;
                }
                cardsActivity.loadNetWorth();
                return;
            case 3:
                cardsActivity.errorDialog.dismiss();
                return;
            case 4:
                // Confirming sets pendingRequest to "CARDDEACT" before verifyAndLoad, so a retry
                // from the error dialog under index 2 repeats the deactivation. With no
                // accountCache, the dialog just closes.
                cardsActivity.confirmDialog.dismiss();
                if (CardsActivity.accountCache != null) {
                    cardsActivity.pendingRequest = "CARDDEACT";
                    cardsActivity.verifyAndLoad();
                    return;
                }
                return;
            default:
                cardsActivity.confirmDialog.dismiss();
                return;
        }
    }
}
