/*
 * Collects card details for adding a card. onCreate binds the form fields and gives each a
 * watcher: AddCardNumberTextWatcher for the number, and AddCardFieldWatcher with indices 0 to 5
 * for expiry and the five other fields. Save taps go to AddCardClickListener with code 0. The
 * watchers and listeners receive this activity and work through its public fields, which hold both
 * the views and the entered values. When request 522 returns RESULT_OK and the application holds a
 * non-empty passcode, the request is retried through a TaskRunner. Static helpers log analytics
 * events and show a one-button message dialog.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;



import java.util.Stack;
import androidx.core.content.ContextCompat;

public class AddCardActivity extends AppCompatActivity
{
	public static final int REQUEST_NONE = 0;
	public FirebaseAnalytics analytics; 


	/**
	 * Fixed at 1, the value for which logCardEvent logs add_card.
	 */
	public final int mode = 1;
	/**
	 * Sent as the "service" parameter of the transaction_failed event.
	 */
	public String serviceName;

	public Typeface lightFont;
	public Typeface regularFont;
	public Typeface mediumFont;
	
	public EditText cardNumberInput, expiryInput, fieldOne, fieldTwo, fieldThree, fieldFour, fieldFive;
	public TextView titleText, cardTitleText, footerText, helperText, hintText, subHintText,
			errorText, warningText, labelOne, labelTwo, labelThree ;
	public LinearLayout firstContainer, secondContainer, saveLayout;
	public ImageView cardLogo;
	public RelativeLayout cardFrontLayout, cardBackLayout;
	public AlertDialog dialog;
	
	public String cardNumber = "";
	public String typedCardNumber = "";
	public String cardName = "";
	public String cardExpiry = "";
	public String dateOfBirth = "";
	/** The card number the add request sends as its recipient account (TaskRunner type 0 sets it). */
	public String cardReference = "";
	public MyApplication app;

	public ActionBar actionBar;

	/**
	 * The passcode copied from the application for a retried request. It stays empty until
	 * onActivityResult sets it.
	 */
	public String pendingToken = "";

	public AddCardActivity()
	{
		new Stack<String>();
	}
	
	@Override
	public final void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) 
	{
		// Results for other request codes are ignored.
		if (requestCode == 522)
		{
			// app is fetched here in case onCreate has not set it.
			if (app == null) {
				app = (MyApplication) getApplication();
			}
			if (resultCode == Activity.RESULT_OK) 
			{
				if (app != null) 
				{
					// A null or empty passcode means no retry is made.
					if (app.passcode != null
							&& app.passcode.length() > 0) 
					{
						// try authentication again
						pendingToken = app.passcode;
						final TaskRunner taskRunner = new TaskRunner(AddCardActivity.this, pendingToken);						
						taskRunner.execute();
					}
				}
			} 
		}
	}
	

	@Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		final Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		win.setStatusBarColor(ContextCompat.getColor(this, R.color.LlightOr));  // This method is only available in version Lollipop
		
	    setContentView(R.layout.add_card_fragment);
	    
	    analytics = FirebaseAnalytics.getInstance(this);

		// Get typefaces from various font files and set fonts 
		lightFont 			= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		regularFont			= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		mediumFont 			= Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		app = (MyApplication) this.getApplication();
		
		// App settings
		final SharedPreferences sharedPref = getSharedPreferences("mobileBankPrefs", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPref.edit();

		Toolbar toolbar = (Toolbar) findViewById(R.id.kg_activity_toolbar);
		toolbar.setBackgroundResource(android.R.color.white);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
		toolbarTitle.setTextColor(getResources().getColor(R.color.OrStatusBar));
		toolbarTitle.setTypeface(lightFont);
		toolbarTitle.setText("ADD CARD");
		setSupportActionBar(toolbar);
		
	    actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.OrStatusBar);
	    
	    // Bind components
	    saveLayout						= (LinearLayout) 	findViewById(R.id.savecard);
	    
	    titleText						= (TextView) 		findViewById(R.id.add_card_title);
	    cardNumberInput					= (EditText) 		findViewById(R.id.card_number_input);
	    cardTitleText					= (TextView) 		findViewById(R.id.card_title);
	    firstContainer					=(LinearLayout) 	findViewById(R.id.card_c0ntainer);
	    secondContainer					= (LinearLayout) 	findViewById(R.id.card_container_2);
	    fieldOne						= (EditText) 		findViewById(R.id.card_address_Name);
	    fieldTwo						= (EditText) 		findViewById(R.id.card_address_value);
	    errorText						= (TextView) 		findViewById(R.id.card_error_text);	    
	    warningText						= (TextView) 		findViewById(R.id.add_card_warning);	    
	    footerText						= (TextView) 		findViewById(R.id.card_footer_text);	    
        helperText						= (TextView) 		findViewById(R.id.helper_text);	    
	    fieldThree						= (EditText)		findViewById(R.id.helper_text_input);
	    fieldFour						= (EditText) 		findViewById(R.id.helper_text_input_2);
	    fieldFive						= (EditText) 		findViewById(R.id.helper_text_input_3);
	    labelOne						= (TextView) 		findViewById(R.id.card_text_view);
	    labelTwo						= (TextView) 		findViewById(R.id.card_text_view_2);
	    labelThree						= (TextView) 		findViewById(R.id.card_text_view_3);

	    hintText						= (TextView) 		findViewById(R.id.helper_text_input_value);
	    subHintText						= (TextView) 		findViewById(R.id.helper_text_input_2_value);
	    
	    expiryInput						= (EditText) 		findViewById(R.id.card_expiry_input);
	    helperText						= (TextView) 		findViewById(R.id.helper_text);	    
        
	    cardLogo						= (ImageView) 		findViewById(R.id.card_name_logo);
	    
	    cardBackLayout					= (RelativeLayout) 	findViewById(R.id.card_back_layout);
	    cardFrontLayout					= (RelativeLayout) 	findViewById(R.id.card_front_layout);
		
	    TextView addCardText				= (TextView)		findViewById(R.id.stub_card_add);  
	    
	    // Set fonts
	    cardNumberInput		.setTypeface(lightFont);
	    footerText			.setTypeface(lightFont);
	    cardTitleText		.setTypeface(mediumFont);
	    fieldOne			.setTypeface(lightFont);
	    fieldTwo			.setTypeface(lightFont);
	    fieldThree			.setTypeface(lightFont);
	    fieldFour			.setTypeface(lightFont);
	    fieldFive			.setTypeface(lightFont);
	    expiryInput			.setTypeface(lightFont);
	    helperText			.setTypeface(lightFont);
	    titleText			.setTypeface(regularFont);
	    
	    // Set listeners
    	saveLayout		.setOnClickListener(new AddCardClickListener(this, 0));
    	cardNumberInput	. addTextChangedListener(new AddCardNumberTextWatcher(this));
    	// Each field watcher gets an index so it can tell which field changed: 0 is expiry, 1 and
    	// 2 are the address name and value fields, and 3 to 5 are the three helper inputs.
    	expiryInput		. addTextChangedListener(new AddCardFieldWatcher(this,0));
    	fieldOne		. addTextChangedListener(new AddCardFieldWatcher(this,1));
    	fieldTwo		. addTextChangedListener(new AddCardFieldWatcher(this,2));
    	fieldThree		. addTextChangedListener(new AddCardFieldWatcher(this,3));
    	fieldFour		. addTextChangedListener(new AddCardFieldWatcher(this,4));
    	fieldFive		. addTextChangedListener(new AddCardFieldWatcher(this,5));
        
        // Log a custom event
        Bundle eventBundle = new Bundle();
    	// Logged each time the screen is created, with an empty bundle.
    	analytics.logEvent("view_my_cards_dashboard", eventBundle );
	  
	}
	  
	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
				 int id = item.getItemId();
			        if (id == android.R.id.home) {
			            this.finish();
			           return true;
			        }
			        else 
			        {
			        return super.onOptionsItemSelected(item);
			        }
	}
	
		/**
		 * Mode 1 logs add_card with no parameters. Any other value logs transaction_failed with
		 * the activity's serviceName under the key "service".
		 */
		public static void logCardEvent(AddCardActivity activity, int mode)
		{
			if (mode == 1)
			{
				// Log Add payment method event    	
		    	Bundle eventBundle = new Bundle();
		    	activity.analytics.logEvent("add_card", eventBundle );
			}
			else
			{
		    	Bundle transAppBundle = new Bundle();
		    	transAppBundle.putString("service", activity.serviceName);
		    	activity.analytics.logEvent("transaction_failed", transAppBundle );
			}
		}

		/**
		 * Shows a one-button message dialog, stored in activity.dialog, with the right button
		 * hidden so only OKAY is usable.
		 */
		public static void showMessageDialog(AddCardActivity activity, boolean approved, String title, String message)
		{
			final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
			final LayoutInflater inflater 			= LayoutInflater.from(activity);
			final View messageDialogLayout 			= inflater.inflate(R.layout.dialog, null);
			
			final TextView titleView 				= (TextView) messageDialogLayout.findViewById(R.id.dialog_title);
			final TextView messageView 				= (TextView) messageDialogLayout.findViewById(R.id.dialog_message);
			final TextView buttonOk 				= (TextView) messageDialogLayout.findViewById(R.id.ok);
			final TextView buttonCancel 			= (TextView) messageDialogLayout.findViewById(R.id.cancel);
			
			final RelativeLayout leftButton 		= (RelativeLayout) messageDialogLayout.findViewById(R.id.leftbutton);
			final RelativeLayout rightButton 		= (RelativeLayout) messageDialogLayout.findViewById(R.id.rightbutton);
			
			messageView.setText(message);
			titleView.setText(title);
			
			// INVISIBLE rather than GONE, so the hidden button still takes up its space in the
			// layout.
			buttonOk.setText("OKAY");
			rightButton.setVisibility(View.INVISIBLE);
			
			// Set dialog fonts
	    	titleView.setTypeface(activity.regularFont);
	    	messageView.setTypeface(activity.lightFont);
	    	buttonOk.setTypeface(activity.lightFont);
	    	buttonCancel.setTypeface(activity.lightFont);
			
	    	// The dialog has to exist before its window is read below, so it is built first from
	    	// the builder and the inflated layout.
	    	activity.dialog = DialogHelper.createDialog(messageView, 0f, 1.3f, dialogBuilder, messageDialogLayout);
	        
			final Window window = activity.dialog.getWindow();
			
			// Centres the dialog and clears the dim flag, so the screen behind stays at full
			// brightness.
			WindowManager.LayoutParams wlp = activity.dialog.getWindow().getAttributes();
		    wlp.gravity = Gravity.CENTER;
		    window.setAttributes(wlp);
			window.clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			
			activity.dialog.setCancelable(true);
			activity.dialog.setCanceledOnTouchOutside(true);
	
			// ConfirmClickListener gets code 1 and the approved flag, so what OKAY does depends on
			// the approval the caller passed in.
			leftButton.setOnClickListener(new ConfirmClickListener(1, activity, approved));
			rightButton.setOnClickListener(new AddCardClickListener(activity, 1));	
	
			activity.dialog.show();
		}

}
