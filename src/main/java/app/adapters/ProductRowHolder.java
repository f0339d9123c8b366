/*
 * Holds the title, date and icon views of an InsuranceListAdapter claim row.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ProductRowHolder {
    public TextView titleView;
    public TextView dateView;
    public ImageView iconView;
}
