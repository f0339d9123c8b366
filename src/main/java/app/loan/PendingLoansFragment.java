/*
 * Lists pending MSME loan applications and checks a chosen loan's status with the session PIN. The
 * list is the static pendingLoans, set to MSMELoansActivity.tabThreeItems when the fragment
 * starts. onItemSelected stores the chosen loan's reference and gets the PIN from settings or the
 * PIN pad (request code 522); fetchLoanStatus then runs an ApiTask.
 * LoanSelectionFragment.pendingLoans is cleared both when this fragment starts and when it is
 * destroyed.
 */
package app.loan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.cardcontrol.ApiTask;
import app.insurance.ui.DispatchClickListener;
import loans.ItemListener;
import com.velrotro.android.Loans.MSMELoansActivity;
import com.velrotro.android.OfferAndPendingLoanAdapter;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class PendingLoansFragment
        extends Fragment implements ItemListener{

    public int mode;
    public static JSONObject statusJson = new JSONObject();
    public final int actionType = 1;
    public ListView loansList;
    public TextView emptyText;
    public RelativeLayout emptyLayout, actionButton;
    /**
     * Static and assigned by reference, so after onActivityCreated it is the same list object as
     * MSMELoansActivity.tabThreeItems.
     */
    public static ArrayList pendingLoans = new ArrayList();
    public OfferAndPendingLoanAdapter adapter;
    /**
     * enteredPin is the PIN sent with the status fetch. It starts empty, so fetchLoanStatus sends
     * nothing until it is set.
     */
    public String pin = "", enteredPin = "", refNumber;
    public final String pinHint = "", branchCode = "";

    public MyApplication app;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_contact_listings, container, false);
        loansList = rootView.findViewById(R.id.contact_listings);
        actionButton = rootView.findViewById(R.id.action_button);
        emptyText = rootView.findViewById(R.id.empty_label);

        // The cast assumes fav_mid_text is a LinearLayout in this layout; this screen hides it.
        View v = rootView.findViewById(R.id.fav_mid_text);
        ((LinearLayout) v).setVisibility(View.GONE);
        emptyText = rootView.findViewById(R.id.empty_text);

        emptyLayout = rootView.findViewById(R.id.empty_text_layout);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = (MyApplication) getActivity().getApplication();
        actionButton.setOnClickListener(new DispatchClickListener(10, this));

        pendingLoans = MSMELoansActivity.tabThreeItems;
        pendingLoans.toString();

        LoanSelectionFragment.pendingLoans.clear();
        updateLoanList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LoanSelectionFragment.pendingLoans.clear();
    }

    /**
     * Updates the loan list contents.
     */
    public final void updateLoanList() {
        // Each call builds a new adapter over the current list, so calling it after the list
        // changes shows the new items. An empty list shows "No Pending Loans" in place of the
        // list.
        if(pendingLoans.size() > 0) {
            loansList.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            adapter = new OfferAndPendingLoanAdapter(app, getActivity(), pendingLoans, this);
            loansList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No Pending Loans");
            emptyLayout.setVisibility(View.VISIBLE);
            loansList.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 522){
            if (app == null){
                app = (MyApplication) getActivity().getApplication();
            }

            // Only a successful PIN pad result with a non-empty passcode continues. pin still
            // holds the reference chosen in onItemSelected.
            if (resultCode == Activity.RESULT_OK){
                if (app != null && app.passcode != null && app.passcode.length() > 0){
                    enteredPin = app.passcode;
                    fetchLoanStatus(pin);
                }
            }
        }
    }



    /**
     * The upload button of a pending application: its reference (kept in pin, which the fetch
     * sends and the upload screen receives) and the session's PIN, else the PIN pad (522).
     */
    @Override
    public final void onItemSelected(int position) {
        pin = ((model.LoanItem) pendingLoans.get(position)).loanReference;
        if (!app.settings.postalCode.equals("")) {
            enteredPin = app.settings.postalCode;
            fetchLoanStatus(pin);
        } else {
            startActivityForResult(new Intent(getActivity(), com.velrotro.android.PasscodeActivity.class), 522);
        }
    }

    /**
     * Fetches the loan status with the entered pin.
     */
    public final void fetchLoanStatus(String refNo) {

        // refNo goes to ApiTask together with enteredPin; an empty PIN only shows a toast.
        if (enteredPin.equals("")){
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        }
        else {
            ApiTask statusTask = new ApiTask(this, enteredPin, refNo);
            statusTask.execute(new Integer[0]);
        }
    }

    /**
     * Sets the status screen's static fields, with refNo as both detail and reference, then starts
     * the screen from the parent's activity.
     */
    public static void openTransactionStatus(PendingLoansFragment parent, String refNo) {

        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = refNo;
        TransactionStatusActivity.transactionReference = refNo;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "FETCH LOAN LIMIT STATUS";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.categoryId = 1;
        Intent i = new Intent(parent.getActivity(), TransactionStatusActivity.class);
        parent.startActivity(i);
    }
}
