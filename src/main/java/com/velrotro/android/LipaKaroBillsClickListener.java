package com.velrotro.android;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * One listener type serves several buttons, with the action code choosing the behaviour.
 */
public final class LipaKaroBillsClickListener implements View.OnClickListener {
    public final int action;
    public final LipaKaroBillsFragment fragment;

    public LipaKaroBillsClickListener(LipaKaroBillsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LipaKaroBillsFragment fragment = this.fragment;
        // Action 0 dismisses the edit dialog, 1 clears the search, and any other value dismisses
        // the delete dialog.
        if (i != 0) {
            if (i == 1) {
                EditText editText = fragment.searchField;
                editText.setText("");
                fragment.searchIcon.setVisibility(View.GONE);
                fragment.secondaryIcon.setVisibility(View.VISIBLE);
                // A null filter after clearing the text brings back the full biller list.
                fragment.filterBillers(null);
                InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The soft keyboard is hidden and focus cleared only when a view holds focus,
                // because the window token comes from that view.
                if (fragment.getActivity().getCurrentFocus() != null) {
                    IBinder windowToken = fragment.getActivity().getCurrentFocus().getWindowToken();
                    inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                    fragment.getActivity().getCurrentFocus().clearFocus();
                }
                return;
            }
            Dialog dialog = fragment.deleteDialog;
            dialog.dismiss();
            return;
        }
        Dialog editDialog = fragment.editDialog;
        editDialog.dismiss();
    }
}
