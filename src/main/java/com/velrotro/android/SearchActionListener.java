/*
 * Handles three kinds of click for a TransferRecipientFragment, chosen by the mode given at
 * construction. Mode 0 starts a transfer to the account typed in the search box, mode 1 clears the
 * search, and any other value dismisses the fragment's error dialog. The transfer path passes its
 * data only through static fields on CashTransferFragment and FundsTransferActivity, which are set
 * before the activity starts rather than sent as Intent extras.
 */
package com.velrotro.android;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SearchActionListener implements View.OnClickListener {
    /**
     * 0 or 1 picks a branch in onClick; every other value falls through to the default.
     */
    public final int mode;
    public final TransferRecipientFragment fragment;

    public SearchActionListener(TransferRecipientFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TransferRecipientFragment fragment = this.fragment;
        switch ( mode ) {
        case 0:
            // start a new transfer for the text in the search box
            try {
                // Trimmed, so surrounding spaces never reach the account field; an empty box gives
                // an empty account.
                String searchText = fragment.searchBox.getText().toString().trim();
                // Every earlier selection is cleared, so no bank, name, branch or narration from a
                // previous transfer carries over.
                CashTransferFragment.selectedBank = null;
                CashTransferFragment.intermediaryBank = null;
                FundsTransferActivity.transferType = "1";
                FundsTransferActivity.transferMode = 3;
                CashTransferFragment.recipientName = "";
                CashTransferFragment.recipientAccount = searchText;
                FundsTransferActivity.recipientId = 0L;
                CashTransferFragment.narration = "";
                CashTransferFragment.recipientBranch = "";
                CashTransferFragment.showNarration = false;
                // Any exception in this block is caught and dropped. Statics set before the
                // failure keep their new values, and no activity starts.
                fragment.startActivity(new Intent(fragment.getActivity(), FundsTransferActivity.class));
            } catch (Exception exception) {
            }
            break;

        case 1:
            // clear the search and hide the keyboard
            fragment.searchBox.setText("");
            // The clear icon is swapped for the back icon.
            fragment.clearIcon.setVisibility(View.GONE);
            fragment.backIcon.setVisibility(View.VISIBLE);
            fragment.filterRecipients(null);
            // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
            // With no focused view there is no window token to pass, so the keyboard is left as it
            // is.
            if ( fragment.getActivity().getCurrentFocus() != null )
            {
                inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                fragment.getActivity().getCurrentFocus().clearFocus();
            }
            break;

        default:
            // Any mode other than 0 or 1 lands here; errorDialog must already exist, or this call
            // throws.
            fragment.errorDialog.dismiss();
            break;
        }
    }
}
