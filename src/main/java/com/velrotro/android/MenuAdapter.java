/*
 * Feeds rows to a list or spinner from one of two data shapes, chosen by mode. Modes 0 and 1 wrap
 * a List of HashMaps and show each map's "2" entry uppercased, in a text color given as a
 * resource. Any other mode wraps a String array of menu titles that may contain HTML. The mode-2
 * constructor sets two row positions, count and selectedIndex, which getView reads to decide which
 * rows get a top divider. Rows are recycled through holders kept in each view's tag.
 */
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

public final class MenuAdapter extends BaseAdapter{
    /**
     * Decides the cast applied to data and the row layout. The String[] constructor sets it to 2.
     */
    public final int mode;
    /**
     * Either a List or a String[], depending on mode. A mismatched pairing fails with
     * ClassCastException on the first getCount.
     */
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
            // Any mode other than 0 or 1 reads data as String[], including mode values passed to
            // the list constructor.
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
        // Ids are positions, so they shift whenever the data changes.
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
                AmountItemSpinnerHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_menu_2, viewGroup, false);
                    holder = new AmountItemSpinnerHolder();
                    holder.primary = convertView.findViewById(R.id.dialog_title_text);
                    holder.secondary = convertView.findViewById(R.id.dialog_message_text);
                    convertView.setTag(holder);
                }
                else {
                    holder = (AmountItemSpinnerHolder)convertView.getTag();
                }
                final Object value = ((List)this.data).get(position);
                // The second text line is hidden on every bind, leaving only the title visible.
                holder.secondary.setVisibility(View.GONE);
                holder.primary.setTypeface(this.lightTypeface);
                // Here selectedIndex holds the color resource id passed in as textColorRes, and it
                // is resolved on each bind.
                holder.primary.setTextColor(ContextCompat.getColor(this.context, this.selectedIndex));
                // Each map must hold a String under key "2". A missing key makes toUpperCase throw
                // NullPointerException.
                holder.primary.setText((CharSequence)((String)((HashMap)value).get("2")).toUpperCase());
                return convertView;
            }
            case 1: {
                PairViewHolder holder;
                if (convertView == null) {
                    // Mode 1 matches mode 0 except for the item_menu_3 layout and its holder type.
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.item_menu_3, viewGroup, false);
                    holder = new PairViewHolder();
                    holder.labelText = convertView.findViewById(R.id.dialog_title_text);
                    holder.valueText = convertView.findViewById(R.id.dialog_message_text);
                    convertView.setTag(holder);
                }
                else {
                    holder = (PairViewHolder)convertView.getTag();
                }
                final Object value = ((List)this.data).get(position);
                holder.valueText.setVisibility(View.GONE);
                holder.labelText.setTypeface(this.lightTypeface);
                holder.labelText.setTextColor(ContextCompat.getColor(this.context, this.selectedIndex));
                holder.labelText.setText((CharSequence)((String)((HashMap)value).get("2")).toUpperCase());
                return convertView;
            }
            default: {
                ItemViewHolder holder;
                if (convertView == null) {
                    // Getting the inflater through getSystemService returns the same service that
                    // LayoutInflater.from would.
                    convertView = ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.item_menu, viewGroup, false);
                    holder = new ItemViewHolder();
                    holder.titleView = convertView.findViewById(R.id.item_menu_title_view);
                    holder.iconView = convertView.findViewById(R.id.item_menu_icon_view);
                    holder.badgeView = convertView.findViewById(R.id.badge_view);
                    holder.rowLayout = convertView.findViewById(R.id.item_menu_row_layout);
                    holder.topDivider = convertView.findViewById(R.id.divider_1);
                    holder.bottomDivider = convertView.findViewById(R.id.first_extra_text);
                    convertView.setTag(holder);
                }
                else {
                    holder = (ItemViewHolder)convertView.getTag();
                }
                // Titles go through Html.fromHtml, so tags or entities in the array are rendered
                // rather than shown as raw text.
                holder.titleView.setText((CharSequence)Html.fromHtml(((String[])this.data)[position]));
                holder.titleView.setLetterSpacing(0.07f);
                if (HomeActivity.isLoggedIn) {
                    holder.badgeView.setVisibility(View.GONE);
                }
                else if (position < this.count) {
                    holder.badgeView.setVisibility(View.VISIBLE);
                }
                else {
                    holder.badgeView.setVisibility(View.GONE);
                }
                // Whatever the block above chose, every row in this mode ends with both the badge
                // and the icon hidden.
                holder.badgeView.setVisibility(View.GONE);
                holder.iconView.setVisibility(View.GONE);
                // Rows at position count or selectedIndex get both dividers and keep their current
                // layout params. Every other row shows only the bottom divider and gets the fixed
                // menu_row_height. For example, with count 3 and selectedIndex 133, row 3 gets a
                // top divider and rows 0 to 2 get the fixed height.
                if (position != this.count && position != this.selectedIndex) {
                    holder.topDivider.setVisibility(View.GONE);
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                    holder.rowLayout.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.context.getResources().getDimensionPixelOffset(R.dimen.menu_row_height)));
                }
                else {
                    holder.topDivider.setVisibility(View.VISIBLE);
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                }
                holder.titleView.setTypeface(this.regularTypeface);
                return convertView;
            }
        }
    }
    
    @Override
    public final View getDropDownView(final int position, View convertView, final ViewGroup viewGroup) {
        // Modes 0 and 1 draw the same uppercased "2" label in dropdown_menu with the regular face.
        // Mode 2 falls back to BaseAdapter, which reuses getView for drop-down rows.
        switch (this.mode) {
            case 1: {
                LabelHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.dropdown_menu, viewGroup, false);
                    holder = new LabelHolder();
                    holder.label = convertView.findViewById(R.id.dialog_title_text);
                    convertView.setTag(holder);
                }
                else {
                    holder = (LabelHolder)convertView.getTag();
                }
                final Object value = ((List)this.data).get(position);
                holder.label.setTypeface(this.regularTypeface);
                holder.label.setText((CharSequence)((String)((HashMap)value).get("2")).toUpperCase());
                // Not focusable, so the drop-down list keeps handling selection.
                convertView.setFocusable(false);
                return convertView;
            }
            case 0: {
                AmountItemDropDownHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(this.context).inflate(R.layout.dropdown_menu, viewGroup, false);
                    holder = new AmountItemDropDownHolder();
                    holder.label = convertView.findViewById(R.id.dialog_title_text);
                    convertView.setTag(holder);
                }
                else {
                    holder = (AmountItemDropDownHolder)convertView.getTag();
                }
                final Object value = ((List)this.data).get(position);
                holder.label.setTypeface(this.regularTypeface);
                holder.label.setText((CharSequence)((String)((HashMap)value).get("2")).toUpperCase());
                convertView.setFocusable(false);
                return convertView;
            }
            default: {
                return super.getDropDownView(position, convertView, viewGroup);
            }
        }
    }
    
    /**
     * List constructor for modes 0 and 1. textColorRes is stored in selectedIndex as a color
     * resource, and count becomes the list size. Both font assets are loaded on each construction.
     * A null list leaves count at 0, but getCount would then throw.
     */
    public MenuAdapter(final FragmentActivity context, final ArrayList data, final int textColorRes, final int mode) {
        super();
        this.mode = mode;
        // Mode 0 breaks out to the shared setup below, while every other mode runs the same copy
        // and returns. Either way each final field is assigned once per path.
        switch (mode) {
            case 0: {
                break;
            }
            default: {
                final ArrayList<Object> emptyList = new ArrayList<Object>();
                this.context = context;
                this.data = data;
                this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
                this.selectedIndex = textColorRes;
                final List list = (List)this.data;
                if (list != null) {
                    this.count = list.size();
                }
                return;
            }
        }
        final ArrayList<Object> emptyList = new ArrayList<Object>();
        this.context = context;
        this.data = data;
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.selectedIndex = textColorRes;
        final List list = (List)this.data;
        if (list != null) {
            this.count = list.size();
        }
    }
    
    /**
     * Menu constructor for mode 2. For references "250", "256", "255" and "257", or when loggedIn is
     * false, the divider rows are 133 and 88; otherwise they are 3 and 133.
     */
    public MenuAdapter(final Context context, final String[] data, final String dialingCode, final boolean loggedIn) {
        super();
        this.mode = 2;
        // These starting values are replaced or repeated in every branch below.
        this.count = 2;
        this.selectedIndex = 133;
        this.context = context;
        this.data = (Object)data;
        // dialingCode must be non-null because equals is called on it. Matching any of the four
        // codes gives the same positions as a logged-out user.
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
        // Both fonts must exist under assets/fonts, or construction fails here.
        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }
}
