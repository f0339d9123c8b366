/*
 * Holds a label and an icon view for FontListAdapter's case 0 closed row.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class TextIconHolder {
    public TextView labelView;
    public ImageView iconView;
}
