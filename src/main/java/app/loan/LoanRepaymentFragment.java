/*
 * Screen for repaying a loan. onCreateView reads the loan name and due date from the intent, binds
 * the views and fills the account spinner with the active account selected. onActivityCreated then
 * wires the amount field and pay button, relying on the views bound earlier. A confirmed payment
 * reaches onPrimaryAction or onSecondaryAction, which use the stored code in settings.postalCode
 * as the PIN if there is one. Otherwise they open PasscodeActivity with request 522 and take
 * app.passcode from its result. Both paths end in executeRepayment, which starts a RequestTask,
 * and the static openTransactionStatus helper fills the status screen's shared fields and opens
 * it.
 */
package app.loan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrotro.android.ActionCallback;
import com.velrotro.android.AccountSpinnerAdapter;
import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MaskedPinTransformation;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.view.SelectionListener;

import app.cardcontrol.RequestTask;

import java.util.HashMap;

public class LoanRepaymentFragment extends Fragment implements ActionCallback {
    public static int lastResult;
    public static String lastStatus;
    public EditText amountInput;
    /**
     * Holds the amount with commas removed; LoanRepayClickListener sets it before confirming.
     */
    public String amountText;
    public RelativeLayout payButton;
    public RelativeLayout amountLayout;
    public RelativeLayout accountRow;
    public Spinner accountSpinner;
    public SharedPreferences.Editor prefsEditor;
    public MyApplication app;
    public double amount;
    public String loanName = "";
    public String maturityDate = "";
    public final int requestType = 1;
    /**
     * Set by onPrimaryAction, onSecondaryAction or the passcode result. executeRepayment refuses
     * an empty value.
     */
    public String pin = "";

    public static void hideKeyboard(LoanRepaymentFragment fragment) {
        InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService("input_method");
        // Does nothing when no view has focus. Otherwise it hides the keyboard and then clears
        // focus from that view.
        if (fragment.getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            fragment.getActivity().getCurrentFocus().clearFocus();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views bound in onCreateView are used here, since that call always comes first.
        this.amountInput.setTransformationMethod(new MaskedPinTransformation());
        this.amountLayout.setOnClickListener(new LoanRepayClickListener(this, 2));
        this.amountInput.addTextChangedListener(new AmountTextWatcher(this));
        this.payButton.setOnClickListener(new LoanRepayClickListener(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int responseCode, Intent data) {
        // 522: result of the passcode screen
        if (requestCode == 522) {
            // Reads the application again in case it has not been set.
            if (this.app == null) {
                this.app = (MyApplication) getActivity().getApplication();
            }
            // A cancelled passcode screen, or an empty passcode, ends the flow with no message.
            if (responseCode == Activity.RESULT_OK && this.app != null && this.app.passcode != null && this.app.passcode.length() > 0) {
                this.pin = this.app.passcode;
                executeRepayment();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.fragment_loan_repayment, viewGroup, false);
        this.app = (MyApplication) getActivity().getApplication();
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefsEditor = sharedPreferences.edit();
        getActivity().getIntent().getStringExtra("loanreference");
        this.loanName = getActivity().getIntent().getStringExtra("loanname");
        this.maturityDate = getActivity().getIntent().getStringExtra("maturitydate");
        this.amountInput = (EditText) view.findViewById(R.id.input_amount);
        this.payButton = (RelativeLayout) view.findViewById(R.id.buttonAdd);
        this.amountLayout = (RelativeLayout) view.findViewById(R.id.rl);
        this.accountRow = (RelativeLayout) view.findViewById(R.id.debitAccountRow);
        TextView status = (TextView) view.findViewById(R.id.statusError);
        this.accountSpinner = (Spinner) view.findViewById(R.id.accounts);
        this.amountInput = (EditText) view.findViewById(R.id.input_amount);
        // The adapter is given a copy of the account list from settings.
        BaseAdapter accountsAdapter = new AccountSpinnerAdapter(R.color.account_text_loan, getActivity(), this.app, this.app.settings.copyAccounts());
        this.accountSpinner.setAdapter(accountsAdapter);
        accountsAdapter.notifyDataSetChanged();
        // Preselect the account that is currently active
        for (int i = 0; i < this.app.settings.accounts.size(); i++) {
            // Assumes the spinner positions match the order of settings.accounts. Every entry
            // needs an accNum, and if several entries match, the last one stays selected.
            String account = (String) ((HashMap) this.app.settings.accounts.get(i)).get("accNum");
            if (account.equals(this.app.settings.accountDetails.get("accNum"))) {
                this.accountSpinner.setSelection(i);
            }
        }
        this.accountSpinner.setOnItemSelectedListener(new SelectionListener(19, this));
        this.accountRow.setOnClickListener(new LoanRepayClickListener(this, 0));
        return view;
    }

    @Override
    public final void onPrimaryAction() {
        // A stored code skips the passcode screen entirely. onSecondaryAction below behaves the
        // same way.
        if (!this.app.settings.postalCode.equals("")) {
            this.pin = this.app.settings.postalCode;
            executeRepayment();
        } else {
            Intent intent = new Intent(getActivity(), (Class<?>) PasscodeActivity.class);
            startActivityForResult(intent, 522);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    @Override
    public final void onSecondaryAction() {
        if (!this.app.settings.postalCode.equals("")) {
            this.pin = this.app.settings.postalCode;
            executeRepayment();
        } else {
            Intent intent = new Intent(getActivity(), (Class<?>) PasscodeActivity.class);
            startActivityForResult(intent, 522);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    public final void executeRepayment() {
        if (this.pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        } else {
            // RequestTask receives this fragment and the PIN; execute is called with no arguments.
            new RequestTask(this, this.pin).execute(new Integer[0]);
        }
    }

    public static void openTransactionStatus(LoanRepaymentFragment fragment, int responseCode, String details) {
        // TransactionStatusActivity reads these static fields, so they must be set before it
        // starts. The details string is used as both the detail and the reference.
        TransactionStatusActivity.transactionType = responseCode;
        TransactionStatusActivity.transactionDetail = details;
        TransactionStatusActivity.transactionReference = details;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "MSME Loan Repayment";
        TransactionStatusActivity.operationCode = "MSME_LOANREQUEST";
        TransactionStatusActivity.pendingPointsDisplay = true;
        HomeActivity.pendingBillCount = 1;
        TransactionStatusActivity.categoryId = 1;
        Intent intent = new Intent(fragment.getActivity(), (Class<?>) TransactionStatusActivity.class);
        fragment.startActivity(intent);
        // Codes 1 and 901 also finish the host activity, so going back skips the repayment screen.
        // Any other code keeps it in the back stack.
        if (responseCode == 1 || responseCode == 901) {
            fragment.getActivity().finish();
        }
    }
}
