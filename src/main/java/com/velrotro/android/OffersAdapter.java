package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of the deals list: each deal (OfferItem) shows its title, category, what it includes
 * (its options), description and, when it has one, its deal code. The list is the host's own
 * (DealsActivity.pendingLocations), so a notifyDataSetChanged after a load shows the new deals.
 */
public final class OffersAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList items;
    public final int mode;
    public final Typeface regularTypeface;
    public final Typeface lightTypeface;

    public OffersAdapter(Context context, ArrayList items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_deal, parent, false);
        }
        OfferItem deal = (OfferItem) items.get(position);
        TextView title = view.findViewById(R.id.deal_title);
        TextView category = view.findViewById(R.id.deal_category);
        TextView options = view.findViewById(R.id.deal_options);
        TextView description = view.findViewById(R.id.deal_description);
        TextView code = view.findViewById(R.id.deal_code);
        title.setTypeface(regularTypeface);
        category.setTypeface(lightTypeface);
        options.setTypeface(lightTypeface);
        description.setTypeface(lightTypeface);
        code.setTypeface(regularTypeface);
        title.setText(deal.title);
        category.setText(deal.category);
        options.setText(TextUtils.join(", ", deal.options));
        description.setText(deal.description);
        code.setText(deal.code);
        code.setVisibility(deal.code == null || deal.code.isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }
}
