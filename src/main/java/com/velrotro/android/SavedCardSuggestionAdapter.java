/*
 * Drop-down adapter that shows saved accounts as card-styled rows, each item being a HashMap with
 * "accNum" and "accName" entries. getView gets its background and text colour from BankLogoHelper
 * based on the account number. It shows the masked number, the name and an "x-" suffix ending in
 * the last four digits. Filtering is handed to whatever AccountFilter is placed in the public
 * filter field.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import filters.AccountFilter;
import androidx.core.content.ContextCompat;

public final class SavedCardSuggestionAdapter extends ArrayAdapter {
    public ArrayList accounts;
    /**
     * getFilter returns this field as it stands; the adapter never assigns it itself.
     */
    public AccountFilter filter;
    public ArrayList filteredAccounts;
    public LoadCardFragment loadCardFragment;
    public Typeface typeface;

    /**
     * No filter is built here, so the filter must be assigned before the view holding this adapter
     * asks for it.
     */
    @Override
    public final Filter getFilter() {
        return this.filter;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        HashMap account = (HashMap) getItem(position);
        // A recycled row is reused as it is; a new one is inflated only when none is passed in,
        // without attaching it to the parent.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.new_file_37_copy_15, viewGroup, false);
        }
        TextView numberView = (TextView) view.findViewById(R.id.textView4);
        TextView nameView = (TextView) view.findViewById(R.id.textView3);
        TextView suffixView = (TextView) view.findViewById(R.id.textView8);
        RelativeLayout cardBackground = (RelativeLayout) view.findViewById(R.id.seed_items);
        String accountNumber = (String) account.get("accNum");
        // The style list is read by position: index 0 is the background resource and index 2 the
        // text colour resource; index 1 is not used here.
        ArrayList cardStyle = BankLogoHelper.getBankResources(accountNumber);
        String maskedNumber = com.google.android.gms.internal.measurement.AppUtils.maskCardNumber(accountNumber);
        cardBackground.setBackgroundResource(((Integer) cardStyle.get(0)).intValue());
        numberView.setTextColor(ContextCompat.getColor(getContext(), ((Integer) cardStyle.get(2)).intValue()));
        nameView.setTextColor(ContextCompat.getColor(getContext(), ((Integer) cardStyle.get(2)).intValue()));
        numberView.setText(maskedNumber);
        nameView.setText((CharSequence) account.get("accName"));
        String lastDigits = (String) account.get("accNum");
        // Keeps only the last four characters, for example "1234567890" becomes "7890" and is
        // shown after "x-". A null value or one of four characters or fewer is passed on
        // unchanged.
        if (lastDigits != null && lastDigits.length() > 4) {
            lastDigits = lastDigits.substring(lastDigits.length() - 4);
        }
        com.google.android.gms.internal.clearcut.FieldUtils.appendAndShow(new StringBuilder("x-"), lastDigits, suffixView);
        suffixView.setTypeface(this.typeface);
        numberView.setTypeface(this.typeface);
        nameView.setTypeface(this.typeface);
        return view;
    }

    /**
     * The resource id i reaches ArrayAdapter, but getView ignores it and always inflates its own
     * row layout.
     */
    public SavedCardSuggestionAdapter(Context context, int i, List list) {
        super(context, i, list);
    }
}
