/*
 * Shows the statement screen: a toolbar with a Roboto Light title and an up button, and a
 * StatementFragment placed in the goals_list_fragment container. The title comes from the French
 * string resource when app.settings.language is exactly FR and is English otherwise. The up button
 * finishes the activity.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Shows the account statement screen. StatementFragment.accountDetails is filled by
 * AccountClickListener before this activity starts.
 */
public class AnalyticsActivity  extends AppCompatActivity {

	
	@Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		
		// The cast requires the application class to be MyApplication; otherwise it throws
		// ClassCastException.
		final MyApplication app = (MyApplication) getApplication();
		
		setContentView(R.layout.activity_transactions);
		
        //setup fonts
		Typeface lightFont = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
    		
    		// set toolbar attrs
        	Toolbar toolbar = findViewById(R.id.toolbar);
        	TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        	toolbarTitle.setTypeface(lightFont);
        	
        // language must be non-null; only the exact value FR picks the French resource.
        String headerTitle = app.settings.language.equals("FR") ? getResources().getString(R.string.account_statement_fr) : "Account Statement";
        toolbarTitle.setText(headerTitle);
        	
    		setSupportActionBar(toolbar);
    		
    		// show back button
    		ActionBar actionBar = getSupportActionBar();
	    	actionBar.setDisplayHomeAsUpEnabled(true);
				
	        // show statement page fragment
	        StatementFragment baseScreen = new StatementFragment();
	    
	        FragmentManager supportFragmentManager = getSupportFragmentManager();
	        FragmentTransaction ft = supportFragmentManager.beginTransaction();
	        // Uses replace with no savedInstanceState check, so on recreation the restored
	        // fragment is swapped for a new one.
	        ft.replace(R.id.goals_list_fragment, baseScreen);
	        ft.commit();
    }
	
	@Override public final boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	// finish returns to whichever screen launched this one instead of navigating to a
	        	// declared parent.
	        	this.finish();
	        	return true;
	             
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
}
