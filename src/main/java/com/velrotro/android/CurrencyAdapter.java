package com.velrotro.android;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The SWIFT currency picker's adapter on the cash transfer screen: one row (the given layout, a
 * text view) per currency code; the spinner's selected item is the code itself.
 */
public final class CurrencyAdapter extends ArrayAdapter<String> {

    public CurrencyAdapter(Context context, int rowLayout, List<String> codes) {
        super(context, rowLayout, codes);
    }
}
