/*
 * Plain holder that groups one row's icon image with its title and subtitle text views.
 */
package app.cards.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconRowHolder {
    public ImageView icon;
    public TextView title;
    public TextView subtitle;
}
