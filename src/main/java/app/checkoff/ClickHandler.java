package app.checkoff;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;

import models.FormValue;

/**
 * The buttons of the check-off loan application (LoanApplicationFragment): 0 the form's confirm
 * button, which checks that every required field has a value, keeps the form's values as the
 * application's details and shows the summary; 1 closes the summary; 2 confirms it and sends the
 * application under the session PIN, or asks for the PIN first.
 */
public final class ClickHandler implements View.OnClickListener {
    public final LoanApplicationFragment fragment;
    public final int action;

    public ClickHandler(LoanApplicationFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        LoanApplicationFragment fragment = this.fragment;
        switch (action) {
            case 0:
                for (FormValue formValue : LoanApplicationFragment.formValues) {
                    if (!formValue.optional && (formValue.value == null || formValue.value.trim().isEmpty())) {
                        Toast.makeText(fragment.getActivity(), "Please enter " + formValue.fieldName, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                fragment.institution = new Gson().toJson(LoanApplicationFragment.formValues);
                fragment.showLoanSummaryDialog();
                return;
            case 1:
                fragment.summaryDialog.dismiss();
                return;
            default:
                fragment.summaryDialog.dismiss();
                if (!fragment.app.settings.postalCode.equals("")) {
                    fragment.pin = fragment.app.settings.postalCode;
                    fragment.verifyPin();
                } else {
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), PasscodeActivity.class), 522);
                    fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
        }
    }
}
