/*
 * Hosts an AirtimePurchaseFragment under a white toolbar whose title depends on the static
 * AirtimePurchaseFragment.pointsMode. It reads REDEEM AIRTIME when the flag is set; otherwise it
 * reads BUY AIRTIME, or the transfer_pesa_menu string when the language setting is FR. When
 * permission request 7 is granted, it resets the fragment to manual entry and opens
 * ContactsListActivity so a contact can be picked, first setting that activity's static fields.
 */
package com.velrotro.android;

import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.renlelix.contacts.ContactsListActivity;
import com.google.android.gms.internal.measurement.AppUtils;


import java.util.ArrayList;
import androidx.core.content.ContextCompat;

public class AirtimeActivity extends AppCompatActivity
{
	/**
	 * Kept so the permission callback can reach the fragment, which onCreate must therefore have
	 * set before a result for code 7 arrives.
	 */
	public AirtimePurchaseFragment airtimeFragment;
	
	public ActionBar actionBar;
	
	public MyApplication app;

	public AirtimeActivity()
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
		
		// Only this layout stays, replacing activity_container. The toolbar and item_list come
		// from it.
		setContentView(R.layout.activity_mpesa_simeplified);
		Typeface lightFontToolBar = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.kg_activity_toolbar);
		toolbar.setBackgroundResource(android.R.color.white);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
		toolbarTitle.setTypeface(lightFontToolBar);
		toolbarTitle.setTextColor(getResources().getColor(R.color.OrStatusBar));
		
		if (AirtimePurchaseFragment.pointsMode)
		{
			toolbarTitle.setText("REDEEM AIRTIME");
		}
		else
		{
			toolbarTitle.setText("BUY AIRTIME");
			if (app.settings.language.equals("FR"))
			{
				toolbarTitle.setText(R.string.transfer_pesa_menu);
			}
		}
			
		setSupportActionBar(toolbar);
		
		actionBar = getSupportActionBar();
		// An empty title stops the default title from appearing next to the custom toolbarTitle
		// view.
		actionBar.setTitle("");
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.OrStatusBar);
		
		airtimeFragment = new AirtimePurchaseFragment();			  
		
	    Fragment fragment = airtimeFragment; 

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
		    default: return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 7:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // permission was granted, start the contact picker to import a contact
                	airtimeFragment.resetToManualEntry();
                	
                	// These static fields are set before ContactsListActivity is started, so they
                	// are already in place when it runs.
                	ContactsListActivity.transferType = 2;
                	ContactsListActivity.pendingTransfer = false;
                	Intent contactsIntent = new Intent(airtimeFragment.getActivity(), ContactsListActivity.class);
                    // Started through the fragment, which must be attached, since its
                    // getActivity() also supplies the intent's context.
                    airtimeFragment.startActivity (contactsIntent);

                    return;
                }

                // A denied or cancelled request breaks out with no action, as does any other
                // request code.
                break;

            default:
        }
    }
}
