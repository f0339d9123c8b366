package com.velrotro.android;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * In mode 0, tapping resets the search field. Any other mode dismisses the owner's confirmDialog.
 */
public final class AccountSearchClickListener implements View.OnClickListener {

    public final int mode;
    public final AccountSearchFragment owner;

    public AccountSearchClickListener(AccountSearchFragment fragment, int mode) {
        this.mode = mode;
        owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                owner.searchBox.setText("");
                // The search icon takes the clear icon's
                // place.
                owner.clearIcon.setVisibility(View.GONE);
                owner.searchIcon.setVisibility(View.VISIBLE);
                owner.applySearchFilter("");
                InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService("input_method");
                // The keyboard is hidden only when a view has focus. With none focused, only the
                // field and filter are reset.
                if (owner.getActivity().getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(owner.getActivity().getCurrentFocus().getWindowToken(), 0);
                    owner.getActivity().getCurrentFocus().clearFocus();
                    return;
                }
                return;
            default:
                owner.confirmDialog.dismiss();
                return;
        }
    }
}
