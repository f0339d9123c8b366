/*
 * Hosts an MsmeOptInFragment under an "MSME Terms" title in the shared MSME single-fragment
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

import app.loan.MsmeOptInFragment;
import androidx.core.content.ContextCompat;

public class MSMETermsActivity extends AppCompatActivity {

	public MsmeOptInFragment termsFragment;

	public final static int DEFAULT_TYPE = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		Window window = this.getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		// The layout must supply titleTextView, backLayout and fragmentContainer, which are looked
		// up next.
		setContentView(R.layout.activity_msme_loan_request_confirmation);

		((TextView) findViewById(R.id.titleTextView)).setText("MSME Terms");
		RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.backLayout);

		// ViewClickAction code 12 identifies the terms screen's back row to the shared click
		// handler.
		backLayout.setOnClickListener(new ViewClickAction(12, this));

		termsFragment = new MsmeOptInFragment();
		Bundle bundle = new Bundle();
		// An empty bundle is set as the fragment's arguments.
		termsFragment.setArguments(bundle);

		//Add the fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes any fragment already in the container, which avoids a duplicate after
		// re-creation.
		fragmentTransaction.replace(R.id.fragmentContainer, termsFragment);
		fragmentTransaction.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			// Up closes the screen, and returning true marks the item handled.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
