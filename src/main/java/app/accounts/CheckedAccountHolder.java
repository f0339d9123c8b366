/*
 * Caches a drop-down account row's name, number and checkbox views, stored as the row view's tag.
 */
package app.accounts;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckedAccountHolder {

    public TextView nameView;

    public TextView numberView;

    public CheckBox checkBox;

}
