/*
 * Opens an insurance category screen from the quotes fragment. On a click, it reads the shared
 * static InsuranceDetailsFragment.insuranceType and starts PersonalAccidentCategoriesActivity when
 * that value equals 1, otherwise PrivateMotorCategoriesActivity. QuotesFragment attaches one
 * instance to each category layout, with modes 0 and 1.
 */
package app.insurance.ui;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Insuarance.Activities.PersonalAccidentCategoriesActivity;
import com.velrotro.android.Insuarance.Activities.PrivateMotorCategoriesActivity;

// Handles click events for insurance category UI elements
public final class CategoryClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch, but mode 0 and every other value run identical navigation, so
     * both category layouts lead to the same screen for a given insuranceType.
     */
    public final int mode;
    public final QuotesFragment fragment;

    public CategoryClickListener(QuotesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        QuotesFragment fragment = this.fragment;

        switch (mode) {
            case 0:
                // Navigate to selected insurance category based on current type
                if (InsuranceDetailsFragment.insuranceType == 1) {
                    // fragment.getActivity() supplies the Intent's context, so the fragment must
                    // still be attached when the click arrives.
                    Intent personalIntent = new Intent(fragment.getActivity(), PersonalAccidentCategoriesActivity.class);
                    fragment.startActivity(personalIntent);
                } else {
                    Intent motorIntent = new Intent(fragment.getActivity(), PrivateMotorCategoriesActivity.class);
                    fragment.startActivity(motorIntent);
                }
                break;

            // Mode 1 and any other non-zero mode end up here.
            default:
                // Navigate to selected insurance category based on current type
                if (InsuranceDetailsFragment.insuranceType == 1) {
                    Intent personalIntent = new Intent(fragment.getActivity(), PersonalAccidentCategoriesActivity.class);
                    fragment.startActivity(personalIntent);
                } else {
                    Intent motorIntent = new Intent(fragment.getActivity(), PrivateMotorCategoriesActivity.class);
                    fragment.startActivity(motorIntent);
                }
                break;
        }
    }
}
