/*
 * Reacts to typing in one of three search fields of BankSearchFragment, chosen by mode: 0 is the
 * country field, 1 the intermediary field, and any other value the bank field. Countries and
 * intermediaries are filtered through fragment methods. The bank filter runs inline: it rebuilds
 * the shared shownBanks list from allBanks by case-insensitive substring match on title or url,
 * then notifies the bank adapter. Only onTextChanged acts; the other two callbacks are empty.
 */
package com.velrotro.android;

import android.text.Editable;
import android.text.TextWatcher;

import android.view.View;
import java.util.ArrayList;
import java.util.Iterator;

public final class SearchTextWatcher implements TextWatcher {
    public final int mode;
    public final BankSearchFragment activity;

    public SearchTextWatcher(BankSearchFragment activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (mode) {
            case 0:
                activity.clearCountryIcon.setVisibility(View.VISIBLE);

                String countrySearch = activity.searchCountryField.getText().toString();

                // When the text is empty, no filtering runs, and the last filtered country list
                // stays as it was.
                if (countrySearch.length() > 0) {
                    activity.filterBanks(countrySearch);
                }
                break;
            case 1:
                String searchText = activity.searchIntermediaryField.getText().toString();
                if (searchText.length() > 0) {
                    BankSearchFragment.filterIntermediaries(activity, searchText);
                }
                break;
            default:
                activity.clearBankIcon.setVisibility(View.VISIBLE);

                // Editing the bank field hides the intermediary search and its list, and swaps the
                // intermediary clear icon for its normal icon.
                activity.searchIntermediaryField.setVisibility(View.GONE);
                activity.intermediaryList.setVisibility(View.GONE);

                activity.clearIntermediaryIcon.setVisibility(View.GONE);
                activity.intermediaryIcon.setVisibility(View.VISIBLE);

                String text = activity.searchBankField.getText().toString();

                if (text.length() > 0) {
                    text = text.toLowerCase();

                    ArrayList userBanks = BankSearchFragment.allBanks;
                    ArrayList filtered = BankSearchFragment.shownBanks;

                    if (text != null && !text.equals("")) {
                        // The adapter shows the filtered list, so that list is cleared and
                        // refilled in place. Example: typing "Ab" becomes "ab", and a bank titled
                        // "Cabin" matches on its title.
                        filtered.clear();

                        Iterator iterator = userBanks.iterator();

                        while (iterator.hasNext()) {
                            TransferRecord bank = (TransferRecord) iterator.next();
                            if (bank.title.toLowerCase().contains(text) || bank.url.toLowerCase().contains(text)) {
                                filtered.add(bank);
                            }
                        }
                    } else {
                        filtered.addAll(userBanks);
                    }

                    activity.bankAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {

    }
}
