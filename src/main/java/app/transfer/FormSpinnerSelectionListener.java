/*
 * Handles spinner picks on the remittance form, chosen by mode. Mode 0 makes the picked account
 * the settings' default account and saves it to preferences as the hex text of its encrypted JSON.
 * Every other mode copies the picked branch's label and name into the shared transferForm as bank
 * code and bank name.
 */
package app.transfer;

import android.view.View;
import android.widget.AdapterView;

import app.model2.ItemGroup;
import com.google.gson.Gson;

import app.cipher.RequestContext;

import java.util.HashMap;

public final class FormSpinnerSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final RemittanceFormFragment owner;
    public final int mode;

    public FormSpinnerSelectionListener(RemittanceFormFragment owner,int mode)
    {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        HashMap account;
        ItemGroup branch;
        switch (mode)
        {
            default:
                // position indexes owner.branches, so the spinner must hold the same items in the same
                // order.
                branch = (ItemGroup) this.owner.branches.get(position);
                // The branch's label, not its name, becomes bankCode.
                WesternUnionFragment.transferForm.bankCode = branch.label;
                WesternUnionFragment.transferForm.bankName = branch.name;
                return;

            case 0:

                    // position indexes the settings account list, so the spinner order must match it.
                    account = (HashMap) owner.app.settings.copyAccounts().get(position);

                    // points and card entries are not kept as the default account
                    if(((String)account.get("accType")).equals("SIMBAPOINTS")|| ((String)account.get("accType")).equals("CARDNUM")) {
                        return;
                    }
                     // Settings change before the encrypt step, so the in-memory default is
                     // replaced even if saving to preferences then fails.
                     owner.app.settings.accountDetails = account;
                     String accountJson = new Gson().toJson(account);
                    try {
                        String encryptedAccount = RequestContext.toHex(new RequestContext(owner.app,0).encrypt(accountJson));
                        // commit writes synchronously, so the stored default is on disk before
                        // this listener returns.
                        owner.prefsEditor.putString("PS_DEFAULT_ACCOUNT", encryptedAccount);
                        owner.prefsEditor.commit();
                    } catch (Exception err) {
                    }
                    return;
            }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
