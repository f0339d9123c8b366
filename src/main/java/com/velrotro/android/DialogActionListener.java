package com.velrotro.android;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * One listener class serves several controls. actionId 0 dismisses the delete dialog, 1 clears the
 * biller search, and any other value dismisses the edit dialog.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final MyBillsFragment host;
    public final int actionId;

    public DialogActionListener(MyBillsFragment host, int actionId) {
        this.actionId = actionId;
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        int id = this.actionId;
        MyBillsFragment host = this.host;

        switch (id) {
            case 0:
                host.deleteDialog.dismiss();
                break;
            case 1:
                host.searchField.setText("");
                host.clearButton.setVisibility(View.GONE);
                host.filterIcon.setVisibility(View.VISIBLE);

                // Passing null is meant to restore the full, unfiltered biller list.
                host.filterBillers(null);

                InputMethodManager manager = (InputMethodManager) host.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocus = host.getActivity().getCurrentFocus();

                // The keyboard is hidden only when some view holds focus, because there is no
                // window token to pass otherwise.
                if (currentFocus != null) {
                    manager.hideSoftInputFromWindow(host.getActivity().getCurrentFocus().getWindowToken(), 0);
                    host.getActivity().getCurrentFocus().clearFocus();
                }
                break;
            default:
                host.editDialog.dismiss();
                break;
        }
    }
}
