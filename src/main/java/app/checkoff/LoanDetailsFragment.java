/*
 * Shows a read-only summary of one loan from strings passed in the host activity's intent.
 * onCreateView inflates the layout and binds every displayed view to a field, and
 * onActivityCreated then reads the extras and writes each one into its view. Money values go
 * through FieldUtils.appendAndShow with a "KES " prefix, while dates and the interest rate are set
 * as text directly. The top-up and refinance sections are made visible only for optionID "3" or
 * "97".
 */
package app.checkoff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.insurance.ui.DispatchClickListener;


import com.google.android.gms.internal.clearcut.FieldUtils;
import com.velrotro.android.R;

public class LoanDetailsFragment extends Fragment {


    /**
     * Each default "" is overwritten by getStringExtra, which returns null for an absent extra, so
     * the "" defaults are not a guarantee after onActivityCreated.
     */
    public String loanInterestRate = "", loanInterestAmount = "", loanCharges = "", loanNextDueDate = "", loanInstallmentAmount = "", loanAmount = "", loanLastDueDate = "", loanTotalRepaymentAmount = "", loanTerm = "";
    public String productId, productName, productDescription, limit, documents, fields, optionId, loanPeriodPosition = "", existingLoans, takeHomeAmount = "", refinanceDetails = "";

    /**
     * All of these are bound in onCreateView. Any one left unbound would make onActivityCreated
     * throw when it writes to it.
     */
    public TextView nextDueDateView, loanAmountView, termView, principalView, interestAmountView, installmentView, totalRepaymentView, limitView, interestRateView, chargesView, lastDueDateView, existingLoansView, takeHomeView;
    /**
     * Shown together only for optionID "3" or "97". Otherwise they keep the visibility set in the
     * layout.
     */
    public RelativeLayout topUpLayout, refinanceLayout;
    public CardView closeCard;

    /**
     * Runs after onCreateView, which must already have bound every view used below, or these calls throw.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Needs closeCard from onCreateView, so it fails if this runs before the view exists.
        closeCard.setOnClickListener(new DispatchClickListener(6, this));

        getActivity().getIntent().getStringExtra("companyCode");
        getActivity().getIntent().getStringExtra("transactionCurrency");
        loanInterestRate = getActivity().getIntent().getStringExtra("loanInterestRate");
        loanInterestAmount = getActivity().getIntent().getStringExtra("loanInterestAmount");
        getActivity().getIntent().getStringExtra("mobileNumber");
        loanCharges = getActivity().getIntent().getStringExtra("loanCharges");
        loanNextDueDate = getActivity().getIntent().getStringExtra("loanNextDueDate");
        loanInstallmentAmount = getActivity().getIntent().getStringExtra("loanInstallmentAmount");
        loanAmount = getActivity().getIntent().getStringExtra("loanAmount");
        loanLastDueDate = getActivity().getIntent().getStringExtra("loanLastDueDate");
        loanTotalRepaymentAmount = getActivity().getIntent().getStringExtra("loanTotalRepaymentAmount");
        loanTerm = getActivity().getIntent().getStringExtra("loanTerm");
        getActivity().getIntent().getStringExtra("loanInstallments");
        getActivity().getIntent().getStringExtra("customerID");
        productId = getActivity().getIntent().getStringExtra("productId");
        productName = getActivity().getIntent().getStringExtra("productName");
        productDescription = getActivity().getIntent().getStringExtra("productDescription");
        limit = getActivity().getIntent().getStringExtra("limit");
        documents = getActivity().getIntent().getStringExtra("documents");
        fields = getActivity().getIntent().getStringExtra("fields");
        optionId = getActivity().getIntent().getStringExtra("optionID");
        loanPeriodPosition = getActivity().getIntent().getStringExtra("loanPeriodPosition");
        existingLoans = getActivity().getIntent().getStringExtra("existingLoans");
        takeHomeAmount = getActivity().getIntent().getStringExtra("takeHomeAmount");
        refinanceDetails = getActivity().getIntent().getStringExtra("refinanceDetails");

        // Each call starts from a new "KES " builder, so prefixes never accumulate across views.
        // loanAmount fills both the amount and the principal views.
        FieldUtils.appendAndShow(new StringBuilder("KES "), loanAmount, loanAmountView);
        FieldUtils.appendAndShow(new StringBuilder("KES "), loanAmount, principalView);
        FieldUtils.appendAndShow(new StringBuilder("KES "), loanInterestAmount, interestAmountView);

        // Removes every "M". For example, "24M" shows "24 Months". A null loanTerm throws here and
        // stops the rest of the method.
        termView.setText(loanTerm.replace("M", "")+" Months");

        interestRateView.setText("Loan Interest @ "+loanInterestRate+"%");

        FieldUtils.appendAndShow(new StringBuilder("KES "), loanInstallmentAmount, installmentView);

        FieldUtils.appendAndShow(new StringBuilder("KES "), loanTotalRepaymentAmount, totalRepaymentView);

        // The due dates are shown exactly as received, with no parsing or formatting.
        nextDueDateView.setText(loanNextDueDate);

        lastDueDateView.setText(loanLastDueDate);

        FieldUtils.appendAndShow(new StringBuilder("KES "), loanCharges, chargesView);

        FieldUtils.appendAndShow(new StringBuilder("KES "), limit, limitView);

        // existingLoans and takeHomeAmount go through the same "KES " path as the other amounts,
        // even when absent and null.
        FieldUtils.appendAndShow(new StringBuilder("KES "), existingLoans, existingLoansView);

        FieldUtils.appendAndShow(new StringBuilder("KES "), takeHomeAmount, takeHomeView);

        // optionId must be non-null here. Matching ignores case, and both sections are switched on
        // together.
        if (optionId.equalsIgnoreCase("3") || optionId.equalsIgnoreCase("97")){
            topUpLayout.setVisibility(View.VISIBLE);
            refinanceLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only inflates the layout and binds views. Data is filled in later by onActivityCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.loan_details_layout, container, false);
        // Binds closeCard and the value views to fields for onActivityCreated. The three label
        // views are looked up only as locals.
        closeCard = rootView.findViewById(R.id.close_card);
        limitView = rootView.findViewById(R.id.limit);
        nextDueDateView = rootView.findViewById(R.id.next_due_date);
        lastDueDateView = rootView.findViewById(R.id.last_due_date);
        loanAmountView = rootView.findViewById(R.id.loan_amount);
        termView = rootView.findViewById(R.id.loan_term);
        TextView chargesLabelView = rootView.findViewById(R.id.charges_label);
        TextView existingLoansLabelView = rootView.findViewById(R.id.existing_loan_name);
        TextView takeHomeLabelView = rootView.findViewById(R.id.take_home_amount_label);
        principalView = rootView.findViewById(R.id.principal);
        interestAmountView = rootView.findViewById(R.id.interest_rate_amount);
        installmentView = rootView.findViewById(R.id.loan_installment);
        totalRepaymentView = rootView.findViewById(R.id.loan_total_repayment);
        takeHomeView = rootView.findViewById(R.id.take_home_amount);
        existingLoansView = rootView.findViewById(R.id.existing_loans);
        topUpLayout = rootView.findViewById(R.id.top_up_layout);
        refinanceLayout = rootView.findViewById(R.id.refinance_layout);
        interestRateView = rootView.findViewById(R.id.interest_rate);
        chargesView = rootView.findViewById(R.id.charges);

        return rootView;
    }

}
