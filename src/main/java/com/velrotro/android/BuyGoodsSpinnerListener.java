package com.velrotro.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import app.cipher.RequestContext;
import com.google.gson.Gson;

/**
 * Handles selection for two spinners on BillPaymentFragment4: spinner 0 picks the area, and any
 * other id picks the paying account.
 */
public final class BuyGoodsSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final int spinnerId;
    public final BuyGoodsFragment host;

    public BuyGoodsSpinnerListener(BuyGoodsFragment host, int spinnerId) {
        this.spinnerId = spinnerId;
        this.host = host;

    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (spinnerId) {

            case 0:
                // The position indexes host.areas directly, so that list must be in the same order
                // as the spinner's adapter.
                ServiceResult area = (ServiceResult) host.areas.get(position);
                // Status code 0 marks the placeholder entry; picking it clears the static area
                // code and name.
                if (area.statusCode == 0) {
                    BuyGoodsFragment.areaCode = "";
                    BuyGoodsFragment.areaName = "";
                } else {
                    BuyGoodsFragment.areaCode = area.message;
                    BuyGoodsFragment.areaName = area.reference;

                }

                break;

            default:

                // Looks up the position again in getAccounts, so the spinner has to be built from
                // that same list in that order.
                HashMap accountInfo = (HashMap) host.app.settings.getAccountsForApp(host.app).get(position);
                // A null accType throws NullPointerException before any fee mode is set.
                if (((String) accountInfo.get("accType")).equals("SIMBAPOINTS")) {
                    host.feeMode = 1;

                } else if (((String) accountInfo.get("accType")).equals("CARDNUM")) {
                    host.feeMode = 2;

                } else {

                    // Only an ordinary account becomes the default and is saved; points and card
                    // picks change only the fee mode.
                    host.feeMode = 1;
                    host.app.settings.accountDetails = accountInfo;

                    String accountData = new Gson().toJson(accountInfo);
                    try {

                        String encryptedAccount = RequestContext.toHex(new RequestContext(host.app, 0).encrypt(accountData));

                        host.editor.putString("PS_DEFAULT_ACCOUNT", encryptedAccount);
                        // commit writes synchronously on the UI thread; if serialization fails,
                        // the default account is still set in memory but not saved.
                        host.editor.commit();
                    } catch (Exception e) {
                    }


                }

        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
