/*
 * Handles item taps in BankSearchFragment's three lists, chosen by type: 0 for banks, 1 for
 * intermediaries, and any other value for countries. Positions index the fragment's shown lists,
 * so those lists must match what the adapter displays. A bank tap opens the transfer, hands the
 * bank back to CashTransferFragment, or switches to picking an intermediary. A country tap stores
 * the country and reloads.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.AdapterView;

public final class SelectionItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final int type;
    public final BankSearchFragment fragment;

    public SelectionItemClickListener (BankSearchFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.type) {
            case 0:
                TransferRecord bank = (TransferRecord) BankSearchFragment.shownBanks.get(position);

                // In UserRecipientsActivity mode 7, a bank with status 1 opens the transfer
                // directly with a null intermediary. Any other status stores the bank and switches
                // to the intermediary search.
                if(UserRecipientsActivity.mode == 7) {
                    if(bank.status == 1) {
                        BankSearchFragment.openFundsTransfer(this.fragment, bank, null);
                    }
                    else {
                        fragment.selectedIntermediary = bank;

                        fragment.intermediaryPanel.setVisibility(View.VISIBLE);
                        fragment.bankPanel.setVisibility(View.GONE);

                        // The watcher is removed while the text is set, so the programmatic text
                        // does not fire bankWatcher, and then it is added back.
                        fragment.searchBankField.removeTextChangedListener(fragment.bankWatcher);
                        fragment.searchBankField.setText(bank.title + "(" + bank.url + ")");
                        fragment.searchBankField.addTextChangedListener(fragment.bankWatcher);

                        fragment.searchIntermediaryField.removeTextChangedListener(fragment.intermediaryWatcher);
                        fragment.searchIntermediaryField.setText("");
                        fragment.searchIntermediaryField.addTextChangedListener(fragment.intermediaryWatcher);

                        fragment.searchIntermediaryField.setVisibility(View.VISIBLE);
                        fragment.searchIntermediaryField.requestFocus();

                        fragment.fetchBanks(2);
                        BankSearchFragment.hideKeyboard(fragment);
                    }
                }
                else {
                    // return to active earlier activity
                    CashTransferFragment.selectedBank = bank;
                    CashTransferFragment.reloadPending = true;
                    this.fragment.getActivity().finish();
                }
                break;

            case 1:
                TransferRecord bankIntermediary = (TransferRecord) BankSearchFragment.shownIntermediaries.get(position);

                fragment.bankPanel.setVisibility(View.GONE);

                // The bank stored in selectedIntermediary by the earlier tap is passed along with
                // the tapped intermediary; despite its name, that field holds the bank.
                BankSearchFragment.openFundsTransfer(this.fragment, fragment.selectedIntermediary, bankIntermediary);

                fragment.searchIntermediaryField.removeTextChangedListener(fragment.intermediaryWatcher);
                fragment.searchIntermediaryField.setText(bankIntermediary.title + "(" + bankIntermediary.url + ")");
                fragment.searchIntermediaryField.addTextChangedListener(fragment.intermediaryWatcher);
                break;

            default:
                BankSearchFragment.hideKeyboard(fragment);

                fragment.countryList.setVisibility(View.GONE);
                fragment.resultsPanel.setVisibility(View.GONE);

                // The tapped country's label becomes the static selected country after the lists
                // are hidden and before the reload.
                BankSearchFragment.selectedCountry = ((KeyValueField) fragment.visibleCountries.get(position)).label;

                fragment.showLoadingAndFetch();
                break;
        }
    }
}
