/*
 * Shows a loan limit and collects an amount, then shows a repayment summary and starts a
 * PIN-checked request. onCreateView binds every view field, and onActivityCreated styles those
 * views. onActivityCreated also reads the limit and rate from the activity's intent and wires one
 * TopUpClickListener per clickable area plus an AmountTextWatcher. showSummary fills the summary
 * rows from the string fields. The PIN step ends in onActivityResult for request 522: app.passcode
 * is copied into pin, and verifyPin launches RequestTask. openTransactionStatus and
 * logTransactionEvent are static helpers that take the fragment explicitly and read its app and
 * analytics fields.
 */
package com.velrotro.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.cardcontrol.RequestTask;

import com.google.firebase.analytics.FirebaseAnalytics;
import util.BundleFactory;

public class LoanDetailsFragment extends Fragment {
    public static int retryCount = 0;
    public static String lastCurrency = null;

    public TextView limitView;
    public TextView labelLimit;
    public TextView labelAmount;
    public TextView summaryHeader;
    public TextView labelPrincipal;
    public TextView valuePrincipal;
    public TextView labelInterest;
    public TextView valueInterest;
    public TextView labelRepayment;
    public TextView valueRepayment;
    public TextView labelInstallment;
    public TextView valueInstallment;
    public TextView labelFee;
    public TextView feeValue;
    public TextView noteSummary;
    public TextView messageFooter;
    public TextView labelTotal;
    public TextView totalValue;
    public EditText amountInput;
    public RelativeLayout layoutSummary;
    public RelativeLayout layoutWeekly;
    public RelativeLayout layoutFee;
    public RelativeLayout layoutButton;
    public LinearLayout layoutInput;
    public Typeface mDefaultLight;
    public Typeface mDefaultRegular;
    public Typeface mDefaultSemiBold;
    public Typeface mDefaultBold;
    public MyApplication app;
    public FirebaseAnalytics analytics;
    public TextView tvHeader;
    public final int mode = 1;
    /**
     * Filled from app.passcode in onActivityResult; verifyPin refuses to send while it is empty.
     */
    public String pin = "";
    /**
     * These summary strings start empty and are shown by showSummary. Only limitText and
     * interestRateText are assigned in this class, from the launching intent in onActivityCreated.
     */
    public String repaymentTermText = "";
    public String installmentText = "";
    public String feesText = "";
    public String totalText = "";
    public String principalText = "";
    public String limitText = "";
    public String interestRateText = "";
    /** The entered top-up amount without separators (TopUpClickListener); sent by RequestTask mode 3. */
    public String amountText = "";

    /**
     * A result of 1 logs mobiloan_status with a fixed value of "0.0" and the currency from
     * AppUtils.getCountryCurrency. Any other result logs transaction_failed with service set to
     * label. Both need onActivityCreated to have set app and analytics.
     */
    public static void logTransactionEvent(LoanDetailsFragment fragment, int result, String label) {
        if (result == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(0.0d));
            bundle.putString("currency", com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(fragment.app));
            fragment.analytics.logEvent("mobiloan_status", bundle);
            return;
        }
        fragment.analytics.logEvent("transaction_failed", BundleFactory.bundleOf("service", label));
    }

    /**
     * Hides the soft keyboard for whichever view has focus and clears that focus; with no focused
     * view it does nothing. getActivity() must be non-null, so call this only while the fragment
     * is attached.
     */
    public static void hideKeyboard(LoanDetailsFragment fragment) {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
        if (fragment.getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            fragment.getActivity().getCurrentFocus().clearFocus();
        }
    }

    /**
     * Runs only while the summary is GONE, so a second call does not rewrite the values; it
     * makes it VISIBLE and fills every row from the stored text fields.
     */
    public static void showSummary(LoanDetailsFragment fragment) {
        if (fragment.layoutSummary.getVisibility() == View.GONE) {
            fragment.layoutSummary.setVisibility(View.VISIBLE);
            // Changes a static view on CheckOffTopUpActivity, so that activity must already have
            // set mainLayout before this runs.
            CheckOffTopUpActivity.mainLayout.setBackgroundResource(R.color.container_background);
            // Amounts go through DialogHelper.setAmountText with a "KES " prefix, while interest
            // and term get plain "%" and " months" suffixes.
            DialogHelper.setAmountText(fragment.principalText, new StringBuilder("KES "), fragment.valuePrincipal);
            fragment.valueInterest.setText(fragment.interestRateText + "%");
            DialogHelper.setAmountText(fragment.installmentText, new StringBuilder("KES "), fragment.valueInstallment);
            fragment.valueRepayment.setText(fragment.repaymentTermText + " months");
            DialogHelper.setAmountText(fragment.feesText, new StringBuilder("KES "), fragment.feeValue);
            DialogHelper.setAmountText(fragment.totalText, new StringBuilder("KES "), fragment.totalValue);
        }
    }

    /**
     * Passes the result to TransactionStatusActivity through its static fields, which must all be
     * set before startActivity because the Intent carries no extras. Both detail and reference
     * receive requestId, and the type is fixed at 4 with code MLS.
     */
    public static void openTransactionStatus(LoanDetailsFragment fragment, String requestId, double amount) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = requestId;
        TransactionStatusActivity.transactionReference = requestId;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "CHECK OFF LOAN";
        TransactionStatusActivity.transactionAmount = amount;
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        // onActivityCreated runs after onCreateView has bound the views; every setTypeface call below depends on
        // those fields not being null.
        super.onActivityCreated(bundle);
        getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        // app and analytics are needed by logTransactionEvent and the PIN flow, so they are set
        // before any listener is attached below.
        this.app = (MyApplication) getActivity().getApplication();
        this.analytics = FirebaseAnalytics.getInstance(getActivity());
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        mDefaultLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        mDefaultRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        mDefaultSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
        mDefaultBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Black.ttf");
        // The typefaces loaded above are applied here: light for labels and inputs, semibold for
        // the limit, and regular or bold for the summary values.
        this.tvHeader.setTypeface(mDefaultLight);
        this.limitView.setTypeface(mDefaultSemiBold);
        this.labelLimit.setTypeface(mDefaultSemiBold);
        this.labelAmount.setTypeface(mDefaultSemiBold);
        this.amountInput.setTypeface(mDefaultLight);
        // The limit and rate arrive as string extras under the keys "limit" and "intrestRate". A
        // missing extra makes the field null instead of keeping its empty default.
        this.limitText = getActivity().getIntent().getStringExtra("limit");
        this.interestRateText = getActivity().getIntent().getStringExtra("intrestRate");
        this.summaryHeader.setTypeface(mDefaultBold);
        this.labelPrincipal.setTypeface(mDefaultLight);
        this.valuePrincipal.setTypeface(mDefaultRegular);
        this.labelInterest.setTypeface(mDefaultLight);
        this.valueInterest.setTypeface(mDefaultRegular);
        this.labelRepayment.setTypeface(mDefaultLight);
        this.valueRepayment.setTypeface(mDefaultRegular);
        this.labelInstallment.setTypeface(mDefaultLight);
        this.valueInstallment.setTypeface(mDefaultRegular);
        this.labelFee.setTypeface(mDefaultLight);
        this.feeValue.setTypeface(mDefaultBold);
        this.noteSummary.setTypeface(mDefaultLight);
        this.messageFooter.setTypeface(mDefaultLight);
        this.totalValue.setTypeface(mDefaultRegular);
        this.labelTotal.setTypeface(mDefaultLight);
        // The limit is formatted as soon as the views exist, while the summary rows wait for
        // showSummary.
        DialogHelper.setAmountText(this.limitText, new StringBuilder("KES "), this.limitView);
        // One TopUpClickListener class serves four views, told apart by its second argument, 0 to
        // 3. AmountTextWatcher reacts to edits of the amount field.
        this.layoutInput.setOnClickListener(new TopUpClickListener(this, 0));
        this.layoutWeekly.setOnClickListener(new TopUpClickListener(this, 1));
        this.layoutFee.setOnClickListener(new TopUpClickListener(this, 2));
        this.layoutButton.setOnClickListener(new TopUpClickListener(this, 3));
        this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 522 is handled; results for any other code are ignored.
        if (requestCode == 522) {
            // app can still be null if a result arrives before onActivityCreated has run, so it is filled in here.
            if (this.app == null) {
                this.app = (MyApplication) getActivity().getApplication();
            }
            // Verifies only when the result is RESULT_OK and a non-empty passcode was stored
            // on the application object.
            if (resultCode == Activity.RESULT_OK && this.app != null && this.app.passcode != null && this.app.passcode.length() > 0) {
                this.pin = this.app.passcode;
                // app.passcode is not cleared here, so the same value stays on the application
                // object after verification starts.
                verifyPin();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_loan_details, viewGroup, false);
        this.tvHeader = (TextView) rootView.findViewById(R.id.tv_header);
        this.limitView = (TextView) rootView.findViewById(R.id.limit_view);
        this.labelLimit = (TextView) rootView.findViewById(R.id.label_limit);
        this.labelAmount = (TextView) rootView.findViewById(R.id.label_amount);
        this.summaryHeader = (TextView) rootView.findViewById(R.id.summary_header);
        this.labelPrincipal = (TextView) rootView.findViewById(R.id.label_principal);
        this.valuePrincipal = (TextView) rootView.findViewById(R.id.value_principal);
        this.labelInterest = (TextView) rootView.findViewById(R.id.label_interest);
        this.valueInterest = (TextView) rootView.findViewById(R.id.value_interest);
        this.labelRepayment = (TextView) rootView.findViewById(R.id.label_repayment);
        // valueRepayment, feeValue and layoutFee are bound to the ids fragment_description_view,
        // fragment_fee_value and cancel_layout. Those ids must stay in fragment_loan_details or
        // these lookups return null.
        this.valueRepayment = (TextView) rootView.findViewById(R.id.fragment_description_view);
        this.labelInstallment = (TextView) rootView.findViewById(R.id.label_installment);
        this.valueInstallment = (TextView) rootView.findViewById(R.id.value_installment);
        this.labelFee = (TextView) rootView.findViewById(R.id.label_fee);
        this.feeValue = (TextView) rootView.findViewById(R.id.fragment_fee_value);
        this.noteSummary = (TextView) rootView.findViewById(R.id.note_summary);
        this.messageFooter = (TextView) rootView.findViewById(R.id.message_footer);
        this.labelTotal = (TextView) rootView.findViewById(R.id.label_total);
        this.totalValue = (TextView) rootView.findViewById(R.id.total_value);
        this.amountInput = (EditText) rootView.findViewById(R.id.amount_input);
        this.layoutInput = (LinearLayout) rootView.findViewById(R.id.layout_input);
        this.layoutSummary = (RelativeLayout) rootView.findViewById(R.id.layout_summary);
        this.layoutWeekly = (RelativeLayout) rootView.findViewById(R.id.layout_weekly);
        this.layoutFee = (RelativeLayout) rootView.findViewById(R.id.cancel_layout);
        this.layoutButton = (RelativeLayout) rootView.findViewById(R.id.layout_button);
        return rootView;
    }

    /**
     * Sends the stored pin through a new RequestTask, executed with an empty Integer array. An
     * empty pin only shows a long toast asking for it.
     */
    public final void verifyPin() {
        if (this.pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        new RequestTask(this, this.pin).execute(new Integer[0]);
    }
}
