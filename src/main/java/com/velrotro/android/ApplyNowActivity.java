/*
 * Shows the apply screen: a toolbar with a Roboto Light title and an up button, and an
 * ApplyFragment with an empty argument Bundle in the goals_list_fragment container. The title
 * depends on HomeActivity.isLoggedIn and app.settings.language. Logged-in users get the apply
 * title and others the join title, each replaced by a French string resource when the language is
 * FR and then upper-cased. The up button finishes the activity.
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

import java.util.ArrayList;

public class ApplyNowActivity extends AppCompatActivity {
	public MyApplication app;
	
	public ApplyNowActivity() {
		new ArrayList<>();
	}
	
	@Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		
		app = (MyApplication) getApplication();
		
		// Reuses the transactions layout, which supplies both the toolbar and the
		// goals_list_fragment container.
		setContentView(R.layout.activity_transactions);
		
        //setup fonts
		Typeface lightTypeface = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
    		
    		// set toolbar attrs
        	Toolbar toolbar = findViewById(R.id.toolbar);
        	TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        	toolbarTitle.setTypeface(lightTypeface);
    		setSupportActionBar(toolbar);
    		
    		// show back button and set the title
    		ActionBar actionBar = getSupportActionBar();
	    	actionBar.setDisplayHomeAsUpEnabled(true);	
	    	// The static login flag is read once, at creation, so an open screen keeps its title
	    	// if the login state changes later.
	    	if(HomeActivity.isLoggedIn) {	
	    		String headerTitle = app.settings.language.equals("FR") ? getResources().getString(R.string.home_menu_item2_fr) : "Apply";
	    		// toUpperCase follows the device's default locale, which also applies to the
	    		// French resource text.
	    		headerTitle = headerTitle.toUpperCase();
	    		toolbarTitle.setText(headerTitle);
	    		
	    	} else {
	    		String headerTitle = app.settings.language.equals("FR") ? getResources().getString(R.string.home_menu_item1_fr) : "Join Northbank";
	    		headerTitle = headerTitle.toUpperCase();
	    		toolbarTitle.setText(headerTitle);
	    	}
			
	        // show apply page fragment
	        ApplyFragment baseScreen = new ApplyFragment();
	        Bundle args = new Bundle();
	        baseScreen.setArguments(args);
	    
	        FragmentManager supportFragmentManager = getSupportFragmentManager();
	        FragmentTransaction ft = supportFragmentManager.beginTransaction();
	        ft.replace(R.id.goals_list_fragment, baseScreen);
	        // Uses replace with no savedInstanceState check, so on recreation a new ApplyFragment
	        // replaces the restored one.
	        ft.commit();
    }
	
	@Override public final boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	this.finish();
	        	return true;
	             
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}	
}
