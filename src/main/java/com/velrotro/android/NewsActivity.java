/*
 * News screen that shows either one tab per chosen category or a single list of search results,
 * and switches between these two modes. onCreate requests an app invitation, sets up the toolbar
 * and adds a "Search Results" entry to the static searchResultTabs list. It then enters search
 * mode when launched with the SEARCH action and category mode otherwise, and sends a screen-view
 * hit. loadCategories rebuilds the static visibleCategories list from the comma-separated
 * categoryIds in the card settings. With two or more categories it shows tabs over a ViewPager,
 * otherwise a single HeadlinesFragment. applySearchQuery records the query, stores it on the first
 * search tab entry and shows a search HeadlinesFragment. The inSearchMode flag decides whether
 * back and up leave the screen or return to the categories.
 */
package com.velrotro.android;

import android.app.SearchManager;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Objects;

import pager.TabPageTransformer;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import widget.SlidingTabLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.appinvite.AppInvite;

public class NewsActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Static, so it is shared by every instance and outlives the activity. onCreate appends an
     * entry on every creation, while applySearchQuery only writes the entry at index 0.
     */
    public static final ArrayList searchResultTabs = new ArrayList();
    /**
     * Static list that loadCategories clears and refills on every call, so it holds the result of
     * the most recent call from any instance.
     */
    public static final ArrayList visibleCategories = new ArrayList();
    public ActionBar actionBar;
    public FirebaseAnalytics analytics;
    public RelativeLayout emptyView;
    /**
     * True while search results are shown; back, up and the options menu all check it.
     */
    public boolean inSearchMode = false;
    public final ArrayList selectedCategoryIds = new ArrayList();
    public SharedTabPagerAdapter pagerAdapter;
    public String searchQuery;
    public SearchView searchView;
    public SlidingTabLayout tabLayout = null;
    public LinearLayout tabContainer;
    public CardSettings userPrefs;
    public ViewPager viewPager;

    @Override
    public final void onBackPressed() {
        // In search mode, back leaves the results and rebuilds the category tabs instead of
        // closing the screen.
        if (this.inSearchMode) {
            this.inSearchMode = false;
            loadCategories();
            return;
        }
        finish();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionInfo) {
        Objects.toString(connectionInfo);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar_primary));
        GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(this);
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        googleApiClientBuilder.enableAutoManage(this, this);
        googleApiClientBuilder.addApi(AppInvite.API);
        GoogleApiClient apiClient = googleApiClientBuilder.build();
        // With false, the invitation's deep link is not launched automatically; the result goes to
        // InviteEventHandler with kind 8.
        AppInvite.AppInviteApi.getInvitation(apiClient, this, false).setResultCallback(new InviteEventHandler(this, 8));
        setContentView(R.layout.activity_news);
        this.analytics = FirebaseAnalytics.getInstance(this);
        MyApplication myApplication = (MyApplication) getApplication();
        // userPrefs must be set before loadCategories or applySearchQuery runs below, since both
        // depend on its categoryIds.
        this.userPrefs = com.google.android.gms.internal.measurement.ServiceUtils.getHomeCards(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_toolbar);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        this.actionBar = supportActionBar;
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setTitle("News");
        // This container holds the single-fragment content and is toggled against the tab
        // container by the two display modes.
        this.emptyView = (RelativeLayout) findViewById(R.id.back_button_layout);
        this.tabContainer = (LinearLayout) findViewById(R.id.tab_container);
        this.viewPager = (ViewPager) findViewById(R.id.activity_view_pager);
        ArrayList tabs = searchResultTabs;
        // The entry is added before either mode starts, because applySearchQuery writes to index 0
        // of this list.
        tabs.add(new RecordItem(101, "Search Results"));
        if ("android.intent.action.SEARCH".equals(getIntent().getAction())) {
            // If the SEARCH intent has no "query" extra, searchQuery stays null and
            // applySearchQuery falls back to category mode.
            this.searchQuery = getIntent().getStringExtra("query");
            applySearchQuery();
        } else {
            loadCategories();
        }
        Tracker tracker = ((MyApplication) getApplication()).getTracker();
        tracker.setScreenName("News Screen");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news, menu);
        MenuItem searchItem = menu.findItem(R.id.news_search_item);
        // In search mode the menu item is hidden, but its search view is still wired and
        // pre-filled below.
        if (this.inSearchMode) {
            searchItem.setVisible(false);
        }
        // "search" is the SearchManager system service name; it supplies this activity's
        // searchable configuration.
        SearchManager searchManager = (SearchManager) getSystemService("search");
        SearchView newSearchView = (SearchView) searchItem.getActionView();
        this.searchView = newSearchView;
        newSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        this.searchView.setOnQueryTextListener(new MarkerClickCallback(10, this));
        searchItem.setOnActionExpandListener(new SwitchingCallback(9, this));
        String searchQuery = this.searchQuery;
        // A query from the launch intent expands the search field and shows the text; false means
        // setQuery does not submit it, so no second search starts.
        if (searchQuery != null) {
            searchItem.expandActionView();
            this.searchView.setQuery(searchQuery, false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            if (this.inSearchMode) {
                this.inSearchMode = false;
                loadCategories();
            } else {
                finish();
            }
            return true;
        } else if (itemId != R.id.action_search_menu) {
            return false;
        } else {
            onSearchRequested();
            return true;
        }
    }

    public final void loadCategories() {
        this.inSearchMode = false;
        ArrayList selectedCategoryIds = this.selectedCategoryIds;
        selectedCategoryIds.clear();
        // An empty categoryIds means no selection. It is skipped here and handled below by showing
        // all categories. For example, "1,103" splits into "1" and "103".
        if (!this.userPrefs.categoryIds.equals("")) {
            for (String id : this.userPrefs.categoryIds.split(",")) {
                selectedCategoryIds.add(id);
            }
        }
        ArrayList categories = visibleCategories;
        categories.clear();
        RecordItem newsCategory = new RecordItem(1, "News");
        RecordItem businessCategory = new RecordItem(2, "Business");
        RecordItem lifestyleCategory = new RecordItem(3, "Lifestyle");
        RecordItem sportsCategory = new RecordItem(4, "Sports");
        RecordItem worldCategory = new RecordItem(5, "World");
        RecordItem videosCategory = new RecordItem(103, "Videos");
        // Tabs are added in a fixed order (Business, News, Lifestyle, Sports, World, Videos),
        // whatever the order in the saved string. So "103,1" gives News then Videos. Ids are
        // compared as exact strings, so an entry such as " 1" with a space matches nothing.
        if (!this.userPrefs.categoryIds.equals("")) {
            if (selectedCategoryIds.contains(String.valueOf(2))) {
                categories.add(businessCategory);
            }
            if (selectedCategoryIds.contains(String.valueOf(1))) {
                categories.add(newsCategory);
            }
            if (selectedCategoryIds.contains(String.valueOf(3))) {
                categories.add(lifestyleCategory);
            }
            if (selectedCategoryIds.contains(String.valueOf(4))) {
                categories.add(sportsCategory);
            }
            if (selectedCategoryIds.contains(String.valueOf(5))) {
                categories.add(worldCategory);
            }
            if (selectedCategoryIds.contains(String.valueOf(103))) {
                categories.add(videosCategory);
            }
        } else {
            // With no selection every category tab is shown.
            RecordItem defaultNewsCategory = new RecordItem(1, "News");
            categories.add(businessCategory);
            categories.add(defaultNewsCategory);
            categories.add(lifestyleCategory);
            categories.add(sportsCategory);
            categories.add(worldCategory);
            categories.add(videosCategory);
        }
        int size = categories.size();
        // Two or more categories get tabs. Zero or one falls through to a single
        // HeadlinesFragment, created with the fixed arguments 0 and 1 whichever category was
        // chosen.
        if (size > 1) {
            this.tabContainer.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            // A new adapter is built on every call, replacing the pager's previous one.
            SharedTabPagerAdapter adapter = new SharedTabPagerAdapter(this, getSupportFragmentManager(), 10);
            this.pagerAdapter = adapter;
            this.viewPager.setAdapter(adapter);
            SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
            this.tabLayout = slidingTabLayout;
            slidingTabLayout.tabViewLayoutId = R.layout.tab_biashara_smart_tabbed;
            slidingTabLayout.tabViewTextViewId = android.R.id.text1;
            for (int i = 0; i < categories.size(); i++) {
                this.tabLayout.addTab(i, ((RecordItem) categories.get(i)).label);
            }
            getResources();
            SlidingTabLayout currentTabLayout = this.tabLayout;
            currentTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.tab_indicator_news));
            this.tabLayout.setDistributeEvenly(true);
            this.tabLayout.setViewPager(this.viewPager);
            this.tabLayout.setOnPageChangeListener(new SharedTabPageChangeListener(11, this));
            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            }
            // true asks the ViewPager to draw pages in reverse order while TabPageTransformer
            // animates them.
            this.viewPager.setPageTransformer(true, new TabPageTransformer());
            return;
        }
        HeadlinesFragment headlinesFragment = HeadlinesFragment.newInstance(0, 1);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.back_button_layout, headlinesFragment);
        transaction.commit();
        // The tab strip is hidden and the container is shown, so the fragment placed in
        // back_button_layout is what the user sees.
        this.tabContainer.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
    }

    public final void applySearchQuery() {
        // A null query leaves search mode and rebuilds the categories. If the options menu has
        // already created the search view, the keyboard is hidden and focus cleared. Before
        // onCreateOptionsMenu runs the view is null, and this step is skipped.
        if (this.searchQuery == null) {
            this.inSearchMode = false;
            loadCategories();
            SearchView currentSearchView = this.searchView;
            if (currentSearchView != null) {
                ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(currentSearchView.getWindowToken(), 0);
                this.searchView.clearFocus();
                return;
            }
            return;
        }
        this.inSearchMode = true;
        // The query is stored as a recent suggestion; the mode argument must match the suggestion
        // provider's own configuration.
        new SearchRecentSuggestions(this, "com.evlenor.luBankRenlelixAppKcb.RenlelixSuggestionProvider", 1).saveRecentQuery(this.searchQuery, (String) null);
        ArrayList tabs = searchResultTabs;
        ((RecordItem) tabs.get(0)).note = this.searchQuery;
        // Search results use the arguments 0 and 3, where the single-category view uses 0 and 1.
        HeadlinesFragment headlinesFragment = HeadlinesFragment.newInstance(0, 3);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.back_button_layout, headlinesFragment);
        transaction.commit();
        this.tabContainer.setVisibility(View.GONE);
        this.emptyView.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        // The query is logged as the "search_term" parameter of a "view_search_results" analytics
        // event.
        bundle.putString("search_term", this.searchQuery);
        this.analytics.logEvent("view_search_results", bundle);
    }
}
