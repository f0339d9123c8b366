/*
 * Plain holder that groups one row's title and subtitle text views with its check box.
 */
package app.cards.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CheckRowHolder {
    public TextView title;
    public TextView subtitle;
    public CheckBox check;
}
