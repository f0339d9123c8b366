package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.items.RegionItem;

import app.view.PositionClickListener;

import java.util.ArrayList;
import com.velrotro.android.R;

/**
 * Lists region items by name; the static selected key starts at "0" and is shared by every
 * instance of this adapter.
 */
public final class RegionListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<RegionItem> items, backupItems;
    public static String selectedName = "", selectedType = "", selectedNumber = "";

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int position) {
        return items.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View view, final ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.cells_modules, null);

        TextView textView = view.findViewById(R.id.title);

        textView.setText(items.get(position).name);

        // The second argument identifies this list to the shared click listener; the other list
        // adapters pass 1 and 2.
        view.setOnClickListener(new PositionClickListener(position, 3, this));
        return view;
    }

}
