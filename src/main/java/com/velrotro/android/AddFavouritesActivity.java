/*
 * Shows a PaymentFormFragment in item_list under a white toolbar titled ADD FAVOURITE, with an up
 * arrow that finishes the activity. When AirtimePurchaseFragment.pointsMode is false and the app's
 * language setting is FR, the title becomes the transfer_pesa_menu string resource instead.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;


import java.util.ArrayList;
import androidx.core.content.ContextCompat;

public class AddFavouritesActivity extends AppCompatActivity
{
	public PaymentFormFragment favouritesFragment;
	public ActionBar actionBar;
	
	public MyApplication app;

	public AddFavouritesActivity()
	{
		new ArrayList<>();
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		app = (MyApplication) getApplication();
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		final Window win = getWindow();
		win.setStatusBarColor(ContextCompat.getColor(this, R.color.LlightOr));  // This method is only available in version Lollipop
		
		setContentView(R.layout.activity_container);

		// This second setContentView replaces the first layout, so the toolbar and item_list are
		// looked up in activity_mpesa_simeplified.
		setContentView(R.layout.activity_mpesa_simeplified);
		Typeface lightFontToolBar = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

		Toolbar toolbar = (Toolbar) findViewById(R.id.kg_activity_toolbar);
		toolbar.setBackgroundResource(android.R.color.white);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
		toolbarTitle.setTypeface(lightFontToolBar);
		toolbarTitle.setTextColor(getResources().getColor(R.color.OrStatusBar));
		
		if (AirtimePurchaseFragment.pointsMode)
		{
			toolbarTitle.setText("ADD FAVOURITE");
		}
		else
		{
	    	toolbarTitle.setText("ADD FAVOURITE");
			// app.settings.language must be non-null here, or equals throws. Only the exact value
			// FR switches the title.
			if (app.settings.language.equals("FR"))
			{
				toolbarTitle.setText(R.string.transfer_pesa_menu);
			}
		}
		setSupportActionBar(toolbar);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.OrStatusBar);
		
		favouritesFragment = new PaymentFormFragment();
		Bundle bundle = new Bundle();
		// An empty argument bundle is attached, so the fragment's getArguments() returns a bundle
		// rather than null.
		favouritesFragment.setArguments (bundle);
		
	    Fragment fragment = favouritesFragment;			  

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
	        ft.replace(R.id.item_list, fragment);
	    ft.commit();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
		        finish();
		        return true;
		    // Other items go to the default handling.
		    default: return super.onOptionsItemSelected(item);
		}
	}
}
