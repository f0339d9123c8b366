package app.checkoff;

import android.view.View;
import android.widget.AdapterView;

import models.FormValue;

import app.model2.RequestSpec;
import app.transfer.FormFieldTask;
import params.NameValuePair;

/**
 * The loan term picker of the check-off application form (LoanApplicationFragment): the picked
 * term's value becomes the value sent for the term field. Row 0 is the prompt and changes nothing.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final LoanApplicationFragment fragment;
    public final int kind;
    public final FormValue formValue;

    public SpinnerSelectionListener(LoanApplicationFragment fragment, int kind, FormValue formValue) {
        this.fragment = fragment;
        this.kind = kind;
        this.formValue = formValue;
        this.requestSpec = null;
    }

    /** A dropdown field of the Western Union receiver form: the picked option's id is its value. */
    public final RequestSpec requestSpec;

    public SpinnerSelectionListener(FormFieldTask task, int kind, RequestSpec requestSpec) {
        this.fragment = null;
        this.kind = kind;
        this.formValue = null;
        this.requestSpec = requestSpec;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (requestSpec != null) {
            requestSpec.description = ((NameValuePair) parent.getItemAtPosition(position)).name;
            return;
        }
        if (position > 0) {
            formValue.value = fragment.termOptions.get(position).get("3");
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
