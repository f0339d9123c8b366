/*
 * Hosts a LoanMenuFragment under an "MSME Loan Status" title in the shared MSME single-fragment
 * layout. It closes through the custom back row or the action bar up item.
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

import app.loan.LoanMenuFragment;
import androidx.core.content.ContextCompat;

public class MSMELoanStatusActivity extends AppCompatActivity {
	
	public LoanMenuFragment statusFragment;
	
	public final static int DEFAULT_TYPE = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 
		Window window = this.getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		// The shared layout must contain titleTextView, backLayout and fragmentContainer for the
		// lookups below.
		setContentView(R.layout.activity_msme_loan_request_confirmation);

		((TextView) findViewById(R.id.titleTextView)).setText("MSME Loan Status");
		RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.backLayout);

		// ViewClickAction code 10 identifies this screen's back row in the shared click handler.
		backLayout.setOnClickListener(new ViewClickAction(10, this));

		statusFragment = new LoanMenuFragment();
		Bundle bundle = new Bundle();
		// The arguments bundle is empty.
		statusFragment.setArguments(bundle);

		//Add the fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace empties the container first, so a fragment restored after re-creation is swapped
		// out, not stacked.
		fragmentTransaction.replace(R.id.fragmentContainer, statusFragment);
		fragmentTransaction.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			// Up ends the activity, and true reports the tap as consumed.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
