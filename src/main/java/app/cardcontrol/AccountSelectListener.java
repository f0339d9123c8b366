/*
 * Handles item selection for two spinners on CardLoadFragment, choosing behaviour from the mode
 * index given at construction rather than from the selected row. Mode 0 applies an account choice:
 * it sets the fragment's passcode attempt count from the account type and, for other account
 * types, stores the account and saves it encrypted as the default. Any other mode reads a payment
 * method from the fragment's type options and switches which of two input layouts is visible.
 */
package app.cardcontrol;

import android.view.View;
import android.widget.AdapterView;

import app.cipher.RequestContext;

import java.util.HashMap;
import com.google.gson.Gson;

public final class AccountSelectListener implements AdapterView.OnItemSelectedListener {
    public final CardLoadFragment owner;
    public final int position;

    public AccountSelectListener(CardLoadFragment owner, int position) {
        this.position = position;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Branches on the constructor's mode index; the selected row arrives separately as the
        // position parameter.
        switch (this.position) {
            case 0:
                String accountId;
                // The selected row index is used directly as an index into the copied account
                // list, so the spinner rows must follow that list's order.
                HashMap<String, Object> account = (HashMap<String, Object>) owner.app.settings.copyAccounts().get(position);
                if (((String) account.get("accType")).equals("SIMBAPOINTS")) {
                    owner.passcodeAttempts = 1;
                } else if (((String) account.get("accType")).equals("CARDNUM")) {
                    owner.passcodeAttempts = 2;
                } else {
                    owner.passcodeAttempts = 1;
                    owner.app.settings.accountDetails = account;
                    // The whole account map is serialized to JSON, encrypted, hex-encoded and
                    // committed synchronously; any failure is swallowed, so the previously saved
                    // default stays in place.
                    accountId = new Gson().toJson(account);
                    try {
                        String defaultAccount = RequestContext.toHex(new RequestContext(owner.app, 0).encrypt(accountId));
                        owner.prefsEditor.putString("PS_DEFAULT_ACCOUNT", defaultAccount);
                        owner.prefsEditor.commit();
                    } catch (Exception e) {
                    }
                }
                return;
            default:
                // Row 0 never changes the payment method or the layouts.
                if (position > 0) {
                    // The method name is the value stored under key "2" in this row's option map.
                    owner.paymentMethod = (String) ((HashMap) owner.typeOptions.get(position)).get("2");
                    if (owner.paymentMethod.equalsIgnoreCase("Acme Account")) {
                        owner.extraLayout.setVisibility(View.VISIBLE);
                        owner.accountLayout.setVisibility(View.GONE);
                    } else {
                        owner.extraLayout.setVisibility(View.GONE);
                        owner.accountLayout.setVisibility(View.VISIBLE);
                    }
                }
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
