package app.talteno;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.DialogHelper;

/**
 * Dispatches the four clickable areas of TopUpGoalFragment by action code.
 */
public final class TopUpClickListener implements View.OnClickListener {
    public final int action;
    public final TopUpGoalFragment fragment;

    public TopUpClickListener(TopUpGoalFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

@Override
public final void onClick(View view) {
        int action2 = this.action;
        TopUpGoalFragment fragment2 = this.fragment;
        switch (action2) {
            case 0:
                fragment2.amountInput.requestFocus();
                ((InputMethodManager) fragment2.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
            case 1:
                fragment2.accountSpinner.performClick();
                return;
            case 2:
                fragment2.getActivity().finish();
                return;
            // Any code other than 0 to 2 submits.
            default:
                int i = TopUpGoalFragment.defaultMode;
                Animation loadAnimation = AnimationUtils.loadAnimation(fragment2.getActivity(), com.velrotro.android.R.anim.shake_error);
                fragment2.amount = FieldUtils.getText(fragment2.amountInput);
                if (fragment2.amount.isEmpty()) {
                    fragment2.amountContainer.startAnimation(loadAnimation);
                    Toast.makeText(fragment2.getActivity(), "Amount should not be empty", Toast.LENGTH_SHORT).show();
                } else {
                    // Commas are stripped before parsing; the cleaned text and its double are both
                    // kept for the dialog and the request.
                    fragment2.amountValue = GoalFormClickListener.parseAmount(fragment2.amount = fragment2.amount.replace(",", ""));
                    if (fragment2.amountValue == 0.0d) {
                        fragment2.amountContainer.startAnimation(loadAnimation);
                        Toast.makeText(fragment2.getActivity(), "Amount entered should be greater than 0", Toast.LENGTH_SHORT).show();
                    } else {
                        // The confirm dialog calls back into the fragment as its ActionCallback,
                        // which then gets the PIN and submits.
                        DialogHelper.showConfirmDialog(fragment2.getActivity(), fragment2, "Top up Goal Account", "Fund " + fragment2.goalName + " goal account with KES " + AppUtils.formatAmount(fragment2.amount) + " using account number " + ((String) fragment2.application.settings.accountDetails.get("accNum")));
                    }
                }
                return;
        }
    }
}
