package app.cards.ui;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Caches the views of an account picker's dropdown row: name, number and the box that marks the
 * app-wide selected account.
 */
public final class AccountPickerDropdownHolder {
    public TextView nameView;
    public TextView numberView;
    public CheckBox checkBox;
}
