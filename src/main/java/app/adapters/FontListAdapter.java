/*
 * Supplies views for a spinner-style widget from a list of string maps, showing each item's value
 * under key "2" in upper case. The viewType given at construction picks the font family (Roboto
 * when 1, Montserrat otherwise). In getView and getDropDownView it also decides whether case 0 or
 * the shared default branch picks the layout, holder class and font weight. Both view methods
 * recycle rows by storing a holder in the view tag on creation and reading it back on reuse. Row 0
 * is colored apart from the rest, and isEnabled reports it disabled so it cannot be picked.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.LabelIconHolder;
import com.velrotro.android.R;
import com.velrotro.android.TextViewHolder;


import java.util.ArrayList;
import java.util.HashMap;
import androidx.core.content.ContextCompat;

public final class FontListAdapter extends BaseAdapter {
    /**
     * Read by every adapter method. For example, 1 selects Roboto and the default view branch, 0
     * selects Montserrat and the case 0 branch, and 2 selects Montserrat with the default branch.
     */
    public final int viewType;

    public final ArrayList items;
    /**
     * Color resource ids resolved with ContextCompat.getColor in getView: colorB colors row 0 and
     * colorA every other row.
     */
    public final int colorA;
    public final int colorB;
    public final Typeface lightFont;
    public final Typeface regularFont;
    public final Typeface mediumFont;

    public final Context context;

    /**
     * Callers must pass a non-null list, since getCount, getItem and both view methods call size()
     * or get() on items directly.
     */
    public FontListAdapter(final FragmentActivity context, final ArrayList items,
                           final int colorA, final int colorB, final int viewType) {
        super();
        this.viewType = viewType;
        new ArrayList<>();
        this.context = context;
        this.items = items;
        // Typeface.createFromAsset loads the three weights from the app's assets and throws if a
        // font file is missing.
        if (viewType != 1) {
            this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Light.ttf");
            this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf");
            this.mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.ttf");
        } else {
            this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            this.regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            this.mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        this.colorA = colorA;
        this.colorB = colorB;
        if (this.items != null) {
            this.items.size();
        }
    }

    @Override
    public int getCount() {
         // Both branches return the list size, so the count is the same for every viewType and an
         // empty list gives no rows.
         switch(viewType) {
             default: {
                 return this.items.size();
             }
             case 0: {
                 return this.items.size();
             }
         }
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        // Case 0 uses TextIconHolder with the medium font and a pixel text size from
        // R.dimen.dropdown_label_text_size. Every other viewType uses LabelIconHolder with the
        // light font, in the same item_font_list_2 layout.
        switch (this.viewType) {
            case 0: {
                TextIconHolder holder;
                // A null view means no recycled row exists, so one is inflated and its holder
                // stored with setTag. Otherwise the holder is read back from the tag, which
                // assumes the recycled row came from this same branch.
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.item_font_list_2, viewGroup, false);
                    holder = new TextIconHolder();
                    holder.labelView = (TextView) view.findViewById(R.id.dialog_title_text);
                    holder.iconView = (ImageView) view.findViewById(R.id.item_dropdown_icon_view);
                    holder.labelView.setTypeface(this.mediumFont);
                    holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.dropdown_label_text_size));
                    view.setTag(holder);
                } else {
                    holder = (TextIconHolder) view.getTag();
                }

                // Each item must be a HashMap<String, String> with a non-null value under key "2",
                // because that value is upper-cased below.
                final HashMap<String, String> map = (HashMap<String, String>) this.items.get(position);

                if (position == 0) {
                    holder.labelView.setTextColor(ContextCompat.getColor(this.context, this.colorB));
                } else {
                    holder.labelView.setTextColor(ContextCompat.getColor(this.context, this.colorA));
                }
                holder.labelView.setTypeface(this.mediumFont);
                // The icon never takes up space in the closed
                // spinner.
                holder.iconView.setVisibility(View.GONE);
                holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimension(R.dimen.dropdown_label_text_size));
                holder.labelView.setText(map.get("2").toUpperCase());
                return view;
            }
            default: {
                LabelIconHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.item_font_list_2, viewGroup, false);
                    holder = new LabelIconHolder();
                    holder.label = (TextView) view.findViewById(R.id.dialog_title_text);
                    holder.icon = (ImageView) view.findViewById(R.id.item_dropdown_icon_view);
                    holder.label.setTypeface(this.lightFont);
                    view.setTag(holder);
                } else {
                    holder = (LabelIconHolder) view.getTag();
                }

                final HashMap<String, String> map = (HashMap<String, String>) this.items.get(position);

                if (position == 0) {
                    holder.label.setTextColor(ContextCompat.getColor(this.context, this.colorB));
                } else {
                    holder.label.setTextColor(ContextCompat.getColor(this.context, this.colorA));
                }
                holder.label.setTypeface(this.lightFont);
                holder.icon.setVisibility(View.GONE);
                holder.label.setText(map.get("2").toUpperCase());
                return view;
            }
        }
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        // Drop-down rows: case 0 inflates dropdown_font_list with a DropDownTextHolder and the
        // medium font, while other viewTypes inflate text_item with a TextViewHolder and the
        // regular font.
        switch (this.viewType) {
            case 0: {
                View view;
                DropDownTextHolder holder;
                if (convertView == null) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.dropdown_font_list,
                            parent, false);
                    holder = new DropDownTextHolder();

                    holder.labelView = (TextView) view.findViewById(R.id.dialog_title_text);

                    final ImageView imageView = (ImageView) view.findViewById(R.id.dropdown_font_list_image_view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (DropDownTextHolder) view.getTag();
                }
                // Row 0 passes R.color.dropdown_label_text and every other row passes
                // android.R.color.white to FieldUtils.setTextColor, along with the label view.
                if (position == 0) {
                    FieldUtils.setTextColor(this.context, R.color.dropdown_label_text, holder.labelView);
                } else {
                    FieldUtils.setTextColor(this.context, android.R.color.white, holder.labelView);
                }
                final HashMap<String, String> map = (HashMap<String, String>) this.items.get(position);

                holder.labelView.setTypeface(this.mediumFont);
                holder.labelView.setText(map.get("2").toUpperCase());
                view.setFocusable(false);

                return view;
            }
            default: {
                View view;
                TextViewHolder holder;
                if (convertView == null) {
                    view = LayoutInflater.from(this.context).inflate(R.layout.text_item,
                            parent, false);
                    holder = new TextViewHolder();

                    holder.title = (TextView) view.findViewById(R.id.dialog_title_text);

                    final ImageView imageView = (ImageView) view.findViewById(R.id.dropdown_font_list_image_view);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (TextViewHolder) view.getTag();
                }
                if (position == 0) {
                    FieldUtils.setTextColor(this.context, R.color.dropdown_label_text, holder.title);
                } else {
                    FieldUtils.setTextColor(this.context, android.R.color.white, holder.title);
                }
                final HashMap<String, String> map = (HashMap<String, String>) this.items.get(position);

                holder.title.setTypeface(this.regularFont);
                holder.title.setText(map.get("2").toUpperCase());
                view.setFocusable(false);

                return view;
            }
        }
    }

    @Override
    public Object getItem(final int position) {
        switch(this.viewType) {
            default: {
                // Returns the raw list element, which the view methods cast to HashMap<String,
                // String>.
                return this.items.get(position);
            }
            case 0: {
                return this.items.get(position);
            }
        }
    }

    @Override
    public long getItemId(final int position) {
        switch(this.viewType) {
            case 0: {
                // The id is the position itself in every branch, so an item's id changes if the
                // list is reordered.
                return position;
            }
            default: {
                return position;
            }
        }
    }

    @Override
    public boolean isEnabled(final int position) {
        // enabled stays true, so both paths reduce to position != 0: row 0 is disabled for every
        // viewType and every later row is enabled.
        boolean enabled = true;
        switch(this.viewType) {
            default: {
                return position != 0 && enabled;
            }
            case 0:
                break;
        }
        return position != 0 && enabled;
    }
}
