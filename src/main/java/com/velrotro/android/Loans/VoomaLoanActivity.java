/*
 * onCreate colours the status bar, then styles a light Roboto title in the brand colour on a white
 * toolbar. It makes that toolbar the support action bar with an up arrow and replaces the
 * container's content with the fragment. Tapping the up arrow finishes the activity; other menu
 * items go to the superclass.
 */
package com.velrotro.android.Loans;


import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.PaymentFragment;
import com.velrotro.android.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Toolbar-based screen that shows a PaymentFragment (the mobile loan page) as its content under the mobile loan title.
 */
public class VoomaLoanActivity extends AppCompatActivity {

	public ActionBar actionBar;

	public PaymentFragment voomaFragment;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this flag the status bar colour set just below would not be drawn.
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		Window window = this.getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		// The layout must contain generalToolbar, a titleTextView inside it, and
		// fragmentContainer, or the lookups below fail.
		setContentView(R.layout.activity_card_management);

		Typeface normalTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

		// Initializing Toolbar and setting it as the actionbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.generalToolbar);
		TextView titleTextView = (TextView) toolbar.findViewById(R.id.titleTextView);
		titleTextView.setTypeface(normalTypeface);
		titleTextView.setTextColor(getResources().getColor(R.color.onboarding_brand));
		toolbar.setBackgroundResource(android.R.color.white );
		// This must run before getSupportActionBar, which otherwise returns null and makes the
		// next call throw.
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.onboarding_brand);

		titleTextView.setText("ACME MOBILE LOAN");

		//Add the fragment
		voomaFragment = new PaymentFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace removes any fragment already in the container, including one restored after
		// re-creation, so only this new fragment is shown.
		fragmentTransaction.replace(R.id.fragmentContainer, voomaFragment);
		fragmentTransaction.commit();
	}


	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == android.R.id.home) {
			// Tapping up finishes this screen, and true tells the framework the item was handled.
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
