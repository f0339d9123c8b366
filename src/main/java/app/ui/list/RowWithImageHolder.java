/*
 * Public references to one image view and four text views; no logic.
 */
package app.ui.list;

import android.widget.ImageView;
import android.widget.TextView;

public final class RowWithImageHolder {
    public TextView detail;
    public ImageView icon;
    public TextView subtitle;
    public TextView title;
    public TextView value;
}
