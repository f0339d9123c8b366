/*
 * Resets one search on BankSearchFragment when its control is tapped, with action choosing which.
 * Action 0 is the bank search, 1 the intermediary search and 2 the country search. Any other value
 * reloads through showLoadingAndFetch. Each of the three reset branches empties its field, swaps
 * the clear icon back for the search icon and hides the keyboard.
 */
package com.velrotro.android;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {
    public final int action;
    public final BankSearchFragment screen;

    public ResetClickListener(BankSearchFragment screen, int action) {
        this.action = action;
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Clearing the bank also hides the intermediary field and its list, then refreshes
                // the bank list.
                screen.searchIntermediaryField.setVisibility(View.GONE);
                screen.intermediaryList.setVisibility(View.GONE);
                screen.searchBankField.setText("");
                screen.clearBankIcon.setVisibility(View.GONE);
                screen.bankIcon.setVisibility(View.VISIBLE);
                BankSearchFragment.refreshBankList(screen);
                BankSearchFragment.hideKeyboard(screen);
                break;
            case 1:
                screen.searchIntermediaryField.setText("");
                screen.intermediaryList.setVisibility(View.GONE);
                screen.clearIntermediaryIcon.setVisibility(View.GONE);
                screen.intermediaryIcon.setVisibility(View.VISIBLE);
                // The intermediary list stays hidden while the filter is reset to an empty string.
                BankSearchFragment.filterIntermediaries(screen, "");
                BankSearchFragment.hideKeyboard(screen);
                break;
            case 2:
                screen.searchCountryField.setText("");
                screen.clearCountryIcon.setVisibility(View.GONE);
                screen.countryIcon.setVisibility(View.VISIBLE);
                // Clearing the country field runs filterBanks with an empty string.
                screen.filterBanks("");
                BankSearchFragment.hideKeyboard(screen);
                break;
            default:
                // Any action value other than 0, 1 or 2 reaches this branch.
                screen.showLoadingAndFetch();
        }
    }
}
