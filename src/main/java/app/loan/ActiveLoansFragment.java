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

import androidx.fragment.app.Fragment;

import app.adapters.MultiTypeListAdapter;

import app.insurance.ui.DispatchClickListener;

import com.velrotro.android.Loans.MSMELoansActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;

import java.util.ArrayList;

public class ActiveLoansFragment extends Fragment {
  public RelativeLayout emptyLayout;
  public RelativeLayout clickableLayout;

  public TextView emptyText;
  public ListView loansListView;
  public MultiTypeListAdapter loanAdapter;
  public MyApplication application;

  /**
   * Static, so the list is shared by every instance and survives the fragment.
   */
  public static ArrayList loans = new ArrayList<String>();
  public final String placeholderTitle = "";
  public final String placeholderSubtitle = "";

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    application = (MyApplication) getActivity().getApplication();

    clickableLayout.setOnClickListener(new DispatchClickListener(7, this));

    // The list is replaced by the activity's shared list, not copied, so later changes there show
    // here.
    loans = MSMELoansActivity.tabTwoItems;
    loans.toString();
    // Clears pending selections held in another fragment whenever this one starts.
    LoanSelectionFragment.pendingLoans.clear();
    updateLoanList();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    // Only request code 522 is handled here; all other results are ignored.
    if (requestCode == 522) {

      if (application == null) {
        application = (MyApplication) getActivity().getApplication();
      }

      if (resultCode == Activity.RESULT_OK) {
        // The length check and the empty-string check cannot both be true, so the toast never
        // shows.
        if (application != null && application.passcode != null && application.passcode.length() > 0 && application.passcode.equals("")) {
          Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        }
      }
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_active_loans, container, false);
    loansListView = contentView.findViewById(R.id.loan_applications_listview);
    clickableLayout = contentView.findViewById(R.id.clickable_layout_actions);
    // This lookup is overwritten at line 607, so emptyText ends up as the summary view.
    emptyText = contentView.findViewById(R.id.emnpty_text);

    LinearLayout filterLayout = contentView.findViewById(R.id.filter_layout);
    filterLayout.setVisibility(View.GONE);

    emptyText = contentView.findViewById(R.id.emnpty_text_summary);
    emptyLayout = contentView.findViewById(R.id.empty_layout);

    return contentView;
  }

  @Override
  public final void onResume() {
    super.onResume();
    LoanSelectionFragment.pendingLoans.clear();
  }

  public final void updateLoanList() {
    // An empty list shows the empty state and hides the list, so the list view is never left
    // blank.
    if (loans.size() > 0) {
      loansListView.setVisibility(View.VISIBLE);
      emptyText.setVisibility(View.GONE);

      emptyLayout.setVisibility(View.GONE);

      // A new adapter is built on each update; 2 picks the adapter's variant.
      loanAdapter = new MultiTypeListAdapter(getActivity(), loans, 2);
      loansListView.setAdapter(loanAdapter);
      loanAdapter.notifyDataSetChanged();

    } else {

      emptyText.setVisibility(View.VISIBLE);
      emptyText.setText("No Active Loans");

      emptyLayout.setVisibility(View.VISIBLE);

      loansListView.setVisibility(View.GONE);
    }
  }

}
