package app.talteno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrotro.android.ActionCallback;
import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MPESAActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import java.util.HashMap;

import app.accounts.AccountListAdapter;
import app.view.SelectionListener;

/**
 * Withdraw from a goal account (mode 2) or terminate it before maturity (mode 1), hosted by
 * WithdrawGoalActivity; GoalMenuClickListener sets the mode before it opens the screen. The user
 * enters the amount and picks the account that receives it; WithdrawClickListener asks to confirm,
 * the PIN follows (a stored PIN or the passcode screen, request 522), and GoalRequestTask sends the
 * request for the goal account (extra "accountNo"). The result is shown on TransactionStatusActivity.
 */
public class GoalFlowState extends Fragment implements ActionCallback {
    /** 2 withdraws, 1 terminates. */
    public static int mode = 2;
    /**
     * Service code the request goes out under, set beside mode by GoalMenuClickListener:
     * WDRWGOLACC withdraws, TRMNGOLACC terminates (the first commit names no code for these two).
     */
    public static String operationCode = "";
    public static int resultStatus;
    public static String resultMessage = "";
    public MyApplication application;
    public SharedPreferences.Editor prefsEditor;
    public Spinner accountSpinner;
    public RelativeLayout spinnerLayout;
    public RelativeLayout submitLayout;
    public RelativeLayout cancelLayout;
    public RelativeLayout amountContainer;
    public EditText amountInput;
    public String amount = "";
    public double amountValue;
    /** 1: the PIN and account are encrypted by ServiceRequests.payOutSavingsGoal (see there). */
    public int paymentType = 1;
    /** The goal account the money comes from. */
    public String reference = "";
    public String pin = "";
    public String lastPin = "";
    public String goalName = "";

    /** Re-enables the form once a request has finished. */
    public static void refreshViews(GoalFlowState fragment) {
        fragment.submitLayout.setEnabled(true);
        fragment.cancelLayout.setEnabled(true);
    }

    /** Hands the outcome to TransactionStatusActivity; success (1) also closes this screen. */
    public static void showResult(GoalFlowState fragment, int status, String message) {
        TransactionStatusActivity.transactionType = status;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = mode == 1 ? "TERMINATE GOAL ACCOUNT" : "WITHDRAW FROM GOAL ACCOUNT";
        TransactionStatusActivity.transactionAmount = fragment.amountValue;
        TransactionStatusActivity.operationCode = operationCode;
        TransactionStatusActivity.categoryId = 1;
        HomeActivity.pendingBillCount = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        if (status == 1) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top_up_goal, container, false);
        accountSpinner = (Spinner) view.findViewById(R.id.fragment_account_spinner);
        spinnerLayout = (RelativeLayout) view.findViewById(R.id.fragment_spinner_layout);
        submitLayout = (RelativeLayout) view.findViewById(R.id.fragment_submit_layout);
        cancelLayout = (RelativeLayout) view.findViewById(R.id.cancel_layout);
        amountInput = (EditText) view.findViewById(R.id.fragment_amount_input);
        amountContainer = (RelativeLayout) view.findViewById(R.id.fragment_amount_layout);
        return view;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        application = (MyApplication) getActivity().getApplication();
        prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        reference = getActivity().getIntent().getStringExtra("accountNo");
        goalName = getActivity().getIntent().getStringExtra("goalName");
        AccountListAdapter adapter = new AccountListAdapter(getActivity(), application, application.settings.copyAccounts(), MPESAActivity.transferMode, 0);
        accountSpinner.setAdapter(adapter);
        for (int i = 0; i < application.settings.accounts.size(); i++) {
            if (((String) ((HashMap) application.settings.accounts.get(i)).get("accNum")).equals(application.settings.accountDetails.get("accNum"))) {
                accountSpinner.setSelection(i);
            }
        }
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        accountSpinner.setOnItemSelectedListener(new SelectionListener(15, this));
        spinnerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountSpinner.performClick();
            }
        });
        submitLayout.setOnClickListener(new WithdrawClickListener(this, 0));
        cancelLayout.setOnClickListener(new WithdrawClickListener(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 522) {
            return;
        }
        if (application == null) {
            application = (MyApplication) getActivity().getApplication();
        }
        if (resultCode == Activity.RESULT_OK && application.passcode != null && application.passcode.length() > 0) {
            pin = application.passcode;
            submit();
        }
    }

    /** Confirmed: a stored PIN submits at once, else the passcode screen asks for it. */
    @Override
    public final void onPrimaryAction() {
        if (!application.settings.postalCode.equals("")) {
            pin = application.settings.postalCode;
            submit();
            return;
        }
        startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public final void onSecondaryAction() {
        onPrimaryAction();
    }

    /** Sends the request; an empty PIN stops with "Please enter pin". */
    public final void submit() {
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            amountValue = Double.parseDouble(amount.replace(",", ""));
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "Enter Amount to mature", Toast.LENGTH_LONG).show();
            return;
        }
        lastPin = pin;
        submitLayout.setEnabled(false);
        cancelLayout.setEnabled(false);
        new GoalRequestTask(this, operationCode, pin, mode == 1 ? 1 : 0).execute(new Integer[0]);
    }
}
