/*
 * Caches the title and subtitle views of FontListAdapter's collapsed rows for modes other than 0.
 */
package app.ui.list;

import android.widget.TextView;

public final class TextPairRowHolder {
    public TextView subtitle;
    public TextView title;
}
