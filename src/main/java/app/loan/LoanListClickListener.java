/*
 * Handles three kinds of click on LoanSelectionFragment, chosen by the action code given at
 * construction. Action 0 opens the loan request screen and finishes the current activity. Action 1
 * turns the static pendingLoans list into one request string, stores it in pinCode and asks for
 * confirmation, with the fragment as the dialog's callback. Any other code dismisses the
 * fragment's confirmDialog.
 */
package app.loan;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.velrotro.android.Loans.MSMELoanRequestActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.loan.model.PendingLoan;
import com.velrotro.android.DialogHelper;

public final class LoanListClickListener implements View.OnClickListener {
    public final int action;
    public final LoanSelectionFragment fragment;

    public LoanListClickListener(LoanSelectionFragment loanSelectionFragment, int action) {
        this.action = action;
        this.fragment = loanSelectionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int action = this.action;
        LoanSelectionFragment loanSelectionFragment = this.fragment;
        switch (action) {
            case 0:
                loanSelectionFragment.startActivity(new Intent(loanSelectionFragment.getActivity(), (Class<?>) MSMELoanRequestActivity.class));
                loanSelectionFragment.getActivity().finish();
                return;
            case 1:
                // The pending loan list is static on LoanSelectionFragment, so it outlives any one
                // fragment instance.
                ArrayList pendingLoans = LoanSelectionFragment.pendingLoans;
                if (pendingLoans.size() == 0) {
                    // An empty list shakes the add button and shows a toast, and no request is
                    // built.
                    Animation shakeAnim = AnimationUtils.loadAnimation(loanSelectionFragment.getActivity(), com.velrotro.android.R.anim.shake_error);
                    loanSelectionFragment.addLoanButton.startAnimation(shakeAnim);
                    Toast.makeText(loanSelectionFragment.getActivity(), "Add a loan in order to proceed", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Request format: reference*amount*maturityDate, entries separated by ^
                StringBuilder request = new StringBuilder();
                Iterator it = pendingLoans.iterator();
                while (it.hasNext()) {
                    PendingLoan loan = (PendingLoan) it.next();
                    // Each loan appends code, amount and periods. For example, two loans give
                    // "A*500*3^B*200*6" once the final caret is removed.
                    request.append(loan.loanCode).append("*").append(loan.amount).append("*").append(loan.periods).append("^");
                }
                if (request.length() > 0) {
                    // Removes the trailing caret. The list is non-empty at this point, so the
                    // string always ends with one.
                    request.deleteCharAt(request.length() - 1);
                }
                // The request string is stored in pinCode, where the confirm callback on the
                // fragment can read it.
                loanSelectionFragment.pinCode = request.toString();
                DialogHelper.showConfirmDialog(loanSelectionFragment.getActivity(), loanSelectionFragment, "MSME Loan Request", "Confirm that you are about to request for the listed loan(s)");
                return;
            default:
                loanSelectionFragment.confirmDialog.dismiss();
                return;
        }
    }
}
