/*
 * Opens a dropdown for one question on the insurance form. On click, it has the fragment fill the
 * spinner for the question at position, then opens the spinner as if the user had tapped it.
 */
package app.insurance.ui;

import android.view.View;
import android.widget.Spinner;

import insurance.model.InsuranceQuestionItem;

import java.util.ArrayList;

public final class SpinnerClickListener implements View.OnClickListener {
    public final int mode;
    public final InsuranceFormFragment owner;
    public final Spinner spinner;
    public final ArrayList answers;
    public final int position;

    /**
     * The mode is stored, but both branches of onClick take the same steps, so it does not change
     * behaviour.
     */
    public SpinnerClickListener(InsuranceFormFragment insuranceFormFragment, Spinner spinner, ArrayList answers, int position, int mode) {
        this.mode = mode;
        this.owner = insuranceFormFragment;
        this.spinner = spinner;
        this.answers = answers;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Spinner spinner = this.spinner;
        ArrayList answers = this.answers;
        InsuranceFormFragment insuranceFormFragment = this.owner;
        int position = this.position;
        switch (mode) {
            case 0:
                ArrayList options = ((InsuranceQuestionItem) answers.get(position)).options;
                // The spinner is filled before performClick, so the dropdown shows the current
                // options for question position.
                InsuranceFormFragment.populateSpinner(insuranceFormFragment, spinner, position);
                // performClick on a Spinner opens its dropdown just as a user tap would.
                spinner.performClick();
                return;
            default:
                ArrayList questionOptions = ((InsuranceQuestionItem) answers.get(position)).options;
                InsuranceFormFragment.populateSpinner(insuranceFormFragment, spinner, position);
                spinner.performClick();
                return;
        }
    }
}
