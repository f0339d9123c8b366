package app.cards.ui;

import android.widget.ImageView;
import android.widget.TextView;

/** Caches the views of an account picker row: the account's icon, name and number. */
public final class AccountViewHolder {
    public TextView nameView;
    public TextView numberView;
    public ImageView iconView;
}
