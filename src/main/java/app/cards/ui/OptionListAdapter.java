/*
 * Lists option names as plain text rows. Each item must be a MerchantCategoryItem, because its
 * name field is read through a cast. context and items have no constructor and must be set before
 * the list draws. Each row gets a PositionClickListener built from its position, the code 4 and
 * this adapter.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.view.PositionClickListener;

import app.items.MerchantCategoryItem;

import com.velrotro.android.R;
import java.util.ArrayList;

public final class OptionListAdapter extends BaseAdapter {

    /**
     * Static, so these values are shared by every instance of the adapter.
     */
    public static String selectedName = "";
    public static String selectedNumber = "";
    public static String selectedType = "";
    public Context context;
    public ArrayList items;
    public ArrayList extraItems;

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) { return position; }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view is not reused. With a null
        // parent, the layout parameters of the row's root are not applied.
        View row = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.item_option_list, null);
        ((TextView) row.findViewById(R.id.item_option_list_text_view)).setText(((MerchantCategoryItem) items.get(position)).name);
        PositionClickListener itemSelectionListener = new PositionClickListener(position, 4, this);
        row.setOnClickListener(itemSelectionListener);
        return row;
    }
}
