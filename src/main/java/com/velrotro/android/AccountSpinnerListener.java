/*
 * Selection handler for a BillerPaymentFragment spinner, where mode decides what a pick does. Mode
 * 0 copies the chosen area into the fragment's static area name and code. Any other mode picks a
 * payment account and sets paymentMode from its accType. For other account types it also stores
 * the account in app settings and saves it encrypted, as hex, under PS_DEFAULT_ACCOUNT.
 */
package com.velrotro.android;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

import app.cipher.RequestContext;
import com.google.gson.Gson;

public final class AccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final BillerPaymentFragment host;

    public AccountSpinnerListener(BillerPaymentFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View selectedView, int position, long id) {
        switch (mode) {
            case 0: {
                ServiceResult area = (ServiceResult) host.areaList.get(position);
                // A statusCode of 0 clears both static fields to empty strings; otherwise message
                // and reference become the area name and area code.
                if (area.statusCode == 0) {
                    BillerPaymentFragment.selectedArea = "";
                    BillerPaymentFragment.areaCode = "";
                } else {
                    BillerPaymentFragment.selectedArea = area.message;
                    BillerPaymentFragment.areaCode = area.reference;
                }
                break;
            }
            default: {
                MyApplication app = host.app;
                List accounts = app.settings.getAccountsForApp(app);

                // position indexes the list returned by getAccountsForApp, so the spinner's items
                // must follow that list's order.
                HashMap<String, String> account = (HashMap<String, String>) accounts.get(position);
                // The map must contain accType, since equals is called on its value. SIMBAPOINTS
                // and any unlisted type both give paymentMode 1.
                if (account.get("accType").equals("SIMBAPOINTS")) {
                    host.paymentMode = 1;
                } else if (account.get("accType").equals("CARDNUM")) {
                    host.paymentMode = 2;
                } else {
                    host.paymentMode = 1;
                    app.settings.accountDetails = account;

                    String accountJson = new Gson().toJson(account);

                    // A failure while encrypting or saving is caught and ignored, so paymentMode
                    // and accountDetails stay set but no default is written.
                    try {
                        final RequestContext context = new RequestContext(app, 0);
                        String encryptedAccount = RequestContext.toHex(context.encrypt(accountJson));
                        host.editor.putString("PS_DEFAULT_ACCOUNT", encryptedAccount);
                        host.editor.commit();

                    } catch (Exception e) {
                    }
                }
                break;
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
