/*
 * Feeds a Spinner-like widget from a list of string maps. Each row shows the map's "2" entry, and
 * row 0 acts as a header that cannot be chosen. kind is fixed at construction and picks the
 * layouts and holder classes for both the main view (getView) and the open list (getDropDownView).
 * The count, item, id and enabled logic is the same for every kind. Both view methods recycle
 * convertView by keeping a holder in its tag, and both color row 0 differently from the other
 * rows.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.accounts.SingleTextHolder;
import app.accounts.TextImageHolder;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.clearcut.FieldUtils;

import java.util.ArrayList;
import java.util.HashMap;
import com.velrotro.android.R;
import androidx.core.content.ContextCompat;

public final class DropdownAdapter extends BaseAdapter {
    public final Context context;
    /**
     * The caller's list is stored by reference, not copied, so later edits to it are what the
     * adapter shows. It must be non-null before any count or row is requested.
     */
    public final ArrayList<HashMap<String, String>> items;
    /**
     * These are color resource ids, not color values. getView resolves them with
     * ContextCompat.getColor, using colorPrimary for header row 0 and colorSecondary for every
     * other row.
     */
    public final int colorSecondary, colorPrimary;
    /**
     * Selects the layout set. With 0, the views use row_list8 and row_list13. With 1, they use
     * item_dropdown and row_titled_simple4 with the accounts holders. Any other value uses
     * item_dropdown and row_titled_simple4 with this package's holders.
     */
    public final int kind;

    /**
     * The FragmentActivity is kept as the Context used for inflation and for color lookups.
     */
    public DropdownAdapter(FragmentActivity context, ArrayList<HashMap<String, String>> allItems,
                           int colorSecondary, int colorPrimary, int kind) {
        new ArrayList<HashMap<String, String>>();
        this.context = context;
        this.items = allItems;
        this.colorSecondary = colorSecondary;
        this.colorPrimary = colorPrimary;
        this.kind = kind;
        if (allItems != null) {
            items.size();
        }
    }

    /**
     * Every kind returns the full list size, header included; for example, a header plus three
     * choices gives 4.
     */
    @Override
    public final int getCount() {
        switch (kind){
            case 0:
                return items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }

    }

    /**
     * Returns the raw HashMap at position for every kind; position 0 is the header map.
     */
    @Override
    public final Object getItem(int position) {
        switch (kind){
            case 0:
                return items.get(position);
            case 1:
                return items.get(position);
            default:
                return items.get(position);
        }


    }

    /**
     * Ids are plain positions, so an id changes when the list order changes.
     */
    @Override
    public final long getItemId(int position) {
        switch (kind){
            case 0:
                return position;
            case 1:
                return position;
            default:
                return position;
        }
    }

    /**
     * Only position 0 is disabled, for every kind, so the header is shown but cannot be picked;
     * with 4 rows, positions 1 to 3 are selectable.
     */
    @Override
    public final boolean isEnabled(int position) {
        switch (kind){
            case 0:
                return position != 0;
            case 1:
                return position != 0;
            default:
                return position != 0;
        }
    }

    /**
     * Builds the main, non-dropdown view for a row, with the header and other rows told apart by
     * text color only.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (kind){
            case 0:
                ImageTextViewHolder holder0;
                // A null convertView means there is no row to reuse. In that case it inflates
                // row_list8 against parent without attaching it, looks the views up once and
                // stores them in the tag. Otherwise it takes the holder back from the tag.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.row_list8, parent, false);
                    holder0 = new ImageTextViewHolder();
                    holder0.label = convertView.findViewById(R.id.label);
                    holder0.icon = convertView.findViewById(R.id.item_dropdown_icon_view);

                    convertView.setTag(holder0);
                } else {
                    holder0 = (ImageTextViewHolder) convertView.getTag();
                }

                HashMap<String, String> item = items.get(position);

                // Both branches set a color because a recycled view may still carry the color of
                // the row it showed before.
                if (position == 0) {
                    holder0.label.setTextColor(ContextCompat.getColor(
                            context,
                            colorPrimary
                    ));
                } else {
                    holder0.label.setTextColor(ContextCompat.getColor(
                            context,
                            colorSecondary
                    ));
                }
                // The icon is hidden on every row, so only the label is visible.
                holder0.icon.setVisibility(View.GONE);
                // The label text is the map's "2" entry. A map without that key yields null, which
                // TextView shows as empty text.
                holder0.label.setText(item.get(
                        "2"));

                return convertView;
            // Same flow as kind 0, but with the item_dropdown layout and the accounts package's
            // TextImageHolder.
            case 1:
                TextImageHolder holder1;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.item_dropdown, parent, false);
                    holder1 = new TextImageHolder();
                    holder1.textView = convertView.findViewById(R.id.label);
                    holder1.imageView = convertView.findViewById(R.id.item_dropdown_icon_view);

                    convertView.setTag(holder1);
                } else {
                    holder1 = (TextImageHolder) convertView.getTag();
                }

                HashMap<String, String> item1 = items.get(position);

                if (position == 0) {
                    holder1.textView.setTextColor(ContextCompat.getColor(
                            context,
                            colorPrimary
                    ));
                } else {
                    holder1.textView.setTextColor(ContextCompat.getColor(
                            context,
                            colorSecondary
                    ));
                }
                holder1.imageView.setVisibility(View.GONE);
                holder1.textView.setText(item1.get(
                        "2"));

                return convertView;
            // Any other kind uses item_dropdown with this package's ImageTextViewHolder.
            default:
                app.cards.ui.ImageTextViewHolder holder3;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.item_dropdown, parent, false);
                    holder3 = new app.cards.ui.ImageTextViewHolder();
                    holder3.label = convertView.findViewById(R.id.label);
                    holder3.icon = convertView.findViewById(R.id.item_dropdown_icon_view);

                    convertView.setTag(holder3);
                } else {
                    holder3 = (app.cards.ui.ImageTextViewHolder) convertView.getTag();
                }

                HashMap<String, String> item2 = items.get(position);
                if (position == 0) {
                    holder3.label.setTextColor(ContextCompat.getColor(
                            context,
                            colorPrimary
                    ));
                } else {
                    holder3.label.setTextColor(ContextCompat.getColor(
                            context,
                            colorSecondary
                    ));
                }
                holder3.icon.setVisibility(View.GONE);
                holder3.label.setText(item2.get(
                        "2"));

                return convertView;
        }

    }

    /**
     * Builds the rows of the open dropdown list. Header row 0 gets app_red_dark_ashen and other
     * rows the platform white, both passed as color resource ids with the label to
     * FieldUtils.setTextColor. Every row is made non-focusable.
     */
    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        switch (kind){
            case 0:
                TextViewHolder holder3;
                // Inflates row_list13 and keeps a one-label TextViewHolder in the tag so later
                // calls skip the lookup.
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.row_list13, parent, false);
                    holder3 = new TextViewHolder();
                    holder3.label = convertView.findViewById(R.id.label);
                    ImageView image = convertView.findViewById(R.id.image);

                    convertView.setTag(holder3);
                } else {
                    holder3 = (TextViewHolder) convertView.getTag();
                }

                HashMap<String, String> item = items.get(position);

                // Setting a color in both branches keeps a recycled row from keeping another row's
                // color.
                if (position == 0) {
                    FieldUtils.setTextColor(
                            context,
                            R.color.app_red_dark_ashen,
                            holder3.label
                    );
                } else {
                    FieldUtils.setTextColor(
                            context,
                            android.R.color.white,
                            holder3.label
                    );
                }
                holder3.label.setText(item.get(
                        "2"));
                // Keeps the row from taking focus, so the list itself handles the click and the
                // selection.
                convertView.setFocusable(false);

                return convertView;
            // Kind 1 uses row_titled_simple4 with the accounts package's SingleTextHolder.
            case 1:
                SingleTextHolder holder4;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.row_titled_simple4, parent, false);
                    holder4 = new SingleTextHolder();
                    holder4.textView = convertView.findViewById(R.id.label);
                    ImageView image = convertView.findViewById(R.id.image);

                    convertView.setTag(holder4);
                } else {
                    holder4 = (SingleTextHolder) convertView.getTag();
                }

                HashMap<String, String> item1 = items.get(position);

                if (position == 0) {
                    FieldUtils.setTextColor(
                            context,
                            R.color.app_red_dark_ashen,
                            holder4.textView
                    );
                } else {
                    FieldUtils.setTextColor(
                            context,
                            android.R.color.white,
                            holder4.textView
                    );
                }
                holder4.textView.setText(item1.get(
                        "2"));
                convertView.setFocusable(false);

                return convertView;
            // Other kinds reuse row_titled_simple4 but store this package's TextViewHolder.
            default:
                TextViewHolder holder5;
                if (convertView == null) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.row_titled_simple4, parent, false);
                    holder5 = new TextViewHolder();
                    holder5.label = convertView.findViewById(R.id.label);
                    ImageView image = convertView.findViewById(R.id.image);

                    convertView.setTag(holder5);
                } else {
                    holder5 = (TextViewHolder) convertView.getTag();
                }

                HashMap<String, String> item2 = items.get(position);
                if (position == 0) {
                    FieldUtils.setTextColor(
                            context,
                            R.color.app_red_dark_ashen,
                            holder5.label
                    );
                } else {
                    FieldUtils.setTextColor(
                            context,
                            android.R.color.white,
                            holder5.label
                    );
                }
                holder5.label.setText(item2.get(
                        "2"));
                convertView.setFocusable(false);

                return convertView;
        }

    }
}
