/*
 * Handles three kinds of click on LoanRepaymentFragment, chosen by the action code given at
 * construction. Action 0 opens the account spinner. Action 1 checks and cleans the amount, hides
 * the keyboard and shows a confirm dialog, which calls back into the fragment. Any other code
 * focuses the amount field and forces the soft keyboard open.
 */
package app.loan;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;

import com.velrotro.android.DialogHelper;
import strings.StringHelper;

public final class LoanRepayClickListener implements View.OnClickListener {
    public final int action;
    public final LoanRepaymentFragment fragment;

    public LoanRepayClickListener(LoanRepaymentFragment loanRepaymentFragment, int action) {
        this.action = action;
        this.fragment = loanRepaymentFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        int action = this.action;
        LoanRepaymentFragment loanRepaymentFragment = this.fragment;
        switch (action) {
            case 0:
                loanRepaymentFragment.accountSpinner.performClick();
                return;
            case 1:
                String amountText = loanRepaymentFragment.amountInput.getText().toString();
                // The raw text is stored before the check, so an empty field still overwrites any
                // earlier amount.
                loanRepaymentFragment.amountText = amountText;
                if (amountText.equals("")) {
                    Toast.makeText(loanRepaymentFragment.getActivity(), "Please enter amount", Toast.LENGTH_LONG).show();
                    return;
                }
                // Removes thousands separators; for example, "1,500" is stored as "1500". The
                // dialog text below still shows the field as typed.
                loanRepaymentFragment.amountText = loanRepaymentFragment.amountText.replaceAll(",", "");
                LoanRepaymentFragment.hideKeyboard(loanRepaymentFragment);
                // The fragment is the dialog's callback, so confirming leads to its
                // onPrimaryAction or onSecondaryAction. The message uses the masked active account
                // number and the loan name and due date from the intent.
                DialogHelper.showConfirmDialog(loanRepaymentFragment.getActivity(), loanRepaymentFragment, "Pay Loan", StringHelper.appendAll(new StringBuilder("Pay KES ").append(loanRepaymentFragment.amountInput.getText().toString()).append(" from source account ").append(AppUtils.maskAccountNumber((String) loanRepaymentFragment.app.settings.accountDetails.get("accNum"))).append(" to repay your ").append(loanRepaymentFragment.loanName).append(" Loan. \nYour loan is due on "), loanRepaymentFragment.maturityDate, "."));
                return;
            default:
                loanRepaymentFragment.amountInput.requestFocus();
                ((InputMethodManager) loanRepaymentFragment.getActivity().getSystemService("input_method")).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                return;
        }
    }
}
