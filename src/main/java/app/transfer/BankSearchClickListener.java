/*
 * Resets one search field when its clear control is tapped, with mode picking the field: 0 bank, 1
 * intermediary, 2 country. Each reset empties the field, swaps the clear button for the search
 * icon, restores the full list and hides the keyboard. Mode 3, set on the empty message, falls to
 * default and does nothing.
 */
package app.transfer;

import android.view.View;

public final class BankSearchClickListener implements View.OnClickListener
{
    public final int mode;
    public final BankSearchFragment fragment;

    public BankSearchClickListener(final BankSearchFragment fragment, final int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view)
    {
        switch (this.mode) {
            case 0: {
                // Clearing the bank also hides the intermediary controls, since an intermediary
                // belongs to a chosen bank.
                fragment.intermediarySearchField.setVisibility(View.GONE);
                fragment.intermediaryListView.setVisibility(View.GONE);
                fragment.bankSearchField.setText("");
                fragment.bankClearButton.setVisibility(View.GONE);
                fragment.bankSearchIcon.setVisibility(View.VISIBLE);
                BankSearchFragment.showBanks(fragment);
                BankSearchFragment.hideKeyboard(fragment);
                break;
            }
            case 1: {
                fragment.intermediarySearchField.setText("");
                fragment.intermediaryListView.setVisibility(View.GONE);
                fragment.intermediaryClearButton.setVisibility(View.GONE);
                fragment.intermediarySearchIcon.setVisibility(View.VISIBLE);
                // An empty query makes filterIntermediaries copy the whole intermediaryList back.
                BankSearchFragment.filterIntermediaries(fragment, "");
                BankSearchFragment.hideKeyboard(fragment);
                break;
            }
            case 2: {
                fragment.countrySearchField.setText("");
                fragment.countryClearButton.setVisibility(View.GONE);
                fragment.countrySearchIcon.setVisibility(View.VISIBLE);
                fragment.filterCountries("");
                BankSearchFragment.hideKeyboard(fragment);
                break;
            }
            default:
                break;
        }
    }
}
