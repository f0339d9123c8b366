/*
 * Holds three text views and the layout of a product row, whose background alternates by position.
 */
package app.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ThreeTextRowHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView valueView;
    public RelativeLayout rowLayout;
}
