/*
 * Shows a list of BranchItem entries as rows that display each entry's name. Each getView call
 * inflates a fresh cells_modules row, so the passed view is never reused. Each row gets a
 * PositionClickListener built from its position, the code 1 and this adapter. items must be
 * assigned before the list asks for a count, because getCount reads it directly.
 */
package app.cards.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.items.BranchItem;

import app.view.PositionClickListener;

import java.util.ArrayList;
import com.velrotro.android.R;

public final class AppSession extends BaseAdapter {

    public Context context;
    public ArrayList<BranchItem> items, backupItems;
    /**
     * Static, so every instance shares them; both start empty and nothing in this class writes
     * them.
     */
    public static String selectedKey = "", selectedValue = "";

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

        view.setOnClickListener(new PositionClickListener(position, 1, this));
        return view;
    }

}
