/*
 * Lists the loans queued in the static pendingLoans list and submits them with a PIN. Each
 * onResume rebuilds one row per queued loan, and each row's remove control is wired to a
 * LoanRemoveListener. Both ActionCallback actions take the PIN from app.settings.postalCode, or,
 * when that is empty, start PasscodeActivity with request code 522 and read the PIN back from
 * app.passcode in onActivityResult. Either path ends in submitPin, which starts a RequestTask.
 * openTransactionStatus hands the outcome to TransactionStatusActivity through static fields.
 */
package app.loan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.cardcontrol.RequestTask;
import app.loan.model.PendingLoan;

import java.util.ArrayList;

public class LoanSelectionFragment extends Fragment implements ActionCallback
{
    /**
     * Queue of loans filled by LoanFormClickListener, drawn here and shrunk by LoanRemoveListener.
     * LoanStatusFragment clears it when created and on resume.
     */
    public static final ArrayList pendingLoans = new ArrayList();
    public static String currentLoanId;
    public static int statusRequestCode;
    /**
     * Set by LoanRemoveListener each time a remove confirmation opens, and dismissed by that
     * dialog's confirm listener.
     */
    public AlertDialog confirmDialog;
    /**
     * PIN passed to RequestTask; submitPin refuses to send while it is empty.
     */
    public String enteredPin = "";
    public LinearLayout loanListContainer;
    public MyApplication app;
    public RelativeLayout addLoanButton;
    public RelativeLayout requestLoanButton;
    public String pinCode;
    /**
     * Loaded in onActivityCreated and applied to the remove-confirmation dialog text by
     * LoanRemoveListener.
     */
    public Typeface lightFont, regularFont;
    public final int pageIndex = 1;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) getActivity().getApplication();
        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

        // Codes 0 and 1 send the add and request buttons to separate branches of
        // LoanListClickListener.
        addLoanButton.setOnClickListener(new LoanListClickListener(this, 0));
        requestLoanButton.setOnClickListener(new LoanListClickListener(this, 1));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 522 is the request code used when PasscodeActivity is started below; results for any
        // other request are ignored.
        if (requestCode != 522)
            return;
        // app is set only in onActivityCreated, so it is fetched again here in case this result
        // arrives first.
        if (app == null)
            app = (MyApplication) getActivity().getApplication();
        // A cancelled passcode screen or an empty passcode submits nothing.
        if (resultCode == Activity.RESULT_OK && app != null && app.passcode != null && app.passcode.length() > 0)
        {
            this.enteredPin = app.passcode;
            submitPin();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_loan_selection, container, false);
        loanListContainer = rootView.findViewById(R.id.layoutItemsContainer);
        addLoanButton = rootView.findViewById(R.id.btnAddItems);
        requestLoanButton = rootView.findViewById(R.id.btnSubmit);
        hideKeyboard();
        return rootView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        ArrayList loans = pendingLoans;
        loans.toString();
        // The container is cleared and refilled on every resume with a non-empty queue, so coming
        // back from another screen does not duplicate rows.
        if (loans.size() != 0)
        {
            loanListContainer.removeAllViews();
            for (int i = 0; i < loans.size(); i++)
            {
                LinearLayout linearLayout = loanListContainer;
                String typeName = ((PendingLoan) loans.get(i)).typeName;
                String periodLabel = ((PendingLoan) loans.get(i)).periodLabel;
                String amount = ((PendingLoan) loans.get(i)).amount;
                String tenor = ((PendingLoan) loans.get(i)).tenor;
                View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_loan_selection, linearLayout, false);
                TextView typeText = (TextView) itemView.findViewById(R.id.txtLoanType);
                TextView tenorText = (TextView) itemView.findViewById(R.id.txtLoanTenor);
                TextView periodText = (TextView) itemView.findViewById(R.id.txtLoanPeriod);
                TextView amountText = (TextView) itemView.findViewById(R.id.txtLoanAmount);
                RelativeLayout llrRemoveItem = (RelativeLayout) itemView.findViewById(R.id.llrRemoveItem);
                // The remove control is built with a listener but starts
                // hidden.
                llrRemoveItem.setVisibility(View.GONE);
                typeText.setText(typeName);
                // The amount is stored with commas stripped, so AppUtils.formatAmount formats the plain digits
                // for display.
                amountText.setText("KES " + AppUtils.formatAmount(amount));
                periodText.setText(periodLabel);
                tenorText.setText(tenor);
                // The listener gets position i and the row view, together with the container it
                // removes the row from.
                llrRemoveItem.setOnClickListener(new LoanRemoveListener(this, itemView, i, linearLayout));
                linearLayout.addView(itemView);
            }
        }
    }

    @Override
    public final void onPrimaryAction()
    {
        // A non-empty stored settings value is used as the PIN directly and PasscodeActivity is
        // skipped; only an empty value opens the passcode screen.
        if (!app.settings.postalCode.equals(""))
        {
            enteredPin = app.settings.postalCode;
            submitPin();
        }
        else
        {
            Intent intent = new Intent(getActivity(), PasscodeActivity.class);
            startActivityForResult(intent, 522);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.hold);
        }
    }

    @Override
    public final void onSecondaryAction()
    {
        // Same flow as onPrimaryAction, so both callback actions submit the request the same way.
        if (!app.settings.postalCode.equals(""))
        {
            enteredPin = app.settings.postalCode;
            submitPin();
        }
        else
        {
            Intent intent = new Intent(getActivity(), PasscodeActivity.class);
            startActivityForResult(intent, 522);
            getActivity().overridePendingTransition(R.anim.slide_up, R.anim.hold);
        }
    }

    public final void hideKeyboard()
    {
        // Does nothing when no view in the activity holds focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService("input_method");
        if (getActivity().getCurrentFocus() != null)
        {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            getActivity().getCurrentFocus().clearFocus();
        }
    }

    public final void submitPin()
    {
        // An empty PIN only shows a toast. Otherwise a RequestTask is built with this fragment and
        // the PIN and executed with an empty Integer array.
        if (this.enteredPin.equals(""))
        {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        }
        else
        {
            RequestTask requestTask = new RequestTask(this, this.enteredPin);
            Integer[] params = new Integer[0];
            requestTask.execute(params);
        }
    }

    /**
     * Passes the result through static fields on TransactionStatusActivity and HomeActivity, not
     * Intent extras, so every field is set before the activity is started. message fills both the
     * detail and the reference.
     */
    public static void openTransactionStatus(LoanSelectionFragment loanSelectionFragment, int statusType, String message)
    {
        loanSelectionFragment.getClass();
        TransactionStatusActivity.transactionType = statusType;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "MSME Loan Request";
        TransactionStatusActivity.operationCode = "MSME_LOANREQUEST";
        TransactionStatusActivity.pendingPointsDisplay = true;
        HomeActivity.pendingBillCount = 1;
        TransactionStatusActivity.categoryId = 1;
        Intent intent = new Intent(loanSelectionFragment.getActivity(), TransactionStatusActivity.class);
        loanSelectionFragment.startActivity(intent);
        // Only status 1 or 901 finishes the host activity; for any other status the host stays
        // beneath the status screen.
        if (statusType == 1 || statusType == 901)
        {
            loanSelectionFragment.getActivity().finish();
        }
    }
}
