/*
 * Click handler for a row of AccountListAdapter, with the behaviour chosen by the action fixed at
 * construction. Action 0 passes the row's AccountDetails to the fee screen through the static
 * PaymentPinFragment.paymentDetails and opens SchoolFeesActivity. Any other action opens a small
 * menu dialog on the adapter's SavedSchoolsFragment that offers only removal of that school.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class FeeItemClickListener implements View.OnClickListener {
	public final int action;
	public final AccountListAdapter adapter;
	public final AccountDetails item;

	public FeeItemClickListener(AccountListAdapter adapter, AccountDetails item, int action) {
		this.action = action;
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0:
				// Static hand-off: SchoolFeesClickListener reads its name and branch when it
				// builds the payment confirmation, so it has to be set before the screen opens.
				PaymentPinFragment.paymentDetails = this.item;
				Intent intent = new Intent(adapter.fragment.getActivity(), SchoolFeesActivity.class);
				adapter.fragment.getActivity().startActivity(intent);
				return;
			default:
				SavedSchoolsFragment savedSchoolsFragment = this.adapter.fragment;
				AccountDetails accountDetails = this.item;
				savedSchoolsFragment.getClass();
				AlertDialog.Builder builder = new AlertDialog.Builder(savedSchoolsFragment.getActivity());
				View inflate = savedSchoolsFragment.getActivity().getLayoutInflater().inflate(R.layout.dialog_school_menu, null);
				LinearLayout removeSchoolLayout = (LinearLayout) inflate.findViewById(R.id.remove_school_layout);
				LinearLayout editSchoolLayout = (LinearLayout) inflate.findViewById(R.id.edit_school_layout);
				LinearLayout shareSchoolLayout = (LinearLayout) inflate.findViewById(R.id.share_school_layout);
				TextView textView = (TextView) inflate.findViewById(R.id.remove_school_text);
				TextView editSchoolText = (TextView) inflate.findViewById(R.id.edit_school_text);
				TextView shareSchoolText = (TextView) inflate.findViewById(R.id.share_school_text);
				TextView firstDividerText = (TextView) inflate.findViewById(R.id.divider_text22);
				TextView secondDividerText = (TextView) inflate.findViewById(R.id.divider_text33);
				textView.setTypeface(savedSchoolsFragment.mediumFont);
				editSchoolText.setTypeface(savedSchoolsFragment.mediumFont);
				shareSchoolText.setTypeface(savedSchoolsFragment.mediumFont);
				textView.setText("REMOVE");
				// The menu layout also holds edit and share rows with their dividers; hiding them
				// leaves only the remove row.
				editSchoolLayout.setVisibility(View.GONE);
				shareSchoolLayout.setVisibility(View.GONE);
				firstDividerText.setVisibility(View.GONE);
				secondDividerText.setVisibility(View.GONE);
				builder.setView(inflate);
				// Kept in the fragment's loadingDialog field, replacing any earlier reference held
				// there.
				savedSchoolsFragment.loadingDialog = builder.create();
				Window window = savedSchoolsFragment.loadingDialog.getWindow();
				// Gravity is changed on a copy of the window attributes and only takes effect once
				// it is written back with setAttributes.
				WindowManager.LayoutParams attributes = savedSchoolsFragment.loadingDialog.getWindow().getAttributes();
				attributes.gravity = Gravity.CENTER;
				window.setAttributes(attributes);
				// Centered with no dimming behind, and dismissible by back or an
				// outside tap.
				window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				savedSchoolsFragment.loadingDialog.setCancelable(true);
				savedSchoolsFragment.loadingDialog.setCanceledOnTouchOutside(true);
				savedSchoolsFragment.loadingDialog.show();
				// Tapping remove passes the fragment and this row's details to
				// DeleteConfirmListener with action 0. Attaching it after show is enough, because
				// taps arrive only after this handler returns.
				removeSchoolLayout.setOnClickListener(new DeleteConfirmListener(savedSchoolsFragment, accountDetails, 0));
				return;
		}
	}
}
