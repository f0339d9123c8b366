/*
 * Saves a text field's contents into a shared form list when the field loses focus. The mode fixed
 * at construction picks the path. Modes 0 to 4, set by the insurance-form constructor, build a
 * fresh ClaimRecord from the InsuranceQuestionItem at the same index in answers and store it in
 * InsuranceFormFragment.formValues. Any other mode, which the loan constructor fixes at 5, updates
 * the FormValue at that index in LoanApplicationFragment.formValues; for the "purpose" and
 * "dsrCode" fields it also copies the text onto the loan fragment. Each instance is tied to one
 * EditText and one index.
 */
package app.insurance.ui;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.internal.clearcut.FieldUtils;

import androidx.fragment.app.Fragment;

import app.checkoff.LoanApplicationFragment;
import models.FormField;
import models.FormValue;
import insurance.model.InsuranceQuestionItem;
import insurance.model.ClaimRecord;

import java.util.ArrayList;

public final class AnswerFocusListener implements View.OnFocusChangeListener {
    /**
     * Chooses the branch in onFocusChange. Values 0 to 4 all run the same insurance steps. Every
     * other value takes the loan branch, which casts answers entries to FormField and fragment to
     * LoanApplicationFragment.
     */
    public final int mode;
    public final Fragment fragment;
    public final EditText editText;
    /**
     * Raw list whose element type depends on mode: InsuranceQuestionItem for modes 0 to 4,
     * FormField otherwise. A mismatch fails with ClassCastException when focus is lost.
     */
    public final ArrayList answers;
    /**
     * Index shared by answers and the target formValues list; the insurance branch also stores it
     * on each ClaimRecord as text.
     */
    public final int position;

    /**
     * Callers pass the mode. Any value outside 0 to 4 would send an insurance fragment into the
     * loan branch.
     */
    public AnswerFocusListener(InsuranceFormFragment insuranceFormFragment, EditText editText, ArrayList answers, int position, int mode) {
        this.mode = mode;
        this.fragment = insuranceFormFragment;
        this.editText = editText;
        this.answers = answers;
        this.position = position;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only loss of focus (hasFocus false) stores anything, so text typed into a field that still has
        // focus is not yet in formValues.
        int i = this.mode;
        ArrayList answers = this.answers;
        int position = this.position;
        EditText editText = this.editText;
        switch (i) {
            // Cases 0 through 4 are identical. Each replaces the whole entry at position with a
            // new record, so any answer stored there earlier, by this field or another listener,
            // is overwritten.
            case 0:
                if (!hasFocus) {
                    String text = FieldUtils.getText(editText);
                    ClaimRecord claimRecord = new ClaimRecord();
                    // The answers list and formValues must share indices: position is read from
                    // the one and overwritten in the other, and an index past either list's size
                    // throws.
                    claimRecord.questionId = ((InsuranceQuestionItem) answers.get(position)).questionId;
                    // Kept as a decimal string. SubmitClickListener parses it back with
                    // Integer.valueOf to look up phone numbers, so it must stay equal to the
                    // entry's index in formValues.
                    claimRecord.position = String.valueOf(position);
                    claimRecord.key = ((InsuranceQuestionItem) answers.get(position)).key;
                    claimRecord.answer = text;
                    claimRecord.template = ((InsuranceQuestionItem) answers.get(position)).template;
                    InsuranceFormFragment.formValues.set(position, claimRecord);
                    return;
                }
                return;
            case 1:
                if (!hasFocus) {
                    String text2 = FieldUtils.getText(editText);
                    ClaimRecord claimRecord2 = new ClaimRecord();
                    claimRecord2.questionId = ((InsuranceQuestionItem) answers.get(position)).questionId;
                    claimRecord2.position = String.valueOf(position);
                    claimRecord2.key = ((InsuranceQuestionItem) answers.get(position)).key;
                    claimRecord2.answer = text2;
                    claimRecord2.template = ((InsuranceQuestionItem) answers.get(position)).template;
                    InsuranceFormFragment.formValues.set(position, claimRecord2);
                    return;
                }
                return;
            case 2:
                if (!hasFocus) {
                    String text3 = FieldUtils.getText(editText);
                    ClaimRecord claimRecord3 = new ClaimRecord();
                    claimRecord3.questionId = ((InsuranceQuestionItem) answers.get(position)).questionId;
                    claimRecord3.position = String.valueOf(position);
                    claimRecord3.key = ((InsuranceQuestionItem) answers.get(position)).key;
                    claimRecord3.answer = text3;
                    claimRecord3.template = ((InsuranceQuestionItem) answers.get(position)).template;
                    InsuranceFormFragment.formValues.set(position, claimRecord3);
                    return;
                }
                return;
            case 3:
                if (!hasFocus) {
                    String text4 = FieldUtils.getText(editText);
                    ClaimRecord claimRecord4 = new ClaimRecord();
                    claimRecord4.questionId = ((InsuranceQuestionItem) answers.get(position)).questionId;
                    claimRecord4.position = String.valueOf(position);
                    claimRecord4.key = ((InsuranceQuestionItem) answers.get(position)).key;
                    claimRecord4.answer = text4;
                    claimRecord4.template = ((InsuranceQuestionItem) answers.get(position)).template;
                    InsuranceFormFragment.formValues.set(position, claimRecord4);
                    return;
                }
                return;
            case 4:
                if (!hasFocus) {
                    String text5 = FieldUtils.getText(editText);
                    ClaimRecord claimRecord5 = new ClaimRecord();
                    claimRecord5.questionId = ((InsuranceQuestionItem) answers.get(position)).questionId;
                    claimRecord5.position = String.valueOf(position);
                    claimRecord5.key = ((InsuranceQuestionItem) answers.get(position)).key;
                    claimRecord5.answer = text5;
                    claimRecord5.template = ((InsuranceQuestionItem) answers.get(position)).template;
                    InsuranceFormFragment.formValues.set(position, claimRecord5);
                    return;
                }
                return;
            // Loan branch. Unlike the insurance cases, it changes the existing FormValue in place,
            // so the entry's other fields survive and only value is replaced.
            default:
                if (!hasFocus) {
                    String text6 = FieldUtils.getText(editText);
                    ArrayList formValues = LoanApplicationFragment.formValues;
                    FormValue formValue = (FormValue) formValues.get(position);
                    formValue.value = text6;
                    formValues.set(position, formValue);
                    // Field names are compared ignoring case, so "Purpose" also matches. Names
                    // other than the two below stop after the list update.
                    if (((FormField) answers.get(position)).fieldName.equalsIgnoreCase("purpose")) {
                        // setFilters replaces any filters already on the EditText. Filters act
                        // only on later input, so text already longer than 25 characters stays as
                        // it is.
                        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                        ((LoanApplicationFragment) this.fragment).existingLoanAmount = text6;
                        return;
                    } else if (((FormField) answers.get(position)).fieldName.equalsIgnoreCase("dsrCode")) {
                        ((LoanApplicationFragment) this.fragment).existingLoanName = text6;
                        return;
                    } else {
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Fixes mode 5, so every focus loss takes the loan branch.
     */
    public AnswerFocusListener(int position, EditText editText, LoanApplicationFragment loanApplicationFragment, ArrayList answers) {
        this.mode = 5;
        this.fragment = loanApplicationFragment;
        this.editText = editText;
        this.position = position;
        this.answers = answers;
    }
}
