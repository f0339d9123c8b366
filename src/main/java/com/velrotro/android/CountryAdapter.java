/*
 * Backs a spinner of country entries from one list supplied by the caller. Mode 0 expects every
 * item to be a String, and any other mode expects KeyValueField items and shows their value field.
 * getView draws the closed spinner in the light Roboto face with the text unchanged.
 * getDropDownView draws the open list's rows in the regular face, uppercased. Count, item and id
 * come straight from the list, so the list's order is the spinner's order. Rows are recycled
 * through a holder kept in each view's tag.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

public final class CountryAdapter extends BaseAdapter {
    /**
     * Chooses both the item type and the pair of row layouts. It is fixed at construction.
     */
    public final int mode;
    public final Context context;
    /**
     * Holds the caller's list by reference, not a copy. Every count and row lookup reads it, so it
     * must be non-null once the adapter is attached.
     */
    public final ArrayList unusedItems;
    public final Typeface regularTypeface;
    public final Typeface lightTypeface;

    @Override
    public final int getCount() {
        // Both branches return the list size, so an empty list gives a spinner with no rows.
        switch (this.mode) {
            case 0: {
                return this.unusedItems.size();
            }
            default: {
                return this.unusedItems.size();
            }
        }
    }

    @Override
    public final Object getItem(final int position) {
        switch (this.mode) {
            case 0: {
                return this.unusedItems.get(position);
            }
            default: {
                return this.unusedItems.get(position);
            }
        }
    }

    @Override
    public final long getItemId(final int position) {
        // The id is only the position, so ids shift if the list is reordered.
        switch (this.mode) {
            case 0: {
                return position;
            }
            default: {
                return position;
            }
        }
    }

    @Override
    public final View getDropDownView(final int position, View convertView, final ViewGroup viewGroup) {
        switch (this.mode) {
            case 0: {
                SpinnerItemHolder holder;
                // A row is inflated only when no recycled view is offered. Otherwise the holder
                // stored in the tag saves repeating findViewById.
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.dropdown_country_2, viewGroup, false);
                    holder = new SpinnerItemHolder();
                    holder.label = convertView.findViewById(R.id.dialog_title_text);
                    convertView.setTag(holder);
                }
                else {
                    holder = (SpinnerItemHolder)convertView.getTag();
                }
                // Mode 0 casts each item to String, so a KeyValueField in the list would throw
                // ClassCastException here.
                final String itemText = (String)this.unusedItems.get(position);
                holder.label.setTypeface(this.regularTypeface);
                holder.label.setText(itemText.toUpperCase());
                // Keeps the row from taking focus, which leaves selection handling to the
                // drop-down list.
                convertView.setFocusable(false);
                return convertView;
            }
            default: {
                PairItemHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.dropdown_country, viewGroup, false);
                    holder = new PairItemHolder();
                    holder.labelView = convertView.findViewById(R.id.dialog_title_text);
                    holder.dividerView = convertView.findViewById(R.id.divider_view);
                    convertView.setTag(holder);
                }
                else {
                    holder = (PairItemHolder)convertView.getTag();
                }
                // Items in this mode must be KeyValueField, and their value field must be non-null
                // because it is uppercased.
                final KeyValueField keyValueField = (KeyValueField)this.unusedItems.get(position);
                holder.labelView.setTypeface(this.regularTypeface);
                holder.labelView.setText(keyValueField.value.toUpperCase());
                // Only the first row shows its divider. The else branch is needed because a
                // recycled view may still carry the visible divider it had at position 0.
                if (position == 0) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                else {
                    holder.dividerView.setVisibility(View.GONE);
                }
                convertView.setFocusable(false);
                return convertView;
            }
        }
    }
    
    @Override
    public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
        switch (this.mode) {
            case 0: {
                RecipientTypeViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_country_2, viewGroup, false);
                    holder = new RecipientTypeViewHolder();
                    holder.title = convertView.findViewById(R.id.dialog_title_text);
                    convertView.setTag(holder);
                }
                else {
                    holder = (RecipientTypeViewHolder)convertView.getTag();
                }
                final String itemText = (String)this.unusedItems.get(position);
                // Unlike the drop-down rows, the closed spinner uses the light face and keeps the
                // item's original case.
                holder.title.setTypeface(this.lightTypeface);
                holder.title.setText((CharSequence)itemText);
                return convertView;
            }
            default: {
                LabelViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_country, viewGroup, false);
                    holder = new LabelViewHolder();
                    holder.label = convertView.findViewById(R.id.dialog_title_text);
                    convertView.setTag(holder);
                }
                else {
                    holder = (LabelViewHolder)convertView.getTag();
                }
                final KeyValueField keyValueField = (KeyValueField)this.unusedItems.get(position);
                holder.label.setTypeface(this.lightTypeface);
                holder.label.setText((CharSequence)keyValueField.value);
                return convertView;
            }
        }
    }
    
    /**
     * Every mode runs the same setup. The activity becomes the context, the list is stored as
     * given, and both fonts are loaded from assets, so fonts/Roboto-Regular.ttf and
     * fonts/Roboto-Light.ttf must exist. A null list is accepted here, but getCount would then
     * throw.
     */
    public CountryAdapter(int mode, final FragmentActivity fragmentActivity, final ArrayList list) {
        super();
        this.mode = mode;
        // Mode 0 breaks out to the setup after the switch, while other modes run an identical copy
        // and return early. Either way each final field is assigned exactly once on every path, as
        // Java requires.
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                final ArrayList<Object> unusedItems = new ArrayList<Object>();
                this.context = (Context)fragmentActivity;
                this.unusedItems = list;
                this.regularTypeface = Typeface.createFromAsset(((Context)fragmentActivity).getAssets(), "fonts/Roboto-Regular.ttf");
                this.lightTypeface = Typeface.createFromAsset(((Context)fragmentActivity).getAssets(), "fonts/Roboto-Light.ttf");
                if (this.unusedItems != null) {
                    final ArrayList itemList = this.unusedItems;
                    itemList.size();
                }
                return;
            }
        }
        final ArrayList<Object> unusedItems = new ArrayList<Object>();
        this.context = (Context)fragmentActivity;
        this.unusedItems = list;
        this.regularTypeface = Typeface.createFromAsset(((Context)fragmentActivity).getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(((Context)fragmentActivity).getAssets(), "fonts/Roboto-Light.ttf");
        if (this.unusedItems != null) {
            final ArrayList itemList = this.unusedItems;
            itemList.size();
        }
    }
}
