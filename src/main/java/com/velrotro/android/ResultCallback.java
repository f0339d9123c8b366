/*
 * Receives the outcome of a Play services task for the phone entry screen: success continues into
 * phone verification, while failure closes the fragment's dialogs and shows a generic toast.
 */
package com.velrotro.android;

import android.widget.Toast;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class ResultCallback implements OnSuccessListener, OnFailureListener {
	public final PhoneEntryFragment owner;
	
	public ResultCallback(PhoneEntryFragment owner){
		this.owner = owner;
	}
	
	@Override
	public final void onSuccess(Object result) {
		// The cast expects a Void result, which is null.
		Void ignored = (Void)result;
		
		String paramString = PhoneEntryFragment.lastPhoneA;
    	owner.runPhoneVerification();
	}

	@Override
	public final void onFailure(Exception e) {
		PhoneEntryFragment.dismissDialogs(owner);

		if(! (e instanceof ApiException)){
			e.getMessage();
		}
		else{
			ApiException exception = (ApiException)e;
			CommonStatusCodes.getStatusCodeString(exception.getStatusCode());
			String stringBuilder = exception.getStatus().getStatusMessage();
		}

		// Shown for every failure, whatever its type or status code.
		Toast.makeText(owner.getActivity(), "Sorry, a problem occurred while processing request.", Toast.LENGTH_LONG).show();
	}
}
