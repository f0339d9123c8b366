/*
 * Builds the loan request form from two JSON arrays held in static strings. Each array is parsed
 * into a static model list, then copied into option maps in which key 2 holds the shown name and
 * key 3 the code or period value, with a placeholder at position 0. The spinners show these maps
 * through DropdownAdapter. SpinnerSelectionListener copies the chosen map into the selected
 * fields, and LoanFormClickListener reads those fields and the amount input on submit.
 */
package app.loan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.MaskedPinTransformation;
import com.velrotro.android.R;

import app.cards.ui.DropdownAdapter;
import app.loan.model.LoanPeriod;
import app.loan.model.LoanType;



import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.velrotro.android.DialogHelper;

/**
 * Form for choosing a loan type and period and entering an amount. The option lists come from the
 * static JSON strings, which must be set before onActivityCreated runs.
 */
public class LoanRequestFragment extends Fragment {
    /**
     * Parsed model lists shared by every instance. Each onActivityCreated clears and refills them
     * before the instance option lists are built.
     */
    public static final ArrayList loanTypes = new ArrayList();
    public static final ArrayList loanPeriods = new ArrayList();
    public static String loanTypesJson;
    public static String periodsJson;

    /**
     * Spinner data: position 0 is the placeholder and position i+1 holds the entry parsed at index
     * i, so spinner positions index these lists directly.
     */
    public final ArrayList loanTypeOptions = new ArrayList();
    public final ArrayList periodOptions = new ArrayList();

    /**
     * Empty until a real spinner entry is picked; LoanFormClickListener treats an empty code or
     * period as missing.
     */
    public String selectedLoanCode = "";
    public String selectedLoanName = "";
    public String selectedPeriod = "";
    public String selectedLoanTenor = "";
    public String amount = "";

    public RelativeLayout submitButton;
    public RelativeLayout periodRow;
    public RelativeLayout amountRow;
    public RelativeLayout loanTypeRow;
    public EditText amountInput;
    public EditText referenceInput;
    public Spinner loanTypeSpinner;
    public Spinner periodSpinner;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        JSONArray jsonArray;
        int index;
        loanTypes.clear();
        // One try covers the whole loop, so a malformed element stops parsing at that point and
        // keeps the entries already added. A string that cannot be parsed leaves the list empty.
        try {
            jsonArray = new JSONArray(loanTypesJson);
            for (index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                LoanType loanType = new LoanType();
                // A missing key is skipped rather than failing and leaves that field of the
                // LoanType unassigned. For example, {"code":"A","name":"B"} gives a type with no
                // tenor set.
                if (jsonObject.has("code")) {
                    loanType.code = jsonObject.getString("code");
                }
                if (jsonObject.has("name")) {
                    loanType.name = jsonObject.getString("name");
                }
                if (jsonObject.has("tenor")) {
                    loanType.tenor = jsonObject.getString("tenor");
                }


                loanTypes.add(loanType);
                loanTypes.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loanPeriods.clear();
        try {
            jsonArray = new JSONArray(periodsJson);
            for (index = 0; index < jsonArray.length(); index++) {
                JSONObject jsonObject = jsonArray.getJSONObject(index);
                LoanPeriod loanPeriod = new LoanPeriod();
                if (jsonObject.has("value")) {
                    loanPeriod.value = jsonObject.getString("value");
                }
                if (jsonObject.has("name")) {
                    loanPeriod.name = jsonObject.getString("name");
                }

                loanPeriods.add(loanPeriod);
                loanPeriods.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Placeholder shown first. Its key 3 value "0" never reaches the form, because
        // SpinnerSelectionListener ignores position 0.
        HashMap placeholder = DialogHelper.newMap("1", "1", "2", "Select Loan Type");
        placeholder.put("3", "0");
        this.loanTypeOptions.add(placeholder);

        // The instance option lists are not cleared, so calling onActivityCreated again on the same instance would
        // append a second placeholder and a second set of items.
        for (int i = 0; i < loanTypes.size(); i++) {
            // Keys 2, 3 and 4 carry name, code and tenor, and SpinnerSelectionListener reads them
            // back under the same keys.
            HashMap option = DialogHelper.newMap("1", "1");
            option.put("2", ((LoanType) loanTypes.get(i)).name);
            option.put("3", ((LoanType) loanTypes.get(i)).code);
            option.put("4", ((LoanType) loanTypes.get(i)).tenor);
            this.loanTypeOptions.add(option);
        }

        placeholder = DialogHelper.newMap("1", "1", "2", "Select Period");
        placeholder.put("3", "0");
        this.periodOptions.add(placeholder);

        // Periods get only keys 2 and 3, name and value; key 3 becomes selectedPeriod.
        for (int i = 0; i < loanPeriods.size(); i++) {
            HashMap option = DialogHelper.newMap("1", "1");
            option.put("2", ((LoanPeriod) loanPeriods.get(i)).name);
            option.put("3", ((LoanPeriod) loanPeriods.get(i)).value);
            this.periodOptions.add(option);
        }

        BaseAdapter dropdownAdapter = new DropdownAdapter(getActivity(), this.loanTypeOptions, R.color.dropdown_text_dark, R.color.dropdown_background, 2);
        this.loanTypeSpinner.setAdapter(dropdownAdapter);
        dropdownAdapter.notifyDataSetChanged();

        BaseAdapter dropdownAdapter2 = new DropdownAdapter(getActivity(), this.periodOptions, R.color.dropdown_text_dark, R.color.dropdown_background, 2);
        this.periodSpinner.setAdapter(dropdownAdapter2);
        dropdownAdapter2.notifyDataSetChanged();

        amountInput.setTransformationMethod(new MaskedPinTransformation());
        referenceInput.setTransformationMethod(new MaskedPinTransformation());

        // Code 3 matches no case in LoanFormClickListener, so a tap on the amount row focuses the
        // amount input and opens the keyboard.
        amountRow.setOnClickListener(new LoanFormClickListener(this, 3));
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        // Codes 0 and 1 select the loan type and period branches of SpinnerSelectionListener.
        loanTypeSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
        periodSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
        loanTypeRow.setOnClickListener(new LoanFormClickListener(this, 0));
        periodRow.setOnClickListener(new LoanFormClickListener(this, 1));
        // Code 2 is the submit branch, which validates the form and queues the loan.
        submitButton.setOnClickListener(new LoanFormClickListener(this, 2));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only binds views. The lists and listeners are set up later in onActivityCreated, which
        // needs these fields to be non-null.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_loan_request, container, false);

        amountInput = rootView.findViewById(R.id.txtLoanAmount);
        submitButton = rootView.findViewById(R.id.btnSubmit);
        amountRow = rootView.findViewById(R.id.llrLoanAmount);
        loanTypeRow = rootView.findViewById(R.id.llrLoanType);
        periodRow = rootView.findViewById(R.id.llrLoanPeriod);
        referenceInput = rootView.findViewById(R.id.txtLoanPeriod);
        loanTypeSpinner = rootView.findViewById(R.id.spnLoanType);
        periodSpinner = rootView.findViewById(R.id.spnLoanPeriod);

        return rootView;
    }
}
