/*
 * Opens one tariff category in TariffActivity for each click. The index given at construction
 * picks both the numeric category id and the title passed to TariffActivity.showCategory.
 */
package com.velrotro.android;

import android.view.View;

public final class TariffCategoryListener implements View.OnClickListener {
    public final int index;
    public final TariffActivity tariffActivity;

    public TariffCategoryListener(TariffActivity tariffActivity, int index) {
        this.index = index;
        this.tariffActivity = tariffActivity;
    }

    @Override
    public final void onClick(View v) {
        int i = this.index;
        TariffActivity activity = this.tariffActivity;

        // Indices 0 to 9 map to ids that do not follow index order: index 0 gives 12 and index 2
        // gives 1. Ids 3 and 4 are never passed by this listener.
        switch (i) {
            case 0:
            TariffActivity.showCategory(activity, 12, "Loans & Overdrafts");
            break;

            case 1:
            TariffActivity.showCategory(activity, 13, "Other Services");
            break;

            case 2:
            TariffActivity.showCategory(activity, 1, "Mobile Banking");
            break;

            case 3:
            TariffActivity.showCategory(activity, 5, "Northbank M-PESA");
            break;

            case 4:
            TariffActivity.showCategory(activity, 2, "Internet Banking");
            break;

            case 5:
            TariffActivity.showCategory(activity, 6, "Current Accounts");
            break;

            case 6:
            TariffActivity.showCategory(activity, 7, "Transactional Accounts");
            break;

            case 7:
            TariffActivity.showCategory(activity, 8, "Savings Accounts");
            break;

            case 8:
            TariffActivity.showCategory(activity, 9, "Foreign Exchange A/C (FCY)");
            break;

            case 9:
            TariffActivity.showCategory(activity, 10, "Standing Orders");
            break;

            // Any index outside 0 to 9, negatives included, shows category 11.
            default:
            TariffActivity.showCategory(activity, 11, "ATMs");
            break;
        }
    }
}
