/*
 * Hosts the mVisa dashboard: onCreate styles the toolbar, places an MvisaDashboardFragment in the
 * container, and copies the stored mVisa number and primary account from preferences into static
 * fields on that fragment class. The menu either opens MvisaPrimaryAccountActivity to change the
 * account, or switches the dashboard type to history and reloads it.
 */
package com.velrotro.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class MvisaActivity extends AppCompatActivity{
	/**
	 * The fragment is kept in a field so the history menu action can change its type and reload
	 * it.
	 */
	public MvisaDashboardFragment mvisa;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.statusbar_color));
		MyApplication globals = (MyApplication)getApplication();
		setContentView(R.layout.activity_mvisa);
		Typeface robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_center_title);
		textView.setTypeface(robotoLight);
		textView.setText("mVisa");
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		ImageView image = (ImageView) findViewById(R.id.mvisaHeader);		
		mvisa = new MvisaDashboardFragment();
		FragmentManager fragManager = getSupportFragmentManager();
		FragmentTransaction fragTransaction = fragManager.beginTransaction();
		fragTransaction.replace(R.id.inner_fragment_container, mvisa);
		// commit does not run the transaction at once, so the static fields set just below already
		// hold their values when the fragment builds its views.
		fragTransaction.commit();
		SharedPreferences pref = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", MODE_PRIVATE);
		// Missing keys give an empty string, and the stored values are trimmed before use.
		MvisaDashboardFragment.maskedNumber = pref.getString("PS_MVISA_NUMBER", "").trim();
		MvisaDashboardFragment.selectedAccount = pref.getString("PS_MVISA_PRIMARY_ACCOUNT", "").trim();
		return;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.standard_menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
	switch (item.getItemId()) {
	case android.R.id.home:
        finish();
        return true;
	case R.id.menu_mvisa_change:
		Intent newIntent = new Intent(MvisaActivity.this, MvisaPrimaryAccountActivity.class);
		startActivity(newIntent);
        return true;          
	case R.id.menu_mvisa_history:
		// The type is set before loadDashboard is called, so this reload uses the history type.
		mvisa.dashboardType="MVISAPES";
		mvisa.loadDashboard();
        return true;          
	default:
		return super.onOptionsItemSelected(item);  
	}
	}

		
	
}
