/*
 * Caches the views of a FontListAdapter mode 0 dropdown row, stored as the row's view tag.
 */
package app.ui.list;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckableEntryHolder {
    public CheckBox checkBox;
    public TextView subtitle;
    public TextView title;
}
