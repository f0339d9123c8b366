/*
 * Builds the check-off loan options screen. onCreateView inflates the layout and caches its views.
 * Once the activity exists, onActivityCreated reads the product details from the launching Intent,
 * extracts the loan-term choices from the "fields" JSON, fills the term spinner, and wires the
 * borrow, verify, term and institution-card listeners. A PIN arrives through app.passcode when a
 * request-code-522 result comes back OK; verifyPin then runs LoanSummaryTask, which reads this
 * fragment's public fields and writes loanType, status and amounts back into them. onCreateView
 * must run before onActivityCreated, which uses the cached views.
 */
package app.checkoff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.view.SelectionListener;
import app.tasks.ClickHandler;
import app.cards.ui.DropdownAdapter;

import models.LoanField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.velrotro.android.DialogHelper;

public class LoanOptionsFragment extends Fragment {

    /**
     * Passed unchanged as the channel argument of the loan calculation request sent by
     * LoanSummaryTask.
     */
    public final int channel = 1;

    /**
     * Static, so one status message and code are shared by every instance; LoanSummaryTask writes
     * them in doInBackground and reads them in onPostExecute.
     */
    public static String statusMessage;
    public static int statusCode;
    public MyApplication app;
    public EditText pin;

    public String productId;
    public String productName;
    public String productDescription;
    public String limit;
    public String documents;
    public String fields;
    public String optionId;

    /**
     * Stays empty unless the fields JSON has a "term" entry. An empty string fails to parse as a
     * JSONArray, so the term spinner is then left unfilled.
     */
    public String loanTerm = "";
    private Timer timer = new Timer();
    public double cardBalance;
    public String minimumLimit;
    public String maximumLimit;

    public String existingLoans;
    public String takeHomeAmount;
    public String balance;
    public String loanType;

    public EditText amountInput;
    public String pinValue = "";
    public String loanPeriod = "";
    public Spinner terms;
    public TextView title;

    public CardView borrowButton;
    public LinearLayout institutionMember;
    public LinearLayout addRefinanceLoan;
    public LinearLayout verify;

    /**
     * Holds one entry per term in the term JSON's array order; entry i appears at position i+1 in
     * spinnerItems because the placeholder row comes first.
     */
    public final ArrayList<LoanField> loanFields = new ArrayList<LoanField>();
    public final ArrayList<HashMap<String, String>> spinnerItems = new ArrayList<HashMap<String, String>>();
	
    /**
     * Starts as an empty JSON array string; it is sent in the calculation request and forwarded to
     * the confirmation screen.
     */
    public String refinanceDetails = "[]";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only looked up and cached here; their listeners and data are set in
        // onActivityCreated.
        View view = (ViewGroup) inflater.inflate(R.layout.activity_loan_options, container, false);

        RelativeLayout institutions = (RelativeLayout) view.findViewById(R.id.view_institutions);
        RelativeLayout refinance = (RelativeLayout) view.findViewById(R.id.view_refinance);
        RelativeLayout employer = (RelativeLayout) view.findViewById(R.id.view_employer);
        RelativeLayout empLoan = (RelativeLayout) view.findViewById(R.id.view_current_emp);
        RelativeLayout totalTakeAmount = (RelativeLayout) view.findViewById(R.id.view_total_take_amt);
        RelativeLayout verifyBtn = (RelativeLayout) view.findViewById(R.id.verify_btn);

        pin = (EditText) view.findViewById(R.id.et_pin);
        amountInput = (EditText) view.findViewById(R.id.et_loan_amount);
        EditText currentEmployer = (EditText) view.findViewById(R.id.view_current_emp_et);
        title = (TextView) view.findViewById(R.id.tv_processing_fee_amount);
        terms = (Spinner) view.findViewById(R.id.spinner_terms);
        Spinner institutionName = (Spinner) view.findViewById(R.id.spinner_institution_name);
        TextView totalAmountTakeHome = (TextView) view.findViewById(R.id.tv_total_amount_take_home);
        borrowButton = (CardView) view.findViewById(R.id.btn_borrow_loan);
        institutionMember = (LinearLayout) view.findViewById(R.id.btn_add_institution);
        addRefinanceLoan = (LinearLayout) view.findViewById(R.id.btn_add_refinance_loan);
        verify = (LinearLayout) view.findViewById(R.id.view_verify);

        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Adds the first institution card only when the container is empty, so the screen always
        // starts with at least one card.
        if (institutionMember.getChildCount() == 0){
            addInstitutionCard();
        }

        amountInput.addTextChangedListener(new AmountTextWatcher(this));

        // The extras are null when the launcher did not supply them. optionId is compared below
        // without a null check, so the launching Intent must carry "optionID".
        app = (MyApplication) getActivity().getApplication();
        productId = getActivity().getIntent().getStringExtra("productId");
        productName = getActivity().getIntent().getStringExtra("productName");
        productDescription = getActivity().getIntent().getStringExtra("productDescription");
        getActivity().getIntent().getStringExtra("loanOptions");
        limit = getActivity().getIntent().getStringExtra("limit");
        maximumLimit = getActivity().getIntent().getStringExtra("maximumLimit");
        minimumLimit = getActivity().getIntent().getStringExtra("minimumLimit");
        balance = getActivity().getIntent().getStringExtra("balance");
        documents = getActivity().getIntent().getStringExtra("documents");
        fields = getActivity().getIntent().getStringExtra("fields");
        optionId = getActivity().getIntent().getStringExtra("optionID");

        // Scans every field object and keeps the "data" string of the last one whose fieldName
        // equals "term", ignoring case. For example, [{"fieldName":"term","data":"[...]"}] sets
        // loanTerm to that inner array text.
        try {
            JSONArray data = new JSONArray(fields);
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                Objects.toString(jsonObject);
                if (jsonObject.optString("fieldName").equalsIgnoreCase("term")) {
                    loanTerm = jsonObject.optString("data");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Option IDs map to titles: "3" is refinance and also shows the add-refinance button, "97"
        // is top-up, and "54" is new. Any other ID keeps the layout's default title.
        if (optionId.equalsIgnoreCase("3")){
            addRefinanceLoan.setVisibility(View.VISIBLE);
            title.setText("BORROW REFINANCE LOAN");
        }else if (optionId.equalsIgnoreCase("97") ){
            title.setText("BORROW TOP-UP LOAN");
        }else if (optionId.equalsIgnoreCase("54")){
            title.setText("BORROW NEW LOAN");
        }

        // terms
        loanFields.clear();
        try {
            // loanTerm is itself a JSON array string of objects with name and value keys; when a
            // key is missing, that LoanField member keeps its default.
            JSONArray jsonArray = new JSONArray(loanTerm);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LoanField loanField = new LoanField();

                if (jsonObject.has("name")) {
                    loanField.name = jsonObject.getString("name");
                }
                if (jsonObject.has("value")) {
                    loanField.value = jsonObject.getString("value");
                }

                loanFields.add(loanField);
            }

            loanFields.toString();
            // Runs only when the whole array parsed; a JSONException on any element skips the
            // spinner entirely.
            populateTermSpinner();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        borrowButton.setOnClickListener(new LoanInputClickListener(this, 0));
        terms.setOnItemSelectedListener(new SelectionListener(18, this));
        verify.setOnClickListener(new LoanInputClickListener(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 522 is handled here. The PIN is read from app.passcode rather than
        // from the result Intent, and verifyPin runs only for RESULT_OK with a non-empty passcode.
        if (requestCode == 522){
            // app is set in onActivityCreated, so it is re-fetched here in case this result
            // arrives while app is still null.
            if (app == null){
                app = (MyApplication) getActivity().getApplication();
            }

            if (resultCode == Activity.RESULT_OK){
                if (app != null) {
                    if (app.passcode != null) {
                        if (app.passcode.length() > 0){
                            pinValue =  app.passcode;
                            verifyPin();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

	/**
	 * Inflates the card without attaching it, so the remove and end-date listeners can be set
	 * before addView; numberInstitutions then relabels every card. If a button lookup fails before
	 * addView, the exception is printed and the card is not added.
	 */
	public final void addInstitutionCard() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_add_member_layout, institutionMember, false);
		try {
			CardView cardView = view.findViewById(R.id.btn_remove);
			CardView cardViewDate = view.findViewById(R.id.btn_end_date);
			cardView.setOnClickListener(new LoanInputClickListener(this, 2));
			cardViewDate.setOnClickListener(new ClickHandler(this, 28, view));
			institutionMember.addView(view);
			numberInstitutions();
		} catch (Exception e) {
		    e.getMessage();
			e.printStackTrace();
		}
	}

	/**
	 * Numbers the cards from 1 in child order, so after a removal the remaining cards are
	 * renumbered without gaps. For example, three cards read Institution 1, 2 and 3.
	 */
	public final void numberInstitutions() {
		for (int i = 0; i < institutionMember.getChildCount(); i++) {
			View child = institutionMember.getChildAt(i);
			TextView textView = child.findViewById(R.id.tv_institution);
			textView.setText("Institution " + (i + 1));
		}
	}

    /**
     * Passes data to TransactionStatusActivity through its static fields, which must be set before
     * the activity is started; the same message serves as both detail and reference.
     */
    public static void launchCardBalance(LoanOptionsFragment fragment, String message, double balance) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "FETCH CARD BALANCE";
        TransactionStatusActivity.transactionAmount = balance;
        TransactionStatusActivity.operationCode = "OCP_CARDBALANCE";
        TransactionStatusActivity.categoryId = 1;
        Intent intent = new Intent(fragment.getActivity(), TransactionStatusActivity.class);

        fragment.startActivity(intent);
    }

    /**
     * Each term row stores the term's name under key "2" and its value under key "3". A
     * placeholder row, built from "Select Loan Term" with "3" set to "0", sits ahead of the terms.
     * Rows are appended without clearing spinnerItems, so a second call adds the whole list again.
     */
    public final void populateTermSpinner() {
        HashMap<String, String> firstItem = DialogHelper.newMap("1", "1", "2", "Select Loan Term");
        firstItem.put("3", "0");
        spinnerItems.add(firstItem);
        for (int i = 0; i < loanFields.size(); i++) {
            HashMap<String, String> item = DialogHelper.newMap("1", "1");
            item.put("2", loanFields.get(i).name);
            item.put("3", loanFields.get(i).value);
            spinnerItems.add(item);
        }

        final DropdownAdapter adapter = new DropdownAdapter(getActivity(), spinnerItems, R.color.dropdown_text_primary, R.color.dropdown_background, 0);

        terms.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        spinnerItems.toString();
    }

    /**
     * An empty pinValue only shows a toast. Otherwise LoanSummaryTask runs with this PIN and
     * clears pinValue in its onPostExecute.
     */
    public final void verifyPin(){
        if (pinValue.equals("")) {
            Context context =  getActivity();
            Toast.makeText(context, "Please enter pin", Toast.LENGTH_LONG).show();
        }else {
            new LoanSummaryTask(this, pinValue).execute();
        }
    }
}
