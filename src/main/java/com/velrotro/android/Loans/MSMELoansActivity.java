/*
 * Main MSME loans screen: a three-tab ViewPager with custom tab headers, plus new-loan and
 * check-limit rows. Tab headers call selectTab through MsmeLoansClickListener, which moves the
 * pager and swaps the header backgrounds. A result for request 522 copies the application passcode
 * into pin. It then runs the opt-out request when pinRequested is set and the loan-status fetch
 * when it is not, each through MsmeLoansFetchTask. The static helpers pass details to
 * TransactionStatusActivity by writing its static fields before starting it. The static lists and
 * response fields outlive any single instance of this screen.
 */
package com.velrotro.android.Loans;


import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.SharedTabPageChangeListener;
import com.velrotro.android.FixedTabPagerAdapter;
import com.velrotro.android.TransactionStatusActivity;

import loans.ui.MsmeLoansClickListener;
import loans.ui.MsmeLoansFetchTask;

import java.util.ArrayList;

import app.loan.ActiveLoansFragment;
import app.loan.LoanStatusFragment;
import app.loan.PendingLoansFragment;

import actions.ViewClickAction;

import pager.TabPageTransformer;
import androidx.core.content.ContextCompat;

public class MSMELoansActivity extends AppCompatActivity {

	public Typeface mediumTypeface, semiBoldTypeface;

	public ViewPager viewPager; 
	
	public PendingLoansFragment statusFragment;
	
	public LoanStatusFragment repaymentFragment;
	
	public ActiveLoansFragment loanFragment;

	public LinearLayout tabLayoutOne, tabLayoutTwo, tabLayoutThree;

	/**
	 * This is static, so its value is kept across instances for the life of the process.
	 */
	public static int lastTab = 0;

	public MyApplication app;

	/**
	 * These lists are static and final: one set of lists is shared by every instance, and their
	 * contents remain after the activity is destroyed unless other code clears them.
	 */
	public final static ArrayList tabOneItems = new ArrayList<>();

	public final static ArrayList tabTwoItems = new ArrayList<>();

	public final static ArrayList tabThreeItems = new ArrayList<>();

	public static String transactionTitle;

	/** The status and message of the last MSME request (MsmeLoansFetchTask). */
	public static int responseStatus;
	public static String responseMessage;

	public AlertDialog dialog;

	public final int mode = 1;

	/**
	 * When this is true, the next successful PIN result for request 522 starts the opt-out instead
	 * of the status fetch. It is reset there, so one PIN entry runs one opt-out.
	 */
	public boolean pinRequested = false;

	/**
	 * pin starts out empty, and requestOptOut refuses to send while it is still empty.
	 */
	public String pin = "";

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		Window window = this.getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		setContentView(R.layout.activity_msme_loans);

		app = (MyApplication) getApplication();

		Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
		mediumTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
		semiBoldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf");

		((TextView) findViewById(R.id.titleTextView)).setText("Acme MSME Business Loan");
		RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.backLayout);

		// Unlike the sibling screens, the back row here goes through MsmeLoansClickListener with
		// index 0, not through ViewClickAction.
		backLayout.setOnClickListener(new MsmeLoansClickListener(this, 0));

		RelativeLayout newLoanLayout = (RelativeLayout)findViewById(R.id.newLoanLayout);
		RelativeLayout checkLimitLayout = (RelativeLayout)findViewById(R.id.checkLimitLayout);
		// The new-loan action receives the checkLimitLayout view, not this activity.
		newLoanLayout.setOnClickListener(new ViewClickAction(11, checkLimitLayout));
		checkLimitLayout.setOnClickListener(new MsmeLoansClickListener(this, 1));

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		tabLayoutOne = (LinearLayout) findViewById(R.id.tabLayoutOne);
		tabLayoutTwo = (LinearLayout) findViewById(R.id.tabLayoutTwo);
		tabLayoutThree = (LinearLayout) findViewById(R.id.tabLayoutThree);
		// These starting backgrounds are the same ones selectTab(0) applies, so the headers match
		// page 0 before any tap.
		tabLayoutOne.setBackgroundResource(R.drawable.bg_tab_layout_one);
		tabLayoutTwo.setBackgroundResource(R.drawable.bg_tab_layout_two_2);
		tabLayoutThree.setBackgroundResource(R.drawable.bg_tab_layout_three_2);
		tabLayoutOne.setOnClickListener(new MsmeLoansClickListener(this, 2));

		tabLayoutTwo.setOnClickListener(new MsmeLoansClickListener(this, 3));

		tabLayoutThree.setOnClickListener(new MsmeLoansClickListener(this, 4));


		//Setup the tab content
		FixedTabPagerAdapter tabPagerAdapter = new FixedTabPagerAdapter(this, getSupportFragmentManager(), 2);

		viewPager.setAdapter(tabPagerAdapter);
		viewPager.setPageTransformer(true, new TabPageTransformer());
		// This keeps up to three pages on each side of the current one alive, so switching tabs
		// doesn't rebuild their fragments.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);
		selectTab(0);

		// The listener is registered after the initial selection, so that selection never reaches
		// it.
		viewPager.addOnPageChangeListener(new SharedTabPageChangeListener(8, this));

	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Shows the given page and highlights its tab
	 * @param position
	 */
	public final void selectTab(int position)
	{
		// Positions other than 0 and 1, including negatives or values above 2, fall through to the
		// last branch and show page 2.
		if (position == 0)
		{
			//0
			viewPager.setCurrentItem(0);
			tabLayoutOne.setBackgroundResource(R.drawable.bg_tab_layout_one);
			tabLayoutTwo.setBackgroundResource(R.drawable.bg_tab_layout_two_2);
			tabLayoutThree.setBackgroundResource(R.drawable.bg_tab_layout_three_2);
		}
		else if (position == 1)
		{
			//1
			viewPager.setCurrentItem(1);
			tabLayoutOne.setBackgroundResource(R.drawable.bg_tab_layout_one_2);
			tabLayoutTwo.setBackgroundResource(R.drawable.bg_tab_layout_two);
			tabLayoutThree.setBackgroundResource(R.drawable.bg_tab_layout_three_2);
		}
		else
		{
			//2
			viewPager.setCurrentItem(2);
			tabLayoutOne.setBackgroundResource(R.drawable.bg_tab_layout_one_2);
			tabLayoutTwo.setBackgroundResource(R.drawable.bg_tab_layout_two_2);
			tabLayoutThree.setBackgroundResource(R.drawable.bg_tab_layout_three);
		}
	}

	public final void requestOptOut()
	{
		if (pin.equals(""))
		{
			Toast.makeText(this, "Please enter pin", Toast.LENGTH_LONG).show();
		}
		else
		{
			// The opt-out sends operation "MSME_OPTOUT" with the entered PIN and a final argument
			// of 1; the status fetch further down passes 0.
			new MsmeLoansFetchTask(this, "MSME_OPTOUT", pin, 1).execute();
		}
	}

	/**
	 * Details reach TransactionStatusActivity only through its static fields. The same reason
	 * string fills both detail and reference. Request codes 1 and 901 also close this screen, and
	 * any other code leaves it on the back stack.
	 */
	public static void startOptOut(MSMELoansActivity activity, int requestCode, String optOutReason)
	{
		//Start the opt out details
		TransactionStatusActivity.transactionType = requestCode;
		TransactionStatusActivity.transactionDetail = optOutReason;
		TransactionStatusActivity.transactionReference = optOutReason;
		TransactionStatusActivity.tagCategory = "";
		TransactionStatusActivity.statusText = "OPT OUT";
		TransactionStatusActivity.operationCode = "MSME_OPTOUT";
		TransactionStatusActivity.transactionAmount = 0.0;
		TransactionStatusActivity.pendingPointsDisplay = true;
		TransactionStatusActivity.categoryId = 1;
		Intent showTransactionIntent;
		showTransactionIntent = new Intent(activity, TransactionStatusActivity.class);
		activity.startActivity(showTransactionIntent);

		if (requestCode == 1 || requestCode == 901) {
			activity.finish();
		}
	}

	/**
	 * The transaction type is fixed at 4 and operationCode is never written here, so it keeps
	 * whatever value an earlier caller such as startOptOut left.
	 */
	public static void fetchLoanLimitStatus(MSMELoansActivity activity, String timePeriod)
	{
		//Show the loan limit status
		TransactionStatusActivity.transactionType = 4;
		TransactionStatusActivity.transactionDetail = timePeriod;
		TransactionStatusActivity.transactionReference = timePeriod;
		TransactionStatusActivity.tagCategory = "";
		TransactionStatusActivity.statusText = "FETCH LOAN LIMIT STATUS";
		TransactionStatusActivity.transactionAmount = 0.0;
		TransactionStatusActivity.pendingPointsDisplay = true;
		TransactionStatusActivity.categoryId = 1;
		Intent showTransactionIntent;
		showTransactionIntent = new Intent(activity, TransactionStatusActivity.class);
		activity.startActivity(showTransactionIntent);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for any request code other than 522 are ignored once super has run.
		if (requestCode == 522) {
			// The application reference is looked up again in case it isn't set yet.
			if (app == null)
				app = (MyApplication) getApplication();

			if (resultCode == RESULT_OK) {
				if (app != null) {
					// A null or empty passcode leaves pin unchanged and starts neither request.
					if (app.passcode!=null && app.passcode.length() > 0) {
						pin = app.passcode;

						if (pinRequested)
						{
							pinRequested = false;
							requestOptOut();
						}
						else
						{
							if (pin.equals(""))
							{
								Toast.makeText(this, "Please enter pin", Toast.LENGTH_LONG).show();
							}
							else
							{
								// The loan-status fetch uses operation "MSME_FTCHLOANSTATUS" with
								// a final argument of 0.
								new MsmeLoansFetchTask(this, "MSME_FTCHLOANSTATUS", pin, 0).execute();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * This hides the keyboard through the focused view's window token and then clears that focus.
	 * If nothing has focus, the keyboard is left as it is.
	 */
	public static void hideKeyboard(MSMELoansActivity activity) {
		//Hide keyboard
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Check if a view has focus:
		View view = activity.getCurrentFocus();

		if (view != null)
		{
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			view.clearFocus();
		}
	}
}
