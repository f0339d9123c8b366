/*
 * Builds the help screen from nine tutorial labels, each given a TutorialClickListener with its
 * own index, while openTutorial starts TutorialDetailsActivity for an index and title. onCreate
 * sets the status bar, fonts, toolbar and label texts in that order, then handles a search intent
 * and hides some topics depending on the app's stored reference value.
 */
package com.velrotro.android;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class TutorialsActivity extends AppCompatActivity
{
	public Typeface mediumFont;
	public TextView basicsLabel;
	public TextView activateLabel;
	public TextView openAccountLabel;
	public TextView transactLabel;
	public TextView mpesaLabel;
	public TextView mobiloanLabel;
	public TextView manageCardsLabel;
	public TextView trackActivityLabel;
	public TextView simbaPointsLabel;
	public static final int DEFAULT_INDEX = 0;
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the status bar, so
		// setStatusBarColor takes effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.primary_dark));
		
		// The medium font styles the topic labels; the light font is used only for the toolbar
		// title.
		mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Medium.ttf" );
		Typeface tbFont = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf" );
		
		// The layout is set before the findViewById calls below, which would return null
		// otherwise.
		setContentView(R.layout.activity_tutorials_layout);
		
		Toolbar tBar = (Toolbar) findViewById(R.id.toolbar_actionbar);
		TextView tTitle = (TextView) tBar.findViewById(R.id.toolbar_title);
		tTitle.setTypeface(tbFont);
		tTitle.setText("Help");
		// Installing the toolbar here lets getSupportActionBar below return it for the Up button.
		setSupportActionBar(tBar);
		
		basicsLabel = (TextView) findViewById(R.id.tutorial_basics_label);
		openAccountLabel = (TextView) findViewById(R.id.tutorial_open_account_label);
		activateLabel = (TextView) findViewById(R.id.tutorial_activate_label);
		transactLabel = (TextView) findViewById(R.id.tutorial_transact_label);
		mpesaLabel = (TextView) findViewById(R.id.tutorial_mpesa_label);
		mobiloanLabel = (TextView) findViewById(R.id.tutorial_mobiloan_label);
		manageCardsLabel = (TextView) findViewById(R.id.tutorial_manage_cards_label);
		trackActivityLabel = (TextView) findViewById(R.id.tutorial_activity_track_label);
		simbaPointsLabel = (TextView) findViewById(R.id.tutorial_simba_points_label);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Indexes 0 to 8 identify each topic to TutorialClickListener; open account is 1 and
		// activate is 2, unlike the order the labels are looked up in.
		basicsLabel.setOnClickListener(new TutorialClickListener(this, 0));
		openAccountLabel.setOnClickListener(new TutorialClickListener(this, 1));
		activateLabel.setOnClickListener(new TutorialClickListener(this, 2));
		transactLabel.setOnClickListener(new TutorialClickListener(this, 3));
		mpesaLabel.setOnClickListener(new TutorialClickListener(this, 4));
		mobiloanLabel.setOnClickListener(new TutorialClickListener(this, 5));
		manageCardsLabel.setOnClickListener(new TutorialClickListener(this, 6));
		trackActivityLabel.setOnClickListener(new TutorialClickListener(this, 7));
		simbaPointsLabel.setOnClickListener(new TutorialClickListener(this, 8));
		
		basicsLabel.setTypeface(mediumFont);
		activateLabel.setTypeface(mediumFont);
		openAccountLabel.setTypeface(mediumFont);
		transactLabel.setTypeface(mediumFont);
		mpesaLabel.setTypeface(mediumFont);
		mobiloanLabel.setTypeface(mediumFont);
		manageCardsLabel.setTypeface(mediumFont);
		trackActivityLabel.setTypeface(mediumFont);
		simbaPointsLabel.setTypeface(mediumFont);
		
		basicsLabel.setText("Lumen App Basics");
		activateLabel.setText("Activate App");
		openAccountLabel.setText("Open a Lumen Account");
		transactLabel.setText("Transact");
		mpesaLabel.setText("Lumen M-MPESA");
		mobiloanLabel.setText("Mobiloan");
		manageCardsLabel.setText("Manage Cards");
		trackActivityLabel.setText("Track Account Activity");
		simbaPointsLabel.setText("Simba Points");
		
		Intent searchIntent = getIntent();
		// Any search intent opens tutorial 3, Transact, whatever the query text.
		if(Intent.ACTION_SEARCH.equals(searchIntent.getAction())){
			
			searchIntent.getStringExtra(SearchManager.QUERY);
			openTutorial(3, "Transact");
		}

		MyApplication app = (MyApplication)getApplication();
		// For reference 250, 255, 256 or 257 six topics are hidden, leaving basics, activate and
		// track activity; a null app or settings skips this step.
		if(app != null && app.settings != null) {
			String dialCode = app.settings.reference;
			if(dialCode.equals("250") || dialCode.equals("256") || dialCode.equals("255") || dialCode.equals("257")) {
				openAccountLabel.setVisibility(View.GONE);
				mpesaLabel.setVisibility(View.GONE);
				mobiloanLabel.setVisibility(View.GONE);
				manageCardsLabel.setVisibility(View.GONE);
				simbaPointsLabel.setVisibility(View.GONE);
				transactLabel.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Index and title go to TutorialDetailsActivity through its static fields, set before it
	 * starts.
	 */
	public final void openTutorial(int index, String title) {
		TutorialDetailsActivity.tutorialIndex = index;
		TutorialDetailsActivity.tutorialTitle = title;
		startActivity(new Intent(TutorialsActivity.this, TutorialDetailsActivity.class));
	}
	
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The Up button closes this screen with finish; other items go to the default handler.
		switch (item.getItemId()) {
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
