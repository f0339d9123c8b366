/*
 * Filters one of BankSearchFragment's lists as the user types, with mode choosing the field: 0
 * country, 1 intermediary, anything else bank. Only onTextChanged does any work, and it rereads
 * the field's text rather than using the sequence passed in. A change that leaves the field empty
 * skips filtering, so the list keeps its last contents until the clear button resets it.
 */
package app.transfer;

import android.text.Editable;
import android.text.TextWatcher;

import android.view.View;
import com.velrotro.android.TransferRecord;

import java.util.ArrayList;
import java.util.Iterator;

public final class SearchTextWatcher implements TextWatcher
{
    /**
     * Fixed at construction; BankSearchFragment.onActivityCreated passes 2, 1 and 0 for the bank,
     * intermediary and country fields.
     */
    public final int mode;
    public final BankSearchFragment fragment;

    public SearchTextWatcher(final BankSearchFragment fragment, final int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(final Editable editable)
    {
    }

    @Override
    public final void beforeTextChanged(final CharSequence sequence, final int start, final int count, final int after)
    {
    }

    @Override
    public final void onTextChanged(final CharSequence sequence, final int start, final int before, final int count)
    {
        Object value;
        switch (this.mode) {
            case 0: {
                // The clear button appears on any change, even one that empties the field.
                this.fragment.countryClearButton.setVisibility(View.VISIBLE);
                value = this.fragment.countrySearchField.getText().toString();
                String term = (String)value;
                int length = term.length();
                if (length > 0) {
                    this.fragment.filterCountries(term);
                }
                break;
            }
            case 1: {
                value = this.fragment.intermediarySearchField.getText().toString();
                String term = (String)value;
                int length = term.length();
                if (length > 0) {
                    BankSearchFragment.filterIntermediaries(this.fragment, term);
                }
                break;
            }
            default: {
                // Any edit to the bank query hides the intermediary field, list and clear button,
                // since the chosen intermediary depends on the bank.
                this.fragment.bankClearButton.setVisibility(View.VISIBLE);
                this.fragment.intermediarySearchField.setVisibility(View.GONE);
                this.fragment.intermediaryListView.setVisibility(View.GONE);
                this.fragment.intermediaryClearButton.setVisibility(View.GONE);
                this.fragment.intermediarySearchIcon.setVisibility(View.VISIBLE);
                Object term = this.fragment.bankSearchField.getText().toString();
                String termText = (String)term;
                int termLength = termText.length();
                if (termLength > 0) {
                    // Uses the same rule as filterIntermediaries: the lower-cased query is tested
                    // as a substring of the lower-cased title, then of the url. The query "AB"
                    // becomes "ab", so a title "Abc Bank" or a url "XYZABX" both match.
                    term = termText.toLowerCase();
                    String query = (String)term;
                    ArrayList bankList = BankSearchFragment.bankList;
                    ArrayList visibleBanks = BankSearchFragment.visibleBanks;
                    boolean matches;
                    if ((query != null) && (!query.equals(""))) {
                        visibleBanks.clear();
                        Iterator iterator = bankList.iterator();
                        while (iterator.hasNext()) {
                            value = iterator.next();
                            TransferRecord transferRecord = (TransferRecord) value;
                            String title = transferRecord.title;
                            String lowered = title.toLowerCase();
                            matches = lowered.contains(query);
                            if (!matches) {
                                title = transferRecord.url;
                                lowered = title.toLowerCase();
                                matches = lowered.contains(query);
                                if (!matches) {
                                    continue;
                                }
                            }
                            visibleBanks.add(transferRecord);
                        }
                    } else {
                        visibleBanks.addAll(bankList);
                    }
                    // bankAdapter holds visibleBanks, so notifying it redraws the filtered rows.
                    this.fragment.bankAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
