/*
 * Loan request form. onCreate loads the light and regular Roboto typefaces, and onActivityCreated
 * applies the light one, prefills name, email and account number from app.settings, and attaches
 * length, grouping and click listeners. captureInputs copies the name, id and email text into
 * fields on the fragment. savePreferences reads emailAddress and userName from those fields,
 * stages them on the preferences editor, mirrors them into app.settings and commits, so
 * captureInputs must run before it.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.tasks.MaxLengthWatcher;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Form for a loan request; fields are bound in onCreateView and configured in onActivityCreated, so onActivityCreated must run
 * after the view exists.
 */
public class LoanFormFragment extends androidx.fragment.app.Fragment {
    public EditText amountInput;
    public EditText repaymentInput;
    public TextView loanTypeLabel;
    public EditText nameInput;
    public EditText idInput;
    public EditText emailInput;
    public LinearLayout submitLayout;
    public LinearLayout loanSelector;
    /**
     * emailAddress, userName and idNumber stay null until captureInputs runs; savePreferences
     * calls equals on emailAddress and userName and so needs them set first.
     */
    public String emailAddress;
    public String userName;

    public String idNumber;
    
    /**
     * Static, so the value is shared by every instance and copied into the repayment field each
     * time onActivityCreated runs.
     */
    public static String amount = "";

    public AlertDialog errorDialog;
    public Typeface lightFont;
    public Typeface regularFont;
    /**
     * Opened in onActivityCreated; values staged by savePreferences are written only when it calls
     * commit.
     */
    public SharedPreferences.Editor editor;
    public MyApplication app;

    public TextView loanLabel;
    /**
     * Locale.US format whose grouping separator is set to ',' in onActivityCreated.
     */
    public DecimalFormat decimalFormat;

    /**
     * Refilled on every onActivityCreated; it is cleared first so that a repeated call does not
     * add the loan types twice.
     */
    public final ArrayList dataSource = new ArrayList<>();
    public AlertDialog confirmDialog;

    public final String placeholder;

    public LoanFormFragment() {
        placeholder = "";
    }

    public String selectedLoan = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getResources().getInteger(R.integer.bank_search_flag);
        // The fonts are loaded from the activity's assets, so getActivity() must be non-null when
        // onCreate runs.
        lightFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstance) {
        // Inflated with attachToRoot false: the container only supplies layout params, and the
        // framework attaches the returned view.
        ViewGroup view = (ViewGroup) inflater.inflate(
                R.layout.fragment_loan_form, container, false);
        amountInput = (EditText) view.findViewById(R.id.amountInput);
        repaymentInput = (EditText) view.findViewById(R.id.repaymentInput);
        loanTypeLabel = (TextView) view.findViewById(R.id.loanTypeLabel);
        nameInput = (EditText) view.findViewById(R.id.nameInput);
        idInput = (EditText) view.findViewById(R.id.idInput);
        emailInput = (EditText) view.findViewById(R.id.emailInput);
        amountInput = (EditText) view.findViewById(R.id.amountInput);
        repaymentInput = (EditText) view.findViewById(R.id.repaymentInput);
        loanSelector = (LinearLayout) view.findViewById(R.id.loanSelector);
        loanLabel = (TextView) view.findViewById(R.id.loanLabel);
        TextView userNameLabel = (TextView) view.findViewById(R.id.userNameLabel);
        TextView idLabelText = (TextView) view.findViewById(R.id.idLabel);
        TextView emailLabelText = (TextView) view.findViewById(R.id.emailLabel);
        TextView amountLabelText = (TextView) view.findViewById(R.id.amountLabel);
        TextView repaymentLabelText = (TextView) view.findViewById(R.id.repaymentLabel);
        TextView amountCurrencyLabelText = (TextView) view.findViewById(R.id.amountCurrencyLabel);
        submitLayout = (LinearLayout) view.findViewById(R.id.submitLayout);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The activity's Application must be a MyApplication, or this cast throws.
        app = (MyApplication) getActivity().getApplication();
        editor = getActivity().getSharedPreferences(
                "lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        nameInput.setTypeface(lightFont);
        emailInput.setTypeface(lightFont);
        amountInput.setTypeface(lightFont);
        repaymentInput.setTypeface(lightFont);
        idInput.setTypeface(lightFont);
        loanLabel.setTypeface(lightFont);

        // The name field stays empty when the stored name is the literal "Me"; any other value is
        // shown. customerName must be non-null for the equals call.
        if (!app.settings.customerName.equals("Me")) {
            nameInput.setText(app.settings.customerName);
        }
        // The email field is filled from profile.email, and savePreferences writes the email
        // back to that same field.
        emailInput.setText(app.settings.email);

        idInput.setText(app.settings.accountNumber);

        loanTypeLabel.setText("Select Loan");
        // The loan types to pick from are the calculator's (Personal Loan, Home Loan), which opens
        // this form.
        dataSource.clear();
        dataSource.addAll(LoanCalculatorFragment.loanTypes);

        
        repaymentInput.setText(amount);

        // The cast relies on the US NumberFormat instance being a DecimalFormat. The symbols are
        // written back with setDecimalFormatSymbols because getDecimalFormatSymbols returns a
        // copy, and changing the copy alone has no effect.
        decimalFormat = (DecimalFormat) NumberFormat
                .getInstance(Locale.US);
        DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();

        symbols.setGroupingSeparator(',');
        decimalFormat.setDecimalFormatSymbols(symbols);

        
        // Every text field gets a MaxLengthWatcher with 28; the amount field also gets
        // AmountGroupingTextWatcher, added after it.
        attachWatcher(repaymentInput);
        attachWatcher(amountInput);
        attachWatcher(nameInput);
        attachWatcher(idInput);
        attachWatcher(emailInput);

        // Added after the MaxLengthWatcher, so on each change to the amount field the length
        // watcher is notified before the grouping watcher.
        amountInput.addTextChangedListener(new AmountGroupingTextWatcher(this));

        // The same listener class serves both controls; 0 checks and sends the form (the view
        // bound as loanSelector) and 1 opens the loan list (submitLayout).
        loanSelector.setOnClickListener(new LoanApplicationClickListener(this, 0));

        submitLayout.setOnClickListener(new LoanApplicationClickListener(this, 1));
    }

    /**
     * Restores app if it is still null, so later code that reads app.settings has it.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
    }

    // Reads the form fields into the fragment's state
    public static void captureInputs(LoanFormFragment fragment) {
        String amount;
        String repaymentAmount;
        // Only userName, idNumber and emailAddress are kept on the fragment; the amount and
        // repayment text stay in locals that are used only by the check below.
        amount = fragment.amountInput.getText().toString();
        repaymentAmount = fragment.repaymentInput.getText().toString();
        fragment.userName = fragment.nameInput.getText().toString();
        fragment.idNumber = fragment.idInput.getText().toString();
        fragment.emailAddress = fragment.emailInput.getText().toString();

        if (!fragment.userName.equals("") && !fragment.idNumber.equals("")
                && !fragment.emailAddress.equals("") && !amount.equals("")) {
            if (!repaymentAmount.equals("")) {
                return;
            }

        }
    }

    /**
     * Each call adds a new watcher with limit 28 and this fragment, without removing earlier ones,
     * so a field passed twice gets two watchers.
     */
    public final void attachWatcher(EditText editText) {
        TextWatcher watcher = new MaxLengthWatcher(28, this);
        editText.addTextChangedListener(watcher);
    }
    
    /**
     * Stages the email and, under the condition below, the user name, mirrors them into
     * app.settings, then commits once. commit writes synchronously and also writes anything else
     * already staged on this editor.
     */
    public static void savePreferences(LoanFormFragment fragment) {
        
        // An empty email leaves both the stored preference and app.settings.email unchanged.
        if (!fragment.emailAddress
                .equals("")) {
            fragment.editor.putString("PS_USER_EMAIL_ADDRESS",
                    fragment.emailAddress);
            fragment.app.settings.email = fragment.emailAddress;
        }

        // The name is saved only while settings.active is false, and then only if it is non-empty;
        // app.settings is updated through setCustomerName.
        if (!fragment.app.settings.active) {
            if (!fragment.userName.equals("")) {
                fragment.editor.putString("PS_USER_NAME", fragment.userName);
                fragment.app.settings.setCustomerName(fragment.userName);
            }
        }

        fragment.editor.commit();
    }
}
