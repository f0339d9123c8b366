/*
 * Holds a label and an icon view; FontSpinnerAdapter tags its closed rows with it.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextHolder {
    public TextView labelView;
    public ImageView iconView;
}
