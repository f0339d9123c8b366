/*
 * Plain holder carrying one TextView reference, set and read directly.
 */
package app.accounts;

import android.widget.TextView;

public final class SingleTextHolder {

    public TextView textView;
}
