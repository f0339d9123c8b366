/*
 * Reacts to a spinner selection on the payment fragment, and the type fixed at construction
 * decides which list the position indexes. Type 0 looks the position up in the app's account list
 * and sets the fragment's step from the account type. For ordinary accounts it also stores the map
 * as the current account details and saves it, encrypted and hex encoded, as the default account
 * in the fragment's preferences. Any other type reads the fragment's area list and writes the
 * chosen area into the fragment's static fields.
 */
package com.velrotro.android;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import com.google.gson.Gson;
import app.cipher.RequestContext;

public final class AccountSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Zero selects the account-list behavior; any other value selects the area-list behavior.
     */
    public final int type;
    public final LipaKaroPaymentFragment paymentFragment;

    public AccountSelectListener(LipaKaroPaymentFragment fragment, int spinnerType) {
        type = spinnerType;
        paymentFragment = fragment;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        String encryptedAccount;
        if (type == 0) {
            MyApplication app = paymentFragment.app;
            // Assumes position lines up with the list from getAccountsForApp; an account with no
            // accType throws NullPointerException at the equals call.
            HashMap account = (HashMap) app.settings.getAccountsForApp(app).get(position);
            if (((String) account.get("accType")).equals("SIMBAPOINTS")) {
                paymentFragment.currentStep = 1;
            } else if (((String) account.get("accType")).equals("CARDNUM")) {
                paymentFragment.currentStep = 2;
            } else {
                // Accounts of any other type also go to step 1 but, unlike points accounts, become
                // the saved default account.
                paymentFragment.currentStep = 1;
                MyApplication application = paymentFragment.app;
                application.settings.accountDetails = account;
                String accountJson = new Gson().toJson(account);
                try {
                    // The account is serialized to JSON, encrypted with a RequestContext built
                    // with 0, and hex encoded before storing; commit writes synchronously.
                    encryptedAccount = RequestContext.toHex(new RequestContext(paymentFragment.app, 0).encrypt(accountJson));
                    SharedPreferences.Editor editor = paymentFragment.prefsEditor;
                    editor.putString("PS_DEFAULT_ACCOUNT", encryptedAccount);
                    editor.commit();
                } catch (Exception e) {

                }
            }
        } else {
            ServiceResult area = (ServiceResult) paymentFragment.areaList.get(position);
            // A status code of 0 marks an entry that clears the selection, so both static fields
            // are reset to empty strings; otherwise message holds the area value and reference its
            // label.
            if (area.statusCode == 0) {
                LipaKaroPaymentFragment.selectedArea = "";
                LipaKaroPaymentFragment.areaLabel = "";
            } else {
                LipaKaroPaymentFragment.selectedArea = area.message;
                LipaKaroPaymentFragment.areaLabel = area.reference;
            }
        }
    }
}
