/*
 * Holds the title and amount views of a balance row in MultiTypeListAdapter.
 */
package app.adapters;

import android.widget.TextView;

public final class TwoFieldHolder {
    public TextView titleView;
    public TextView valueView;
}
