/*
 * Holds the single text view of a name-only list row.
 */
package app.adapters;

import android.widget.TextView;

public final class SingleTextHolder {
    public TextView nameView;
}
