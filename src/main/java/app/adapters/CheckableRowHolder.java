/*
 * Plain container for one row's title and subtitle text views and its check box.
 */
package app.adapters;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckableRowHolder {
    public TextView titleView;
    public TextView subtitleView;
    public CheckBox checkBox;
}
