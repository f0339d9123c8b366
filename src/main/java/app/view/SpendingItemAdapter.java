/*
 * An ArrayAdapter that shows the label of each item, treating every item as RequestParams. The
 * closed spinner view and the dropdown rows use different layouts, and each reuses the recycled
 * view when one is passed in. Items of any other type fail their cast.
 */
package app.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrotro.android.R;
import com.velrotro.android.RequestParams;
import com.velrotro.android.SpendingActivity;

import java.util.ArrayList;

public final class SpendingItemAdapter extends ArrayAdapter {
    /**
     * Stored as Object and cast back to SpendingActivity when dropdown rows are inflated.
     */
    public final Object activity;
    public Object extra;

    public SpendingItemAdapter(SpendingActivity spendingActivity, Context context, ArrayList arrayList) {
        super(context, R.layout.item_spending_item, arrayList);
        this.activity = spendingActivity;
        Typeface.createFromAsset(spendingActivity.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override // android.widget.ArrayAdapter, android.widget.SpinnerAdapter
    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        // Dropdown rows are inflated with the activity as context, and the label goes into the
        // view with id R.id.name.
        View itemView = view == null ? View.inflate((SpendingActivity) this.activity, R.layout.dropdown_spending_item, null) : view;
        ((TextView) itemView.findViewById(R.id.name)).setText(((RequestParams) getItem(position)).label);
        return itemView;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.item_spending_item, null);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(((RequestParams) getItem(position)).label);
        return view;
    }
}
