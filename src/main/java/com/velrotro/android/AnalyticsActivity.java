package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;

/**
 * Shows the account statement screen. StatementFragment.cachedTransactions is filled by
 * AccountClickListener before this activity starts.
 */
public class AnalyticsActivity  extends d.p_2 {

	
	@Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
		
		final MyApplication app = (MyApplication) getApplication();
		
		setContentView(R.layout.activity_transactions);
		
        //setup fonts
		Typeface cf = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf");
    		
    		// set toolbar attrs
        	Toolbar toolbar = findViewById(R.id.toolbar);
        	TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        	toolbarTitle.setTypeface(cf);
        	
        // The French string is used only when language equals "FR" exactly; any other value gets
        // the English title. language must not be null.
        String headerTitle = app.settings.language.equals("FR") ? getResources().getString(R.string.account_statement_fr) : "Account Statement";
        toolbarTitle.setText(headerTitle);
        	
    		v(toolbar);
    		
    		// show back button
    		d.c_2 actionBar = t();
	    	actionBar.w(true);
				
	        // show statement page fragment
	        StatementFragment baseScreen = new StatementFragment();
	    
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
