package app.talteno;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.DialogHelper;

/**
 * Submit and cancel handling for GoalFlowState; the amount must be non-empty before anything is
 * confirmed.
 */
public final class WithdrawClickListener implements View.OnClickListener {
    public final int action;
    public final GoalFlowState fragment;

    public WithdrawClickListener(GoalFlowState fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

@Override
public final void onClick(View view) {
        int action2 = this.action;
        GoalFlowState fragment2 = this.fragment;
        switch (action2) {
            case 0:
                int i = GoalFlowState.mode;
                Animation loadAnimation = AnimationUtils.loadAnimation(fragment2.getActivity(), com.velrotro.android.R.anim.shake_error);
                fragment2.amount = FieldUtils.getText(fragment2.amountInput);
                // isEmpty runs before the null test, so a null amount would throw here.
                if (fragment2.amount.isEmpty() || fragment2.amount == null) {
                    fragment2.amountContainer.startAnimation(loadAnimation);
                    Toast.makeText(fragment2.getActivity(), "Enter Amount to mature", Toast.LENGTH_SHORT).show();
                } else if (GoalFlowState.mode == 1) {
                    DialogHelper.showConfirmDialog(fragment2.getActivity(), fragment2, "Terminate", "Kindly confirm termination of your goal account before maturity. Note that part of the interest accrued will be forgone");
                } else {
                    DialogHelper.showConfirmDialog(fragment2.getActivity(), fragment2, "Withdraw", "Kindly confirm withdrawal of your goal account with accrued interest to your account");
                }
                return;
            case 1:
                fragment2.getActivity().finish();
                return;
            default:
                // Any other code just forwards the click to the cancel layout.
                fragment2.cancelLayout.performClick();
                return;
        }
    }
}
