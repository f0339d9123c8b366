/*
 * Shows five loan option rows and gives each one a LoanOptionsClickListener that holds this
 * activity and the row's index, 0 to 4. The listener decides what each index does.
 */
package com.velrotro.android.Loans;


import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.velrotro.android.R;

import loans.ui.LoanOptionsClickListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class LoanOptionsActivity extends AppCompatActivity {

	public RelativeLayout firstOption, secondOption, thirdOption, fourthOption, fifthOption;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

		Window window = this.getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		setContentView(R.layout.activity_loan_options_2);


		// Option 0 is looked up by the id backLayout, not by an option id, so changing that view
		// in the layout changes which view acts as the first option.
		firstOption = (RelativeLayout) findViewById(R.id.backLayout);
		secondOption = (RelativeLayout) findViewById(R.id.secondOptionLayout);
		thirdOption = (RelativeLayout) findViewById(R.id.thirdOptionLayout);
		fourthOption = (RelativeLayout) findViewById(R.id.fourthOptionLayout);
		fifthOption = (RelativeLayout) findViewById(R.id.fifthOptionLayout);

		// The index is the only value that tells these five listeners apart, so swapping the
		// numbers changes which row starts which option.
		firstOption.setOnClickListener(new LoanOptionsClickListener(this, 0));
		secondOption.setOnClickListener(new LoanOptionsClickListener(this, 1));
		thirdOption.setOnClickListener(new LoanOptionsClickListener(this, 2));
		fourthOption.setOnClickListener(new LoanOptionsClickListener(this, 3));
		fifthOption.setOnClickListener(new LoanOptionsClickListener(this, 4));
	}
}
