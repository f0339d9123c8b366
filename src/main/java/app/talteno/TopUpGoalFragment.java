/*
 * Hosts the goal top-up form and drives its submission. onCreateView binds the views;
 * onActivityCreated reads the goal name and account number from the launching intent, fills the
 * account spinner, preselects the account matching settings.accountDetails, and attaches a
 * TopUpClickListener to each row. After confirmation, onPrimaryAction or onSecondaryAction gets a
 * PIN, either from settings.postalCode or from PasscodeActivity through onActivityResult with
 * request code 522. submitTopUp then starts a RequestTask with that PIN. openTransactionStatus
 * hands an outcome to TransactionStatusActivity through its static fields.
 */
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
import com.velrotro.android.MaskedPinTransformation;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.accounts.AccountListAdapter;

import app.view.SelectionListener;

import app.cardcontrol.RequestTask;

import java.util.HashMap;

public class TopUpGoalFragment extends Fragment implements ActionCallback {
    public static int defaultMode = 0;
    public static String lastPin;
    public RelativeLayout amountContainer;
    public String amount;
    public Spinner accountSpinner;
    public RelativeLayout cancelLayout;
    public MyApplication application;
    public String accountNumber;
    public EditText amountInput;
    public RelativeLayout spinnerLayout;
    public SharedPreferences.Editor prefsEditor;
    public int selectedIndex;
    public RelativeLayout submitLayout;
    public String pin;
    public double amountValue;
    public String goalName = "";

    public TopUpGoalFragment() {
        amount = "";
        selectedIndex = 1;
        pin = "";
        accountNumber = "";
    }

    /**
     * The static fields must be set before startActivity so the new activity sees them; the
     * message fills both detail and reference. For mode 1 or 901 this activity is finished behind
     * the status page, and other modes leave it open.
     */
    public static void openTransactionStatus(TopUpGoalFragment fragment, int mode, String message) {
        fragment.getClass();
        TransactionStatusActivity.transactionType = mode;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "TOP UP GOAL ACCOUNT";
        TransactionStatusActivity.pendingPointsDisplay = false;
        TransactionStatusActivity.transactionAmount = fragment.amountValue;
        TransactionStatusActivity.operationCode = "IFT_GLACC";
        TransactionStatusActivity.categoryId = 1;
        HomeActivity.pendingBillCount = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        if (mode == 1 || mode == 901) {
            fragment.getActivity().finish();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        application = (MyApplication) getActivity().getApplication();
        amountInput.setTransformationMethod(new MaskedPinTransformation());
        amountContainer.setOnClickListener(new TopUpClickListener(this, 0));
        // Both values come from the intent extras "goalName" and "accountNo" and are null when the
        // extra is missing.
        goalName = getActivity().getIntent().getStringExtra("goalName");
        accountNumber = getActivity().getIntent().getStringExtra("accountNo");
        // The selection loop below indexes settings.accounts, so it relies on the adapter's
        // positions lining up with that list.
        AccountListAdapter accountListAdapter = new AccountListAdapter(getActivity(), application, application.settings.copyAccounts(), MPESAActivity.transferMode, 0);
        accountSpinner.setAdapter(accountListAdapter);
        accountListAdapter.notifyDataSetChanged();
        // Each matching index is selected in turn, so if the account number appears twice the last
        // match wins; with no match the spinner keeps its default position.
        for (int i = 0; i < application.settings.accounts.size(); i++) {
            if (((String) ((HashMap) application.settings.accounts.get(i)).get("accNum")).equals(application.settings.accountDetails.get("accNum"))) {
                accountSpinner.setSelection(i);
            }
        }
        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        // Listeners are attached after the adapter and initial selection are in place;
        // SelectionListener is given code 14 and this fragment.
        accountSpinner.setOnItemSelectedListener(new SelectionListener(14, this));
        spinnerLayout.setOnClickListener(new TopUpClickListener(this, 1));
        cancelLayout.setOnClickListener(new TopUpClickListener(this, 2));
        submitLayout.setOnClickListener(new TopUpClickListener(this, 3));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the passcode screen, request code 522, are handled.
        if (requestCode != 522) {
            return;
        }
        // If application is still unset, it is fetched from the activity so the passcode check
        // below can run.
        if (application == null) {
            application = (MyApplication) getActivity().getApplication();
        }
        // Submits only on RESULT_OK with a non-empty passcode; cancelling or returning an
        // empty passcode does nothing.
        if (resultCode == Activity.RESULT_OK && application != null && application.passcode != null && application.passcode.length() > 0) {
            pin = application.passcode;
            submitTopUp();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = (ViewGroup) inflater.inflate(R.layout.fragment_top_up_goal, container, false);
        accountSpinner = (Spinner) view.findViewById(R.id.fragment_account_spinner);
        spinnerLayout = (RelativeLayout) view.findViewById(R.id.fragment_spinner_layout);
        submitLayout = (RelativeLayout) view.findViewById(R.id.fragment_submit_layout);
        cancelLayout = (RelativeLayout) view.findViewById(R.id.cancel_layout);
        amountInput = (EditText) view.findViewById(R.id.fragment_amount_input);
        amountContainer = (RelativeLayout) view.findViewById(R.id.fragment_amount_layout);
        return view;
    }

    @Override
    public final void onPrimaryAction() {
        // A PIN held in postalCode skips the passcode screen; otherwise the passcode screen is
        // opened and its result arrives in onActivityResult.
        if (!application.settings.postalCode.equals("")) {
            pin = application.settings.postalCode;
            submitTopUp();
            return;
        }
        startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
        getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
    }

    @Override
    public final void onSecondaryAction() {
        if (!application.settings.postalCode.equals("")) {
            pin = application.settings.postalCode;
            submitTopUp();
            return;
        }
        startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
        getActivity().overridePendingTransition(com.velrotro.android.R.anim.slide_in_from_right, com.velrotro.android.R.anim.slide_out_to_left);
    }

    public final void submitTopUp() {
        // Stops with a toast when no PIN was obtained; pin starts as "" from the constructor.
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
            return;
        }
        // RequestTask receives this fragment and the PIN and is executed with an empty Integer
        // array.
        new RequestTask(this, pin).execute(new Integer[0]);
    }

}
