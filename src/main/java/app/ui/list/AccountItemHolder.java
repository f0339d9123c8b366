/*
 * Public references to an icon image view and two text views; fields only.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

public final class AccountItemHolder {
    public ImageView icon;
    public TextView subtitle;
    public TextView title;
}
