package app.cardcontrol;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Choices in the new-card form's pickers (CardRequestFragment): 0 the account the card is paid
 * from, 1 the card type, 2 the currency, 3 the card scheme. Picker rows are maps whose "3" is the id and "2" (or
 * "4" for card types) the name; row 0 is the prompt.
 */
public final class DashboardTask implements AdapterView.OnItemSelectedListener {
    public final CardRequestFragment fragment;
    public final int picker;

    public DashboardTask(CardRequestFragment fragment, int picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        CardRequestFragment fragment = this.fragment;
        switch (picker) {
            case 0: {
                HashMap account = (HashMap) fragment.app.settings.accounts.get(position);
                fragment.selectedAccountNumber = (String) account.get("accNum");
                fragment.app.settings.accountDetails = account;
                return;
            }
            case 1: {
                HashMap<String, String> row = (HashMap<String, String>) fragment.cardTypeOptions.get(position);
                fragment.selectedCardTypeId = row.get("3");
                fragment.selectedCardName = row.containsKey("4") ? row.get("4") : row.get("2");
                return;
            }
            case 2: {
                HashMap<String, String> row = (HashMap<String, String>) fragment.currencyOptions.get(position);
                fragment.selectedCurrencyId = row.get("3");
                return;
            }
            default: {
                HashMap<String, String> row = (HashMap<String, String>) fragment.cardSchemeOptions.get(position);
                fragment.selectedSchemeId = row.get("3");
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
