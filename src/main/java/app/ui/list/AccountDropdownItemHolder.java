/*
 * Public references to a check box and two text views; fields only.
 */
package app.ui.list;

import android.widget.CheckBox;
import android.widget.TextView;

public final class AccountDropdownItemHolder {
    public CheckBox checkBox;
    public TextView subtitle;
    public TextView title;
}
