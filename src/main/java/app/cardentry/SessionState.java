/*
 * Builds the card entry screen. It inflates the form, keeps its input fields, wires the pay and
 * scan buttons to CardFormClickListener modes 0 and 1, and formats the card number with
 * CardNumberTextWatcher. When the static hasCardExtras flag is set, it pre-fills the fields from
 * string extras stored under the three INTENT_EXTRA keys. Progress changes are posted to the
 * main-thread handler of an AddCardActivity.
 */
package app.cardentry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.executor.MainThreadExecutor;

import com.bumptech.glide.manager.q_2;
import com.bribero.visa.thales.sdk.addCard.AddCardActivity;
import com.velrotro.android.CardNumberTextWatcher;
import com.velrotro.android.R;

public class SessionState extends Fragment {
	/**
	 * Keys read in onCreateView; getStringExtra yields null for a missing key, and the null checks
	 * there skip such values.
	 */
	public static final String INTENT_EXTRA_CARDPAN = "cardPan";
	public static final String INTENT_EXTRA_EXPIRY = "expiryDate";
	public static final String INTENT_EXTRA_CARDCVV = "cardCVV";
	public String cardPan = "";
	public String cardExpiry = "";
	public String cardCvv = "";
	/**
	 * Static, so one value is shared by every SessionState. While it is false, the three card
	 * strings keep their empty defaults.
	 */
	public static boolean hasCardExtras = false;
	public TextView titleText,descriptionText;
	public LinearLayout payButton;
	public EditText cardNumberInput, expiryInput, cvvInput;
	public ImageView scanButton;
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
    	// FormSetupTask mode 0 does nothing, so this thread starts and ends without touching the
    	// views, which are not yet inflated here.
    	new Thread(new FormSetupTask(this, 0)).start();
    	 View rootView = inflater.inflate(R.layout.cc_entry_fragment, parent, false);

    	        cardNumberInput = (EditText) rootView.findViewById(R.id.cc_field_card);
    	        cvvInput = (EditText) rootView.findViewById(R.id.cc_field_cvv);
    	        expiryInput = rootView.findViewById(R.id.cc_field_expiry);
    	        payButton = (LinearLayout) rootView.findViewById(R.id.pay_button);
    	        titleText = rootView.findViewById(R.id.addCardtext);
    	        descriptionText = rootView.findViewById(R.id.addCarddescrption);
    	        scanButton = rootView.findViewById(R.id.cc_field_scan);

    	        // Set title and description
    	        titleText.setText("Add New VISA Card");
    	        descriptionText.setText(R.string.visa_description);

    	        payButton.setOnClickListener(new CardFormClickListener(this, 0));

    	        // Attached before the pre-fill below, so a pre-filled card number also passes
    	        // through this watcher.
    	        cardNumberInput.addTextChangedListener(new CardNumberTextWatcher());

    	     Handler handler = new Handler();
	         // Posted rather than run now, so the expiry watcher is attached on a later main-loop
	         // turn, after onCreateView returns. The expiry pre-fill below therefore does not fire
	         // it.
	         handler.post(new FormSetupTask(this, 1));

	    	scanButton.setOnClickListener(new CardFormClickListener(this, 1));

	        // existing card data if any

	        if(this.hasCardExtras)
	        {
	        	
	        	this.cardPan =     this.s().getIntent().getStringExtra(SessionState.INTENT_EXTRA_CARDPAN);;
	        	this.cardExpiry =  this.s().getIntent().getStringExtra(SessionState.INTENT_EXTRA_EXPIRY);
	        	this.cardCvv = this.s().getIntent().getStringExtra(SessionState.INTENT_EXTRA_CARDCVV);
	        	// Null or empty extras are skipped, leaving that field unchanged.
	        	if(this.cardPan !=null&&! this.cardPan.isEmpty())
	            cardNumberInput.setText(this.cardPan);
	        	if(this.cardExpiry !=null&&! this.cardExpiry.isEmpty())
	            expiryInput.setText(this.cardExpiry);
	        	if(this.cardCvv !=null&&! this.cardCvv.isEmpty())
	            cvvInput.setText(this.cardCvv);
	          }
	        return rootView;
	    }
    
    public final void setProgressVisible(boolean isVisible) {
    	// Guards the cast below; when the check fails, no progress update is posted.
    	if(s()!= null) {
       
		// The cast assumes an AddCardActivity; any other type throws ClassCastException.
		AddCardActivity loanActivityHelper = (AddCardActivity ) s();
		

		  // hand the progress update to the activity's main thread handler
		  ((Handler) ((MainThreadExecutor)(loanActivityHelper.taskExecutor.mainThreadExecutor)).handler)
          .post(
        		  new q_2(4,loanActivityHelper, isVisible));
    	}
    	
		}

	  @Override
	  public final void T() {
	    V = true;
	    // Goes through the same posted path as showing progress, so the hide also runs on the main
	    // thread on a later turn.
	    setProgressVisible(false);
	  }

}
