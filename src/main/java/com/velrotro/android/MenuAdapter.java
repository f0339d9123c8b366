package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Adapter in three modes: 0 and 1 wrap a List of HashMaps labelled by key "2", and any other mode
 * wraps a String[] of HTML menu titles.
 */
public final class MenuAdapter extends BaseAdapter{
    public final int mode;
    public final Object data;
    /**
     * In mode 2, count and selectedIndex are row positions that get divider styling; in the list
     * modes selectedIndex is passed to ContextCompat.getColor.
     */
    public int count;
    public final Context context;
    public int selectedIndex;
    public final Typeface regularTypeface;
    public final Typeface lightTypeface;

    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return ((List)this.data).size();
            case 1:
                return ((List)this.data).size();
            default:
                return ((String[])this.data).length;
        }
    }

    @Override
    public final Object getItem(final int position) {
        switch (this.mode) {
            case 0: {
                return ((List)this.data).get(position);
            }
            case 1: {
                return ((List)this.data).get(position);
            }
            default: {
                return ((String[])this.data)[position];
            }
        }
    }

    @Override
    public final long getItemId(final int position) {
        switch (this.mode) {
            case 0: {
                return position;
            }
            case 1: {
                return position;
            }
            default: {
                return position;
            }
        }
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
        switch (this.mode) {
            case 0: {
                AmountItemSpinnerHolder tag;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_menu_2, viewGroup, false);
                    tag = new AmountItemSpinnerHolder();
                    tag.primary = convertView.findViewById(R.id.dialog_title_text);
                    tag.secondary = convertView.findViewById(R.id.dialog_message_text);
                    convertView.setTag(tag);
                }
                else {
                    tag = (AmountItemSpinnerHolder)convertView.getTag();
                }
                final Object value = ((List)this.data).get(position);
                tag.secondary.setVisibility(View.GONE);
                tag.primary.setTypeface(this.lightTypeface);
                tag.primary.setTextColor(ContextCompat.getColor(this.context, this.selectedIndex));
                // Each map must hold a String under "2"; a missing key throws NullPointerException
                // on toUpperCase.
                tag.primary.setText((CharSequence)((String)((HashMap)value).get("2")).toUpperCase());
                return convertView;
            }
            case 1: {
                PairViewHolder tag2;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_menu_3, viewGroup, false);
                    tag2 = new PairViewHolder();
                    tag2.labelText = convertView.findViewById(R.id.dialog_title_text);
                    tag2.valueText = convertView.findViewById(R.id.dialog_message_text);
                    convertView.setTag(tag2);
                }
                else {
                    tag2 = (PairViewHolder)convertView.getTag();
                }
                final Object value2 = ((List)this.data).get(position);
                tag2.valueText.setVisibility(View.GONE);
                tag2.labelText.setTypeface(this.lightTypeface);
                tag2.labelText.setTextColor(ContextCompat.getColor(this.context, this.selectedIndex));
                tag2.labelText.setText((CharSequence)((String)((HashMap)value2).get("2")).toUpperCase());
                return convertView;
            }
            default: {
                ItemViewHolder tag3;
                if (convertView == null) {
                    convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.item_menu, viewGroup, false);
                    tag3 = new ItemViewHolder();
                    tag3.titleView = convertView.findViewById(R.id.item_menu_title_view);
                    tag3.iconView = convertView.findViewById(R.id.item_menu_icon_view);
                    tag3.badgeView = convertView.findViewById(R.id.badge_view);
                    tag3.rowLayout = convertView.findViewById(R.id.item_menu_row_layout);
                    tag3.topDivider = convertView.findViewById(R.id.divider_1);
                    tag3.bottomDivider = convertView.findViewById(R.id.first_extra_text);
                    convertView.setTag(tag3);
                }
                else {
                    tag3 = (ItemViewHolder)convertView.getTag();
                }
                // Titles are parsed as HTML, so markup in the array is rendered rather than shown
                // literally.
                tag3.titleView.setText((CharSequence)Html.fromHtml(((String[])this.data)[position]));
                tag3.titleView.setLetterSpacing(0.07f);
                // Whatever this branch decides, the badge is hidden again just below, so it always
                // ends up hidden.
                if (HomeActivity.isLoggedIn) {
                    tag3.badgeView.setVisibility(View.GONE);
                }
                else if (position < this.count) {
                    tag3.badgeView.setVisibility(View.VISIBLE);
                }
                else {
                    tag3.badgeView.setVisibility(View.GONE);
                }
                tag3.badgeView.setVisibility(View.GONE);
                tag3.iconView.setVisibility(View.GONE);
                // Rows other than count and selectedIndex get a fixed height and only a bottom
                // divider; those two rows show both dividers and keep their current layout params.
                if (position != this.count && position != this.selectedIndex) {
                    tag3.topDivider.setVisibility(View.GONE);
                    tag3.bottomDivider.setVisibility(View.VISIBLE);
                    tag3.rowLayout.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.context.getResources().getDimensionPixelOffset(R.dimen.menu_row_height)));
                }
                else {
                    tag3.topDivider.setVisibility(View.VISIBLE);
                    tag3.bottomDivider.setVisibility(View.VISIBLE);
                }
                tag3.titleView.setTypeface(this.regularTypeface);
                return convertView;
            }
        }
    }
    
    @Override
    public final View getDropDownView(final int position, View convertView, final ViewGroup viewGroup) {
        // Modes 0 and 1 build identical dropdown rows from the same layout; other modes fall back
        // to BaseAdapter.
        switch (this.mode) {
            case 1: {
                LabelHolder tag;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.dropdown_menu, viewGroup, false);
                    tag = new LabelHolder();
                    tag.label = convertView.findViewById(R.id.dialog_title_text);
                    convertView.setTag(tag);
                }
                else {
                    tag = (LabelHolder)convertView.getTag();
                }
                final Object value = ((List)this.data).get(position);
                tag.label.setTypeface(this.regularTypeface);
                tag.label.setText((CharSequence)((String)((HashMap)value).get("2")).toUpperCase());
                convertView.setFocusable(false);
                return convertView;
            }
            case 0: {
                AmountItemDropDownHolder tag2;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.dropdown_menu, viewGroup, false);
                    tag2 = new AmountItemDropDownHolder();
                    tag2.label = convertView.findViewById(R.id.dialog_title_text);
                    convertView.setTag(tag2);
                }
                else {
                    tag2 = (AmountItemDropDownHolder)convertView.getTag();
                }
                final Object value2 = ((List)this.data).get(position);
                tag2.label.setTypeface(this.regularTypeface);
                tag2.label.setText((CharSequence)((String)((HashMap)value2).get("2")).toUpperCase());
                convertView.setFocusable(false);
                return convertView;
            }
            default: {
                return super.getDropDownView(position, convertView, viewGroup);
            }
        }
    }
    
    /**
     * List constructor: both paths store the same fields, and count is the list size, left at 0
     * for a null list.
     */
    public MenuAdapter(final FragmentActivity context, final ArrayList data, final int selectedIndex, final int mode) {
        super();
        this.mode = mode;
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                final ArrayList<Object> data2 = new ArrayList<Object>();
                this.context = context;
                this.data = data;
                this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                this.selectedIndex = selectedIndex;
                final List data3 = (List)this.data;
                if (data3 != null) {
                    this.count = data3.size();
                }
                return;
            }
        }
        final ArrayList<Object> data4 = new ArrayList<Object>();
        this.context = context;
        this.data = data;
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.selectedIndex = selectedIndex;
        final List data5 = (List)this.data;
        if (data5 != null) {
            this.count = data5.size();
        }
    }
    
    /**
     * Menu constructor for mode 2. For references "250", "256", "255" and "257", or when loggedIn is
     * false, the divider rows are 133 and 88; otherwise they are 3 and 133.
     */
    public MenuAdapter(final Context context, final String[] data, final String dialingCode, final boolean loggedIn) {
        super();
        this.mode = 2;
        this.count = 2;
        this.selectedIndex = 133;
        this.context = context;
        this.data = (Object)data;
        if (!dialingCode.equals("250") && !dialingCode.equals("256") && !dialingCode.equals("255") && !dialingCode.equals("257")) {
            if (loggedIn) {
                this.count = 3;
                this.selectedIndex = 133;
            }
            else {
                this.count = 133;
                this.selectedIndex = 88;
            }
        }
        else {
            this.count = 133;
            this.selectedIndex = 88;
        }
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }
}
