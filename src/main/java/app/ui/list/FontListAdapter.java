/*
 * Supplies list and dropdown rows from one shared list of items. Each row is inflated or reused,
 * its child views are cached in a holder kept as the view tag, and the entry's label is bound in
 * upper case with two Roboto typefaces loaded once in the constructor. The mode picks both the
 * holder class and the element cast, so the list must contain only the type that mode expects.
 * Count, item and id ignore the mode: they are the list size, the element at the position and the
 * position itself.
 */
package app.ui.list;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;


import app.model2.ItemGroup;
import params.NameValuePair;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;
import com.velrotro.android.R;

/**
 * BaseAdapter showing upper-cased entry names with Roboto fonts.
 * Mode 0 lists ItemGroup entries, any other mode lists NameValuePair entries.
 */
public final class FontListAdapter extends BaseAdapter {
    /**
     * Read by every switch below; 0 selects the ItemGroup branches and any other value selects the
     * NameValuePair branches.
     */
    public final int mode;
    public final Context context;
    /**
     * Kept by reference. A null list passes the constructor but makes getCount throw a
     * NullPointerException.
     */
    public final ArrayList items;
    public final Typeface lightTypeface;
    public final Typeface regularTypeface;
    public final int textColor;

    /**
     * Both typefaces are created from the activity's assets here, so every bind reuses them
     * instead of loading a font per row.
     */
    public FontListAdapter(FragmentActivity fragmentActivity, ArrayList items, int mode) {
        this.mode = mode;
        new ArrayList<>();
        new ArrayList<>();
        this.context = fragmentActivity;
        this.items = items;
        // Holds a color resource id, not a color value; it is resolved through ContextCompat.getColor
        // against the context on every bind.
        this.textColor = R.color.list_item_text;
        this.regularTypeface = Typeface.createFromAsset(fragmentActivity.getAssets(), "fonts/Roboto-Regular.ttf");
        this.lightTypeface = Typeface.createFromAsset(fragmentActivity.getAssets(), "fonts/Roboto-Light.ttf");
        if (items != null) {
            items.size();
        }
    }

    /**
     * Both branches return the list size, so the mode does not change the count.
     */
    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0: {
                return this.items.size();
            }
            default: {
                return this.items.size();
            }
        }
    }

    /**
     * Builds dropdown rows from dropdown_font_list_2 and reuses the passed view when it is not
     * null. A recycled view's tag must be the holder class of the same mode, or the cast fails.
     */
    @Override
    public final View getDropDownView(int position, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0: {
                CheckableEntryHolder checkableEntryHolder;
                // A new view is inflated without attaching it to the parent. Its three child views
                // are looked up once and kept in the holder set as its tag.
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.dropdown_font_list_2, viewGroup, false);
                    checkableEntryHolder = new CheckableEntryHolder();
                    checkableEntryHolder.title = (TextView) view.findViewById(R.id.text1);
                    checkableEntryHolder.subtitle = (TextView) view.findViewById(R.id.text2);
                    checkableEntryHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                    view.setTag(checkableEntryHolder);
                } else {
                    // A recycled view skips the findViewById calls and reuses the holder stored
                    // when it was inflated.
                    checkableEntryHolder = (CheckableEntryHolder) view.getTag();
                }
                checkableEntryHolder.title.setTypeface(this.regularTypeface);
                // Casts to ItemGroup, so any other element type in mode 0 throws a
                // ClassCastException here.
                ItemGroup item = (ItemGroup) this.items.get(position);
                checkableEntryHolder.title.setTypeface(this.regularTypeface);
                checkableEntryHolder.subtitle.setTypeface(this.lightTypeface);
                // The color resource id is resolved on each bind, so the context's current
                // resources decide the color.
                checkableEntryHolder.title.setTextColor(ContextCompat.getColor(this.context, this.textColor));
                checkableEntryHolder.subtitle.setTextColor(ContextCompat.getColor(this.context, this.textColor));
                // Only the title gets text, upper-cased with the default locale (e.g. "light"
                // becomes "LIGHT"); the subtitle keeps whatever text the layout gives it, and a
                // null name throws.
                checkableEntryHolder.title.setText(item.name.toUpperCase());
                // The box is non-focusable, non-clickable and GONE, and the row is
                // non-focusable, so touches and focus go to the list rather than to child views.
                checkableEntryHolder.checkBox.setFocusable(false);
                checkableEntryHolder.checkBox.setClickable(false);
                checkableEntryHolder.checkBox.setVisibility(View.GONE);
                view.setFocusable(false);
                return view;
            }
            // Binds the same way as mode 0 but uses CheckableItemHolder and NameValuePair
            // elements.
            default: {
                CheckableItemHolder checkableItemHolder;
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.dropdown_font_list_2, viewGroup, false);
                    checkableItemHolder = new CheckableItemHolder();
                    checkableItemHolder.title = (TextView) view.findViewById(R.id.text1);
                    checkableItemHolder.subtitle = (TextView) view.findViewById(R.id.text2);
                    checkableItemHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
                    view.setTag(checkableItemHolder);
                } else {
                    checkableItemHolder = (CheckableItemHolder) view.getTag();
                }
                checkableItemHolder.title.setTypeface(this.regularTypeface);
                NameValuePair item = (NameValuePair) this.items.get(position);
                checkableItemHolder.title.setTypeface(this.regularTypeface);
                checkableItemHolder.subtitle.setTypeface(this.lightTypeface);
                checkableItemHolder.title.setTextColor(ContextCompat.getColor(this.context, this.textColor));
                checkableItemHolder.subtitle.setTextColor(ContextCompat.getColor(this.context, this.textColor));
                // Shows the pair's value field rather than a name, upper-cased with the default
                // locale.
                checkableItemHolder.title.setText(item.value.toUpperCase());
                // The box is hidden and disabled exactly as in mode 0.
                checkableItemHolder.checkBox.setFocusable(false);
                checkableItemHolder.checkBox.setClickable(false);
                checkableItemHolder.checkBox.setVisibility(View.GONE);
                view.setFocusable(false);
                return view;
            }
        }
    }

    /**
     * Returns the raw element in every mode, so callers must cast it by the mode the adapter was
     * built with.
     */
    @Override
    public final Object getItem(int position) {
        switch (this.mode) {
            case 0: {
                return this.items.get(position);
            }
            default: {
                return this.items.get(position);
            }
        }
    }

    /**
     * Ids equal positions, so an item's id changes whenever it moves in the list.
     */
    @Override
    public final long getItemId(int position) {
        switch (this.mode) {
            case 0: {
                return (long) position;
            }
            default: {
                return (long) position;
            }
        }
    }

    /**
     * Builds collapsed rows from item_font_list that show only the upper-cased title.
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0: {
                TextPairHolder textPairHolder;
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.item_font_list, viewGroup, false);
                    textPairHolder = new TextPairHolder();
                    textPairHolder.title = (TextView) view.findViewById(R.id.tvLabel);
                    textPairHolder.subtitle = (TextView) view.findViewById(R.id.tvSubtitle);
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);
                    view.setTag(textPairHolder);
                } else {
                    // A recycled view reuses its cached holder; the tag must be a TextPairHolder,
                    // which mode 0 inflation guarantees.
                    textPairHolder = (TextPairHolder) view.getTag();
                }
                textPairHolder.title.setTypeface(this.regularTypeface);
                // Casts the element to ItemGroup and shows its name upper-cased; a wrong element
                // type or a null name throws here.
                textPairHolder.title.setText(((ItemGroup) this.items.get(position)).name.toUpperCase());
                // The subtitle is hidden on every bind, not only at inflation, so reused rows stay
                // title-only.
                textPairHolder.subtitle.setVisibility(View.GONE);
                return view;
            }
            default: {
                TextPairRowHolder textPairRowHolder;
                if (view == null) {
                    // Uses the same layout and view ids as mode 0 and differs only in the holder
                    // class and the element type.
                    view = LayoutInflater.from(this.context).inflate(R.layout.item_font_list, viewGroup, false);
                    textPairRowHolder = new TextPairRowHolder();
                    textPairRowHolder.title = (TextView) view.findViewById(R.id.tvLabel);
                    textPairRowHolder.subtitle = (TextView) view.findViewById(R.id.tvSubtitle);
                    ImageView icon = (ImageView) view.findViewById(R.id.icon);
                    view.setTag(textPairRowHolder);
                } else {
                    textPairRowHolder = (TextPairRowHolder) view.getTag();
                }
                textPairRowHolder.title.setTypeface(this.regularTypeface);
                // Shows the NameValuePair value upper-cased with the default locale.
                textPairRowHolder.title.setText(((NameValuePair) this.items.get(position)).value.toUpperCase());
                textPairRowHolder.subtitle.setVisibility(View.GONE);
                return view;
            }
        }
    }
}
