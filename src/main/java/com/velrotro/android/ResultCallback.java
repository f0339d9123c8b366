package com.velrotro.android;

import android.widget.Toast;

/**
 * Runs the phone check on success; on failure closes the dialogs and shows one generic message
 * whatever the error.
 */
public final class ResultCallback implements G3.f_2, G3.e_2 {
	public final PhoneEntryFragment owner;
	
	public ResultCallback(PhoneEntryFragment fragmentParam){
		this.owner = fragmentParam;
	}
	
	@Override
	public final void h(Object volatileVar) {
		Void paramObject = (Void)volatileVar;
		
		String paramString = PhoneEntryFragment.lastPhoneA;
    	owner.runPhoneVerification();
	}

	@Override
	public final void k(Exception paramException) {
		PhoneEntryFragment.dismissDialogs(owner);

		if(! (paramException instanceof T2.f_2)){
			paramException.getMessage();
		}
		else{
			T2.f_2 exception = (T2.f_2)paramException;
			u3.d_2.u(exception.p.p);
			String stringBuilder = exception.p.q;
		}

		Toast.makeText(owner.getActivity(), "Sorry, a problem occurred while processing request.", Toast.LENGTH_LONG).show();
	}
}
