/*
 * Hosts the property section in two modes: a two-tab pager (Properties, Trends) and a single
 * search-results pane. searchMode records which mode is active, and the code switches modes by
 * toggling the visibility of mainContainer and searchContainer. onCreate sets up an auto-managed
 * client to check for app invites, then opens search results for a search intent and the tabs
 * otherwise. Back and home leave search mode by rebuilding the tabs, and finish the activity only
 * when already on the tabs.
 */
package com.velrotro.android;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.transform.DepthPageTransformer;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Objects;

import widget.SlidingTabLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

/*
This Activity subclasses defines the tabs for mortgage section
 */
public class MortgageTabbedActivity extends AppCompatActivity
		implements GoogleApiClient.OnConnectionFailedListener{
	/**
	 * Static and shared by all instances; each setupTabs call appends another "Property Trends"
	 * entry, and nothing in this class removes entries.
	 */
	public static final ArrayList<RecordItem> pendingItems= new ArrayList<RecordItem>();
	public ActionBar actionBar;
	public ViewPager vPager;
	/**
	 * Static copy of the active query, set by showSearchResults just before it creates the results
	 * fragment.
	 */
	public static String sharedQuery;
	public SlidingTabLayout tabLayout=null;
	/**
	 * True while the search pane is showing; onCreateOptionsMenu, onBackPressed and
	 * onOptionsItemSelected all read it.
	 */
	public boolean searchMode=false;
	public SearchView searchView;
	public String searchQuery;
	public SharedTabPagerAdapter mPagerAdapter;public RelativeLayout searchContainer;public LinearLayout mainContainer;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(getResources().getColor(R.color.statusbar_color));
		GoogleApiClient.Builder googleApiClientBuilder =
				new GoogleApiClient.Builder(this);
		// With auto-manage, the client connects and disconnects with this activity's lifecycle and
		// reports failures to onConnectionFailed.
		googleApiClientBuilder.enableAutoManage(this,this);
		googleApiClientBuilder.addApi(AppInvite.API);
		GoogleApiClient client=googleApiClientBuilder.build();
		// Passing false means the invitation check does not launch any deep link by itself; the
		// result goes to InviteEventHandler.
		AppInvite.AppInviteApi.getInvitation(client, this, false).setResultCallback(new InviteEventHandler(this,7));
		setContentView(R.layout.activity_mortgage_tabbed);
		MyApplication globals = (MyApplication)getApplication();
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

	       actionBar = getSupportActionBar();
           actionBar.setDisplayHomeAsUpEnabled(true);
           actionBar.setTitle("Property");
		   searchContainer= (RelativeLayout) findViewById(R.id.inner_fragment_container);
		   mainContainer=(LinearLayout)findViewById(R.id.multipane_holder);

		vPager = (ViewPager) findViewById(R.id.pager);


			// A search intent at launch opens straight into the results pane, skipping the tabs.
			if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
				searchQuery = getIntent().getStringExtra(SearchManager.QUERY);
				showSearchResults();
			} else {

				setupTabs();
			}
		return;
		}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.property_search, menu);
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		// In search mode the search action is hidden, so the user cannot open a second search on
		// top of the results.
		if(searchMode){
			searchItem.setVisible(false);
		}
		SearchManager searchManager = (SearchManager)
				getSystemService(Context.SEARCH_SERVICE);
		searchView =
				(SearchView) searchItem.getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(
				getComponentName()));
		searchView.setOnQueryTextListener(new MarkerClickCallback(8, this));
		searchItem.setOnActionExpandListener(new SwitchingCallback(7, this));
		// A query from the launch intent is placed back into the expanded search view; false means
		// it is shown without being submitted again.
		if(!(searchQuery==null)){
			searchItem.expandActionView();
			searchView.setQuery(searchQuery, false);	
		}
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onBackPressed() {
		// Back first returns from search results to the tabs, and finishes only from the tabbed
		// view.
		if(searchMode){searchMode=false;setupTabs();}
		else{finish();}

		return;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId()) {
			case android.R.id.home:
				if(searchMode){
					searchMode=false;
					setupTabs();
				}else{
				finish();}
				return true;
			case R.id.action_search_menu:
				onSearchRequested();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Rebuilds the adapter and tab strip on every call, so returning from search gives a fresh
	 * pager; tab views are added at indexes 0 and 1, and the single color is used for every tab's
	 * indicator.
	 */
	public void setupTabs(){
		searchMode=false;
		pendingItems.add(new RecordItem(51, "Property Trends"));
		searchContainer.setVisibility(View.GONE);
		mainContainer.setVisibility(View.VISIBLE);
		//Setup the tab views
	   mPagerAdapter = new SharedTabPagerAdapter(this,getSupportFragmentManager(), 8);
		vPager.setAdapter(mPagerAdapter);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tabs);
		tabLayout.tabViewLayoutId = R.layout.custom_tab_view;
		tabLayout.tabViewTextViewId = android.R.id.text1;
		tabLayout.addTab(0, "Properties");
		tabLayout.addTab(1, "Trends");
		int[] colors = new int[1];
		colors[0] = getResources().getColor(
				R.color.select_badge_number_color);
		tabLayout.setSelectedIndicatorColors(colors);
		//Specifies whether each tab shold take up equal space in the layout
		tabLayout.setDistributeEvenly(true);
		tabLayout.setViewPager(vPager);
		tabLayout.setOnPageChangeListener(new SharedTabPageChangeListener(9,this));

		for(int i=0; i < mPagerAdapter.getCount(); i++) {
		}
		vPager.setPageTransformer(true, new DepthPageTransformer());
	}
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Objects.toString(connectionResult);
	}
	public void showSearchResults(){
		// A null query goes back to the tabs; if the search view exists, the keyboard is hidden
		// for the focused view and the search view loses focus.
		if(searchQuery==null){
			searchMode=false;
			setupTabs();
			if(searchView!=null) {
				InputMethodManager inputManager = (InputMethodManager)
						getSystemService(Context.INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				searchView.clearFocus();
			}
		}else{searchMode=true;
			// The query is published before the fragment is created, so the static value is
			// already in place when the fragment is made.
			sharedQuery=searchQuery;
		PropertiesFragment pFragment = PropertiesFragment.newInstance(101);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.inner_fragment_container, pFragment);
		transaction.commit();
			// Swapping visibility shows the results pane in place of the tabbed pager; setupTabs
			// reverses this.
			mainContainer.setVisibility(View.GONE);
			searchContainer.setVisibility(View.VISIBLE);
		}
	}
}
