/*
 * Routes taps on the transaction filter screen: code 0 focuses the search field and toggles the
 * soft keyboard, code 1 opens the from-date picker, and any other code opens the to-date picker.
 */
package app.cardcontrol;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FieldClickListener implements View.OnClickListener {
    public final int action;
    public final DateRangeFragment owner;

    public FieldClickListener(DateRangeFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        final int action = this.action;
        final DateRangeFragment fragment = this.owner;
        switch (action) {
            case 0: {
                // Focus is requested first so the keyboard input goes to the search field.
                fragment.searchField.requestFocus();
                InputMethodManager methodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                methodManager.toggleSoftInput(
                        InputMethodManager.SHOW_FORCED, 0
                );
                return;
            }
            case 1: {
                DateRangeFragment.showDatePicker(fragment, 1);
                return;
            }
            default:
                DateRangeFragment.showDatePicker(fragment, 2);
        }
    }
}
