/*
 * Copies a spinner choice from LoanRequestFragment's option maps into its selected fields. Mode 0
 * reads keys 2, 3 and 4 of the loan type maps, and mode 1 reads key 3 of the period maps.
 */
package app.loan;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

public final class SpinnerSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final int mode;
    public final LoanRequestFragment fragment;

    public SpinnerSelectionListener(LoanRequestFragment fragment, int code) {
        this.mode = code;
        this.fragment = fragment;
    }

    /**
     * index is the spinner position, which indexes the option list directly because both hold the
     * placeholder at 0.
     */
    public final void onItemSelected(AdapterView parent, View view, int index, long id) {
        LoanRequestFragment fragment;
        int action;
        fragment = this.fragment;
        action = mode;

        switch (action) {
            case 0:
                // Position 0 is the placeholder, so picking it leaves the previous selection in
                // place instead of clearing it.
                if (index > 0) {
                    HashMap loanOption = (HashMap) fragment.loanTypeOptions.get(index);
                    fragment.selectedLoanName = (String)loanOption.get("2");
                    fragment.selectedLoanCode = (String)loanOption.get("3");
                    fragment.selectedLoanTenor = (String)loanOption.get("4");
                    return;
                }
                break;
            case 1:
                if (index > 0) {
                    HashMap periodOption = (HashMap) fragment.periodOptions.get(index);
                    String periodName = (String)periodOption.get("2"); //variable is actually not connected to anything
                    fragment.selectedPeriod = (String)periodOption.get("3");
                    return;
                }
                break;
        }
    }

    /**
     * Leaves the selected fields as they were.
     */
    public final void onNothingSelected(AdapterView parent) {
    }
}
