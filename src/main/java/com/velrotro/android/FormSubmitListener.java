/*
 * Validates a form with a name, a number and an optional amount and, when it passes, saves the
 * edits to a stored biller record. The action picks the host fragment type: 0 a
 * BeneficiaryDialogFragment, 1 a MyBillsFragment, anything else a LipaKaroBillsFragment; otherwise
 * the three branches run the same steps. A valid submit closes the host's editDialog, builds a
 * SaveOrDeleteTask from the record's old values, overwrites the record with the field values, and
 * then runs the task.
 */
package com.velrotro.android;

import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public final class FormSubmitListener implements View.OnClickListener {
	public final int action;
	public final Fragment host;
	public final EditText nameField;
	public final EditText numberField;
	public final EditText amountField;
	/**
	 * The record being edited; onClick mutates it in place.
	 */
	public final SavedAccountRecord biller;

	public FormSubmitListener(Fragment fragment, EditText nameField, EditText numberField, EditText amountField, SavedAccountRecord biller, int action){
		this.action = action;
		this.host = fragment;			
		this.nameField = nameField; 
		this.numberField = numberField; 
		this.amountField = amountField; 
		this.biller = biller;
	}

	@Override
	public final void onClick(View v) {
		String name = com.google.android.gms.internal.clearcut.FieldUtils.getText(nameField);
		String number = com.google.android.gms.internal.clearcut.FieldUtils.getText(numberField);
		String amount = com.google.android.gms.internal.clearcut.FieldUtils.getText(amountField);
		
		switch(action){
			case 0: 
				// If both fields are empty, both get bg_name_field; a single empty field gets
				// bg_number_field instead, and only the first failing check is applied.
				if(name.equals("") && number.equals("")){
					nameField.setBackgroundResource(R.drawable.bg_name_field);
					numberField.setBackgroundResource(R.drawable.bg_name_field);
				}
				else if(name.equals(""))
					nameField.setBackgroundResource(R.drawable.bg_number_field);
				else if(number.equals(""))
					numberField.setBackgroundResource(R.drawable.bg_number_field);
				else if(!com.google.android.gms.internal.measurement.AppUtils.isValidName(number)){
					// The number text is checked with AppUtils.isValidName; when it fails, the
					// number field is marked and a toast is shown.
					numberField.setBackgroundResource(R.drawable.bg_number_field);
					Toast.makeText(((BeneficiaryDialogFragment)host).getActivity(), "Please enter a valid name", Toast.LENGTH_LONG).show();
				}
				else{
					BeneficiaryDialogFragment dFragment = (BeneficiaryDialogFragment) host;
	
					dFragment.editDialog.dismiss();
					boolean refreshNeeded = MyBillsFragment.refreshNeeded;
	
					// Built before the record changes, so the task receives the old key,
					// description and kind alongside the record that will hold the new ones;
					// reordering these steps would pass the new values twice.
					AsyncTask task = new SaveOrDeleteTask(dFragment, biller,1, biller.key, biller.description, biller.kind);
	
					biller.key = name;
					biller.description = number;
					// An empty amount stores kind 0; otherwise the amount text is parsed as an
					// int, e.g. "5" gives 5.
					if(!amount.equals(""))
						biller.kind = Integer.parseInt(amount);
					
					else
						biller.kind = 0;
	
					// Executed with an empty argument array, after the record is updated.
					task.execute(new Integer[0]);
				}
				break;
			// Same steps as action 0, but the host is cast to MyBillsFragment.
			case 1:
				if(name.equals("") && number.equals("")){
					nameField.setBackgroundResource(R.drawable.bg_name_field);
					numberField.setBackgroundResource(R.drawable.bg_name_field);
				}
				else if(name.equals(""))
					nameField.setBackgroundResource(R.drawable.bg_number_field);
				else if(number.equals(""))
					numberField.setBackgroundResource(R.drawable.bg_number_field);
				else if(!com.google.android.gms.internal.measurement.AppUtils.isValidName(number)){
					numberField.setBackgroundResource(R.drawable.bg_number_field);
					Toast.makeText(((MyBillsFragment)host).getActivity(), "Please enter a valid name", Toast.LENGTH_LONG).show();
				}
				else{
					MyBillsFragment dFragment = (MyBillsFragment) host;
					dFragment.editDialog.dismiss();
					boolean refreshNeeded = MyBillsFragment.refreshNeeded;
	
					AsyncTask task = new SaveOrDeleteTask(dFragment, biller,1, biller.key, biller.description, biller.kind);
	
					biller.key = name;
					biller.description = number;
					if(!amount.equals(""))
						biller.kind = Integer.parseInt(amount);
					
					else
						biller.kind = 0;
	
					task.execute(new Integer[0]);
				}
				break;
			// Any other action: same steps with a LipaKaroBillsFragment host.
			default:
				if(name.equals("") && number.equals("")){
					nameField.setBackgroundResource(R.drawable.bg_name_field);
					numberField.setBackgroundResource(R.drawable.bg_name_field);
				}
				else if(name.equals(""))
					nameField.setBackgroundResource(R.drawable.bg_number_field);
				else if(number.equals(""))
					numberField.setBackgroundResource(R.drawable.bg_number_field);
				else if(!com.google.android.gms.internal.measurement.AppUtils.isValidName(number)){
					numberField.setBackgroundResource(R.drawable.bg_number_field);
					Toast.makeText(((LipaKaroBillsFragment)host).getActivity(), "Please enter a valid name", Toast.LENGTH_LONG).show();
				}
				else{
					LipaKaroBillsFragment dFragment = (LipaKaroBillsFragment) host;
					dFragment.editDialog.dismiss();
					boolean needsRefresh = LipaKaroBillsFragment.needsRefresh;
	
					AsyncTask task = new SaveOrDeleteTask(dFragment, biller,1, biller.key, biller.description, biller.kind);
	
					biller.key = name;
					biller.description = number;
					if(!amount.equals(""))
						biller.kind = Integer.parseInt(amount);
					
					else
						biller.kind = 0;
	
					task.execute(new Integer[0]);
				}
				break;
		}
	}
}
