/*
 * Opens the message-sending screen, which has the toolbar as its action bar titled "Send Message"
 * and a PinEntryFragment in the main container. It then hides the soft keyboard and clears focus
 * from whatever view holds it, and pressing up finishes the activity.
 */
package com.velrotro.android;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SecuredMessageActivity extends AppCompatActivity {

	private ArrayList<RecordItem> mUIList=new ArrayList<RecordItem>();
	
	public ActionBar actionBar;
	
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_color));

		setContentView(R.layout.news_activity);
		// The toolbar must be set as the action bar before getSupportActionBar is called,
		// otherwise the up arrow and title calls would not target this toolbar.
		setSupportActionBar((Toolbar) findViewById(R.id.the_toolbar));

		actionBar = getSupportActionBar();

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle("Send Message");

		// replace discards anything already in main_container, such as a fragment the manager
		// restored after the activity was recreated.
		PinEntryFragment fragment=new PinEntryFragment();
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.main_container, fragment);
		transaction.commit();


		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view has focus, and in that case both the keyboard
		// hide and clearFocus are skipped.
		if(getCurrentFocus()!=null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			getCurrentFocus().clearFocus();
		}

		
	}
	
	

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
