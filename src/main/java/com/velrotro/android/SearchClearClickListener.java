/*
 * Handles two clicks in SavedSchoolsFragment. Action 0 resets the search: it empties the text,
 * hides the empty-state layout and the clear image, shows the search icon and hides the keyboard.
 * Any other action dismisses the owner's errorDialog.
 */
package com.velrotro.android;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SearchClearClickListener implements View.OnClickListener
{
    public final SavedSchoolsFragment owner;
    public final int action;


    public SearchClearClickListener(SavedSchoolsFragment owner, int action)
    {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view)
    {
        switch (this.action)
        {

            case 0:

                this.owner.searchEdit.setText("");
                this.owner.emptyLayout.setVisibility(View.GONE);
                this.owner.clearImage.setVisibility(View.GONE);
                this.owner.searchIcon.setVisibility(View.VISIBLE);
                InputMethodManager inputMgr = (InputMethodManager) this.owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard can only be hidden through the focused view's window token; with no
                // focused view, the keyboard is left as it is.
                if (this.owner.getActivity().getCurrentFocus() != null) {
                    inputMgr.hideSoftInputFromWindow(this.owner.getActivity().getCurrentFocus()
                            .getWindowToken(), 0);
                    this.owner.getActivity().getCurrentFocus().clearFocus();
                }
                break;

            default: {

                // Requires errorDialog to have been created on the owner before this listener
                // fires.
                this.owner.errorDialog.dismiss();
                break;

            }
        }
    }
}
