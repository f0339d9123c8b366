package app.insurance.ui;

import android.content.Intent;
import android.view.View;

import com.velrotro.android.Insuarance.Activities.PersonalAccidentCategoriesActivity;
import com.velrotro.android.Insuarance.Activities.PrivateMotorCategoriesActivity;

/**
 * Both modes currently go to the same destination. Only InsuranceDetailsFragment.insuranceType
 * decides it.
 */
public final class BuyCoverClickListener implements View.OnClickListener {

    public final int type;
    public final InsurancePoliciesFragment fragment;

    public BuyCoverClickListener(InsurancePoliciesFragment fragment,int type){
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v){
        int selectedType = type;
        switch (selectedType){
            case 0:
                // Category 1 opens personal accident, and any other value opens private motor.
                if(InsuranceDetailsFragment.insuranceType == 1){
                    fragment.startActivity(new Intent(fragment.getActivity(), PersonalAccidentCategoriesActivity.class));
                }else{
                    fragment.startActivity(new Intent(fragment.getActivity(), PrivateMotorCategoriesActivity.class));
                }
                return;
            default:
                if(InsuranceDetailsFragment.insuranceType == 1){
                    fragment.startActivity(new Intent(fragment.getActivity(), PersonalAccidentCategoriesActivity.class));
                }else{
                    fragment.startActivity(new Intent(fragment.getActivity(), PrivateMotorCategoriesActivity.class));
                }
        }

    }
}
