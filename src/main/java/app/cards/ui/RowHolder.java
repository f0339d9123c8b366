/*
 * Holds a statement row's title, subtitle, amount and initials views, plus the initials
 * background, in the row's tag.
 */
package app.cards.ui;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RowHolder {
    public TextView title;
    public TextView subtitle;
    public TextView amount;
    public TextView initials;
    public RelativeLayout background;
}
