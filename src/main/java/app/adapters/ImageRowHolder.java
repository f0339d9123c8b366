/*
 * Plain container for a row's title, subtitle and icon views.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

public final class ImageRowHolder {
    public TextView titleView;
    public TextView subtitleView;
    public ImageView iconView;
}
