/*
 * Supplies spinner views from a list of string maps, showing each item's value under key "2"
 * upper-cased in Montserrat SemiBold. getView builds the closed row from spinner_and_icon_item
 * with an IconTextHolder and hides its icon. getDropDownView builds each list entry from
 * spinner_item with a DropDownHolder. Both recycle rows through a holder kept in the view tag, and
 * isEnabled disables row 0.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.R;


import java.util.ArrayList;
import java.util.HashMap;
import androidx.core.content.ContextCompat;

public final class FontSpinnerAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList items;
    public final Typeface semiBoldFont;
    /**
     * Both color fields hold R.color.spinner_item_text, so the row-0 branch and the other-row
     * branch in getView resolve to the same color.
     */
    public final int colorNormal;
    public final int colorFirst;

    /**
     * items must be non-null, because getCount, getItem and both view methods call it directly.
     */
    public FontSpinnerAdapter(final FragmentActivity context, final ArrayList items) {
        super();
        new ArrayList<>();
        this.context = context;
        this.items = items;
        Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf");
        // The SemiBold typeface is the one applied by both view methods.
        this.semiBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-SemiBold.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Black.ttf");
        this.colorNormal = R.color.spinner_item_text;
        this.colorFirst = R.color.spinner_item_text;
        if (this.items != null) {
            this.items.size();
        }
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(final int position) {
        return this.items.get(position);
    }

    public long getItemId(final int position) {
        return position;
    }

    public View getView(final int position, View view, final ViewGroup viewGroup) {
        final Typeface semiBoldFont = this.semiBoldFont;
        final Context context = this.context;
        IconTextHolder holder;
        // A null view means a fresh row is inflated and its holder tagged. Otherwise the holder is
        // read from the tag, which must be an IconTextHolder.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_and_icon_item, viewGroup, false);
            holder = new IconTextHolder();
            holder.labelView = (TextView)view.findViewById(R.id.dialog_title_text);
            holder.iconView = (ImageView)view.findViewById(R.id.icon_view);
            holder.labelView.setTypeface(semiBoldFont);
            view.setTag(holder);
        }
        else {
            holder = (IconTextHolder)view.getTag();
        }
        // Each item must be a map with a non-null String under key "2", which becomes the
        // upper-cased label.
        final HashMap map = (HashMap) this.items.get(position);
        if (position == 0) {
            holder.labelView.setTextColor(ContextCompat.getColor(context, colorFirst));
        }
        else {
            holder.labelView.setTextColor(ContextCompat.getColor(context, colorNormal));
        }
        holder.labelView.setTypeface(semiBoldFont);
        holder.iconView.setVisibility(View.GONE);
        holder.labelView.setText(((String) map.get("2")).toUpperCase());
        return view;
    }

    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        final Context context = this.context;
        View view;
        DropDownHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
            holder = new DropDownHolder();
            holder.labelView = (TextView)view.findViewById(R.id.dialog_title_text);
            final ImageView imageView = (ImageView)view.findViewById(R.id.dropdown_font_list_image_view);
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (DropDownHolder)view.getTag();
        }
        // Row 0 passes R.color.dropdown_label_text and other rows pass android.R.color.white to
        // FieldUtils.setTextColor, along with the label.
        if (position == 0) {
            FieldUtils.setTextColor(context, R.color.dropdown_label_text, holder.labelView);
        }
        else {
            FieldUtils.setTextColor(context, android.R.color.white, holder.labelView);
        }
        final HashMap map = (HashMap) this.items.get(position);
        holder.labelView.setTypeface(this.semiBoldFont);
        holder.labelView.setText(((String) map.get("2")).toUpperCase());
        view.setFocusable(false);

        return view;
    }

    /**
     * Row 0 cannot be selected, and every later row can.
     */
    public boolean isEnabled(final int position) {
        return position != 0;
    }
}
