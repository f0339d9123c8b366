/*
 * Handles taps on option checkboxes. Modes 0 and 1, from the insurance-form constructor, make two
 * checkboxes act as a yes/no pair. The tapped box is checked, its partner is cleared, and the
 * first or second QuestionOption value is stored as the answer at position in
 * InsuranceFormFragment.formValues. Mode 2, from the motor-coverage constructor, keeps
 * PrivateMotorCoveragesFragment.insuranceRates in step with the box. Checking adds an
 * InsuranceRate built from the CoverageLevel at position; unchecking removes the first rate with
 * that level's rate id.
 */
package app.insurance.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import insurance.model.InsuranceQuestionItem;
import insurance.model.ClaimRecord;
import insurance.model.CoverageLevel;
import insurance.model.MotorCoverage;
import insurance.model.InsuranceRate;
import insurance.model.QuestionOption;

import java.util.ArrayList;
import java.util.Iterator;

public final class OptionCheckListener implements View.OnClickListener {
    public final int mode;
    public final Fragment owner;
    public final CheckBox checkBox;
    /**
     * Holds the partner CheckBox in modes 0 and 1 and the MotorCoverage in mode 2; onClick casts
     * it by mode.
     */
    public final Object value;
    /**
     * Holds QuestionOption entries in modes 0 and 1, of which only indices 0 and 1 are read. Holds
     * CoverageLevel entries in mode 2, indexed by position.
     */
    public final ArrayList options;
    public final int position;

    /**
     * Fixes mode 2, the coverage branch.
     */
    public OptionCheckListener(PrivateMotorCoveragesFragment privateMotorCoveragesFragment, CheckBox checkBox, MotorCoverage coverageType, ArrayList options, int position) {
        this.mode = 2;
        this.owner = privateMotorCoveragesFragment;
        this.checkBox = checkBox;
        this.value = coverageType;
        this.options = options;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        Object value = this.value;
        ArrayList options = this.options;
        int position = this.position;
        CompoundButton compoundButton = this.checkBox;
        switch (mode) {
            case 0:
                // Forcing the box to checked matters when it was already checked, since the click
                // has just unchecked it. That box stays checked, so one box of the pair is always
                // selected after a tap.
                compoundButton.setChecked(true);
                ((CheckBox) value).setChecked(false);
                ClaimRecord claimRecord = new ClaimRecord();
                // The question comes from InsuranceFormFragment.sections, not from the options
                // list, so sections and formValues must share index position.
                ArrayList questions = InsuranceFormFragment.sections;
                claimRecord.questionId = ((InsuranceQuestionItem) questions.get(position)).questionId;
                claimRecord.position = String.valueOf(position);
                claimRecord.key = ((InsuranceQuestionItem) questions.get(position)).key;
                // Mode 0 stores the first option's value and mode 1 the second, so options must
                // hold at least two entries.
                claimRecord.answer = ((QuestionOption) options.get(0)).optionValue;
                claimRecord.template = ((InsuranceQuestionItem) questions.get(position)).template;
                InsuranceFormFragment.formValues.set(position, claimRecord);
                return;
            case 1:
                compoundButton.setChecked(true);
                ((CheckBox) value).setChecked(false);
                ClaimRecord claimRecord2 = new ClaimRecord();
                ArrayList questionList = InsuranceFormFragment.sections;
                claimRecord2.questionId = ((InsuranceQuestionItem) questionList.get(position)).questionId;
                claimRecord2.position = String.valueOf(position);
                claimRecord2.key = ((InsuranceQuestionItem) questionList.get(position)).key;
                claimRecord2.answer = ((QuestionOption) options.get(1)).optionValue;
                claimRecord2.template = ((InsuranceQuestionItem) questionList.get(position)).template;
                InsuranceFormFragment.formValues.set(position, claimRecord2);
                return;
            default:
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // gives the new state: false means the user just cleared it.
                if (!compoundButton.isChecked()) {
                    String rateId = ((CoverageLevel) options.get(position)).rateId;
                    String selectedCode = ((PrivateMotorCoveragesFragment) this.owner).selectedCode;
                    Iterator it = PrivateMotorCoveragesFragment.insuranceRates.iterator();
                    // Removes the first rate with the unchecked option's code
                    do {
                        // If no rate matches, the list is left unchanged.
                        if (!it.hasNext()) {
                            PrivateMotorCoveragesFragment.insuranceRates.toString();
                            return;
                        }
                    } while (!((InsuranceRate) it.next()).insuranceRateId.equals(rateId));
                    // Only the first matching rate is removed; any duplicates with the same id
                    // stay.
                    it.remove();
                } else {
                    InsuranceRate insuranceRate = new InsuranceRate();
                    // carValue and questions are fixed strings here, not taken from the coverage.
                    insuranceRate.carValue = "1";
                    MotorCoverage coverageType = (MotorCoverage) value;
                    insuranceRate.coverageLevelId = ((CoverageLevel) options.get(position)).levelId;
                    insuranceRate.insuranceRateId = ((CoverageLevel) options.get(position)).rateId;
                    insuranceRate.coverageTypeId = coverageType.coverageTypeId;
                    insuranceRate.questions = "0";
                    insuranceRate.factorDescription = coverageType.description;
                    ((PrivateMotorCoveragesFragment) this.owner).selectedCode = ((CoverageLevel) options.get(position)).rateId;
                    PrivateMotorCoveragesFragment.insuranceRates.add(insuranceRate);
                    String rateId = ((CoverageLevel) options.get(position)).rateId;
                }
                PrivateMotorCoveragesFragment.insuranceRates.toString();
                return;
        }
    }

    /**
     * Callers pass 0 or 1. Any other value enters the coverage branch, whose casts need
     * CoverageLevel options and a PrivateMotorCoveragesFragment owner.
     */
    public OptionCheckListener(InsuranceFormFragment insuranceFormFragment, CheckBox checkBox, CheckBox pairedCheckBox, int position, ArrayList options, int mode) {
        this.mode = mode;
        this.owner = insuranceFormFragment;
        this.checkBox = checkBox;
        this.value = pairedCheckBox;
        this.position = position;
        this.options = options;
    }
}
