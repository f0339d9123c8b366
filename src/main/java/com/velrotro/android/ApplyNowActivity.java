package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

import java.util.ArrayList;

/**
 * Hosts ApplyFragment, with a title that depends on login state and language.
 */
public class ApplyNowActivity extends d.p_2 {
	public MyApplication app;
	
	public ApplyNowActivity() {
		new ArrayList<>();
	}
	
	@Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		
		app = (MyApplication) getApplication();
		
		setContentView(R.layout.activity_transactions);
		
        //setup fonts
		Typeface cf = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
    		
    		// set toolbar attrs
        	Toolbar toolbar = findViewById(R.id.toolbar);
        	TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        	toolbarTitle.setTypeface(cf);
    		v(toolbar);
    		
    		// show back button and set the title
    		d.c_2 actionBar = t();
	    	actionBar.w(true);	
	    	// The logged-in state picks "Apply", otherwise "Join Northbank". Either choice,
	    	// including the French string, is upper-cased with the default locale.
	    	if(HomeActivity.isLoggedIn) {	
	    		String headerTitle = app.settings.language.equals("FR") ? getResources().getString(R.string.home_menu_item2_fr) : "Apply";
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
	        // The fragment gets an empty arguments bundle.
	        baseScreen.i0(args);
	    
	        P_2 supportFragmentManager = H.v();
	        a_2 ft = new a_2(supportFragmentManager);
	        ft.i(R.id.goals_list_fragment, baseScreen);
	        ft.e(false);
    }
	
	@Override public final boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // The up button closes this screen.
	        case android.R.id.home:
	        	this.finish();
	        	return true;
	             
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}	
}
