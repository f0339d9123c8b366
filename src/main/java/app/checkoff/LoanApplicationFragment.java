/*
 * Builds a loan application form at run time from JSON in the host activity's intent, then
 * confirms and submits it. onCreateView binds the container views. onActivityCreated reads the
 * loan extras, parses "fields" into the static formFields list and "documents" into a pipe-joined
 * attachment string, then calls buildFormFields, which adds one row per field and a matching
 * FormValue in formValues at the same index. Prefilled rows write their values into that
 * FormValue, and showPickedBranch writes the branch value on resume. A PIN result leads to
 * verifyPin and BillerSearchTask, and openTransactionStatus hands the outcome to
 * TransactionStatusActivity through its static fields.
 */
package app.checkoff;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import app.insurance.ui.AnswerFocusListener;
import app.insurance.ui.AnswerTextWatcher;
import app.cards.ui.DropdownAdapter;
import app.cards.ui.AppSession;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;
import com.velrotro.android.BillerSearchTask;
import com.velrotro.android.DialogHelper;
import com.velrotro.android.ItemClickListener2;

import models.FormField;
import models.FormValue;
import models.LoanField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form definition and answers in static lists, so every instance of this fragment shares
 * them and they outlive any single view.
 */
public class LoanApplicationFragment extends Fragment {
    public MyApplication app;
    /**
     * Parsed form definition, one entry per JSON object in "fields", in the array's order. Cleared
     * at the start of each onActivityCreated call.
     */
    public static final ArrayList<FormField> formFields = new ArrayList<>();
    /**
     * Holds one FormValue per formFields entry at the same index, so any code that knows a row's
     * index can reach its answer. buildFormFields clears and refills it, and showPickedBranch
     * edits it in place.
     */
    public static final ArrayList<FormValue> formValues = new ArrayList<>();
    public static String pendingValue;
    public static int pendingCount;
    /**
     * Replaced on each showLoanSummaryDialog call, so it refers only to the most recently built
     * dialog.
     */
    public AlertDialog summaryDialog;
    /**
     * firstName and lastName are recomputed from the customer name for every form row. The other
     * strings are copied from intent extras in onActivityCreated and stay null when an extra is
     * absent.
     */
    public String firstName = "", lastName = "", productId, interestRate, loanTerm = "", loanAmount, loanInstallmentAmount, loanInterestAmount, loanTotalRepaymentAmount, limit;
    /**
     * Holds loanAmount as a number once its commas are stripped.
     */
    public double loanAmountValue;
    public String loanPeriodPosition, refinanceDetails;
    public final int mode = 1;
    public String pin = "";
    /**
     * requiredAttachments holds the attachment type codes joined with "|", built in
     * onActivityCreated before any row copies it.
     */
    public String optionId = "", documents = "", fields = "", requiredAttachments = "", institution = "";
    public Timer timer = new Timer();

    /**
     * Holds name/value pairs from a select row's "data" JSON. parseSpinnerOptions clears and
     * refills it.
     */
    public final ArrayList<LoanField> spinnerOptions = new ArrayList<>();
    /**
     * Holds the term dropdown rows. Each row built from spinnerOptions stores the option name
     * under key "2" and its value under key "3".
     */
    public final ArrayList<HashMap<String, String>> termOptions = new ArrayList<>();

    public CardView confirmCard;
    /**
     * Bound in onCreateView and needed by onActivityCreated and buildFormFields, so onCreateView
     * must run first.
     */
    public LinearLayout progressLayout, formContainer;
    /**
     * Set only when a select row named "branch" is built. It stays null otherwise, which makes
     * showPickedBranch return early.
     */
    public TextView branchText;

    /**
     * Both default to "". An empty value hides its row in the summary dialog.
     */
    public String existingLoanAmount = "", existingLoanName = "";

    /**
     * Relies on onCreateView having bound confirmCard, progressLayout and formContainer. The
     * fields JSON is parsed before the documents JSON inside one try, so an error in either skips
     * buildFormFields and leaves the form container empty, with the exception only printed.
     */
    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        confirmCard.setOnClickListener(new ClickHandler(this, 0));

        progressLayout.setVisibility(View.GONE);
        formContainer.setVisibility(View.VISIBLE);

        app = (MyApplication) getActivity().getApplication();

        productId = getActivity().getIntent().getStringExtra("productId");
        // Read but not stored. showLoanSummaryDialog reads productName from the intent again.
        getActivity().getIntent().getStringExtra("productName");
        getActivity().getIntent().getStringExtra("productDescription");
        interestRate = getActivity().getIntent().getStringExtra("loanInterestRate");
        loanAmount = getActivity().getIntent().getStringExtra("loanAmount");
        loanTerm = getActivity().getIntent().getStringExtra("loanTerm");
        loanInstallmentAmount = getActivity().getIntent().getStringExtra("loanInstallmentAmount");
        loanInterestAmount = getActivity().getIntent().getStringExtra("loanInterestAmount");
        loanTotalRepaymentAmount = getActivity().getIntent().getStringExtra("loanTotalRepaymentAmount");
        limit = getActivity().getIntent().getStringExtra("limit");
        documents = getActivity().getIntent().getStringExtra("documents");
        fields = getActivity().getIntent().getStringExtra("fields");
        optionId = getActivity().getIntent().getStringExtra("optionID");
        // Throws if the "loanAmount" extra is missing or not numeric once commas are stripped.
        // This sits outside the try below, so a bad amount aborts onActivityCreated before the form is built. For
        // example, "12,500" becomes 12500.0.
        loanAmountValue = Double.valueOf(loanAmount.replace(",", ""));
        loanPeriodPosition = getActivity().getIntent().getStringExtra("loanPeriodPosition");
        getActivity().getIntent().getStringExtra("existingLoans");
        refinanceDetails = getActivity().getIntent().getStringExtra("refinanceDetails");

        // formFields is static, so without this reset a second call would append a second copy of
        // every field and build duplicate rows.
        formFields.clear();

        JSONArray jsonArrayRequiredAttachments = new JSONArray();

        try {
            // Throws a JSONException when the "fields" text is not a JSON array, which jumps to
            // the catch before any row is built.
            JSONArray jsonArray = new JSONArray(fields);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject fieldJson = jsonArray.getJSONObject(i);
                Objects.toString(fieldJson);
                FormField formField = new FormField();
                // The opt getters return defaults for missing keys: "" for strings, false for
                // optional, and 0 for type and order.
                formField.inputType = fieldJson.optString("inputType");
                formField.fieldName = fieldJson.optString("fieldName");
                formField.optional = fieldJson.optBoolean("optional");
                formField.type = fieldJson.optInt("type");
                formField.order = fieldJson.optInt("order");
                formField.data = fieldJson.optString("data");
                formField.fieldLabel = fieldJson.optString("fieldLabel");
                formFields.add(formField);
            }

            JSONArray attachmentsArray = new JSONArray(documents);

            StringBuilder builder = new StringBuilder();
            // Puts "|" only between codes. For example, codes A, B and C give "A|B|C", and an
            // empty array gives "". getString throws if an entry lacks attachmentTypeCode, which
            // also skips buildFormFields.
            for (int i = 0; i < attachmentsArray.length(); i++) {
                JSONObject attachmentObject = attachmentsArray.getJSONObject(i);
                String attachmentTypeCode = attachmentObject.getString("attachmentTypeCode");
                if (i > 0) {
                    builder.append("|");
                }
                builder.append(attachmentTypeCode);
            }
            requiredAttachments = builder.toString();


            // Must follow the attachment loop, because a requiredAttachments row copies
            // requiredAttachments into its FormValue while it is built.
            buildFormFields();
            Objects.toString(formFields);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // result of the PIN entry screen
        if (requestCode == 522) {
            // Restores app when it is still null at this point, because the PIN is read from
            // app.passcode below.
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK) {
                MyApplication application = app;
                if (application != null) {
                    String enteredPin = application.passcode;
                    // Only a non-empty passcode goes on to verifyPin. A cancelled or empty entry
                    // leaves pin as it was and sends nothing.
                    if (enteredPin != null && enteredPin.length() > 0) {
                        pin = app.passcode;
                        verifyPin();
                    }
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only confirmCard, formContainer and progressLayout are kept in fields. Form rows are
        // added into formContainer later by buildFormFields.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.loans_available_fragment, container, false);
        RelativeLayout firstFieldLayout = rootView.findViewById(R.id.existing_loan_amount_layout);
        RelativeLayout secondFieldLayout = rootView.findViewById(R.id.second_field);
        RelativeLayout thirdFieldLayout = rootView.findViewById(R.id.third_field);
        RelativeLayout fourthFieldLayout = rootView.findViewById(R.id.fourth_field);
        RelativeLayout fifthFieldLayout = rootView.findViewById(R.id.existing_loan_name_layout);
        RelativeLayout sixthFieldLayout = rootView.findViewById(R.id.sixth_field);

        EditText firstFieldEditText = rootView.findViewById(R.id.first_field_edittext);
        EditText secondFieldEditText = rootView.findViewById(R.id.loan_amount);
        EditText thirdFieldEditText = rootView.findViewById(R.id.existing_loan_name);
        Spinner firstFieldSpinner = rootView.findViewById(R.id.first_field_spinner);
        Spinner secondFieldSpinner = rootView.findViewById(R.id.second_field_spinner);
        TextView sixthFieldTV = rootView.findViewById(R.id.sixth_field_tv);
        confirmCard = rootView.findViewById(R.id.close_card);
        formContainer = rootView.findViewById(R.id.loan_application_container);
        progressLayout = rootView.findViewById(R.id.progress_layout);


        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Posting to the main looper runs showPickedBranch after onResume returns, on the UI
        // thread that owns branchText.
        new Handler(Looper.getMainLooper()).post(this::showPickedBranch);
    }

    /**
     * Shows the branch picked in BranchesListActivity (AppSession's selection, kept when the picker
     * closes) and sends its code as the value of the form's branch field.
     */
    public final void showPickedBranch() {
        // Returns until a branch row exists and a selection has been made.
        // AppSession.selectedValue must be non-null, because isEmpty is called on it.
        if (branchText == null || AppSession.selectedValue.isEmpty()) {
            return;
        }
        branchText.setText(AppSession.selectedValue);
        // Every FormValue named "branch", in any case, gets the selected key, while the TextView
        // shows the selected value, so the label shown and the value sent can differ.
        for (FormValue formValue : formValues) {
            if (formValue.fieldName != null && formValue.fieldName.equalsIgnoreCase("branch")) {
                formValue.value = AppSession.selectedKey;
            }
        }
    }

    /**
     * Adds a "Select Loan Term" placeholder row, then one row per spinnerOptions entry. With
     * termOptions empty beforehand, position 0 is the placeholder and two options sit at positions
     * 1 and 2. That is the indexing addFormRow relies on when it calls setSelection with
     * loanPeriodPosition.
     */
    public final void populateTermSpinner(Spinner spinner) {
        HashMap<String, String> firstOption = DialogHelper.newMap("1", "1", "2", "Select Loan Term");
        firstOption.put("3", "0");
        termOptions.add(firstOption);

        for (int i = 0; i < spinnerOptions.size(); i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("1", "1");
            map.put("2", spinnerOptions.get(i).name);
            map.put("3", spinnerOptions.get(i).value);
            termOptions.add(map);
        }

        DropdownAdapter adapter = new DropdownAdapter(getActivity(), termOptions, R.color.dropdown_text_primary, R.color.dropdown_background, 0);
        spinner.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        termOptions.toString();
    }

    public final void buildFormFields() {

        // Cleared first, because addFormRow reads formValues by index and the entries must line up
        // with formFields again.
        formValues.clear();

        try {
            formContainer.removeAllViews();

            // Each blank FormValue is appended before addFormRow runs, because addFormRow calls
            // formValues.get(index) outside its own try and would throw for a missing index. The
            // type stays "" until a prefilled row sets it.
            for (int i = 0; i < formFields.size(); i++) {
                FormValue formValue = new FormValue();
                formValue.value = "";
                formValue.type = "";
                formValue.fieldName = formFields.get(i).fieldName;
                formValue.optional = formFields.get(i).optional;
                formValues.add(formValue);
                addFormRow(formFields, i);
            }

            formValues.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a JSON array of objects with optional "name" and "value" keys, and a missing key
     * leaves the LoanField default. On a JSON error spinnerOptions may be partly filled and
     * populateTermSpinner is not called, so the spinner gets no adapter.
     */
    public final void parseSpinnerOptions(String optionsJson, Spinner spinner) {
        spinnerOptions.clear();

        try {
            JSONArray jsonArray = new JSONArray(optionsJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                LoanField loanField = new LoanField();
                if (item.has("name")) {
                    loanField.name = item.getString("name");
                }
                if (item.has("value")) {
                    loanField.value = item.getString("value");
                }

                spinnerOptions.add(loanField);
            }
            spinnerOptions.toString();
            populateTermSpinner(spinner);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one row, shows the widget chosen by inputType and fieldName, and writes type, value
     * and fieldName into formValues at index for prefilled fields. inputType "text" must match
     * exactly, while "select" and every fieldName match ignoring case. The requiredAttachments and
     * institution cases are reached only when inputType is neither of these. An exception inside
     * the try is printed and that row is not added.
     */
    public final void addFormRow(final ArrayList<FormField> formFields, final int index) {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View rowView = inflater.inflate(R.layout.loans_available_item, formContainer, false);

        // The null branch only covers an entry that exists and was set to null. A missing index
        // throws here instead.
        FormValue formValue = formValues.get(index);
        if (formValue == null) {
            formValue = new FormValue();
            formValue.type = String.valueOf(formFields.get(index).type);
            formValue.fieldName = formFields.get(index).fieldName;
            formValue.optional = formFields.get(index).optional;
            formValues.set(index, formValue);
        }

        try {
            // A null customerName throws at trim, so the row is not added even when the field has
            // nothing to do with names.
            String fullname = app.settings.customerName;
            // A full name with only one part leaves lastName empty.
            String[] nameParts = fullname.trim().split("\\s+");
            // Middle parts are dropped. For example, "A B C" gives firstName "A" and lastName "C".
            firstName = nameParts[0];
            lastName = nameParts.length > 1 ? nameParts[nameParts.length - 1] : "";

            LinearLayout textLayout = rowView.findViewById(R.id.text_layout);
            TextView textTV = rowView.findViewById(R.id.text_tv);
            EditText textEditText = rowView.findViewById(R.id.text_edit_text);
            LinearLayout selectLayout = rowView.findViewById(R.id.select_layout);
            TextView selectTV = rowView.findViewById(R.id.select_text);
            Spinner termSpinner = rowView.findViewById(R.id.term_spinner);


            if (formFields.get(index).inputType.equals("text")) {
                textLayout.setVisibility(View.VISIBLE);
                textTV.setText(formFields.get(index).fieldLabel.toUpperCase());
                textEditText.setHint(formFields.get(index).fieldName);
                // These are separate ifs, but a fieldName can equal only one of the four names, so
                // at most one runs. Each one reads the value back from the EditText after setText.
                if (formFields.get(index).fieldName.equalsIgnoreCase("firstName")) {
                    textEditText.setText(firstName);

                    String value = textEditText.getText().toString().trim();

                    formValue.type = String.valueOf(formFields.get(index).type);
                    formValue.value = value;
                    formValue.fieldName = formFields.get(index).fieldName;


                } if (formFields.get(index).fieldName.equalsIgnoreCase("lastName")) {
                    textEditText.setText(lastName);

                    String value = textEditText.getText().toString().trim();

                    formValue.type = String.valueOf(formFields.get(index).type);
                    formValue.value = value;
                    formValue.fieldName = formFields.get(index).fieldName;


                } if (formFields.get(index).fieldName.equalsIgnoreCase("rate")) {
                    textEditText.setText(interestRate);
                    String value = textEditText.getText().toString().trim();

                    formValue.type = String.valueOf(formFields.get(index).type);
                    formValue.value = value;
                    formValue.fieldName = formFields.get(index).fieldName;


                } if (formFields.get(index).fieldName.equalsIgnoreCase("term")) {
                    // Removes every "M" from loanTerm. For example, "12M" shows "12 Months" and
                    // stores "12". A null loanTerm throws here and drops the row.
                    textEditText.setText(loanTerm.replace("M", "")+" Months");
                    String value = loanTerm.replace("M", "");

                    formValue.type = String.valueOf(formFields.get(index).type);
                    formValue.value = value;
                    formValue.fieldName = formFields.get(index).fieldName;

                }

                // Prefilled rows are made non-focusable so the user cannot change what is sent for
                // them.
                if (formFields.get(index).fieldName.equalsIgnoreCase("term")) {
                    textEditText.setFocusable(false);
                } if (formFields.get(index).fieldName.equalsIgnoreCase("rate")) {
                    textEditText.setFocusable(false);
                } if (formFields.get(index).fieldName.equalsIgnoreCase("firstName")) {
                    textEditText.setFocusable(false);
                } if (formFields.get(index).fieldName.equalsIgnoreCase("lastName")) {
                    textEditText.setFocusable(false);
                }
                // Every text row, prefilled or not, gets the same filter and both listeners. Each
                // listener is given the row index, this fragment and formFields.
                InputFilter[] filters = new InputFilter[1];
                filters[0] = new AmountInputFilter(0);
                textEditText.setFilters(filters);
                textEditText.setOnFocusChangeListener(new AnswerFocusListener(index, textEditText, this, formFields));
                textEditText.addTextChangedListener(new AnswerTextWatcher(index, textEditText, this, formFields));
            } else if (formFields.get(index).inputType.equalsIgnoreCase("select")) {
                selectLayout.setVisibility(View.VISIBLE);
                if (formFields.get(index).fieldName.equalsIgnoreCase("branch")) {
                    // showPickedBranch writes to this view later. With several branch rows, only
                    // the last one built is kept.
                    branchText = rowView.findViewById(R.id.branch_text);
                    branchText.setVisibility(View.VISIBLE);
                    selectTV.setText(formFields.get(index).fieldName.toUpperCase());
                    branchText.setHint(formFields.get(index).fieldLabel);

                    selectLayout.setOnClickListener(new ItemClickListener2(this, formFields, index, 5));
                } else if (formFields.get(index).fieldName.equalsIgnoreCase("term")) {
                    termSpinner.setVisibility(View.VISIBLE);
                    // Fills the spinner's adapter before setSelection. Integer.valueOf throws if
                    // loanPeriodPosition is null or not a number, and the row is dropped.
                    parseSpinnerOptions(formFields.get(index).data, termSpinner);
                    selectTV.setText(formFields.get(index).fieldLabel.toUpperCase());
                    termSpinner.setSelection(Integer.valueOf(loanPeriodPosition));


                    formValue.type = String.valueOf(formFields.get(index).type);
                    // Stores loanTerm unstripped, so "12M" is sent as "12M" here, while a text row
                    // named term sends "12".
                    formValue.value = loanTerm;
                    formValue.fieldName = "term";

                    termSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0, formValue));

                    selectLayout.setOnClickListener(new app.tasks.ClickHandler(this, 27, termSpinner));

                }
            } else if (formFields.get(index).fieldName.equalsIgnoreCase("requiredAttachments")) {

                formValue.type = String.valueOf(formFields.get(index).type);
                // No widget is made visible for this row. It only carries the pipe-joined codes
                // built in onActivityCreated.
                formValue.value = requiredAttachments;
                formValue.fieldName = formFields.get(index).fieldName;

            } else if (formFields.get(index).fieldName.equalsIgnoreCase("institution")) {

                formValue.type = String.valueOf(formFields.get(index).type);
                // Copied from the "refinanceDetails" extra and null when that extra is absent.
                formValue.value = refinanceDetails;
                formValue.fieldName = formFields.get(index).fieldName;

            }


            // Reached only when nothing above threw, so a failed row leaves no view but keeps its
            // FormValue.
            formContainer.addView(rowView);

        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Builds and shows a confirmation dialog from the loan strings read in onActivityCreated and
     * the existingLoan fields. Its close and confirm cards get ClickHandler with modes 1 and 2.
     * Each call creates a new dialog.
     */
    public final void showLoanSummaryDialog() {
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.NoTitleDialog);

        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.loan_confirm_dialog_item, null);
        TextView limitTV = view.findViewById(R.id.dialog_limit);
        TextView existingLoanAmountTV = view.findViewById(R.id.existing_loan_amount);
        TextView loanAmountView = view.findViewById(R.id.dialog_loan_amount);
        TextView loanTermTV = view.findViewById(R.id.loan_term);
        TextView chargesTV = view.findViewById(R.id.dialog_charges);
        TextView existingLoanNameTV = view.findViewById(R.id.existing_loan_name);
        TextView productNameTV = view.findViewById(R.id.product_name);
        TextView principalTV = view.findViewById(R.id.dialog_principal);
        TextView interestRateAmountTV = view.findViewById(R.id.dialog_interest_rate_amount);
        TextView interestRateTV = view.findViewById(R.id.dialog_interest_rate);
        TextView loanOptionTV = view.findViewById(R.id.loan_option);
        TextView installmentTV = view.findViewById(R.id.dialog_loan_installment);
        TextView totalRepaymentTV = view.findViewById(R.id.loan_total_repayment);
        CardView closeCard = view.findViewById(R.id.close_card);
        // This local hides the field of the same name, so the fragment's own confirmCard is left
        // unchanged.
        CardView confirmCard = view.findViewById(R.id.confirm_card);
        RelativeLayout existingLoanRL = view.findViewById(R.id.existing_loan_name_layout);
        RelativeLayout existingLoanAmountRL = view.findViewById(R.id.existing_loan_amount_layout);
        builder.setView(view);

        summaryDialog = builder.create();
        Window window1 = summaryDialog.getWindow();
        WindowManager.LayoutParams wlp1 = summaryDialog.getWindow().getAttributes();

        loanTermTV.setText(loanTerm.replace("M", "")+" Months");
        productNameTV.setText(getActivity().getIntent().getStringExtra("productName"));
        existingLoanNameTV.setText(existingLoanName);
        // Each row hides only when its own string is empty. With both left at their "" defaults,
        // both rows are hidden.
        if (existingLoanAmount.isEmpty()) {
            existingLoanAmountRL.setVisibility(View.GONE);
        } if (existingLoanName.isEmpty()) {
            existingLoanRL.setVisibility(View.GONE);
        }
        existingLoanAmountTV.setText(existingLoanAmount);
        // Any optionId other than "97" or "3" leaves loanOptionTV with its layout text. A null
        // optionId throws here.
        if (optionId.equalsIgnoreCase("97")) {
            loanOptionTV.setText("Top Up Checkoff Loan");
        } else if (optionId.equalsIgnoreCase("3")) {
            loanOptionTV.setText("Refinance Checkoff Loan");
        }
        principalTV.setText("KES " + AppUtils.formatAmountCompact(loanAmount));
        interestRateTV.setText("Loan Interest @ "+interestRate+"%");
        interestRateAmountTV.setText("KES " + AppUtils.formatAmountCompact(loanInterestAmount));
        installmentTV.setText("KES " + AppUtils.formatAmountCompact(loanInstallmentAmount));
        totalRepaymentTV.setText("KES " + AppUtils.formatAmountCompact(loanTotalRepaymentAmount));

        limitTV.setText("KES " + AppUtils.formatAmountCompact(limit));

        StringBuilder amountBuilder = new StringBuilder("KES ");
        DialogHelper.setAmountText(loanAmount, amountBuilder, loanAmountView);

        wlp1.gravity = Gravity.CENTER;
        window1.setAttributes(wlp1);
        summaryDialog.setCancelable(true);
        summaryDialog.setCanceledOnTouchOutside(true);
        summaryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        closeCard.setOnClickListener(new ClickHandler(this, 1));
        confirmCard.setOnClickListener(new ClickHandler(this, 2));

        summaryDialog.show();
    }

    /**
     * An empty pin only shows a toast. Otherwise a BillerSearchTask is started with this fragment
     * and the pin, run with no Integer arguments.
     */
    public final void verifyPin() {
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        } else {

            BillerSearchTask task = new BillerSearchTask(this, pin);
            task.execute(new Integer[0]);
        }
    }


    /**
     * Passes the result to TransactionStatusActivity through its static fields before starting it,
     * because the Intent carries no extras. The message fills both detail and reference. The host
     * activity is finished only for retCode 1 or 901, so other codes leave it running underneath
     * the status screen.
     */
    public static void openTransactionStatus(final LoanApplicationFragment fragment,final int retCode,  final String message, final double transactionAmount) {
        TransactionStatusActivity.transactionType = retCode;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "SWIM LANES APPLICATION";
        TransactionStatusActivity.transactionAmount = transactionAmount;
        HomeActivity.pendingBillCount = 1;
        TransactionStatusActivity.operationCode = "SWMLNAPP";
        TransactionStatusActivity.categoryId = 1;

        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        if (retCode == 1 || retCode == 901) {
            fragment.getActivity().finish();
        }
    }

}
