/*
 * Shows one insurance claim's details, taken from the host activity's launching intent.
 * onCreateView inflates fragment_claim_details and caches its ten TextViews. onActivityCreated
 * runs afterwards: it reads ten string extras into the matching fields and writes them into those
 * views. So the views must already be bound when the extras are applied. The amount goes through
 * DialogHelper with a "KES " prefix, and both dates through AppUtils.formatClaimDate.
 */
package app.insurance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;


import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.R;
import com.velrotro.android.DialogHelper;

public class ClaimDetailsFragment extends Fragment {
    /**
     * These are bound in onCreateView and stay null until it has run.
     */
    public TextView agreementIdView, damageDescriptionView, claimIdView, documentsView, garageAddressView, claimAmountView, incidentDateView, incidentDescriptionView, submissionDateView, claimTypeView;

    /**
     * Each value is a raw intent extra. A key that is absent leaves the field null.
     */
    public String agreementId,claimId,licenseDocuments,garageAddress,claimAmount,incidentDate,incidentDescription,damageDescription,submissionDate,claimType;


    public ClaimDetailsFragment() {}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The extras are read from the activity's intent, not from fragment arguments, so every
        // key must be set by whoever starts the host activity.
        agreementId = getActivity().getIntent().getStringExtra("agreementID");
        claimId = getActivity().getIntent().getStringExtra("claimID");
        // The "dlDocuments" extra is the text shown in documentsView.
        licenseDocuments = getActivity().getIntent().getStringExtra("dlDocuments");
        garageAddress = getActivity().getIntent().getStringExtra("garageAddress");
        claimAmount = getActivity().getIntent().getStringExtra("claimAmount");
        incidentDate = getActivity().getIntent().getStringExtra("incidentDate");
        incidentDescription = getActivity().getIntent().getStringExtra("incidentDescription");
        damageDescription = getActivity().getIntent().getStringExtra("damageDescription");
        submissionDate = getActivity().getIntent().getStringExtra("submissionDate");
        claimType = getActivity().getIntent().getStringExtra("claimType");

        agreementIdView.setText(agreementId);
        claimIdView.setText(claimId);
        garageAddressView.setText(garageAddress);
        documentsView.setText(licenseDocuments);
        incidentDescriptionView.setText(incidentDescription);
        damageDescriptionView.setText(damageDescription);
        DialogHelper.setAmountText(claimAmount, new StringBuilder("KES "), claimAmountView);
        incidentDateView.setText(AppUtils.formatClaimDate(incidentDate));
        submissionDateView.setText(AppUtils.formatClaimDate(submissionDate));
        claimTypeView.setText(claimType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(
                R.layout.fragment_claim_details, container, false);

        // If an id is missing from the layout, findViewById returns null, and the matching setText
        // in onActivityCreated then throws.
        agreementIdView = rootView.findViewById(R.id.agreement_id);
        damageDescriptionView = rootView.findViewById(R.id.damage_description);
        claimIdView = rootView.findViewById(R.id.claimID);
        documentsView = rootView.findViewById(R.id.claimDocuments);
        garageAddressView = rootView.findViewById(R.id.garageAddress);
        claimAmountView = rootView.findViewById(R.id.claimAmount);
        incidentDateView = rootView.findViewById(R.id.incidentDate);
        incidentDescriptionView = rootView.findViewById(R.id.incidentDescription);
        submissionDateView = rootView.findViewById(R.id.submissionDate);
        claimTypeView = rootView.findViewById(R.id.claimType);

        return rootView;
    }
}
