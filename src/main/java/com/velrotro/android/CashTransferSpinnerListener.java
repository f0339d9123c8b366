package com.velrotro.android;

import android.view.View;
import android.widget.AdapterView;
import app.cipher.RequestContext;

import java.util.HashMap;
import com.google.gson.Gson;

/**
 * One listener class serves two spinners on TransferFragment. Mode 0 handles the account spinner
 * and any other value handles the bank spinner.
 */
public final class CashTransferSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final CashTransferFragment owner;

    public CashTransferSpinnerListener(CashTransferFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        int mode = this.mode;
        CashTransferFragment fragment = this.owner;

        if (mode == 0) {
            // The position indexes the app-state account list, so the spinner's adapter must list
            // accounts in exactly that order.
            HashMap account = (HashMap) fragment.app.settings.copyAccounts().get(position);
            // Points and card accounts only change authMode. They do not become the selected
            // account and are not saved as the default.
            if (((String) account.get("accType")).equals("SIMBAPOINTS")) {
                fragment.authMode = 1;
            } else if (((String) account.get("accType")).equals("CARDNUM")) {
                fragment.authMode = 2;
            } else {
                fragment.authMode = 1;
                fragment.app.settings.accountDetails = account;
                String accountJson = new Gson().toJson(account);
                try {
                    // The serialized account is passed through RequestContext before it is stored.
                    // If that fails, the exception is swallowed and the previously saved default
                    // stays in place.
                    String encryptedAccount = RequestContext.toHex(new RequestContext(fragment.app, 0).encrypt(accountJson));
                    fragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", encryptedAccount);
                    // commit writes synchronously on the UI thread, so the saved default is on
                    // disk before this method returns.
                    fragment.prefsEditor.commit();
                } catch (Exception ignored) {
                    // Ignored exception
                }
            }
        } else {
            // Bank maps use the keys "1" and "2". Value "1" becomes the subtitle and value "2" the
            // title.
            HashMap bank = (HashMap) fragment.bankList.get(position);
            String subtitle = (String) bank.get("1");
            String title = (String) bank.get("2");
            // selectedBank is static, so this choice is shared by every TransferFragment instance.
            CashTransferFragment.selectedBank.subtitle = subtitle;
            CashTransferFragment.selectedBank.title = title;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
