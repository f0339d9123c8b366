package app.insurance.ui;

import android.view.View;
import android.widget.AdapterView;

import app.cipher.RequestContext;

import java.util.HashMap;
import com.google.gson.Gson;

/**
 * Handles selections on the payment screen's spinners; index 0 is the payment method spinner, the
 * default case the account spinner.
 */
public final class AccountSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int index;
    public final QuotePaymentFragment owner;

    public AccountSelectionListener(QuotePaymentFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(
            AdapterView<?> adapterView,
            View view,
            int position,
            long id) {
        switch (this.index) {
            case 0:
                // Position 0 is the spinner prompt and is skipped.
                if (position > 0) {
                    HashMap paymentMethod = (HashMap) this.owner.paymentMethods.get(position);
                }
                return;

            default:
                HashMap account = (HashMap) this.owner.app.settings.copyAccounts().get(position);
                // Points and card accounts only set the method; any other account also becomes the
                // stored default.
                if (((String) account.get("accType")).equals("SIMBAPOINTS")) {
                    this.owner.selectedMethod = 1;
                } else if (((String) account.get("accType")).equals("CARDNUM")) {
                    this.owner.selectedMethod = 2;
                } else {
                    this.owner.selectedMethod = 1;
                    // remember the picked account as the default one
                    this.owner.app.settings.accountDetails = account;
                    String accountJson = new Gson().toJson(account);
                    try {
                        RequestContext ctx = new RequestContext(this.owner.app, 0);
                        // The selection is encrypted, and encryptedAccount is saved as
                        // PS_DEFAULT_ACCOUNT; on any exception nothing is saved.
                        String encryptedAccount = RequestContext.toHex(ctx.encrypt(accountJson));
                        this.owner.editor.putString("PS_DEFAULT_ACCOUNT", encryptedAccount);
                        this.owner.editor.commit();
                    } catch (Exception ignored) {
                    }
                }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
