/*
 * Reacts to selections in the two PapsBankFragment spinners: mode 0 serves the currency spinner
 * and any other mode the account spinner. The account branch can also save the chosen account as
 * the default in shared preferences.
 */
package app.syvodex.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;


import app.cipher.RequestContext;

import java.util.HashMap;
import com.google.gson.Gson;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final PapsBankFragment host;

    public SpinnerSelectionListener(PapsBankFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        switch (this.mode) {
            case 0:
                if (this.host.currencyCodes.size() > 0) {
                    // Row 0 is the placeholder, so it records the index but leaves currencyCode as
                    // it was; row p reads the upper-cased code under key "2".
                    if (position > 0) {
                        this.host.currencyCode = (String) ((HashMap) this.host.currencyEntries.get(position)).get("2");
                    }
                    this.host.selectedCurrencyIndex = position;
                    return;
                }
                Toast.makeText(this.host.getActivity(), "Select a bank first", Toast.LENGTH_SHORT).show();
                return;
            default:
                // position indexes copyAccounts(), the same list the account spinner's adapter was
                // built from.
                HashMap accountInfo = (HashMap) this.host.app.settings.copyAccounts().get(position);
                if (((String) accountInfo.get("accType")).equals("SIMBAPOINTS")) {
                    this.host.accountType = 1;
                    return;
                } else if (((String) accountInfo.get("accType")).equals("CARDNUM")) {
                    this.host.accountType = 2;
                    return;
                } else {
                    // Only accounts that are neither SIMBAPOINTS nor CARDNUM become accountDetails
                    // and get saved. The map is serialised with Gson, encrypted by RequestContext
                    // mode 0, hex-encoded and committed synchronously under PS_DEFAULT_ACCOUNT.
                    this.host.accountType = 1;
                    this.host.app.settings.accountDetails = accountInfo;
                    String accountJson = new Gson().toJson(accountInfo);
                    try {
                        accountJson = RequestContext.toHex(new RequestContext(this.host.app, 0).encrypt(accountJson));
                        this.host.prefsEditor.putString("PS_DEFAULT_ACCOUNT", accountJson);
                        this.host.prefsEditor.commit();
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
