/*
 * Holds a label and icon pair; DropdownAdapter keeps one in a main row's tag and hides the icon.
 */
package app.cards.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageTextViewHolder {
    public TextView label;
    public ImageView icon;
}
