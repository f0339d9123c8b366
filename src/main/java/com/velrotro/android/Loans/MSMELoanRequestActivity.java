/*
 * Hosts a LoanRequestFragment under a "Loan Request" title in the shared MSME single-fragment
 * layout. It is left through the custom back row or the action bar up item.
 */
package com.velrotro.android.Loans;


import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import com.velrotro.android.R;

import actions.ViewClickAction;

import app.loan.LoanRequestFragment;
import androidx.core.content.ContextCompat;

public class MSMELoanRequestActivity extends AppCompatActivity {
	
	public LoanRequestFragment requestFragment;
	
	public final static int DEFAULT_TYPE = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 
		Window window = this.getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		// This shares a layout with the confirmation, status, repayment, upload and terms screens,
		// and only the title and fragment differ.
		setContentView(R.layout.activity_msme_loan_request_confirmation);

		((TextView) findViewById(R.id.titleTextView)).setText("Loan Request");
		RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.backLayout);

		// ViewClickAction code 8 identifies this screen's back row to the shared click handler.
		backLayout.setOnClickListener(new ViewClickAction(8, this));

		requestFragment = new LoanRequestFragment();
		Bundle bundle = new Bundle();
		// The arguments bundle is set but has no entries.
		requestFragment.setArguments(bundle);

		//Add the fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace clears the container before adding, so one request fragment is shown even after
		// re-creation.
		fragmentTransaction.replace(R.id.fragmentContainer, requestFragment);
		fragmentTransaction.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == android.R.id.home)
		{
			// Up closes this screen, and true stops the superclass handling the item.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
