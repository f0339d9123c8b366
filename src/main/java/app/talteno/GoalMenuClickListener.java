/*
 * Turns one numeric actionId, fixed at construction, into a navigation step from a
 * TalteNoFragment. Most ids start a goal activity with intent extras copied from the fragment's
 * fields, ids 1 and 2 also hide overlayView and re-enable confirmButton, and id 0 only hides the
 * overlay. Ids 5, 6 and 7 also set static flow flags that the started activities and
 * TalteNoFragment share.
 */
package app.talteno;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.GoalSavings.EditTalteNoActivity;
import com.velrotro.android.GoalSavings.GoalStatementActivity;
import com.velrotro.android.GoalSavings.OpenTalteNoActivity;
import com.velrotro.android.GoalSavings.SetupStandingOrderActivity;
import com.velrotro.android.GoalSavings.TopupGoalActivity;
import com.velrotro.android.GoalSavings.WithdrawGoalActivity;

public final class GoalMenuClickListener implements View.OnClickListener {
    /**
     * Values 0 to 7 each have their own case; any other value, such as 9, reaches default.
     */
    public final int actionId;
    public final TalteNoFragment goalFragment;

    public GoalMenuClickListener(TalteNoFragment fragment, int actionId) {
        this.actionId = actionId;
        goalFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TalteNoFragment fragment = this.goalFragment;
        switch (actionId) {
            // Though written first, default still runs only when no case matches, and it opens the
            // statement for the fragment's account number.
            default:
                Intent intent = new Intent(fragment.getActivity(), GoalStatementActivity.class);
                intent.putExtra("accountNo", fragment.accountNo);
                fragment.startActivity(intent);
                break;
            // Like case 3 it opens TopupGoalActivity, but it passes only goalName and also closes
            // the overlay and re-enables confirmButton.
            case 1:
                intent = new Intent(fragment.getActivity(), TopupGoalActivity.class);
                intent.putExtra("goalName", fragment.goalName);
                fragment.startActivity(intent);
                fragment.overlayView.setVisibility(View.GONE);
                fragment.confirmButton.setEnabled(true);
                break;
            // Starts the standing order screen with no extras, then restores the overlay and
            // button state as case 1 does.
            case 2:
                fragment.startActivity(new Intent(fragment.getActivity(), SetupStandingOrderActivity.class));
                fragment.overlayView.setVisibility(View.GONE);
                fragment.confirmButton.setEnabled(true);
                break;
            case 3:
                intent = new Intent(fragment.getActivity(), TopupGoalActivity.class);
                intent.putExtra("goalName", fragment.goalName);
                intent.putExtra("accountNo", fragment.accountNo);
                fragment.startActivity(intent);
                break;
            case 4:
                // EditTalteNoFragment reads every one of these with getStringExtra, so any value
                // put here as a non-String type reads back there as null.
                intent = new Intent(fragment.getActivity(), EditTalteNoActivity.class);
                intent.putExtra("goalName", fragment.goalName);
                // These extra names must match the getStringExtra keys read in
                // EditTalteNoFragment.onActivityCreated.
                intent.putExtra("goalAmount", fragment.goalAmount);
                intent.putExtra("goalPeriod", fragment.goalPeriod);
                intent.putExtra("maturityDate", fragment.maturityDate);
                intent.putExtra("accountNo", fragment.accountNo);
                intent.putExtra("amountContributed", fragment.amountContributed);
                fragment.startActivity(intent);
                break;
            case 5:
                // WithdrawGoalActivity gets the same extras from cases 5 and 6; only
                // GoalFlowState.mode, 2 here and 1 in case 6, and the service code tell the two
                // flows apart, so they have to be set before the activity starts.
                GoalFlowState.mode = 2;
                GoalFlowState.operationCode = "WDRWGOLACC";
                intent = new Intent(fragment.getActivity(), WithdrawGoalActivity.class);
                intent.putExtra("accountNo", fragment.accountNo);
                intent.putExtra("goalName", fragment.goalName);
                intent.putExtra("goalAmount", fragment.goalAmount);
                intent.putExtra("amountContributed", fragment.amountContributed);
                intent.putExtra("maturityDate", fragment.maturityDate);
                fragment.startActivity(intent);
                break;
            case 6:
                intent = new Intent(fragment.getActivity(), WithdrawGoalActivity.class);
                GoalFlowState.mode = 1;
                GoalFlowState.operationCode = "TRMNGOLACC";
                intent.putExtra("amountContributed", fragment.amountContributed);
                intent.putExtra("accountNo", fragment.accountNo);
                intent.putExtra("goalAmount", fragment.goalAmount);
                intent.putExtra("goalName", fragment.goalName);
                intent.putExtra("maturityDate", fragment.maturityDate);
                fragment.startActivity(intent);
                break;
            case 7:
                // A static flag on TalteNoFragment, so it stays set for later uses of that
                // class until something changes it.
                TalteNoFragment.goalAction = 2;
                // Unlike the withdraw cases, this passes goalPeriod, and it sets no GoalFlowState
                // fields.
                intent = new Intent(fragment.getActivity(), OpenTalteNoActivity.class);
                intent.putExtra("accountNo", fragment.accountNo);
                intent.putExtra("goalName", fragment.goalName);
                intent.putExtra("goalAmount", fragment.goalAmount);
                intent.putExtra("goalPeriod", fragment.goalPeriod);
                intent.putExtra("maturityDate", fragment.maturityDate);
                fragment.startActivity(intent);
                break;
            case 0:
                // Only hides the overlay; no activity is started and confirmButton is not touched.
                fragment.overlayView.setVisibility(View.GONE);
                break;
        }
    }
}
