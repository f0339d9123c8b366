/*
 * Handles taps on the PapsBankFragment form, with the mode chosen at construction picking the
 * action. The actions are: open the account spinner, validate and continue, open the country
 * picker, fetch banks for the chosen country, focus the account number input, or open the currency
 * spinner. Continue reads selections left in static fields of CountriesAdapter and BanksAdapter,
 * plus values the host stored in onResume and through its spinner listener.
 */
package app.syvodex.ui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.Paps.CountriesActivity;
import com.velrotro.android.Paps.PapsSendMoneyPageTwoActivity;

import adapters.BanksAdapter;
import adapters.CountriesAdapter;
import app.cardcontrol.RequestTask;

public final class FormClickListener implements View.OnClickListener {
    public final int mode;
    public final PapsBankFragment host;

    public FormClickListener(PapsBankFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.host.accountSpinner.performClick();
                break;
            case 1:
                int lastSelectedIndex = PapsBankFragment.lastSelectedIndex;
                PapsBankFragment papsBankFragment = this.host;
                // Checks run in a fixed order and the first gap gets its own toast: country, bank,
                // currency, account number. For example, with country and bank chosen but the
                // currency spinner still on its placeholder, currencyCode is "" and the user sees
                // "Select destination currency".
                if (!CountriesAdapter.selectedName.isEmpty()) {
                    if (!BanksAdapter.selectedName.isEmpty()) {
                        if (!papsBankFragment.currencyCode.isEmpty()) {
                            // accountNumber is stored on the host before the empty check, so a
                            // failed attempt still leaves it set.
                            papsBankFragment.accountNumber = FieldUtils.getText(papsBankFragment.accountNumberInput);
                            if (!papsBankFragment.accountNumber.isEmpty()) {
                                // SpinnerSelectionListener replaces accountDetails only for
                                // accounts that are neither SIMBAPOINTS nor CARDNUM.
                                String accountCurrency = (String) papsBankFragment.app.settings.accountDetails.get("accCur");
                                Intent intent = new Intent(papsBankFragment.getActivity(), PapsSendMoneyPageTwoActivity.class);
                                intent.putExtra("receiverCurrency", papsBankFragment.currencyCode);
                                // The sender currency is the selected account's accCur.
                                intent.putExtra("senderCurrency", accountCurrency);
                                intent.putExtra("accountNumber", papsBankFragment.accountNumber);
                                papsBankFragment.startActivity(intent);
                                break;
                            }
                            Toast.makeText(papsBankFragment.getActivity(), "Enter the account number", Toast.LENGTH_SHORT).show();
                            break;
                        }
                        Toast.makeText(papsBankFragment.getActivity(), "Select destination currency", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Toast.makeText(papsBankFragment.getActivity(), "Select a bank", Toast.LENGTH_SHORT).show();
                    break;
                }
                Toast.makeText(papsBankFragment.getActivity(), "Select a country", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Intent intent = new Intent(this.host.getActivity(), CountriesActivity.class);
                intent.putExtra("countries", this.host.countriesJson);
                this.host.startActivity(intent);
                // Resetting the index makes the next onResume reselect position 0, the "Select
                // Currency" placeholder.
                this.host.selectedCurrencyIndex = 0;
                break;
            case 3:
                // countryCode stays "" until onResume copies a chosen country from
                // CountriesAdapter.
                if (this.host.countryCode.isEmpty()) {
                    Toast.makeText(this.host.getActivity(), "Select a country first ", Toast.LENGTH_SHORT).show();
                    break;
                } else {
                    new RequestTask(this.host).execute(new Integer[0]);
                    this.host.selectedCurrencyIndex = 0;
                    break;
                }
            case 4:
                this.host.accountNumberInput.requestFocus();
                ((InputMethodManager) this.host.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                break;
            default:
                // currencyCodes is filled only in onResume once a bank is chosen, so before that
                // the spinner is not opened.
                if (this.host.currencyCodes.size() > 0) {
                    this.host.currencySpinner.performClick();
                    break;
                } else {
                    Toast.makeText(this.host.getActivity(), "Select a bank first", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
