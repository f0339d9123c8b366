/*
 * Keeps HomeFragment's two amount fields in step while the user types. A watcher with side 0
 * converts searchInput into searchInput2, and any other side converts back. Each change detaches
 * both watchers, writes the other field and then reattaches them, so the write does not trigger a
 * conversion back. The forward direction multiplies by selectedCurrency.minAmount and the reverse
 * divides by maxAmount, so converting back need not restore the original number.
 */
package com.velrotro.android;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

public final class CurrencyTextWatcher implements TextWatcher
{
    public final HomeFragment converter;
    /**
     * 0 means the first field (searchInput); any other value means the second field.
     */
    public final int side;




    public CurrencyTextWatcher(HomeFragment converter, int side)
    {
        this.side = side;
        this.converter = converter;
    }


    /**
     * Accepts whatever Double.parseDouble accepts, so '1e3' and ' 5 ' both count as numbers.
     */
    static boolean isParsable(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        switch (this.side)
        {
            case 0:
                {
                    // Without removing both watchers, the setText below would fire the other
                    // field's watcher and convert straight back.
                    this.converter.searchInput2.removeTextChangedListener((TextWatcher)this.converter.textWatcherB);
                    this.converter.searchInput.removeTextChangedListener((TextWatcher)this.converter.textWatcherA);



                    final String from = this.converter.searchInput.getText().toString();

                    if (!from.equals("") && isParsable(from) && this.converter.selectedCurrency != null) {

                        // With minAmount 110 and input '2', the second field receives 220,
                        // formatted by amountFormat.
                        final double amount = this.converter.selectedCurrency.minAmount * Double.parseDouble(from);


                        this.converter.searchInput2.setText(this.converter.amountFormat.format(amount));

                        Bundle eventParams = new Bundle();
                        eventParams.putString("from_currency", converter.selectedCurrency.code);
                        eventParams.putString("to_currency", com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(converter.application));
                        // Logged on every edit that yields a forward conversion; the reverse path
                        // logs nothing.
                        converter.analytics.logEvent("convert_forex", eventParams);
                    }
                    this.converter.searchInput2.addTextChangedListener((TextWatcher)this.converter.textWatcherB);
                    this.converter.searchInput.addTextChangedListener((TextWatcher)this.converter.textWatcherA);
                    break;
                }
            default:
                {

                    this.converter.searchInput.removeTextChangedListener((TextWatcher)this.converter.textWatcherA);
                    this.converter.searchInput2.removeTextChangedListener((TextWatcher)this.converter.textWatcherB);

                    final String from = this.converter.searchInput2.getText().toString();

                    if (!from.equals("") && isParsable(from) && this.converter.selectedCurrency != null) {

                        // Input '250' with maxAmount 100 writes 2.5 to the first field; a
                        // maxAmount of 0 gives Infinity rather than an exception, because this is
                        // double division.
                        final double amount = Double.parseDouble(from) / this.converter.selectedCurrency.maxAmount;

                        this.converter.searchInput.setText(this.converter.amountFormat.format(amount));
                    }
                    this.converter.searchInput.addTextChangedListener((TextWatcher)this.converter.textWatcherA);
                    this.converter.searchInput2.addTextChangedListener((TextWatcher)this.converter.textWatcherB);
                    break;
                }
        }

    }
}
