/*
 * An ArrayAdapter that uses each item's position as its id and reports its ids as stable.
 */
package app.view;

import android.content.Context;
import android.widget.ArrayAdapter;

public final class StableArrayAdapter extends ArrayAdapter {
    public StableArrayAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override // android.widget.BaseAdapter, android.widget.Adapter, android.widget.SpinnerAdapter
    public final long getItemId(int position) {
        return position;
    }

    @Override // android.widget.BaseAdapter
    public final boolean hasStableIds() {
        return true;
    }
}
