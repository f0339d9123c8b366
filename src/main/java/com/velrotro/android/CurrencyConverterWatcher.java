/*
 * Keeps two amount fields on OtherCountryHomeFragment in step by converting whichever one was
 * edited into the other. A type of 0 reads searchInput and writes to secondaryInput, multiplying
 * by selectedAccount.minAmount and logging a convert_forex analytics event. Any other type divides
 * secondaryInput by selectedAccount.maxAmount and writes the result to searchInput. Both paths
 * detach the fragment's two watchers around the write and reattach them on every exit. Only
 * onTextChanged does any work.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

public final class CurrencyConverterWatcher implements TextWatcher {
    public final int type;
    public final OtherCountryHomeFragment fragment;

    public CurrencyConverterWatcher(OtherCountryHomeFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        int type = this.type;
        OtherCountryHomeFragment fragment = this.fragment;
        switch (type) {
            case 0: {
                // Detach both watchers so the converted value does not trigger the reverse conversion
                fragment.secondaryInput.removeTextChangedListener(fragment.secondWatcher);
                fragment.searchInput.removeTextChangedListener(fragment.searchWatcher);
                String value = fragment.searchInput.getText().toString();
                // Empty or unparsable text skips the conversion, and so does a null
                // selectedAccount. The watchers are still reattached below, so the two fields stay
                // linked.
                if (!value.equals("") && CurrencyTextWatcher.isParsable(value)) {
                    Currency currency = fragment.selectedAccount;
                    if (currency != null) {
                        // For example, 100 with minAmount 0.5 writes 50 to the other field;
                        // text that is no number yet (a lone "." while typing) converts nothing.
                        double converted = Double.parseDouble(value) * currency.minAmount;
                        fragment.secondaryInput.setText("" + fragment.amountFormat.format(converted));
                        Bundle convertBundle = new Bundle();
                        convertBundle.putString("from_currency", fragment.selectedAccount.code);
                        // The event is logged only in this direction and only after a successful
                        // conversion, so each edit that yields a number sends one convert_forex
                        // event.
                        convertBundle.putString("to_currency", com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(fragment.app));
                        fragment.analytics.logEvent("convert_forex", convertBundle);
                    }
                }
                fragment.secondaryInput.addTextChangedListener(fragment.secondWatcher);
                fragment.searchInput.addTextChangedListener(fragment.searchWatcher);
                return;
            }
            default: {
                // Both watchers are detached before setText here for the same reason as in case 0.
                fragment.searchInput.removeTextChangedListener(fragment.searchWatcher);
                fragment.secondaryInput.removeTextChangedListener(fragment.secondWatcher);
                String secondaryValue = fragment.secondaryInput.getText().toString();
                if (!secondaryValue.equals("") && CurrencyTextWatcher.isParsable(secondaryValue)) {
                    Currency currency = fragment.selectedAccount;
                    if (currency != null) {
                        // The reverse path divides by maxAmount: for example, 50 with maxAmount
                        // 0.5 writes 100 to searchInput. No analytics event is sent on this path.
                        double converted = Double.parseDouble(secondaryValue) / currency.maxAmount;
                        fragment.searchInput.setText("" + fragment.amountFormat.format(converted));
                    }
                }
                fragment.searchInput.addTextChangedListener(fragment.searchWatcher);
                fragment.secondaryInput.addTextChangedListener(fragment.secondWatcher);
                return;
            }
        }
    }
}
