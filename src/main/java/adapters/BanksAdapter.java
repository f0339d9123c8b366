package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import models.BankItem;

/**
 * The PAPSS bank picker's rows (BanksActivity). filteredItems is what the list shows (the search
 * narrows it), allItems the whole list. A tapped row becomes the picked bank (its name, its PAPSS
 * id and the currencies it takes), which the send-money form reads when it resumes, and closes the
 * picker.
 */
public final class BanksAdapter extends BaseAdapter {
    /** The picked bank; empty until a row is tapped. */
    public static String selectedName = "";
    public static String selectedCode = "";
    public static String currenciesJson = "";

    public ArrayList filteredItems = new ArrayList();
    public ArrayList allItems = new ArrayList();
    public Activity activity;

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        final BankItem item = (BankItem) filteredItems.get(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(item.name);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedName = item.name;
                selectedCode = item.papssId;
                currenciesJson = item.currencies != null ? item.currencies : "[]";
                activity.finish();
            }
        });
        return row;
    }
}
