/*
 * Hosts a LoanSelectionFragment under a "Confirm Loans" title. Before the fragment is added,
 * onCreate dismisses any soft keyboard that is still showing for a focused view. Both the custom
 * back row and the action bar up item leave the screen.
 */
package com.velrotro.android.Loans;


import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import com.velrotro.android.R;

import actions.ViewClickAction;

import app.loan.LoanSelectionFragment;
import androidx.core.content.ContextCompat;

public class MSMELoanRequestConfirmationActivity extends AppCompatActivity {
	
	public LoanSelectionFragment confirmationFragment;
	
	public final static int DEFAULT_TYPE = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 
		Window window = this.getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		setContentView(R.layout.activity_msme_loan_request_confirmation);

		((TextView) findViewById(R.id.titleTextView)).setText("Confirm Loans");
		RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.backLayout);

		// ViewClickAction code 9 tells the shared click handler this back row belongs to the
		// confirmation screen.
		backLayout.setOnClickListener(new ViewClickAction(9, this));

		//Hide keyboard
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Check if a view has focus:
		View view = this.getCurrentFocus();

		// With no focused view there is no window token to pass, and the keyboard is left as it
		// is.
		if (view != null)
		{
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			// Clearing focus stops the focused view from bringing the keyboard straight back.
			view.clearFocus();
		}

		confirmationFragment = new LoanSelectionFragment();
		Bundle bundle = new Bundle();
		// An empty bundle is attached as the fragment's arguments.
		confirmationFragment.setArguments(bundle);

		//Add the fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace drops any fragment already in the container, so a restored confirmation fragment
		// isn't shown twice.
		fragmentTransaction.replace(R.id.fragmentContainer, confirmationFragment);
		fragmentTransaction.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == android.R.id.home)
		{
			// Up finishes the screen, and returning true marks the item as handled.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
