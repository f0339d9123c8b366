/*
 * Handles taps on the loan request form, choosing its work by the mode code given at construction.
 * Codes 0 and 1 open the loan type and period spinners. Code 2 validates the form and queues a
 * PendingLoan into the static list that LoanSelectionFragment reads. Any other code, such as the 3
 * used for the amount row, focuses the amount input and forces the keyboard open. All state read
 * and written lives on the LoanRequestFragment passed in.
 */
package app.loan;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.Loans.MSMELoanRequestConfirmationActivity;

import app.loan.model.PendingLoan;
import strings.StringHelper;


public final class LoanFormClickListener implements android.view.View.OnClickListener
{
    /**
     * Action selector. onClick compares it against 0, 1 and 2, and every other value falls through
     * to the amount-focus code after the switch.
     */
    public final int mode;
    public final LoanRequestFragment fragment;

    public LoanFormClickListener(LoanRequestFragment fragment, int code)
    {
        mode = code;
        this.fragment = fragment;
    }

    public final void onClick(View v)
    {
        LoanRequestFragment fragment;
        int action;

        fragment = this.fragment;
        action = mode;
        switch (action)
        {
            case 2:
                String periodsJson = LoanRequestFragment.periodsJson;

                // Hides the keyboard and clears focus only when some view in the activity holds
                // focus; with nothing focused this step is skipped.
                InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
                if (fragment.getActivity().getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
                    fragment.getActivity().getCurrentFocus().clearFocus();
                }

                Animation shakeAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), com.velrotro.android.R.anim.shake);
                // Checks run in form order: loan type, then period, then amount. The first empty
                // field shakes its row, shows a toast and returns, so nothing is queued until all
                // three are filled.
                if ((fragment.selectedLoanCode.isEmpty() || fragment.selectedLoanCode == null)) {
                    fragment.loanTypeRow.startAnimation(shakeAnimation);
                    Toast.makeText(fragment.getActivity(), "Select Loan Type", Toast.LENGTH_SHORT).show();

                    return;
                }
                if ((fragment.selectedPeriod.isEmpty()) || fragment.selectedPeriod == null) {
                    fragment.periodRow.startAnimation(shakeAnimation);
                    Toast.makeText(fragment.getActivity(), "Select Loan Period in Months", Toast.LENGTH_SHORT).show();

                    return;
                }

                // FieldUtils.getText reads the amount field. Commas from AmountTextWatcher formatting are
                // stripped before the value is stored, so "12,500" is kept as "12500".
                fragment.amount = FieldUtils.getText(fragment.amountInput);

                if (fragment.amount.isEmpty() || fragment.amount == null) {
                    fragment.amountRow.startAnimation(shakeAnimation);
                    Toast.makeText(fragment.getActivity(), "Enter amount", Toast.LENGTH_SHORT).show();

                    return;
                }
                fragment.amount = fragment.amount.replace(",", "");

                Intent intent = new Intent(fragment.getActivity(), MSMELoanRequestConfirmationActivity.class);
                PendingLoan pendingLoan = new PendingLoan();
                pendingLoan.loanCode = fragment.selectedLoanCode;
                pendingLoan.typeName = fragment.selectedLoanName;
                pendingLoan.periods = fragment.selectedPeriod;

                // Display label built from the stored period value with a " Months" suffix, while
                // periods keeps the bare value.
                pendingLoan.periodLabel = StringHelper.appendAll(new StringBuilder(), fragment.selectedPeriod, " Months");
                pendingLoan.tenor = fragment.selectedLoanTenor;
                pendingLoan.amount = fragment.amount;
                // The loan is handed over in a static list, not in the Intent, which carries no
                // extras. The queue outlives the activity finish below and is drawn by
                // LoanSelectionFragment.onResume.
                LoanSelectionFragment.pendingLoans.add(pendingLoan);

                fragment.startActivity(intent);
                // The form activity is finished after the confirmation activity starts, so it is
                // no longer on the back stack behind it.
                fragment.getActivity().finish();

                return;
            case 0:
                fragment.loanTypeSpinner.performClick();

                return;
            case 1:
                fragment.periodSpinner.performClick();

                return;
        }

        // Reached for every mode other than 0, 1 and 2. SHOW_FORCED opens the keyboard for the now
        // focused amount input.
        fragment.amountInput.requestFocus();
        ((InputMethodManager) fragment.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
