/*
 * Single-label holder that DropdownAdapter keeps in a dropdown row's tag to avoid repeat lookups.
 */
package app.cards.ui;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView label;
}
