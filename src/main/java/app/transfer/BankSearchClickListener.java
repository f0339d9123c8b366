package app.transfer;

import android.view.View;

/**
 * Click handler shared by the search clear buttons; mode 0 is bank, 1 intermediary, 2 country, and
 * any other mode does nothing.
 */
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
        // 8 is View.GONE and 0 is View.VISIBLE.
        int n = 8;
        switch (this.mode) {
            case 0: {
                // Clearing the bank search also hides the intermediary picker, because an
                // intermediary only applies to a chosen bank.
                fragment.intermediarySearchField.setVisibility(n);
                fragment.intermediaryListView.setVisibility(n);
                // setText("") fires the bank watcher, but it does nothing on an empty term, so
                // showBanks below rebuilds the full list.
                fragment.bankSearchField.setText("");
                fragment.bankClearButton.setVisibility(n);
                fragment.bankSearchIcon.setVisibility(0);
                BankSearchFragment.showBanks(fragment);
                BankSearchFragment.hideKeyboard(fragment);
                break;
            }
            case 1: {
                fragment.intermediarySearchField.setText("");
                fragment.intermediaryListView.setVisibility(n);
                fragment.intermediaryClearButton.setVisibility(n);
                fragment.intermediarySearchIcon.setVisibility(0);
                BankSearchFragment.filterIntermediaries(fragment, "");
                BankSearchFragment.hideKeyboard(fragment);
                break;
            }
            case 2: {
                fragment.countrySearchField.setText("");
                fragment.countryClearButton.setVisibility(n);
                fragment.countrySearchIcon.setVisibility(0);
                fragment.filterCountries("");
                BankSearchFragment.hideKeyboard(fragment);
                break;
            }
            default:
                break;
        }
    }
}
