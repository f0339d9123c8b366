/*
 * Handles a tap on one of the three lists in BankSearchFragment, with mode saying which list: 0
 * the bank list, 1 the intermediary list, anything else the country list. Each case reads the
 * tapped entry from the same list its adapter displays, so position indexes it directly. The pick
 * is passed on by writing to the fragment or to static fields of other classes. Then it either
 * starts the transfer screen, finishes the activity, or starts the next data load.
 */
package app.transfer;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.velrotro.android.KeyValueField;
import com.velrotro.android.TransferRecord;
import com.velrotro.android.UserRecipientsActivity;

public final class BankItemClickListener implements AdapterView.OnItemClickListener
{
    public final int mode;
    public final BankSearchFragment fragment;

    public BankItemClickListener(final BankSearchFragment fragment, final int mode)
    {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, final View view, final int position, final long id)
    {
        switch (this.mode) {
            case 0: {
                // position indexes visibleBanks because bankAdapter was built on that list, so the
                // filtered rows and the data agree.
                Object value = BankSearchFragment.visibleBanks.get(position);
                TransferRecord bank = (TransferRecord) value;
                if (UserRecipientsActivity.mode == 7) {
                    // A bank whose status is 1 goes straight to the transfer screen with no
                    // intermediary; any other status first asks for an intermediary bank.
                    if (bank.status == 1) {
                        BankSearchFragment.openFundsTransfer(this.fragment, bank, null);
                    } else {
                        // selectedBank must be set before loadBankData(2) below, which otherwise
                        // shows a Toast and loads nothing.
                        this.fragment.selectedBank = bank;
                        this.fragment.intermediarySection.setVisibility(View.VISIBLE);
                        this.fragment.bankSection.setVisibility(View.GONE);
                        // The bank watcher is detached while the text is set; otherwise its
                        // onTextChanged would refilter visibleBanks and hide the intermediary
                        // field and list that were just shown.
                        this.fragment.bankSearchField.removeTextChangedListener(this.fragment.bankWatcher);
                        EditText editText = this.fragment.bankSearchField;
                        // The field shows title and url with no space between them, e.g. title
                        // "Alpha Bank" and url "ALPHXX" give "Alpha Bank(ALPHXX)".
                        StringBuilder stringBuilder = new StringBuilder();
                        String part = bank.title;
                        stringBuilder = stringBuilder.append(part);
                        part = "(";
                        stringBuilder = stringBuilder.append(part);
                        part = bank.url;
                        stringBuilder = stringBuilder.append(part);
                        part = ")";
                        stringBuilder = stringBuilder.append(part);
                        String text = stringBuilder.toString();
                        editText.setText(text);
                        this.fragment.bankSearchField.addTextChangedListener(this.fragment.bankWatcher);
                        // The same detach and reattach wraps the clearing of the intermediary
                        // query, so the programmatic change triggers no watcher call.
                        this.fragment.intermediarySearchField.removeTextChangedListener(this.fragment.intermediaryWatcher);
                        this.fragment.intermediarySearchField.setText("");
                        this.fragment.intermediarySearchField.addTextChangedListener(this.fragment.intermediaryWatcher);
                        this.fragment.intermediarySearchField.setVisibility(View.VISIBLE);
                        this.fragment.intermediarySearchField.requestFocus();
                        this.fragment.loadBankData(2);
                        BankSearchFragment.hideKeyboard(this.fragment);
                    }
                } else {
                    // Outside mode 7 the pick is handed back through the static transferForm and
                    // the activity closes; no transfer screen is opened here.
                    BankSearchFragment fragment = this.fragment;
                    WesternUnionFragment.transferForm.bankName = bank.title;
                    WesternUnionFragment.transferForm.branchName = bank.subtitle;
                    fragment.getActivity().finish();
                }
                break;
            }
            case 1: {
                Object value = BankSearchFragment.visibleIntermediaries.get(position);
                TransferRecord intermediaryBank = (TransferRecord) value;
                // The selectedBank stored by the earlier bank tap is passed as the destination,
                // with this entry as the intermediary.
                this.fragment.bankSection.setVisibility(View.GONE);
                BankSearchFragment.openFundsTransfer(this.fragment, this.fragment.selectedBank, intermediaryBank);
                // Detaching the watcher keeps the "title(url)" text from reaching
                // filterIntermediaries, which would narrow the list to this one entry.
                this.fragment.intermediarySearchField.removeTextChangedListener(this.fragment.intermediaryWatcher);
                EditText editText = this.fragment.intermediarySearchField;
                StringBuilder stringBuilder = new StringBuilder();
                String part = intermediaryBank.title;
                stringBuilder = stringBuilder.append(part);
                part = "(";
                stringBuilder = stringBuilder.append(part);
                part = intermediaryBank.url;
                stringBuilder = stringBuilder.append(part);
                part = ")";
                stringBuilder = stringBuilder.append(part);
                String text = stringBuilder.toString();
                editText.setText(text);
                this.fragment.intermediarySearchField.addTextChangedListener(this.fragment.intermediaryWatcher);
                break;
            }
            default: {
                BankSearchFragment.hideKeyboard(this.fragment);
                this.fragment.countryListView.setVisibility(View.GONE);
                this.fragment.countrySection.setVisibility(View.GONE);
                // Country entries come from the fragment's own visibleCountries, not a static
                // list, and the label, not the value, becomes the country code.
                Object keyValueField = this.fragment.visibleCountries.get(position);
                KeyValueField field = (KeyValueField)keyValueField;
                BankSearchFragment.countryCode = field.label;
                this.fragment.loadingDialog = new ProgressDialog(this.fragment.getActivity());
                this.fragment.loadingDialog.setMessage("Loading...");
                this.fragment.loadingBar.setVisibility(View.VISIBLE);
                // loadBankData(1) reads the countryCode just stored when
                // UserRecipientsActivity.mode is 7.
                this.fragment.loadBankData(1);
                break;
            }
        }
    }
}
