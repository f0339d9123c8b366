/*
 * Caches an account row's name, number and icon views, stored as the row view's tag.
 */
package app.accounts;

import android.widget.ImageView;
import android.widget.TextView;

public final class AccountCardHolder {

    public TextView nameView;

    public TextView numberView;

    public ImageView iconView;
}
