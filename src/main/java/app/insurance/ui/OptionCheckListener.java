package app.insurance.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import insurance.model.ClaimItem2;
import insurance.model.ClaimRecord;
import insurance.model.CoverageLevel;
import insurance.model.MotorCoverage;
import insurance.model.InsuranceRate;
import insurance.model.QuestionOption;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles option taps. Modes 0 and 1 are a pair of yes/no checkboxes that store option 0 or option
 * 1 as the answer. Mode 2 adds or removes a motor coverage rate.
 */
public final class OptionCheckListener implements View.OnClickListener {
    public final int mode;
    public final Fragment owner;
    public final CheckBox checkBox;
    public final Object value;
    public final ArrayList options;
    public final int position;

    public OptionCheckListener(PrivateMotorCoveragesFragment privateMotorCoveragesFragment, CheckBox checkBox, MotorCoverage coverageType, ArrayList arrayList, int i) {
        this.mode = 2;
        this.owner = privateMotorCoveragesFragment;
        this.checkBox = checkBox;
        this.value = coverageType;
        this.options = arrayList;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Object obj = this.value;
        ArrayList arrayList = this.options;
        int i2 = this.position;
        CompoundButton compoundButton = this.checkBox;
        switch (i) {
            case 0:
                // Checking this box clears the other one, so only one of the pair is ever checked
                // after a tap.
                compoundButton.setChecked(true);
                ((CheckBox) obj).setChecked(false);
                ClaimRecord claimRecord = new ClaimRecord();
                // The question comes from InsuranceFormFragment.sections, not from the options
                // list, so sections and formValues must share index i2.
                ArrayList arrayList2 = InsuranceFormFragment.sections;
                claimRecord.questionId = ((ClaimItem2) arrayList2.get(i2)).questionId;
                claimRecord.position = String.valueOf(i2);
                claimRecord.key = ((ClaimItem2) arrayList2.get(i2)).key;
                claimRecord.answer = ((QuestionOption) arrayList.get(0)).optionValue;
                claimRecord.template = ((ClaimItem2) arrayList2.get(i2)).template;
                InsuranceFormFragment.formValues.set(i2, claimRecord);
                return;
            case 1:
                compoundButton.setChecked(true);
                ((CheckBox) obj).setChecked(false);
                ClaimRecord claimRecord2 = new ClaimRecord();
                ArrayList arrayList3 = InsuranceFormFragment.sections;
                claimRecord2.questionId = ((ClaimItem2) arrayList3.get(i2)).questionId;
                claimRecord2.position = String.valueOf(i2);
                claimRecord2.key = ((ClaimItem2) arrayList3.get(i2)).key;
                claimRecord2.answer = ((QuestionOption) arrayList.get(1)).optionValue;
                claimRecord2.template = ((ClaimItem2) arrayList3.get(i2)).template;
                InsuranceFormFragment.formValues.set(i2, claimRecord2);
                return;
            default:
                // The onClick runs after the toggle, so an unchecked box means the user has just
                // deselected the option.
                if (!compoundButton.isChecked()) {
                    String str = ((CoverageLevel) arrayList.get(i2)).rateId;
                    String str2 = ((PrivateMotorCoveragesFragment) this.owner).selectedCode;
                    Iterator it = PrivateMotorCoveragesFragment.insuranceRates.iterator();
                    // Removes the first rate with the unchecked option's code
                    do {
                        if (!it.hasNext()) {
                            PrivateMotorCoveragesFragment.insuranceRates.toString();
                            return;
                        }
                    } while (!((InsuranceRate) it.next()).insuranceRateId.equals(str));
                    it.remove();
                } else {
                    InsuranceRate insuranceRate = new InsuranceRate();
                    // The rate type is "1" and the status "0" for every selected coverage.
                    insuranceRate.carValue = "1";
                    MotorCoverage coverageType = (MotorCoverage) obj;
                    insuranceRate.coverageLevelId = ((CoverageLevel) arrayList.get(i2)).levelId;
                    insuranceRate.insuranceRateId = ((CoverageLevel) arrayList.get(i2)).rateId;
                    insuranceRate.coverageTypeId = coverageType.coverageTypeId;
                    insuranceRate.questions = "0";
                    insuranceRate.factorDescription = coverageType.description;
                    ((PrivateMotorCoveragesFragment) this.owner).selectedCode = ((CoverageLevel) arrayList.get(i2)).rateId;
                    // Rates are added without checking for duplicates, so selectedRates can hold
                    // the same code twice.
                    PrivateMotorCoveragesFragment.insuranceRates.add(insuranceRate);
                    String str3 = ((CoverageLevel) arrayList.get(i2)).rateId;
                }
                PrivateMotorCoveragesFragment.insuranceRates.toString();
                return;
        }
    }

    public OptionCheckListener(InsuranceFormFragment insuranceFormFragment, CheckBox checkBox, CheckBox checkBox2, int i, ArrayList arrayList, int i2) {
        this.mode = i2;
        this.owner = insuranceFormFragment;
        this.checkBox = checkBox;
        this.value = checkBox2;
        this.position = i;
        this.options = arrayList;
    }
}
