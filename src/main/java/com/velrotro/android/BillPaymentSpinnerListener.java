package com.velrotro.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import app.cipher.RequestContext;
import com.google.gson.Gson;

public final class BillPaymentSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final BillPaymentFragment owner;
    public final int kind;

    /**
     * Mode 0 handles the area spinner; any other value handles the account spinner.
     */
    public BillPaymentSpinnerListener(BillPaymentFragment ownerFragment, int selectionMode) {
        this.kind = selectionMode;
        this.owner = ownerFragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        int mode = this.kind;
        BillPaymentFragment fragment = this.owner;
        switch (mode) {
            case 0:
                onAreaSelected(fragment, position);
                break;
            default:
                onAccountSelected(fragment, position);
                break;
        }
    }

    public final void onAreaSelected(BillPaymentFragment fragment, int position) {
        ServiceResult serviceResult = (ServiceResult) fragment.areas.get(position);
        // An item with status code 0 clears the chosen area; it is not a real selection.
        if (serviceResult.statusCode == 0) {
            BillPaymentFragment.selectedArea = "";
            BillPaymentFragment.selectedAreaName = "";
            return;
        }

        BillPaymentFragment.selectedArea = serviceResult.message;
        BillPaymentFragment.selectedAreaName = serviceResult.reference;
    }

    public final void onAccountSelected(BillPaymentFragment fragment, int position) {
        MyApplication app = fragment.app;
        HashMap selectedItem = (HashMap) app.settings.getAccountsForApp(app).get(position);
        String accType = (String) selectedItem.get("accType");
        // Points and card accounts only switch the authentication mode and are never saved as the
        // default account.
        if (accType.equals("SIMBAPOINTS")) {
            fragment.authMode = 1;
            return;
        }
        if (((String) selectedItem.get("accType")).equals("CARDNUM")) {
            fragment.authMode = 2;
            return;
        }
        // Every other account type uses mode 1, becomes the default and is stored encrypted in
        // preferences.
        fragment.authMode = 1;
        fragment.app.settings.accountDetails = selectedItem;
        String defaultAccountString = new Gson().toJson(selectedItem);
        try {
            String encryptedData =
                    RequestContext.toHex(new RequestContext(fragment.app, 0).encrypt(defaultAccountString));
            fragment.prefsEditor.putString("PS_DEFAULT_ACCOUNT", encryptedData);
            // commit writes synchronously; encryption or storage errors are swallowed, leaving the
            // in-memory default changed but the stored one unchanged.
            fragment.prefsEditor.commit();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {}
}
