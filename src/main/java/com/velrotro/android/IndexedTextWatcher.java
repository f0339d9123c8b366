/*
 * One text watcher shared by many screens, where kind picks which fragment type target is cast to
 * and what a text change does there. Most of the work happens in afterTextChanged, which switches
 * indicator backgrounds, filters biller or recipient lists, fills an amount-in-words view, or
 * posts a runnable to the UI thread with the current text. The kind and the fragment type must
 * match, or the cast throws ClassCastException on the first change. Kinds 5 and 7 return without
 * doing anything after a change.
 */
package com.velrotro.android;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.tasks2.UiUpdateRunnable;
import app.transfer.FormFieldTask;
import app.transfer.SearchableAccountFragment;
import app.transfer.SearchableBeneficiaryFragment;
import app.transfer.StateSearchFragment;

import java.util.Objects;

public final class IndexedTextWatcher implements TextWatcher {
    /**
     * Selects the branch in both callbacks. In afterTextChanged, values 0 to 9 each have their own
     * case, and any other value falls to the StateSearchFragment branch.
     */
    public final int kind;
    /**
     * Cast on every callback to the fragment type that kind names, so it must be that type.
     */
    public final Fragment target;

    public IndexedTextWatcher(int kind, Fragment target) {
        this.kind = kind;
        this.target = target;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (this.kind) {
            case 5: {
                ((SavedSchoolsFragment)this.target).searchEdit.getText().toString();
                return;
            }
            case 7: {
                ((WithdrawFragment)this.target).agentCodeField.getText().toString();
                return;
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0: {
                PinEntryFragment pinFragment = (PinEntryFragment)this.target;
                // Stores the typed PIN in the static savedPin on every change, then shows
                // bg_indicator_2 while the field is empty and bg_indicator otherwise.
                if ((PinEntryFragment.savedPin = pinFragment.pinInput.getText().toString()).equals("")) {
                    pinFragment.promptView.setBackgroundResource(R.drawable.bg_indicator_2);
                } else {
                    pinFragment.promptView.setBackgroundResource(R.drawable.bg_indicator);
                }
                return;
            }
            case 1: {
                ItemGridFragment gridFragment = (ItemGridFragment)this.target;
                // An empty box leaves pendingTitle and pendingReset as they were; any text sets
                // the title from the box and flags a reset.
                if (!gridFragment.searchBox.getText().toString().equals("")) {
                    ItemGridFragment.pendingTitle = com.google.android.gms.internal.clearcut.FieldUtils.getText(gridFragment.searchBox);
                    ItemGridFragment.pendingReset = true;
                }
                return;
            }
            case 2: {
                MyBillsFragment billerList = (MyBillsFragment)this.target;
                // Both icons are made visible on every change, even when the text is now empty,
                // and the list is then filtered by the full current text.
                billerList.clearButton.setVisibility(View.VISIBLE);
                billerList.filterIcon.setVisibility(View.VISIBLE);
                billerList.filterBillers(billerList.searchField.getText().toString());
                return;
            }
            case 3: {
                LipaKaroBillsFragment billerList = (LipaKaroBillsFragment)this.target;
                billerList.secondaryIcon.setVisibility(View.VISIBLE);
                billerList.searchIcon.setVisibility(View.VISIBLE);
                billerList.filterBillers(billerList.searchField.getText().toString());
                return;
            }
            case 4: {
                TransferRecipientFragment recipientFragment = (TransferRecipientFragment)this.target;
                recipientFragment.clearIcon.setVisibility(View.VISIBLE);
                recipientFragment.backIcon.setVisibility(View.VISIBLE);
                recipientFragment.filterRecipients(recipientFragment.searchBox.getText().toString());
                return;
            }
            case 5: {
                return;
            }
            case 6: {
                BillPaymentFragment paymentFragment = (BillPaymentFragment)this.target;
                String points = paymentFragment.pointsField.getText().toString();
                // An empty field clears the words text, since parsing an empty string would throw.
                // Text that is not a plain integer, or is too large for an int, also clears it.
                if (!points.equals("")) {
                    try {
                        // For example, "12" parses to 12, that int is passed to ordinalSuffix, and
                        // whatever it returns replaces the words text.
                        paymentFragment.amountInWords.setText(com.google.android.gms.internal.measurement.AppUtils.ordinalSuffix(Integer.parseInt(points)));
                    } catch (NumberFormatException e) {
                        paymentFragment.amountInWords.setText("");
                    }
                } else {
                    paymentFragment.amountInWords.setText("");
                }
                return;
            }
            case 7: {
                return;
            }
            case 8: {
                SearchableAccountFragment accountFragment = (SearchableAccountFragment)this.target;
                String query = accountFragment.searchField.getText().toString();
                Activity activity = accountFragment.getActivity();
                // getActivity returns null once the fragment is detached, so a change arriving
                // then throws NullPointerException here instead of posting.
                Objects.requireNonNull(activity);
                // The query is read now, and a String cannot change, so later typing does not
                // alter what this runnable receives.
                activity.runOnUiThread(new UiUpdateRunnable(this, query, 28));
                return;
            }
            case 9: {
                SearchableBeneficiaryFragment beneficiaryFragment = (SearchableBeneficiaryFragment)this.target;
                String query = beneficiaryFragment.searchField.getText().toString();
                Activity activity = beneficiaryFragment.getActivity();
                // Same detach check and snapshot of the text as the account branch above.
                Objects.requireNonNull(activity);
                activity.runOnUiThread(new UiUpdateRunnable(this, query, 29));
                return;
            }
            default: {
                // Reached by any kind outside 0 to 9, so a wrong kind shows up as a
                // ClassCastException on StateSearchFragment.
                StateSearchFragment stateFragment = (StateSearchFragment)this.target;
                String query = stateFragment.searchBox.getText().toString();
                Activity activity = stateFragment.getActivity();
                Objects.requireNonNull(activity);
                activity.runOnUiThread(new FormFieldTask(this, 1, query));
            }
        }
    }
}
