/*
 * Shows CountryItem entries as rows with each name in upper case. Each getView call inflates a new
 * cells_modules row and attaches a PositionClickListener built from the position, the code 2 and
 * this adapter. items must be set before use; backupItems is not read here.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.items.CountryItem;

import app.view.PositionClickListener;

import java.util.ArrayList;
import com.velrotro.android.R;

public final class CountryListAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<CountryItem> items, backupItems;
    /**
     * Static, so every instance shares them; both start empty and this class never writes them.
     */
    public static String selectedName = "", selectedType = "";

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

        // toUpperCase() with no argument uses the default locale, so the shown case can differ
        // between device languages.
        textView.setText(items.get(position).name.toUpperCase());

        view.setOnClickListener(new PositionClickListener(position, 2, this));
        return view;
    }

}
