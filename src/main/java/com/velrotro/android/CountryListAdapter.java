/*
 * Adapts a list of AccountItem entries for a list view with separate drop-down rows, showing each
 * entry's code in upper case in a light Roboto typeface. The constructor fixes one layout for
 * closed rows and one for drop-down rows according to useAlternateLayout. Both view methods reuse
 * recycled rows through a holder object stored in the view's tag. Drop-down rows carry a second
 * view that is visible only on the first row when showHeader is set.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class CountryListAdapter extends BaseAdapter {
    public final Context context;
    /**
     * Raw list whose elements are cast to AccountItem in both view methods; the reference is kept
     * as given, so later changes to the caller's list show up in the adapter.
     */
    public final ArrayList items;
    /**
     * Loaded from assets once per adapter and applied to every row in both views.
     */
    public final Typeface lightTypeface;
    public final int itemLayoutRes;
    public final int dropDownLayoutRes;
    public final boolean showHeader;

    public CountryListAdapter(
            FragmentActivity activity,
            ArrayList items,
            boolean useAlternateLayout,
            boolean showHeader) {
        new ArrayList();
        this.context = (Context)activity;
        this.items = items;

        Resources resources = activity.getResources();
        resources.getInteger(R.integer.payment_details_dialog_flag);
        resources.getInteger(R.integer.payment_details_dialog_flag);

        Typeface.createFromAsset(
                activity.getAssets(), "fonts/Roboto-Regular.ttf");

        this.lightTypeface = Typeface.createFromAsset(
                activity.getAssets(), "fonts/Roboto-Light.ttf");

        if (items != null) {
            items.size();
        }

        this.showHeader = showHeader;
        // For example, true gives item_country_list_2 rows with dropdown_spending_item drop-downs,
        // and false gives item_country_list with item_country_list_3.
        if (useAlternateLayout) {
            this.itemLayoutRes = R.layout.item_country_list_2;
            this.dropDownLayoutRes = R.layout.dropdown_spending_item;
        } else {
            this.itemLayoutRes = R.layout.item_country_list;
            this.dropDownLayoutRes = R.layout.item_country_list_3;
        }

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        LabelPairHolder labelPairHolder;

        // A fresh row is inflated once and its views cached in a LabelPairHolder tag; a recycled
        // row reads the holder back instead of searching the layout again.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(this.dropDownLayoutRes, parent, false);
            labelPairHolder = new LabelPairHolder();
            labelPairHolder.firstLabel = convertView.findViewById(R.id.name_field);
            labelPairHolder.secondLabel = convertView.findViewById(R.id.divider_view);
            convertView.setTag(labelPairHolder);
        } else {
            labelPairHolder = (LabelPairHolder)convertView.getTag();
        }

        TextView firstLabel = labelPairHolder.firstLabel;
        Typeface typeface = this.lightTypeface;
        firstLabel.setTypeface(typeface);

        AccountItem item = (AccountItem) this.items.get(position);
        labelPairHolder.firstLabel.setText(item.code.toUpperCase());

        // The else branch matters because rows are recycled: a view that was once row 0 would
        // otherwise keep its visible divider at another position.
        if (this.showHeader && position == 0) {
            labelPairHolder.secondLabel.setVisibility(View.VISIBLE);
        } else {
            labelPairHolder.secondLabel.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so an entry's id changes if the list is reordered or
        // shortened.
        return (long)position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CountryListViewHolder viewHolder;

        // Reused views must carry a CountryListViewHolder tag. The drop-down rows carry a different holder
        // type.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(this.itemLayoutRes, parent, false);
            viewHolder = new CountryListViewHolder();
            viewHolder.label = convertView.findViewById(R.id.name_field);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CountryListViewHolder)convertView.getTag();
        }

        TextView textView = viewHolder.label;
        Typeface typeface = this.lightTypeface;
        textView.setTypeface(typeface);

        AccountItem item = (AccountItem) this.items.get(position);
        viewHolder.label.setText(item.code.toUpperCase());

        return convertView;
    }

}
