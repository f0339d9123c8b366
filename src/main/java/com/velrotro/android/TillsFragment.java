/*
 * Builds a screen of tills, their categories and a row of popular tills. It fills the screen first
 * from a JSON cache in shared preferences, then from a background load task. Lifecycle order
 * matters: onCreate loads the fonts, onCreateView finds the views and applies those fonts, and
 * onActivityCreated wires the listeners and calls loadTills. The till lists are static, so every
 * instance and every adapter built in loadTills share the same data; the list adapter reads tills
 * until filterTills swaps in filteredTills. A refresh swipe, or a resume with reloadPending set to
 * 1, repeats the whole load.
 */
package com.velrotro.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.developer.progressx.ProgressWheel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONObject;
import app.util.LoaderHelper;
import app.view.PositionClickListener;

public class TillsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static long lastLoadTime;
    public static int tillCount;
    public static final ArrayList allTills = new ArrayList();
    public static final ArrayList beneficiaryBuyGoods = new ArrayList();
    public static final ArrayList categories = new ArrayList();
    /**
     * Search result list: filterTills rebuilds it and makes it the list adapter's items.
     */
    public static final ArrayList filteredTills = new ArrayList();
    /**
     * Master till list: showTills sorts it in place, and filterTills reads it without changing it.
     */
    public static final ArrayList tills = new ArrayList();
    public static final ArrayList popularTills = new ArrayList();
    /**
     * Set to 1 to make the next onResume reload; onResume resets it to 0 before loading.
     */
    public static int reloadPending = 0;
    public TextView popularTitle;
    public LinearLayout searchContainer;
    public ImageView searchIcon;
    public EditText searchField;
    public ImageView clearSearchButton;
    public ImageView filterIcon;
    public SwipeRefreshLayout refreshLayout;
    public ProgressDialog progressDialog;
    public ScrollView contentScroll;
    public BannerPagerAdapter tillsCategoryAdapter;
    public SharedTabPagerAdapter pagerAdapter;
    public PaymentOptionsAdapter tillsListAdapter;
    public ImageView sortIcon;
    public ProgressWheel loadingWheel;
    public LinearLayout emptyStateLayout;
    public TextView totalTitle;
    public RelativeLayout loadingLayout;
    public LinearLayout popularContainer;
    public LinearLayout categoryContainer;
    public LinearLayout tillsContainer;
    public ImageView backIcon;
    public ImageView menuIcon;
    public Typeface lightTypeface;
    public Typeface regularTypeface;
    public Typeface mediumTypeface;
    public Typeface semiBoldTypeface;
    public ListView tillsList;
    public ViewPager topPager;
    public ViewPager bottomPager;
    public MyApplication app;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public TextView headerLabel;
    public TextView titleLabel;
    public TextView balanceLabel;
    public boolean isLoading = false;
    public int selectedPosition = 0;
    /**
     * Updated only when a search finds no match, so it keeps the last query that matched nothing.
     */
    public String lastSearchText = "";
    /**
     * Ends up holding the account number of the last row that renderPopularTills built.
     */
    public String lastTillId = "";

    /**
     * Static helper that takes the fragment explicitly, so the fragment must be attached to an
     * activity. With no focused view it does nothing. Otherwise it hides the soft keyboard for the
     * focused view's window and clears focus.
     */
    public static void hideKeyboard(TillsFragment tillsFragment) {
        InputMethodManager inputMethodManager = (InputMethodManager) tillsFragment.getActivity().getSystemService("input_method");
        if (tillsFragment.getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(tillsFragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            tillsFragment.getActivity().getCurrentFocus().clearFocus();
        }
    }

    /**
     * Replaces the shared lists with the cache's contents. All four lists are cleared and
     * tillCount is reset to 0 before parsing, so a missing key leaves that list empty rather than
     * stale. tills and filteredTills each get their own parse of the same string, so they start
     * equal but are separate lists. A failure partway through is printed and swallowed, and the
     * lists filled before it keep their contents.
     */
    public static void loadCachedCategories(JSONObject cache) {
        tills.clear();
        filteredTills.clear();
        beneficiaryBuyGoods.clear();
        categories.clear();
        tillCount = 0;
        try {
            if (cache.has("tills")) {
                tills.addAll(com.google.android.gms.internal.measurement.AppUtils.parseTills(cache.getString("tills")));
                filteredTills.addAll(com.google.android.gms.internal.measurement.AppUtils.parseTills(cache.getString("tills")));
            }
            if (cache.has("beneficiarybuygoods")) {
                beneficiaryBuyGoods.addAll(com.google.android.gms.internal.measurement.AppUtils.parseTills(cache.getString("beneficiarybuygoods")));
            }
            if (cache.has("categories")) {
                categories.addAll(com.google.android.gms.internal.measurement.AppUtils.parseCategories(cache.getString("categories")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view field used below is already set.
        this.app = (MyApplication) getActivity().getApplication();
        this.prefs = getActivity().getSharedPreferences("demoAppPrefs", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        this.progressDialog = new ProgressDialog(getActivity());
        this.refreshLayout.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
        // Each click listener gets this fragment and its own code from 0 to 6; only the code tells
        // them apart.
        this.popularTitle.setOnClickListener(new TillClickListener(this, 1));
        this.menuIcon.setOnClickListener(new TillClickListener(this, 2));
        this.searchIcon.setOnClickListener(new TillClickListener(this, 3));
        this.searchContainer.setOnClickListener(new TillClickListener(this, 4));
        // A negative page margin makes neighbouring pages overlap by 10 pixels.
        topPager.setPageMargin(-10);
        searchField.addTextChangedListener(new app.tasks.MaxLengthWatcher(24, this));
        clearSearchButton.setOnClickListener(new TillClickListener(this, 0));
        // Both pagers use one listener class, marked 0 for the top pager and 1 for the bottom
        // pager.
        this.topPager.addOnPageChangeListener(new PageScrollListener(this, 0));
        this.bottomPager.addOnPageChangeListener(new PageScrollListener(this, 1));
        this.sortIcon.setOnClickListener(new TillClickListener(this, 5));
        this.searchField.setOnEditorActionListener(new app.tasks.EditorActionHandler(2, this));
        this.searchField.setImeActionLabel("Search", 2);
        backIcon.setOnClickListener(new TillClickListener(this, 6));
        this.refreshLayout.setOnRefreshListener(this);
        // Starts the first load; the adapters are created there, not here.
        loadTills();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fonts are loaded here, before onCreateView, because onCreateView applies them to the labels.
        this.lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        this.regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        this.mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        this.semiBoldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-SemiBold.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = (ViewGroup) inflater.inflate(R.layout.fragment_tills, container, false);
        this.contentScroll = (ScrollView) rootView.findViewById(R.id.content_scroll);
        this.topPager = (ViewPager) rootView.findViewById(R.id.fragment_top_pager);
        this.refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        this.bottomPager = (ViewPager) rootView.findViewById(R.id.bottom_pager);
        this.titleLabel = (TextView) rootView.findViewById(R.id.fragment_tills_title_label);
        this.headerLabel = (TextView) rootView.findViewById(R.id.fragment_header_label);
        this.balanceLabel = (TextView) rootView.findViewById(R.id.fragment_beneficiary_dialog_balance_label);
        this.popularTitle = (TextView) rootView.findViewById(R.id.popular_title);
        this.tillsList = (ListView) rootView.findViewById(R.id.tills_list);
        this.searchContainer = (LinearLayout) rootView.findViewById(R.id.search_container);
        LinearLayout footerTotal = (LinearLayout) rootView.findViewById(R.id.footer_total);
        this.tillsContainer = (LinearLayout) rootView.findViewById(R.id.tills_container);
        this.emptyStateLayout = (LinearLayout) rootView.findViewById(R.id.empty_state_layout);
        this.loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading_layout);
        this.popularContainer = (LinearLayout) rootView.findViewById(R.id.popular_container);
        CardView cardView = (CardView) rootView.findViewById(R.id.fragment_beneficiary_dialog_card_view);
        this.backIcon = (ImageView) rootView.findViewById(R.id.fragment_back_icon);
        this.categoryContainer = (LinearLayout) rootView.findViewById(R.id.category_container);
        this.totalTitle = (TextView) rootView.findViewById(R.id.total_title);
        this.sortIcon = (ImageView) rootView.findViewById(R.id.fragment_sort_icon);
        this.loadingWheel = (ProgressWheel) rootView.findViewById(R.id.loading_wheel);
        this.searchIcon = (ImageView) rootView.findViewById(R.id.fragment_search_icon);
        this.searchField = (EditText) rootView.findViewById(R.id.search_edit);
        this.clearSearchButton = (ImageView) rootView.findViewById(R.id.clear_image);
        this.filterIcon = (ImageView) rootView.findViewById(R.id.fragment_bank_search_search_icon);
        this.menuIcon = (ImageView) rootView.findViewById(R.id.menu_icon);
        this.titleLabel.setTypeface(this.mediumTypeface);
        this.titleLabel.setTypeface(this.mediumTypeface);
        this.headerLabel.setTypeface(this.mediumTypeface);
        this.balanceLabel.setTypeface(this.semiBoldTypeface);
        this.popularTitle.setTypeface(this.regularTypeface);
        this.totalTitle.setTypeface(this.regularTypeface);
        // Preferences are opened here as well, so prefs is already set before onActivityCreated
        // runs.
        this.prefs = getActivity().getSharedPreferences("demoAppPrefs", Context.MODE_PRIVATE);
        this.prefsEditor = this.prefs.edit();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before loading, so a second resume does not reload again.
        if (reloadPending == 1) {
            reloadPending = 0;
            loadTills();
        }
    }

    @Override
    public void onRefresh() {
        // Swipe-to-refresh runs the same full load, which rebuilds every adapter.
        loadTills();
    }

    /**
     * Rebuilds the popular row from popularTills. It hides the loading layout and wheel, clears
     * the container and inflates one view per till. Each name needs at least two characters,
     * because its first two, upper-cased, become the initials: "Corner Store" gives "CO". With an
     * empty list the container is left empty but visible.
     */
    public void renderPopularTills() {
        this.loadingLayout.setVisibility(View.GONE);
        ArrayList popular = popularTills;
        popular.size();
        // Reads the first element only when popularTills is not empty.
        String firstTillId = popular.isEmpty() ? null : ((TransactionRecord) popular.get(0)).accountNumber;
        this.loadingWheel.setVisibility(View.GONE);
        this.popularContainer.removeAllViews();
        this.popularContainer.setVisibility(View.VISIBLE);
        if (popular.size() > 0) {
            for (int i = 0; i < popular.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_tills, this.popularContainer, false);
                TextView iconInitialView = (TextView) view.findViewById(R.id.icon_initial_view);
                TextView styledTextView = (TextView) view.findViewById(R.id.styled_text_view);
                iconInitialView.setTypeface(this.lightTypeface);
                styledTextView.setTypeface(this.regularTypeface);
                styledTextView.setText(((TransactionRecord) popular.get(i)).name);
                iconInitialView.setText(((TransactionRecord) popular.get(i)).name.substring(0, 2).toUpperCase());
                iconInitialView.setVisibility(View.VISIBLE);
                this.lastTillId = ((TransactionRecord) popular.get(i)).accountNumber;
                // The listener carries row index i and code 20, so a click is resolved by its
                // position in popularTills.
                view.setOnClickListener(new PositionClickListener(i, 20, this));
                // The row is not attached to the container here; it is passed with code 25 to a
                // runnable queued on the UI thread.
                getActivity().runOnUiThread(new app.tasks2.UiUpdateRunnable(this, view, 25));
            }
        }
    }

    /**
     * Sorts tills in place with NameComparator(0). The list adapter holds that same list, so
     * notifying it shows the new order. The top pager's adapter is set again after it is notified.
     * Any exception is printed and swallowed, so views changed before it stay changed.
     */
    public void showTills() {
        try {
            this.contentScroll.setVisibility(View.VISIBLE);
            this.sortIcon.setVisibility(View.VISIBLE);
            Collections.sort(tills, new NameComparator(0));
            this.pagerAdapter.notifyDataSetChanged();
            this.topPager.setAdapter(this.pagerAdapter);
            this.tillsCategoryAdapter.notifyDataSetChanged();
            this.tillsListAdapter.notifyDataSetChanged();
            // Runs last, after every adapter has been notified of the sorted data.
            LoaderHelper.setListViewHeightBasedOnChildren(this.tillsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the cached tills first, then refreshes them in the background.
    public void loadTills() {
        // New adapters are built on every load and bound to the static lists.
        this.pagerAdapter = new SharedTabPagerAdapter(this, getChildFragmentManager(), 13);
        this.topPager.setAdapter(this.pagerAdapter);
        this.tillsCategoryAdapter = new BannerPagerAdapter(getActivity(), categories, 1);
        this.bottomPager.setAdapter(this.tillsCategoryAdapter);
        // The list adapter starts on tills, so an earlier filter's swap to filteredTills is
        // undone.
        this.tillsListAdapter = new PaymentOptionsAdapter(0, getActivity(), this.app, tills);
        this.tillsList.setAdapter(this.tillsListAdapter);

        try {
            // A missing or blank cache skips straight to the background task. Malformed JSON
            // throws and is swallowed in the same way, leaving whatever lists were filled.
            String cachedCategories = this.prefs.getString("PS_MERCHANT_CATEGORIZATION_CACHE_BUYGOODS", "");
            if (!(cachedCategories == null || cachedCategories.trim().isEmpty())) {
                loadCachedCategories(new JSONObject(cachedCategories));
                showTills();
            }
        } catch (Exception e) {
            e.toString();
        }

        // The background task always runs, cache or not. It runs on the shared thread pool,
        // alongside other AsyncTasks, and gets no arguments.
        new DataLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Rebuilds filteredTills from tills and points the list adapter at it. A null or empty query
     * copies every till and shows the list. Otherwise a till matches when its account number or
     * name contains the query in any case: "ven" matches the name "Seven Shop". No match hides the
     * list, shows the empty state, sets the title and records the query in lastSearchText.
     */
    public void filterTills(String searchText) {
        filteredTills.clear();
        ArrayList unfilteredTills = tills;
        if (searchText == null || searchText.equals("")) {
            filteredTills.addAll(unfilteredTills);
            this.tillsList.setVisibility(View.VISIBLE);
        } else {
            Iterator it = unfilteredTills.iterator();
            while (it.hasNext()) {
                TransactionRecord till = (TransactionRecord) it.next();
                // Both the stored fields and searchText are lower-cased, so matching ignores case.
                if (till.accountNumber.toLowerCase().contains(searchText.toLowerCase()) || till.name.toLowerCase().contains(searchText.toLowerCase())) {
                    filteredTills.add(till);
                }
            }
            if (filteredTills.isEmpty()) {
                this.titleLabel.setText("Vooma Till");
                this.tillsList.setVisibility(View.GONE);
                this.emptyStateLayout.setVisibility(View.VISIBLE);
                this.lastSearchText = searchText;
            } else {
                this.tillsList.setVisibility(View.VISIBLE);
                this.emptyStateLayout.setVisibility(View.GONE);
                this.titleLabel.setText("Popular Tills");
            }
        }
        PaymentOptionsAdapter paymentOptionsAdapter = this.tillsListAdapter;
        // Both branches assign filteredTills and notify, so the adapter's kind does not change the
        // result.
        switch (paymentOptionsAdapter.kind) {
            case 0:
                paymentOptionsAdapter.items = filteredTills;
                paymentOptionsAdapter.notifyDataSetChanged();
                break;
            default:
                paymentOptionsAdapter.items = filteredTills;
                paymentOptionsAdapter.notifyDataSetChanged();
                break;
        }
    }
}
