/*
 * Holds the label view of a drop-down row in FontListAdapter's case 0 branch.
 */
package app.adapters;

import android.widget.TextView;

public final class DropDownTextHolder {
    public TextView labelView;
}
