/*
 * Relays SMS broadcasts to the BillerPaymentFragment given at construction, and the mode fixed in
 * the constructor chooses one of three paths in onReceive for the receiver's whole life.
 */
package com.velrotro.android;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Forwards SMS results to BillerPaymentFragment. Mode 0 ignores every broadcast, mode 1 reads a
 * code from an extra, and any other mode handles SMS Retriever consent broadcasts.
 */
public final class BillerPaymentSmsReceiver extends BroadcastReceiver {
	
	public final int mode;
	public final BillerPaymentFragment owner;
	
	public BillerPaymentSmsReceiver(BillerPaymentFragment paymentFragment, int mode) { this.mode = mode; this.owner = paymentFragment; }

    @Override
    public final void onReceive(Context context, Intent intent) {
    	switch(mode) {
    		   case 0: { break; }
    		   // The owner's awaitingSms flag lets only one code through: it is set before
    		   // delivery, so while it stays true later broadcasts are dropped, and a failure in
    		   // reading or delivering the extra is swallowed after the flag is already set.
    		   case 1: { if(this.owner.awaitingSms) { break; }
	    	        	 this.owner.awaitingSms = true;
	    	        	 try{String smsMessage = intent.getStringExtra("KCBSVCAUTHCODE");this.owner.onSmsReceived(smsMessage); }
	    	        	 catch (Exception exception){ } break;}
    		   // Only SMS_RETRIEVED_ACTION is handled; missing extras or a missing status make a
    		   // call below throw, and the outer catch prints it.
    		   default: { if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {return; } final Bundle extras = intent.getExtras(); try {
    		      final Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
    		         switch (smsRetrieverStatus.getStatusCode()) {
    	                case CommonStatusCodes.SUCCESS:
    	                    // The consent intent returned from the API call
    	                    final Intent consentIntent = (Intent) extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
    	                    try {
    	                        // Started through the fragment, so the fragment's onActivityResult
    	                        // receives request code 222 with the consent result.
    	                        this.owner.startActivityForResult(consentIntent, 222);
    	                    } catch (ActivityNotFoundException e) {
    	                    } break;
    		      } }
    		   catch (Exception exception){exception.printStackTrace();}
    		  }
    	  }
    }
}
