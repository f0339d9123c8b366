/*
 * Handles taps on LoanOptionsFragment: index 0 validates a loan request and moves on to passcode
 * checking, index 1 forwards to the terms view, and any other index adds an institution card.
 * Index 0 checks in a fixed order (period, amount, amount above zero, minimum, limit, maximum),
 * and the first failure shows a toast and stops. It then rewrites the fragment's balance,
 * existingLoans and loanPeriod, and for option 3 collects the institution rows into
 * refinanceDetails. Finally it either calls verifyPin with the stored code or starts
 * PasscodeActivity for request code 522.
 */
package app.checkoff;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.PasscodeActivity;

import com.velrotro.android.R;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import strings.StringHelper;


public final class LoanInputClickListener implements View.OnClickListener {
    /**
     * Index 0 submits, 1 opens the terms, and any other value adds an institution.
     */
    public LoanInputClickListener(LoanOptionsFragment loanOptionsFragment, int index) {
        this.index = index;
        this.fragment = loanOptionsFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        LoanOptionsFragment loanOptionsFragment = this.fragment;
        switch (i) {
            case 0:
                // The loan period is read from the fragment's pin input.
                loanOptionsFragment.loanPeriod = FieldUtils.getText(loanOptionsFragment.pin);
                if (loanOptionsFragment.loanPeriod.isEmpty()) {
                    Toast.makeText(loanOptionsFragment.getActivity(), "Please enter loan period", Toast.LENGTH_LONG).show();
                    return;
                }
                String amountText = loanOptionsFragment.amountInput.getText().toString();
                if (amountText.isEmpty()) {
                    Toast.makeText(loanOptionsFragment.getActivity(), "Please enter loan amount", Toast.LENGTH_LONG).show();
                    return;
                }
                // Commas are removed, so "10,000" becomes 10000.0. Text that is still not a number
                // makes Double.valueOf throw NumberFormatException out of this handler.
                loanOptionsFragment.cardBalance = Double.valueOf(amountText.replace(",", ""));
                if (loanOptionsFragment.cardBalance == 0.0d) {
                    Toast.makeText(loanOptionsFragment.getActivity(), "Amount entered should be greater than 0", Toast.LENGTH_LONG).show();
                    return;
                } else if (loanOptionsFragment.cardBalance < Double.valueOf(loanOptionsFragment.minimumLimit.replace(",", ""))) {
                    Toast.makeText(loanOptionsFragment.getActivity(), "The minimum loan amount allowed by this scheme is  KES " + AppUtils.formatAmountCompact(loanOptionsFragment.minimumLimit), Toast.LENGTH_LONG).show();
                    return;
                } else if (loanOptionsFragment.cardBalance > Double.valueOf(loanOptionsFragment.limit.replace(",", ""))) {
                    Toast.makeText(loanOptionsFragment.getActivity(), "Amount entered should be less your limit of KES " + AppUtils.formatAmountCompact(loanOptionsFragment.limit), Toast.LENGTH_LONG).show();
                    return;
                } else if (loanOptionsFragment.cardBalance > Double.valueOf(loanOptionsFragment.maximumLimit.replace(",", ""))) {
                    Toast.makeText(loanOptionsFragment.getActivity(), "Amount entered should be greater than your maximum limit of KES " + AppUtils.formatAmountCompact(loanOptionsFragment.maximumLimit), Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // balance is read again from the screen's intent on each tap, and existingLoans
                    // keeps it before balance is replaced by the bracketed or JSON form below.
                    loanOptionsFragment.balance = loanOptionsFragment.getActivity().getIntent().getStringExtra("balance");
                    loanOptionsFragment.existingLoans = loanOptionsFragment.balance;
                    loanOptionsFragment.loanPeriod = StringHelper.appendAll(new StringBuilder(), loanOptionsFragment.loanPeriod, "M");
                    // Only option "3" collects institution rows; every other option uses the
                    // bracketed balance.
                    if (loanOptionsFragment.optionId.equalsIgnoreCase("3")) {
                        // refinance: every institution row must be filled in completely
                        JSONArray loans = new JSONArray();
                        JSONArray outstandingAmounts = new JSONArray();
                        // Each child of institutionMember is one institution row holding name,
                        // outstanding amount and repayment inputs.
                        for (int i2 = 0; i2 < loanOptionsFragment.institutionMember.getChildCount(); i2++) {
                            View row = loanOptionsFragment.institutionMember.getChildAt(i2);
                            AmountInputFilter amountInputFilter = new AmountInputFilter(1);
                            EditText nameInput = (EditText) row.findViewById(R.id.activity_loan_options_edit_text_2);
                            EditText outstandingInput = (EditText) row.findViewById(R.id.activity_loan_options_edit_text_3);
                            EditText repaymentInput = (EditText) row.findViewById(R.id.activity_loan_options_edit_text);
                            nameInput.setFilters(new InputFilter[]{amountInputFilter});
                            String name = FieldUtils.getText(nameInput);
                            String outstandingAmount = FieldUtils.getText(outstandingInput);
                            String repaymentAmount = FieldUtils.getText(repaymentInput);
                            // The first empty input gets an error, loans is set to null and the
                            // loop stops, so only the first gap is marked on each tap.
                            if (name.isEmpty()) {
                                nameInput.setError("Institution name is required");
                                loans = null;
                                break;
                            } else if (outstandingAmount.isEmpty()) {
                                outstandingInput.setError("Outstanding loan amount is required");
                                loans = null;
                                break;
                            } else if (repaymentAmount.isEmpty()) {
                                repaymentInput.setError("Repayment amount is required");
                                loans = null;
                                break;
                            } else {
                                // balance is rewritten after each valid row and ends as the JSON
                                // array text of all outstanding amounts, for example
                                // ["20000","5000"] for two rows. When a later row fails, the tap
                                // returns below without using it.
                                outstandingAmounts.put(outstandingAmount);
                                loanOptionsFragment.balance = String.valueOf(outstandingAmounts);
                                try {
                                    JSONObject loan = new JSONObject();
                                    loan.put("name", name);
                                    loan.put("outstandingLoanAmount", outstandingAmount);
                                    loan.put("repaymentAmount", repaymentAmount);
                                    loans.put(loan);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Objects.toString(loans);
                        // With no rows at all, loans is still an empty array rather than null, so
                        // refinanceDetails becomes "[]" and the flow goes on.
                        if (loans == null) {
                            Toast.makeText(loanOptionsFragment.getActivity(), "Please fill in all required fields.", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            loans.toString();
                            loanOptionsFragment.refinanceDetails = loans.toString();
                        }
                    } else {
                        loanOptionsFragment.balance = StringHelper.appendAll(new StringBuilder("["), loanOptionsFragment.balance, "]");
                    }
                    // An empty stored code sends the user to PasscodeActivity for result 522 with
                    // a slide-in transition. Otherwise that code becomes pinValue and verifyPin
                    // runs without the extra screen.
                    if (loanOptionsFragment.app.settings.postalCode.equals("")) {
                        loanOptionsFragment.startActivityForResult(new Intent(loanOptionsFragment.getActivity(), PasscodeActivity.class), 522);
                        loanOptionsFragment.getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
                        return;
                    }
                    String postalCode = loanOptionsFragment.app.settings.postalCode;
                    if (postalCode != null) {
                        loanOptionsFragment.pinValue = postalCode;
                        loanOptionsFragment.verifyPin();
                        return;
                    }
                    loanOptionsFragment.startActivityForResult(new Intent(loanOptionsFragment.getActivity(), PasscodeActivity.class), 522);
                    loanOptionsFragment.getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
                    return;
                }
            case 1:
                // Delegates to whatever click handling the terms view has.
                loanOptionsFragment.terms.performClick();
                return;
            default:
                int statusCode = LoanOptionsFragment.statusCode;
                // Adds a new institution card; the toast asks the user to scroll down to it.
                loanOptionsFragment.addInstitutionCard();
                Toast.makeText(loanOptionsFragment.getActivity(), "Kindly add scroll down to enter new institution details", Toast.LENGTH_LONG).show();
                return;
        }
    }

    public final int index;
    public final LoanOptionsFragment fragment;
}
