package app.insurance.ui;

import android.view.View;
import android.widget.AdapterView;

import insurance.model.InsuranceQuestionItem;
import insurance.model.ClaimRecord;

import java.util.ArrayList;
import java.util.HashMap;

// Handles selection of a claim item from a dropdown options list
public final class ClaimSelectionListener implements AdapterView.OnItemSelectedListener {

    public final InsuranceFormFragment fragment;
    public final int position;
    public final ArrayList claims;

    public ClaimSelectionListener(InsuranceFormFragment fragment, int position, ArrayList claims) {
        this.fragment = fragment;
        this.position = position;
        this.claims = claims;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Only selected positions above zero are recorded, so the placeholder option at position 0
        // never writes into formValues.
        int currentPosition = this.position;
        if (position > 0) {
            // Get the selected item value from spinner options list
            HashMap itemMap = (HashMap) this.fragment.spinnerOptions.get(position);
            // The option map's "4" entry is the value stored on the record, and it may be null if
            // the map has no such entry.
            String selectedValue = (new String[] { (String) itemMap.get("4") })[0];

            // Build claim record with selected value
            ClaimRecord record = new ClaimRecord();
            ArrayList claimsList = this.claims;
            // The record copies questionId, key and template from the claim at the same index it
            // is stored under in formValues.
            record.questionId = ((InsuranceQuestionItem) claimsList.get(currentPosition)).questionId;
            record.position = String.valueOf(currentPosition);
            record.key = ((InsuranceQuestionItem) claimsList.get(currentPosition)).key;
            record.answer = selectedValue;
            record.template = ((InsuranceQuestionItem) claimsList.get(currentPosition)).template;

            // Update form values list with the selected record
            ArrayList formValues = InsuranceFormFragment.formValues;
            // This replaces an existing slot, so formValues must already hold at least
            // currentPosition + 1 entries.
            formValues.set(currentPosition, record);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
