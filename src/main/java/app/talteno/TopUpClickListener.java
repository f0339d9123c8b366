/*
 * Handles clicks on the top-up form in TopUpGoalFragment, with the row chosen by the action code
 * passed at construction. Code 0 focuses the amount field and toggles the soft keyboard, 1 opens
 * the account spinner, 2 closes the activity, and any other code validates and then asks for
 * confirmation. On a valid amount the fragment, which implements ActionCallback, is passed to
 * DialogHelper.showConfirmDialog with a summary of the top-up.
 */
package app.talteno;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.DialogHelper;

public final class TopUpClickListener implements View.OnClickListener {
    public final int action;
    public final TopUpGoalFragment fragment;

    public TopUpClickListener(TopUpGoalFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

@Override
public final void onClick(View view) {
        int action = this.action;
        TopUpGoalFragment fragment = this.fragment;
        switch (action) {
            case 0:
                fragment.amountInput.requestFocus();
                ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 1:
                fragment.accountSpinner.performClick();
                return;
            case 2:
                fragment.getActivity().finish();
                return;
            default:
                int defaultMode = TopUpGoalFragment.defaultMode;
                Animation shake = AnimationUtils.loadAnimation(fragment.getActivity(), com.velrotro.android.R.anim.shake_error);
                fragment.amount = FieldUtils.getText(fragment.amountInput);
                if (fragment.amount.isEmpty()) {
                    fragment.amountContainer.startAnimation(shake);
                    Toast.makeText(fragment.getActivity(), "Amount should not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // Commas are stripped, and the result is kept as text in amount and as a
                    // number in amountValue; "2,000" becomes "2000" and 2000.0, while text that
                    // cannot be parsed becomes 0.0 and fails the next check.
                    fragment.amountValue = GoalFormClickListener.parseAmount(fragment.amount = fragment.amount.replace(",", ""));
                    if (fragment.amountValue == 0.0d) {
                        fragment.amountContainer.startAnimation(shake);
                        Toast.makeText(fragment.getActivity(), "Amount entered should be greater than 0", Toast.LENGTH_SHORT).show();
                    } else {
                        // The message formats the stripped amount with AppUtils.formatAmount and
                        // names the account stored under "accNum" in settings.accountDetails.
                        DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, "Top up Goal Account", "Fund " + fragment.goalName + " goal account with KES " + AppUtils.formatAmount(fragment.amount) + " using account number " + ((String) fragment.application.settings.accountDetails.get("accNum")));
                    }
                }
                return;
        }
    }
}
