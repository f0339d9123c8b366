/*
 * Caches the views of a FontListAdapter dropdown row for modes other than 0, stored as the view
 * tag.
 */
package app.ui.list;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckableItemHolder {
    public CheckBox checkBox;
    public TextView subtitle;
    public TextView title;
}
