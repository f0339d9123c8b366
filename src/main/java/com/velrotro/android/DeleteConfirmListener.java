package com.velrotro.android;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.task.ApiTask;

/**
 * Index 0 closes the loading dialog and asks for confirmation. Any other index closes that
 * confirmation and runs the delete.
 */
public final class DeleteConfirmListener implements View.OnClickListener {

	public final int index;
	public final SavedSchoolsFragment owner;
	public final AccountDetails account;

	public DeleteConfirmListener(SavedSchoolsFragment owner,
			AccountDetails account,int index) {
		this.index = index;
		this.owner = owner;
		this.account = account;
	}

	@Override
	public final void onClick(View v) {
		switch (index) {
		case 0:
			owner.loadingDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(owner.getActivity());
			LayoutInflater inflater = owner.getActivity()
					.getLayoutInflater();

			@SuppressLint("InflateParams")
			View view = inflater.inflate(R.layout.confirmpin, null);
			TextView titleText = (TextView) view.findViewById(R.id.alertTitle);
			TextView alertMessage = (TextView) view
					.findViewById(R.id.alertMessage);
			TextView deleteButton = (TextView) view
					.findViewById(R.id.okButton);
			TextView cancelButton = (TextView) view
					.findViewById(R.id.cancelButton);

			// Both names are concatenated into markup, so any HTML in them is rendered. For
			// example, name "Savings" and accountName "Main" give "Delete Savings account Main?".
			alertMessage.setText(MyApplication.formatHtml("Delete "
					+ account.name + " account "
					+ account.accountName + "?"));
			titleText.setText("Please confirm");
			deleteButton.setText("DELETE");
			// The cancel button is hidden, so the dialog is left only by back or an outside touch.
			cancelButton.setVisibility(View.GONE);

			titleText.setTypeface(owner.mediumFont);
			alertMessage.setTypeface(owner.lightFont);
			deleteButton.setTypeface(owner.mediumFont);
			cancelButton.setTypeface(owner.mediumFont);
			cancelButton.setText("CANCEL");

			// Stored as errorDialog so the delete branch can dismiss it.
			owner.errorDialog = DialogHelper.createDialog(alertMessage, 0.0f, 1.3f,
					builder, view);

			Window window = owner.errorDialog.getWindow();
			WindowManager.LayoutParams wlp = owner.errorDialog.getWindow()
					.getAttributes();
			wlp.gravity = Gravity.CENTER;
			window.setAttributes(wlp);
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			owner.errorDialog.setCancelable(true);
			owner.errorDialog.setCanceledOnTouchOutside(true);
			// Index 1 takes the default branch, which starts the delete.
			deleteButton.setOnClickListener(new DeleteConfirmListener(
					owner, account,1));
			cancelButton.setOnClickListener(new SearchClearClickListener(
					owner,1));
			owner.errorDialog.show();
			break;
		default:
			owner.errorDialog.dismiss();
			new ApiTask(owner,account).execute(new Integer[0]);
			break;
		}
	}

}
