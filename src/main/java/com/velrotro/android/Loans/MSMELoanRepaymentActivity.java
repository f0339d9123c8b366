/*
 * Hosts a LoanRepaymentFragment under a "Loan Repayment" title, using the same single-fragment
 * layout as the other MSME screens. Either the custom back row or the action bar up item leaves
 * the screen.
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

import app.loan.LoanRepaymentFragment;
import androidx.core.content.ContextCompat;

public class MSMELoanRepaymentActivity extends AppCompatActivity {
	
	public LoanRepaymentFragment repaymentFragment;
	
	public final static int DEFAULT_TYPE = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 
		Window window = this.getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		// The layout must provide titleTextView, backLayout and fragmentContainer, which the next
		// lines look up.
		setContentView(R.layout.activity_msme_loan_request_confirmation);

		((TextView) findViewById(R.id.titleTextView)).setText("Loan Repayment");
		RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.backLayout);

		// ViewClickAction code 7 marks this screen's back row for the shared click handler.
		backLayout.setOnClickListener(new ViewClickAction(7, this));

		repaymentFragment = new LoanRepaymentFragment();
		Bundle bundle = new Bundle();
		// The fragment is given an empty argument bundle.
		repaymentFragment.setArguments(bundle);

		//Add the fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes any fragment already in the container, so a restored copy doesn't sit
		// next to the new one.
		fragmentTransaction.replace(R.id.fragmentContainer, repaymentFragment);
		fragmentTransaction.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			// Tapping the up item ends this activity, and returning true marks the event handled.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
