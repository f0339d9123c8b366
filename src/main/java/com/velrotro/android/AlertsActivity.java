/*
 * Sets up the alerts screen with a status bar colour, a toolbar in custom fonts, and an
 * ItemsListFragment in the alerts container. On a fresh start only, it also resets the stored
 * alerts count to zero and raises HomeFragment's reload flag. The settings menu item opens a
 * custom dialog that offers to turn alerts off or on, depending on notificationsOn as read from
 * shared preferences. Its two buttons are handed to AlertsToggleListener with codes 0 and 1.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class AlertsActivity extends AppCompatActivity {
	public Typeface mediumTypeface, lightTypeface, regularTypeface;
	public SharedPreferences prefs;
	public SharedPreferences.Editor prefsEditor;
	/**
	 * Mirrors the PS_NOTIFICATIONS_ON preference and defaults to true when it is unset; only the
	 * dialog labels read it here.
	 */
	public boolean notificationsOn = true;
	/**
	 * Public field holding the last dialog shown; AlertsToggleListener receives this activity, so
	 * it can reach the dialog through this field.
	 */
	public AlertDialog turnOffDialog;
	
	public ActionBar actionBar;

	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(R.color.purpleColorPrimaryDark));
		
		setContentView(R.layout.activity_alerts);
	    
		lightTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Montserrat-Light.ttf");
		regularTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Montserrat-Regular.ttf");
		mediumTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Montserrat-Medium.ttf");
	    
		// set toolbar attrs
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setBackgroundResource(android.R.color.white);
		TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
		toolbarTitle.setTypeface(regularTypeface);
		toolbarTitle.setText("ALERTS");
		toolbarTitle.setTextColor(getResources().getColor(R.color.main_colour)); //app bar title colour
		toolbar.getOverflowIcon().setColorFilter(ContextCompat.getColor(this, R.color.main_colour), PorterDuff.Mode.SRC_ATOP); 	// menu icon colours
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
	    	actionBar.setDisplayHomeAsUpEnabled(true);
	    	actionBar.setTitle("ALERTS");
	    	// The toolbar shows its own title view, so the bar's title stays hidden.
	    	actionBar.setDisplayShowTitleEnabled(false);
		com.google.android.gms.internal.measurement.AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.colorPrimary);
	    
	    // The same preference file and editor hold both PS_NOTIFICATIONS_ON and ALERTS_COUNT.
	    prefs = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
	    prefsEditor = prefs.edit();
	    notificationsOn = prefs.getBoolean("PS_NOTIFICATIONS_ON", true);
	    
    		// only set up on a fresh start
    		if (savedInstanceState != null) return; 
    		
    		// Any exception while reading the extras is ignored, so the fragment setup below still
    		// runs.
    		try {
    	    		Intent intent = getIntent();
    	    		Bundle extras = intent.getExtras();
    	    		if (extras != null) {
    	    			if (extras.getBoolean("C_SHOW_BREAKING_NEWS", false)) {
    	    				String bnSummary = extras.getString("C_BREAKING_NEWS_SUMMARY");
    	    				String bnUrl = extras.getString("C_BREAKING_NEWS_URL");
    	    				
    	    				String bnTitle = extras.getString("C_BREAKING_NEWS_TITLE");
    	    				String bnDate = extras.getString("C_BREAKING_NEWS_DATE");
    	    			}
    	    			// Removing the flag from the activity's own Intent means later getIntent
    	    			// reads no longer see it.
    	    			intent.removeExtra("C_SHOW_BREAKING_NEWS");
    	    		}
	    		} catch (Exception ex) {
	    		}
	    		
			// Adding the fragment only on a fresh start matters: after recreation the
			// FragmentManager restores it, and adding again would stack a duplicate.
			ItemsListFragment listFragment = new ItemsListFragment();
			Bundle arg = new Bundle();
	        listFragment.setArguments(arg);
			FragmentManager supportFragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.alerts_fragment, listFragment);
			fragmentTransaction.commit();
	        
	        //reset alerts count
		prefsEditor.putInt("ALERTS_COUNT", 0);
	    // commit writes the reset synchronously before the flag below is raised.
	    prefsEditor.commit();
	    
	    // Only sets a static flag; acting on it is left to HomeFragment.
	    HomeFragment.pendingReload = true;
	}
	
	@Override public final boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// actionbar menu items
			case R.id.action_settings:
				
				final String toggleAction, toggleMsg, toggleBtnTxt;
				// The labels name the opposite of the current state: with alerts on the dialog
				// offers to turn them off, and the reverse.
				if (notificationsOn) {
					toggleAction = "Turn Off";
					toggleMsg = "Turn off alerts";
					toggleBtnTxt = "TURN OFF";
				} else {
					toggleAction = "Turn On";
					toggleMsg = "Turn on alerts";
					toggleBtnTxt = "TURN ON";
				}
				
				// set the theme to use with dialog
				int dialogTheme = android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
				
				// Wrapping the context is how the Holo light dialog theme reaches the builder.
				ContextThemeWrapper ctw = new ContextThemeWrapper( this, dialogTheme );
		 	    	AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
		        LayoutInflater inflater = getLayoutInflater();
		        View layout = inflater.inflate(R.layout.streamr_dialog, null);
		        TextView titleTxt = layout.findViewById(R.id.txtTitle);
		        TextView contentTxt = layout.findViewById(R.id.txtContent);
		        TextView noBtn = layout.findViewById(R.id.cf_btnOk);
		        final TextView yesBtn = layout.findViewById(R.id.cf_btnYes);
		        
		        // setup dialog component
		        DialogHelper.setTitleAndMessage(toggleMsg, contentTxt, titleTxt, toggleAction);
		        yesBtn.setText(toggleBtnTxt);
		        noBtn.setText("CANCEL");
		        
				// set custom typeface
		        titleTxt.setTypeface(regularTypeface);
		        contentTxt.setTypeface(lightTypeface);
		        yesBtn.setTypeface(mediumTypeface);
		        noBtn.setTypeface(mediumTypeface);
		        
		        // show both buttons
		        noBtn.setVisibility(View.VISIBLE);
		        
			    // Height factor for DialogHelper.createDialog, passed together with a width factor
			    // of 0.
			    float dialogHeight = (float) 1.3;
		    	
		    	
		        turnOffDialog = DialogHelper.createDialog(contentTxt, 0f, dialogHeight, builder, layout);
		        Window window = turnOffDialog.getWindow();
		        
		        // center the dialog
		        WindowManager.LayoutParams windowLayoutParams = turnOffDialog.getWindow().getAttributes();
	        		windowLayoutParams.gravity = Gravity.CENTER;
		        window.setAttributes(windowLayoutParams);
		        // Clearing this flag shows the dialog without dimming the screen behind it.
		        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		        
		        // Both the back key and a touch outside dismiss the dialog without going through
		        // either button.
		        turnOffDialog.setCancelable(true);
		        turnOffDialog.setCanceledOnTouchOutside(true);
		        
		        // Code 0 goes to the confirm button and 1 to cancel; what each code does is
		        // decided by AlertsToggleListener.
		        yesBtn.setOnClickListener(new AlertsToggleListener(this, 0));
		        noBtn.setOnClickListener(new AlertsToggleListener(this, 1));
		        
		        turnOffDialog.show();
				
			   return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Leaving out super.onBackPressed is what keeps the system back key from finishing this
	 * activity.
	 */
	@Override public final void onBackPressed() {
		// back press is ignored
    }

}
