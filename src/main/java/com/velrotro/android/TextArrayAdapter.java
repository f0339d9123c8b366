/*
 * Spinner adapter that shows its items as text. The closed spinner uses baseline_spinner_item and
 * fills item_title. Each dropdown row uses baseline_drop_down_list_item, fills text1 and hides
 * text2. Both methods reuse a recycled view when given one and cast every item to CharSequence, so
 * a list of other types throws ClassCastException.
 */
package com.velrotro.android;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public final class TextArrayAdapter extends ArrayAdapter {
    public TextArrayAdapter(Context context, int resource, List list) {
        super(context, resource, list);
    }

    @Override
    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.baseline_drop_down_list_item, null);
        }
        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        TextView secondLineView = (TextView) view.findViewById(android.R.id.text2);
        textView.setText((CharSequence) getItem(position));
        secondLineView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.baseline_spinner_item, null);
        }
        TextView textView = view.findViewById(R.id.item_title);
        textView.setText((CharSequence) getItem(position));
        return view;
    }
}
