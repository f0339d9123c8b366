package com.velrotro.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.List;

/**
 * Spinner adapter over rows kept as maps with the keys "1" (a code) and "2" (the label shown), such
 * as MobiLoanRequestFragment's loan periods (kind 0) and the banks that a PesaLink phone number is
 * linked to on the cash transfer screen (kind 1). Both kinds show the label in the given text
 * colour.
 */
public final class MultiSourceListAdapter extends BaseAdapter {

    public final Context context;
    public final List rows;
    public final int textColorRes;

    public MultiSourceListAdapter(Context context, List rows, int textColorRes, int kind) {
        this.context = context;
        this.rows = rows;
        this.textColorRes = textColorRes;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        row.setText((String) ((HashMap) rows.get(position)).get("2"));
        row.setTextColor(ContextCompat.getColor(context, textColorRes));
        return row;
    }
}
