/*
 * Caches the title and subtitle views of FontListAdapter's mode 0 collapsed rows.
 */
package app.ui.list;

import android.widget.TextView;

public final class TextPairHolder {
    public TextView subtitle;
    public TextView title;
}
