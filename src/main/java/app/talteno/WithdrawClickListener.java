/*
 * Handles clicks on the goal withdrawal form in GoalFlowState. Code 0 checks that an amount was
 * entered and then asks for confirmation, 1 closes the activity, and any other code acts as cancel
 * by clicking cancelLayout. The static GoalFlowState.mode picks the dialog: 1 asks to confirm
 * early termination, and any other value asks to confirm withdrawal with interest. The fragment is
 * passed to the dialog as its callback.
 */
package app.talteno;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.DialogHelper;

public final class WithdrawClickListener implements View.OnClickListener {
    public final int action;
    public final GoalFlowState fragment;

    public WithdrawClickListener(GoalFlowState fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

@Override
public final void onClick(View view) {
        int action = this.action;
        GoalFlowState fragment = this.fragment;
        switch (action) {
            case 0:
                int mode = GoalFlowState.mode;
                Animation shake = AnimationUtils.loadAnimation(fragment.getActivity(), com.velrotro.android.R.anim.shake_error);
                fragment.amount = FieldUtils.getText(fragment.amountInput);
                // Only emptiness is checked here; the text is not parsed or stripped of commas.
                if (fragment.amount.isEmpty() || fragment.amount == null) {
                    fragment.amountContainer.startAnimation(shake);
                    Toast.makeText(fragment.getActivity(), "Enter Amount to mature", Toast.LENGTH_SHORT).show();
                } else if (GoalFlowState.mode == 1) {
                    DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, "Terminate", "Kindly confirm termination of your goal account before maturity. Note that part of the interest accrued will be forgone");
                } else {
                    DialogHelper.showConfirmDialog(fragment.getActivity(), fragment, "Withdraw", "Kindly confirm withdrawal of your goal account with accrued interest to your account");
                }
                return;
            case 1:
                fragment.getActivity().finish();
                return;
            default:
                // performClick reuses whatever listener is attached to cancelLayout instead of
                // repeating its action.
                fragment.cancelLayout.performClick();
                return;
        }
    }
}
