package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Adapter over a list of country names (mode 0) or KeyValueField entries (any other mode). Mode
 * picks both the expected element type and the row layouts, so the list passed in must match it.
 */
public final class CountryAdapter extends BaseAdapter {
    public final int mode;
    public final Context context;
    public final ArrayList items;
    public final Typeface regularTypeface;
    public final Typeface lightTypeface;

    @Override
    public final int getCount() {
        // Both branches return the same size; the switch only mirrors the mode split used by the
        // view methods.
        switch (this.mode) {
            case 0: {
                return this.items.size();
            }
            default: {
                return this.items.size();
            }
        }
    }

    @Override
    public final Object getItem(final int position) {
        switch (this.mode) {
            case 0: {
                return this.items.get(position);
            }
            default: {
                return this.items.get(position);
            }
        }
    }

    @Override
    public final long getItemId(final int position) {
        // Row ids are plain positions, so they are not stable across changes to the list.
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
                SpinnerItemHolder tag;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.dropdown_country_2, viewGroup, false);
                    tag = new SpinnerItemHolder();
                    tag.label = convertView.findViewById(R.id.dialog_title_text);
                    convertView.setTag(tag);
                }
                else {
                    tag = (SpinnerItemHolder)convertView.getTag();
                }
                // Mode 0 casts each element to String; a non-String element throws
                // ClassCastException here.
                final String itemText = (String)this.items.get(position);
                tag.label.setTypeface(this.regularTypeface);
                // Dropdown text is upper-cased, while the closed spinner shows it as stored.
                tag.label.setText(itemText.toUpperCase());
                // The row is made non-focusable so it does not take focus away from the dropdown
                // list's own selection handling.
                convertView.setFocusable(false);
                return convertView;
            }
            default: {
                PairItemHolder tag2;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.dropdown_country, viewGroup, false);
                    tag2 = new PairItemHolder();
                    tag2.labelView = convertView.findViewById(R.id.dialog_title_text);
                    tag2.dividerView = convertView.findViewById(R.id.divider_view);
                    convertView.setTag(tag2);
                }
                else {
                    tag2 = (PairItemHolder)convertView.getTag();
                }
                final KeyValueField keyValueField = (KeyValueField)this.items.get(position);
                tag2.labelView.setTypeface(this.regularTypeface);
                tag2.labelView.setText(keyValueField.value.toUpperCase());
                // Only the first row shows its divider, separating it from the rest; every other
                // row hides it explicitly because recycled views keep earlier visibility.
                if (position == 0) {
                    tag2.dividerView.setVisibility(View.VISIBLE);
                }
                else {
                    tag2.dividerView.setVisibility(View.GONE);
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
                RecipientTypeViewHolder tag;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_country_2, viewGroup, false);
                    tag = new RecipientTypeViewHolder();
                    tag.title = convertView.findViewById(R.id.dialog_title_text);
                    convertView.setTag(tag);
                }
                else {
                    tag = (RecipientTypeViewHolder)convertView.getTag();
                }
                final String itemText = (String)this.items.get(position);
                tag.title.setTypeface(this.lightTypeface);
                tag.title.setText((CharSequence)itemText);
                return convertView;
            }
            default: {
                LabelViewHolder tag2;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_country, viewGroup, false);
                    tag2 = new LabelViewHolder();
                    tag2.label = convertView.findViewById(R.id.dialog_title_text);
                    convertView.setTag(tag2);
                }
                else {
                    tag2 = (LabelViewHolder)convertView.getTag();
                }
                final KeyValueField keyValueField = (KeyValueField)this.items.get(position);
                tag2.label.setTypeface(this.lightTypeface);
                tag2.label.setText((CharSequence)keyValueField.value);
                return convertView;
            }
        }
    }
    
    /**
     * Both constructor paths do the same work: store the context and list and load the two Roboto
     * fonts from assets. A null list is accepted here, but getCount would then throw.
     */
    public CountryAdapter(int mode, final FragmentActivity fragmentActivity, final ArrayList list) {
        super();
        this.mode = mode;
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                final ArrayList<Object> items = new ArrayList<Object>();
                this.context = (Context)fragmentActivity;
                this.items = list;
                this.regularTypeface = Typeface.createFromAsset(((Context)fragmentActivity).getAssets(), "fonts/Roboto-Regular.ttf");
                this.lightTypeface = Typeface.createFromAsset(((Context)fragmentActivity).getAssets(), "fonts/Roboto-Light.ttf");
                if (this.items != null) {
                    final ArrayList items2 = this.items;
                    items2.size();
                }
                return;
            }
        }
        final ArrayList<Object> items3 = new ArrayList<Object>();
        this.context = (Context)fragmentActivity;
        this.items = list;
        this.regularTypeface = Typeface.createFromAsset(((Context)fragmentActivity).getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(((Context)fragmentActivity).getAssets(), "fonts/Roboto-Light.ttf");
        if (this.items != null) {
            final ArrayList items4 = this.items;
            items4.size();
        }
    }
}
