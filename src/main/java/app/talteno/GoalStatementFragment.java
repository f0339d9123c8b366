/*
 * Loads and shows a goal account statement for the account number passed in the host activity's
 * intent. onActivityCreated sets the default period "1" and builds fromDate (three months back)
 * and toDate (today) as dd-MM-yyyy. It then wires the search button and the three period filters
 * to StatementFilterClickListener. Finally it either sends the cached PIN from
 * app.settings.postalCode through submitPin or opens PasscodeActivity with request code 522.
 * onActivityResult picks up app.passcode on RESULT_OK and calls submitPin, which executes a
 * RequestTask given this fragment and the PIN. The static showStatementDialog then switches
 * between the sorted list and the empty-state text based on statementData, and the fields are
 * public because the listener reads and writes them directly.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.tasks.MaxLengthWatcher;
import app.cards.ui.TransactionAdapter;
import app.cardcontrol.RequestTask;
import sorting.ItemNameComparator;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the goal account statement for the account number in the host intent, filtered to one,
 * three or six months. Like TalteNoFragment, loading needs a PIN.
 */
public class GoalStatementFragment extends Fragment  {

    public static int statusCode;
    /** The bank's message of the last statement request (RequestTask, GOLACCMINSTAT). */
    public static String statusMessage = "";
    public static String lastStatementDate;
    public ListView statementList;
    public TransactionAdapter statementAdapter;

    /**
     * Fixed at 1; nothing in this class changes it.
     */
    public final int pageNumber = 1;
    public String enteredPin="";
    /**
     * Holds "1", "3" or "6"; StatementFilterClickListener sets it when a period filter is tapped.
     */
    public String periodFilter="";
    /**
     * Only its emptiness matters to showStatementDialog: empty shows emptyStateText, anything else
     * shows the list.
     */
    public String statementData="";
    public String accountNumber="";
    /**
     * Both dates use the dd-MM-yyyy pattern built in onActivityCreated.
     */
    public String fromDate="";
    public String toDate="";

    //Views
    public TextView emptyStateText;
    public EditText searchInput;
    public RelativeLayout searchButton;
    public RelativeLayout oneMonthFilter;
    public RelativeLayout threeMonthFilter;
    public RelativeLayout sixMonthFilter;

    public TextView oneMonthText;
    public TextView threeMonthText;
    public TextView sixMonthText;
    public MyApplication app;



    /**
     * The same list instance is handed to every new TransactionAdapter and sorted in place, so the
     * adapter shows whatever this list holds.
     */
    public final ArrayList statementItems=new ArrayList();

    public GoalStatementFragment() {
    }

    /**
     * Only looks up views; listeners and loading wait for onActivityCreated, where the activity
     * and application object are available.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final ViewGroup statementView=(ViewGroup) inflater.inflate(R.layout.fragment_statement,container, false);

        statementList =  statementView.findViewById(R.id.statementList);
        emptyStateText= statementView.findViewById(R.id.emptyStateText);
        searchInput= statementView.findViewById(R.id.searchInput);
        searchButton= statementView.findViewById(R.id.searchButton);
        oneMonthFilter= statementView.findViewById(R.id.oneMonthFilter);
        threeMonthFilter= statementView.findViewById(R.id.threeMonthFilter);
        sixMonthFilter= statementView.findViewById(R.id.sixMonthFilter);
        oneMonthText= statementView.findViewById(R.id.oneMonthText);
        threeMonthText= statementView.findViewById(R.id.threeMonthText);
        sixMonthText= statementView.findViewById(R.id.sixMonthText);

        return statementView;


    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set before any listener fires, since every period filter reads app.settings.
        app = (MyApplication)getActivity().getApplication();


        SharedPreferences.Editor editor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();


        // Matches the one-month value that StatementFilterClickListener index 1 writes, though the
        // filter highlight is not set here.
        periodFilter="1";

        // getStringExtra returns null when the host intent has no "accountNo" extra, and that null
        // replaces the "" default.
        accountNumber=getActivity().getIntent().getStringExtra("accountNo");

        // minusMonths keeps the day of month where it can; otherwise it falls back to the last day
        // of the shorter month, so a 31st moves to the 30th or earlier.
        LocalDate threeMonthsAgo = LocalDate.now().minusMonths(3);
        DateTimeFormatter acceptedFormat = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        fromDate=threeMonthsAgo.format(acceptedFormat);

        LocalDate today = LocalDate.now();
        // toDate is today and goes through the same formatter as fromDate, so
        // both dates reach the request in one format.
        toDate = today.format(acceptedFormat);
        String toDateString=today.toString();
        //Set Listeners

      searchButton.setOnClickListener(new StatementFilterClickListener(this,0));
      searchInput.addTextChangedListener(new MaxLengthWatcher(14,this));

        // Index 0 on searchButton only focuses searchInput and toggles the keyboard; indexes 1 to
        // 3 reload the statement with a new period.
        oneMonthFilter.setOnClickListener(new StatementFilterClickListener(this,1));

        threeMonthFilter.setOnClickListener(new StatementFilterClickListener(this,2));

        sixMonthFilter.setOnClickListener(new StatementFilterClickListener(this,3));


          // A non-empty cached PIN loads at once; otherwise loading resumes in onActivityResult
          // after the passcode screen returns.
          if (!app.settings.postalCode.equals("")) {
            enteredPin = app.settings.postalCode;
            submitPin();
        } else {
              launchPasscodeScreen();
          }
    }

    @Override
    public final void onActivityResult(int requestCode,int resultCode,Intent data)
    {

        // 522 is the request code launchPasscodeScreen uses; other request codes are ignored.
        if (requestCode==522) {//Result from PIN Screen

            if(app==null)

            {

                app = (MyApplication)getActivity().getApplication();

            }

            // Any other result leaves the list unloaded.
            if(resultCode==Activity.RESULT_OK) {

                // Even with RESULT_OK, a null or empty app.passcode sends nothing.
                if (app!= null&&app.passcode != null && app.passcode.length() > 0) {

                    enteredPin = app.passcode;
                    submitPin();

                }

            }

        }

    }

    /**
     * Uses the same static-field handoff to TransactionStatusActivity as TalteNoFragment, with
     * the account number as both detail and reference and a zero amount.
     */
    public static void showStatus(GoalStatementFragment statementFragment, String accountNumber) {
        // Same transactionType and categoryId as TalteNoFragment.showMessage; the statics must be
        // set before startActivity so the new screen can read them.
        TransactionStatusActivity.transactionType=4;

        TransactionStatusActivity.transactionDetail=accountNumber;

        TransactionStatusActivity.transactionReference=accountNumber;
        TransactionStatusActivity.tagCategory="";
        TransactionStatusActivity.statusText="GOAL STATEMENT";
        TransactionStatusActivity.transactionAmount=0.0;

        TransactionStatusActivity.categoryId=1;

        Intent intent = new Intent(statementFragment.getActivity(), TransactionStatusActivity.class);
        statementFragment.startActivity(intent);
    }

    /**
     * Static and given the fragment, so it reaches views and data only through the fragment's
     * public fields.
     */
    public static void showStatementDialog(GoalStatementFragment statementFragment) {
        // Decided by statementData alone, so an empty statementData hides the list even when
        // statementItems holds entries.
        if(!statementFragment.statementData.isEmpty()) {

            statementFragment.statementList.setVisibility(View.VISIBLE);
            statementFragment.emptyStateText.setVisibility(View.GONE);

            // A new adapter is built on each call over the same statementItems list.
            statementFragment.statementAdapter = new TransactionAdapter(statementFragment.getActivity(), statementFragment.statementItems, 1);



            statementFragment.statementList.setAdapter(statementFragment.statementAdapter);

            // Sorting happens after the adapter is attached, so the notifyDataSetChanged below is
            // what makes the list redraw in sorted order.
            Collections.sort(statementFragment.statementItems, new ItemNameComparator(7,statementFragment));

            statementFragment.statementAdapter.notifyDataSetChanged();
        } else {
            statementFragment.emptyStateText.setVisibility(View.VISIBLE);
            statementFragment.statementList.setVisibility(View.GONE);
        }

    }

    public final void launchPasscodeScreen() {
        Intent intent = new Intent(getActivity(), PasscodeActivity.class);
        // 522 must stay in step with the check in onActivityResult, or the returned PIN is never
        // submitted.
        startActivityForResult(intent, 522);//Start the Passcode for result
        // Called right after starting the activity so the slide animation applies to this
        // transition.
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);//Slide the Passcode activity in when loading

    }

    public final void submitPin()
    {
        // An empty PIN only shows a toast and starts no request.
        if(enteredPin.equals(""))
        {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        }
        else
        {
            //Run the request with the entered PIN
            RequestTask fetchGoals = new RequestTask(this,enteredPin);
            // Each call builds and executes a new RequestTask; earlier ones are not cancelled
            // here.
            fetchGoals.execute();
        }

    }
}
