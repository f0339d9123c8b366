/*
 * Loan repayment calculator screen. onCreate loads the light font, onCreateView inflates the
 * layout and binds the views, and onActivityCreated then fills the loan type spinner, sets labels
 * in French or English, restores the last saved inputs from shared preferences and attaches the
 * input listeners. They must run in that order because each step uses fields set by the one
 * before. saveState reads the three input fields, persists them and calls calculatePayment, which
 * computes the monthly and total payment and shows the result panel. Loan type, amount, rate and
 * period are public fields that saveState writes and calculatePayment reads.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import app.insurance.ui.DispatchClickListener;
import app.tasks.EditorActionHandler;
import app.view.SelectionListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class LoanCalculatorFragment extends Fragment{

    public MyApplication app;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Typeface lightTypeface;
    /**
     * Static, so one list is shared by every instance; onActivityCreated clears and refills it
     * with id 2 for the personal loan and id 1 for the home loan.
     */
    public static final ArrayList loanTypes = new ArrayList();
    public CountryListAdapter loanTypeAdapter;

    /**
     * The rate is a yearly percentage and the period a number of months, e.g. 12 and 12 mean a 12%
     * annual rate over 12 months.
     */
    public double loanAmount, interestRate, period, monthlyPayment, totalPayment;
    /**
     * Matches the personal loan entry id; calculatePayment treats 2 as personal and every other
     * value as home.
     */
    public long loanType = 2l;
    /**
     * US-locale format with ',' grouping, used for all displayed money values.
     */
    public DecimalFormat decimalFormat;
    public EditText loanAmountField;
    public EditText periodField;
    public EditText rateField;
    public TextView amountLabel;
    public TextView rateLabel;
    public TextView periodLabel;
    public EditText repaymentText;
    public EditText paymentsText;
    public EditText interestText;
    public TextView applyButton;

    public LinearLayout resultLayout;
    public Spinner loanTypeSpinner;
    public String price; 
    /** The code of the loan type picked in the spinner (SelectionListener 17); the apply button opens its request. */
    public String unusedText;

    public static LoanCalculatorFragment newInstance() {
    	LoanCalculatorFragment fragment = new LoanCalculatorFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        // Read back from the same key in onCreate, so both names must stay in step.
        args.putInt("FRAGMENTPOSITION", 0);
        fragment.setArguments(args);
        return fragment;
    } 

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = (MyApplication) getActivity().getApplication();
        // Same preferences file that saveState writes through prefsEditor.
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // NumberFormat.getInstance for the US locale gives a DecimalFormat with at most three
        // fraction digits, so 1066.1899 shows as "1,066.19".
        decimalFormat = (DecimalFormat)NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        decimalFormat.setDecimalFormatSymbols(symbols);

        
		
		loanTypes.clear();
		
		String loanTypeName;
		// Each label in this method comes from a string resource when the app language is "FR",
		// and from an English literal otherwise.
		if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			loanTypeName=aContext.getResources().getString(R.string.personal);}
		else
			{loanTypeName= "Personal Loan";}
        loanTypes.add(new AccountItem(2L, loanTypeName, "", "",  "", ""));
        
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			loanTypeName=aContext.getResources().getString(R.string.home);}
		else
			{loanTypeName= "Home Loan";}
        loanTypes.add(new AccountItem(1L, loanTypeName, "", "",  "", ""));
		
		// The adapter is given the shared static list; notifyDataSetChanged after setAdapter
		// redraws it with the fresh entries.
		loanTypeAdapter = new CountryListAdapter(getActivity(), loanTypes, true, false);
		// Views are assigned in onCreateView, so this must run after the layout is inflated.
		loanTypeSpinner.setAdapter(loanTypeAdapter);
		
		loanTypeAdapter.notifyDataSetChanged();
        // The result panel and the three small labels stay hidden until calculatePayment has a
        // non-zero result.
        resultLayout.setVisibility(View.GONE);
        loanAmountField.setTypeface(lightTypeface);
        periodField.setTypeface(lightTypeface);
        rateField.setTypeface(lightTypeface);
        amountLabel.setTypeface(lightTypeface);
        rateLabel.setTypeface(lightTypeface);
        periodLabel.setTypeface(lightTypeface);

        repaymentText.setTypeface(lightTypeface);
        paymentsText.setTypeface(lightTypeface);
        interestText.setTypeface(lightTypeface);
        applyButton.setTypeface(lightTypeface);

        amountLabel.setVisibility(View.GONE);
        rateLabel.setVisibility(View.GONE);
        periodLabel.setVisibility(View.GONE);
        
        String code;
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			code=aContext.getResources().getString(R.string.hintAmount);}
		else
			{code= "LOAN AMOUNT";}
        
        
        loanAmountField.setHint(code);//AMOUNT
        
        
        
        
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			code=aContext.getResources().getString(R.string.hintInt);}
		else
			{code= "INTEREST RATE";}
        
        rateField.setHint(code);//INTEREST RATE
        
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			code=aContext.getResources().getString(R.string.hintPeriod);}
		else
			{code= "PERIOD(Months)";}
        
        periodField.setHint(code); //Period
        
        
        
        
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			code=aContext.getResources().getString(R.string.amount);}
		else
			{code= "AMOUNT";}
        
        amountLabel.setText(code); //AMOUNT
        
        
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			code=aContext.getResources().getString(R.string.rate);}
		else
			{code= "RATE";}
        
        rateLabel.setText(code); //RATE
        
        
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			code=aContext.getResources().getString(R.string.period);}
		else
			{code= "PERIOD";}
        
        periodLabel.setText(code);//PERIOD
        
        
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			code=aContext.getResources().getString(R.string.payments);}
		else
			{code= "PAYMENTS OVER TERM";}
        
        paymentsText.setText(code); //PAYMENTS OVER TERM
        
        
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			code=aContext.getResources().getString(R.string.interest);}
		else
			{code= "INTEREST OVER TERM";}
        
        interestText.setText(code);//INTEREST OVER TERM
        
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			code=aContext.getResources().getString(R.string.repayment);}
		else
			{code= "REPAYMENT (pm)";}
        
        repaymentText.setText(code);//REPAYMENT (pm)
        
        
        if ((app.settings.language).equals("FR")){
			Context aContext = getActivity();
			code=aContext.getResources().getString(R.string.apply);}
		else
			{code= "APPLY NOW";}
        
        applyButton.setText(code);//APPLY NOW
        
        // Stored as "type*amount*rate*period"; the star is escaped because split takes a regex.
        String data = prefs.getString("PS_LOAN_CALCULATOR_STR", "");
        if(!data.equals("")){
        	String details[] = data.split("\\*");
        	try{
        		// Any parse failure, or fewer than four parts, jumps to the empty catch, leaving
        		// the fields parsed before it set and the rest at their old values.
        		loanType = Integer.parseInt(details[0]);
        		loanAmount = Double.parseDouble(details[1]);
        		interestRate = Double.parseDouble(details[2]);
        		// The period is cut to whole months, so "12.5" restores as 12, shown as "12.0"
        		// because the field is a double.
        		period = (long) Double.parseDouble(details[3]);

        		loanAmountField.setText(String.format(Locale.US, "%.2f", loanAmount));
        		rateField.setText(String.valueOf(interestRate));
        		periodField.setText(String.valueOf(period));
        		periodField.append("");

        		// Shows the restored figures without waiting for new input.
        		calculatePayment();
        	}
        	catch(Exception ex){}
        }
        else
        	loanAmountField.requestFocus();

        // Listeners are attached after the restored text is set, so restoring the form does not
        // fire the text watchers.
        periodField.addTextChangedListener(new FieldTextWatcher(this, periodField, 3));
        periodField.setOnEditorActionListener(new EditorActionHandler(1, this));
        rateField.addTextChangedListener(new FieldTextWatcher(this, rateField, 3));
        rateField.setOnEditorActionListener(new EditorActionHandler(1, this));
        loanAmountField.addTextChangedListener(new AmountTextWatcher(this));
        resultLayout.setOnClickListener(new DispatchClickListener(3, this));
        loanTypeSpinner.setOnItemSelectedListener(new SelectionListener(17, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int position = getArguments().getInt("FRAGMENTPOSITION");
        int thumbSize = getResources().getInteger(R.integer.viewpager_preview_thumb_size);

        // Only the light font is kept and applied to the fields in onActivityCreated.
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only binds views here; they are configured in onActivityCreated, which runs later.
        View rootView = inflater.inflate(R.layout.loan_calculator, container, false);

        loanAmountField = (EditText) rootView.findViewById(R.id.lcLoanAmountField);
        periodField = (EditText) rootView.findViewById(R.id.lcLoanPeriodField);
        rateField = (EditText) rootView.findViewById(R.id.lcInterestRateField);
        amountLabel = (TextView) rootView.findViewById(R.id.lcLoanAmountLabel);
        rateLabel = (TextView) rootView.findViewById(R.id.lcInterestRateLabel);
        periodLabel = (TextView) rootView.findViewById(R.id.lcLoanPeriodLabel);
        repaymentText = (EditText) rootView.findViewById(R.id.lcLoanMonthlyPaymentLabel);
        paymentsText = (EditText) rootView.findViewById(R.id.lcLoanTotalPaymentsLabel);
        interestText = (EditText) rootView.findViewById(R.id.lcLoanTotalInterestLabel);

        loanTypeSpinner = (Spinner) rootView.findViewById(R.id.lcLoanTypeCBox);
        applyButton = (TextView) rootView.findViewById(R.id.lcApplyNowBtn);

        resultLayout = (LinearLayout) rootView.findViewById(R.id.lcResultLayout);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-fetches the application object when app was never set.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
    }

    /**
     * Uses the amortized payment P·r·(1+r)^n / ((1+r)^n − 1), with r the monthly rate and n the
     * months; both branches are algebraic forms of it. Example: 12000 at 12% over 12 months gives
     * r = 0.01 and (1.01)^12 ≈ 1.126825, so the monthly payment is ≈ 1066.19, the total ≈ 12794.28
     * and the interest ≈ 794.28.
     */
    public final void calculatePayment(){
    	double principal = loanAmount;
    	double months = period;

        if(loanType == 2){//Personal loan
    		double monthlyRate = (interestRate / 100) / 12;
    		monthlyPayment = -((principal * monthlyRate) * Math.pow(1 + monthlyRate, months)) / (1 - Math.pow(1 + monthlyRate, months));
    	}else{//Home loan
        	double monthlyRate = (interestRate / 100) / 12;
        	monthlyPayment = (principal * monthlyRate) / (1 - Math.pow(1 + monthlyRate, -months));
        }

        totalPayment = monthlyPayment * period;

        String.valueOf(loanAmount);
        String periodChosen = String.valueOf(period);        
        
        // Publishes the period as text on a static field of LoanSelection, e.g. 12.0 becomes
        // "12.0".
        LoanSelection.chosenPeriod = periodChosen;
        
        // Both totals must be non-zero, so a zero amount leaves the panel as it was.
        if(totalPayment != 0 && monthlyPayment != 0){
        	String totalPaymentsStr = decimalFormat.format(totalPayment);
        	String monthlyPaymentStr = decimalFormat.format(monthlyPayment);
        	// Interest is the total paid minus the principal.
        	String interestStr = decimalFormat.format(totalPayment - loanAmount);

        	String code;
        	if ((app.settings.language).equals("FR")){
    			Context aContext = getActivity();
    			code=aContext.getResources().getString(R.string.monthly);}
    		else
    			{code= "MONTHLY:";}
        	
        	// Label and value are joined with a space, e.g. "MONTHLY: 1,066.19".
        	repaymentText.setText(code + " " + monthlyPaymentStr);//MONTHLY
        	
        	if ((app.settings.language).equals("FR")){
    			Context aContext = getActivity();
    			code=aContext.getResources().getString(R.string.Total);}
    		else
    			{code= "TOTAL:";}
        	    paymentsText.setText(code + " " + totalPaymentsStr);//TOTAL
        	    
        	   
            	if ((app.settings.language).equals("FR")){
        			Context aContext = getActivity();
        			code=aContext.getResources().getString(R.string.interestm);}
        		else
        			{code= "INTEREST:";}        	    
        	interestText.setText(code  + " " + interestStr); //INTEREST 

        	resultLayout.setVisibility(View.VISIBLE);
        	amountLabel.setVisibility(View.VISIBLE);
        	rateLabel.setVisibility(View.VISIBLE);
        	periodLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the three input fields and, only when none is empty, parses them, persists them and
     * recalculates; otherwise it does nothing.
     */
    public static void saveState(LoanCalculatorFragment fragment){
        String amount = fragment.loanAmountField.getText().toString();
        String period = fragment.periodField.getText().toString();
        String rate = fragment.rateField.getText().toString();

        String groupSeparator = String.valueOf(fragment.decimalFormat.getDecimalFormatSymbols().getGroupingSeparator());
        // Removes whitespace and the ',' grouping separator, so "12,000" parses as 12000.0.
        amount = amount.replaceAll("\\s+", "").toString().replace(groupSeparator, "");

        if(!amount.equals("") && !period.equals("") && !rate.equals("")){
            fragment.loanAmount = Double.parseDouble(amount);
            fragment.period = Double.parseDouble(period);
            fragment.interestRate = Double.parseDouble(rate);

            // Written in the order onActivityCreated reads it back; loanType is a long, so it
            // prints without a decimal, e.g. "1*250000.0*9.5*240.0".
            String data = fragment.loanType + "*" + fragment.loanAmount + "*" + fragment.interestRate + "*" + fragment.period;
            fragment.prefsEditor.putString("PS_LOAN_CALCULATOR_STR", data);
            // commit writes synchronously, before the recalculation.
            fragment.prefsEditor.commit();

            fragment.calculatePayment();
        }
    }
}
