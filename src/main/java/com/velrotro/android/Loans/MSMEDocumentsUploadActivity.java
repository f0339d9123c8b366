/*
 * Hosts a DocumentUploadFragment under an "Upload Documents" title in the shared MSME
 * single-fragment layout. It also receives the answer to permission request 11. A grant, or any
 * answer on Android 13 and later, runs the static permissionHandler. A denial on older versions
 * shows a snackbar whose retry action asks again through ConfirmClickListener.
 */
package com.velrotro.android.Loans;


import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import com.velrotro.android.R;

import com.velrotro.android.ConfirmClickListener;

import app.loan.DocumentUploadFragment;

import loans.ui.LoanCallback;

import com.google.android.material.snackbar.Snackbar;

import actions.ViewClickAction;
import androidx.core.content.ContextCompat;

public class MSMEDocumentsUploadActivity extends AppCompatActivity {

	public DocumentUploadFragment documentsFragment;

	/**
	 * Because this field is static, one handler is shared by all instances. It must be assigned
	 * before a result for request 11 arrives, since run() is called on it without a null check.
	 */
	public static LoanCallback permissionHandler;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 
		Window window = this.getWindow();
		window.setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_insurance));

		setContentView(R.layout.activity_msme_loan_request_confirmation);

		((TextView) findViewById(R.id.titleTextView)).setText("Upload Documents");
		RelativeLayout backLayout = (RelativeLayout)findViewById(R.id.backLayout);

		// The custom back row uses ViewClickAction code 6. Each MSME screen passes its own code:
		// 7, 8, 9, 10 and 12 on the sibling screens.
		backLayout.setOnClickListener(new ViewClickAction(6, this));

		documentsFragment = new DocumentUploadFragment();
		// The fragment gets an empty argument bundle, with no keys in it.
		Bundle bundle = new Bundle();
		documentsFragment.setArguments(bundle);

		//Add the fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fragmentContainer, documentsFragment);
		fragmentTransaction.commit();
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

	@Override
	public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only code 11 is handled here; any other request code only reaches the super call.
		switch (requestCode) {
			case 11: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					String permissionsGranted = permissions[0];
					permissionHandler.run();
				}
				else {

					// On API 33 and later a denial still runs the handler and returns, so no retry
					// prompt is shown there.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
						permissionHandler.run();
						return;
					}

					// Permission denied, ask again through a message bar
					View parentLayout = findViewById(R.id.fragmentContainer);
					// The duration 0 is Snackbar.LENGTH_LONG, and the bar is anchored on the
					// fragment container view.
					Snackbar snackbar = Snackbar.make(parentLayout, parentLayout.getResources()
							.getText(R.string.documents_permission_needed), 0);
					// The retry action carries the same code, 11, as the permission request
					// handled in this switch.
					ConfirmClickListener confirmationListener = new ConfirmClickListener(11, this);
					snackbar.setAction(snackbar.getContext().getText(R.string.documents_permission_retry),
							confirmationListener);
					snackbar.show();
				}
			}
		}
	}
}
