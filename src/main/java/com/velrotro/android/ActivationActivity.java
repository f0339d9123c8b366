/*
 * Starts account activation. It shows a white toolbar titled GET STARTED with an up arrow, and
 * places a PhoneEntryFragment in item_list, keeping it in welcomeFragment. When the permission
 * request with code 6 is granted, it stamps PhoneEntryFragment.lastRequestTime and reruns the
 * activation request by running a ServerCallTask for that fragment on the thread pool.
 */
package com.velrotro.android;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.AppUtils;

public class ActivationActivity extends AppCompatActivity
{
	public ActionBar actionBar;
	public PhoneEntryFragment welcomeFragment;
	
	@Override
	public final void onActivityResult(int requestCode, int resultCode, android.content.Intent data)
	{
		// Only forwards to super, so fragments that started activities through this one still
		// receive their results.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final Window win = getWindow();
		win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		win.setStatusBarColor(getResources().getColor(R.color.LlightOr));
		setContentView(R.layout.activity_account_creation);
		
		Typeface lightFontToolBar = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		Toolbar toolbar = (Toolbar) findViewById(R.id.kg_activity_toolbar);
		
		toolbar.setBackgroundResource(android.R.color.white);
		TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbarTitle);
		toolbarTitle.setTypeface(lightFontToolBar);
		toolbarTitle.setText("GET STARTED");
		toolbarTitle.setTextColor(getResources().getColor(R.color.OrStatusBar));
		setSupportActionBar(toolbar);
		setSupportActionBar(toolbar);
		
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		AppUtils.setUpArrowColor(this, actionBar, toolbar, R.color.OrStatusBar);

		welcomeFragment = new PhoneEntryFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.item_list, welcomeFragment);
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
            // Only request code 6 is handled. Any other code, and a denied request, fall through
            // with no action.
            case 6:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // permission was granted--make the request again to activate this user
                	if (welcomeFragment != null)
                	{
                	 // Refresh Activation
                		PhoneEntryFragment.lastRequestTime = String.valueOf(System.currentTimeMillis());
                		final ServerCallTask activationTask = new ServerCallTask(welcomeFragment);
                		// THREAD_POOL_EXECUTOR lets this task run in parallel with other
                		// AsyncTasks instead of waiting behind them on the default serial
                		// executor.
                		activationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                	}

                    return;
                }

                break;

            default:
        }
    }
}
