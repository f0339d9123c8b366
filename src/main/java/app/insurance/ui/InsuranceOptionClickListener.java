/*
 * Handles clicks for InsuranceDetailsFragment, with the action fixed at construction picking the
 * branch. Actions 0 and 1 store a plan type and premium in the fragment's static fields, 2 shows a
 * coming-soon toast, and any other value dismisses the fragment's dialog.
 */
package app.insurance.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velrotro.android.Insuarance.Activities.QuotesActivity;

public final class InsuranceOptionClickListener implements View.OnClickListener {
    public final InsuranceDetailsFragment owner;
    public final int action;

    public InsuranceOptionClickListener(InsuranceDetailsFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                InsuranceDetailsFragment.insuranceType = 1;
                InsuranceDetailsFragment.insurancePremium = 113;
                // With no stored email, the details dialog is shown instead of QuotesActivity; the
                // plan values above are set either way.
                if (owner.email.equals(""))
                    InsuranceDetailsFragment.showInsuranceDialog(owner);
                else
                    owner.startActivity(new Intent(owner.getActivity(), QuotesActivity.class));
                break;
            }
            case 1: {
                InsuranceDetailsFragment.insuranceType = 2;
                InsuranceDetailsFragment.insurancePremium = 70;
                if (owner.email.equals(""))
                    InsuranceDetailsFragment.showInsuranceDialog(owner);
                else
                    owner.startActivity(new Intent(owner.getActivity(), QuotesActivity.class));
                break;
            }
            case 2: {
                Toast.makeText(owner.getActivity(), "Service coming soon", Toast.LENGTH_LONG).show();
                break;
            }
            default:
                // Reached by action 3 from the dialog's Cancel button; owner.dialog must already
                // have been created.
                owner.dialog.dismiss();
        }
    }
}
