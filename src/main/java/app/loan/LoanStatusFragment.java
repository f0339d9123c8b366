/*
 * Shows the loans held in MSMELoansActivity.tabOneItems, or a "No Loans Available" view when that
 * list is empty. The fetch button goes to DispatchClickListener with code 9, and a passcode result
 * with request code 522 starts a RequestTask with the returned PIN. Creating or resuming this page
 * empties LoanSelectionFragment's queued loans. openLoanLimitStatus hands a loan-limit result to
 * TransactionStatusActivity through static fields.
 */
package app.loan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrotro.android.Loans.MSMELoansActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.adapters.MultiTypeListAdapter;
import app.cardcontrol.RequestTask;
import app.insurance.ui.DispatchClickListener;

import java.util.ArrayList;

public class LoanStatusFragment extends Fragment {
    public static int statusCode;
    public static String statusMessage;

    public final int mode = 1;
    public MyApplication app;
    public MultiTypeListAdapter loanAdapter;
    public RelativeLayout fetchButton;
    public RelativeLayout emptyView;
    public ListView loanList;
    public TextView emptyMessage;
    public String pin = "";
    public final String emptyTitle = "";
    public final String emptySubtitle = "";
    /**
     * Replaced in onActivityCreated by a reference to MSMELoansActivity.tabOneItems, so from then
     * on this field and that list are the same object.
     */
    public ArrayList loans = new ArrayList();

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        this.app = (MyApplication) getActivity().getApplication();
        fetchButton.setOnClickListener(new DispatchClickListener(9, this));

        // Shared with the activity, not copied. refreshLoanList runs only here, so later changes
        // to the list appear only after it is called again.
        this.loans = MSMELoansActivity.tabOneItems;
        loans.toString();

        // Entering this page discards any loans queued on the selection page. onResume() clears the queue
        // again on resume.
        LoanSelectionFragment.pendingLoans.clear();
        // Runs after the views from onCreateView exist, which refreshLoanList needs.
        refreshLoanList();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 522) {
            return;
        }
        if (this.app == null) {
            this.app = (MyApplication) getActivity().getApplication();
        }
        // A cancelled passcode screen returns here without sending any request.
        if (resultCode != Activity.RESULT_OK) return;

        if (app != null) {
            if ((app.passcode != null) && (app.passcode.length() > 0)) {

                // Read from app.passcode, the same field LoanSelectionFragment reads after request
                // 522.
                pin = this.app.passcode;

                if (pin.equals("")) {
                    Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
                } else {
                    // Same request path as LoanSelectionFragment.submitPin: a RequestTask built
                    // with this fragment and the PIN, executed with no parameters.
                    RequestTask task = new RequestTask(this, pin);
                    Integer[] params = new Integer[0];
                    task.execute(params);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_loan_status, container, false);

        loanList = rootView.findViewById(R.id.lstLoans);
        fetchButton = rootView.findViewById(R.id.btnSubmit);
        emptyMessage = rootView.findViewById(R.id.txtEmptyMessage);
        emptyView = rootView.findViewById(R.id.LlrEmptyView);

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        LoanSelectionFragment.pendingLoans.clear();
    }

    public final void refreshLoanList() {
        // When the list has loans, it is shown through a new MultiTypeListAdapter with type 3 over
        // the shared list, and the empty views are hidden. When it is empty, the reverse happens
        // and the message text is set here.
        if (loans.size() > 0) {
            loans.size();

            loanList.setVisibility(View.VISIBLE);

            this.emptyMessage.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.GONE);

            this.loanAdapter = new MultiTypeListAdapter(getActivity(), loans, 3);
            this.loanList.setAdapter(this.loanAdapter);
            this.loanAdapter.notifyDataSetChanged();

        } else {
            this.emptyMessage.setVisibility(View.VISIBLE);
            this.emptyMessage.setText("No Loans Available");
            this.emptyView.setVisibility(View.VISIBLE);
            loanList.setVisibility(View.GONE);
        }
    }

    /**
     * Sets transaction type 4, uses the description as both detail and reference, sets a zero
     * amount, then starts the status screen. Unlike openTransactionStatus, it never finishes the
     * host activity.
     */
    public static void openLoanLimitStatus(LoanStatusFragment statusFragment, String description) {
        statusFragment.getClass();
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = description;
        TransactionStatusActivity.transactionReference = description;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "FETCH LOAN LIMIT STATUS";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.categoryId = 1;

        Intent intent = new Intent(statusFragment.getActivity(), TransactionStatusActivity.class);
        statusFragment.startActivity(intent);
    }
}
