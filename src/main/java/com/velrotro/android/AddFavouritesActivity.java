package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.P_2;
import androidx.fragment.app.a_2;
import androidx.fragment.app.w_2;

import app.view.ActionBarDelegate;
import app.view.ActivityHost;
import app.view.ActivityNavigator;

import com.google.android.gms.internal.measurement.P1_2;

import resources.ColorResolver;
import resources.ResourceLock;

import java.util.ArrayList;

public class AddFavouritesActivity extends ActivityHost
{
	public PaymentFormFragment favouritesFragment;
	public ActionBarDelegate actionBar;
	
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
		Object lock = ResourceLock.lock;
		win.setStatusBarColor(ColorResolver.getColor(this, R.color.LlightOr));  // This method is only available in version Lollipop
		
		setContentView(R.layout.activity_container);

		// This second layout replaces the first, so only activity_mpesa_simeplified is in effect.
		setContentView(R.layout.activity_mpesa_simeplified);
		Typeface lightFontToolBar = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

		Toolbar toolbar = (Toolbar) findViewById(R.id.kg_activity_toolbar);
		toolbar.setBackgroundResource(android.R.color.white);
		TextView kgTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
		kgTitle.setTypeface(lightFontToolBar);
		kgTitle.setTextColor(getResources().getColor(R.color.OrStatusBar));
		
		// Both branches show the same title; only the non-points branch changes it for French.
		if (AirtimePurchaseFragment.pointsMode)
		{
			kgTitle.setText("ADD FAVOURITE");
		}
		else
		{
	    	kgTitle.setText("ADD FAVOURITE");
			// settings.language must be non-null or this throws.
			if (app.settings.language.equals("FR"))
			{
				kgTitle.setText(R.string.transfer_pesa_menu);
			}
		}
		setSupportActionBar(toolbar);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		P1_2.a1(this, actionBar, toolbar, R.color.OrStatusBar);
		
		favouritesFragment = new PaymentFormFragment();
		Bundle bundle = new Bundle();
		// The fragment gets an empty argument bundle.
		favouritesFragment.i0 (bundle);
		
	    w_2 fragment = favouritesFragment;			  

		P_2 sm = H.v();
		a_2 ft = ActivityNavigator.beginTransaction(sm, sm);
	        ft.i(R.id.item_list, fragment);
	    ft.e(false);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
		        finish();
		        return true;
		    default: return super.onOptionsItemSelected(item);
		}
	}
}
