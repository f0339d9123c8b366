/*
 * Lists Destination items for the category passed in its arguments, filled by up to two loaders.
 * Unless the category is 0x65, loader 2 (a CategoryLoader) runs first and its results are merged.
 * Loader 1 (a DestinationLoader using the shared search query and stored coordinates) then runs,
 * and category 0x65 starts with it directly. Results go through addItems into one items list that
 * the adapter holds by reference, and the progress bar stays up until a non-empty batch arrives.
 * Pull-to-refresh restarts loader 1 only.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.ProgressBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.loader.CategoryLoader;
import app.loader.DestinationLoader;
import app.scroll.ScrollListener;
import app.async.ScreenTask;

public class PropertiesFragment extends Fragment implements LoaderManager.LoaderCallbacks, SwipeRefreshLayout.OnRefreshListener {
    public AnimatedListAdapter adapter;
    public int categoryId;
    public MyApplication app;
    /**
     * Set once loader 1 delivers a non-empty result. It keeps loader 2's results from starting
     * loader 1 again.
     */
    public boolean loaded;
    public final int loaderId;
    public ListView listView;
    public SwipeRefreshLayout swipeRefresh;
    public final int otherLoaderId;
    public ScrollListener scrollListener;
    /**
     * Shared by reference with the adapter, so changes here appear after notifyDataSetChanged.
     */
    public final ArrayList items;


    public PropertiesFragment() {
        loaderId = 1;
        otherLoaderId = 2;
        loaded = false;
        items = new ArrayList<>();
    }


    /**
     * The only way CATEGORYID gets set. A fragment built with the bare constructor has no
     * arguments, and onActivityCreated then fails on getArguments().
     */
    public static PropertiesFragment newInstance(int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("CATEGORYID", categoryId);
        PropertiesFragment fragment = new PropertiesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication)getActivity().getApplication();
        scrollListener = new ScrollListener();
        swipeRefresh.setColorScheme(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
        swipeRefresh.setOnRefreshListener(this);
        categoryId = getArguments().getInt("CATEGORYID");
        FragmentActivity context = getActivity();
        ScrollListener listener = scrollListener;
        AnimatedListAdapter listAdapter = new AnimatedListAdapter();
        new ArrayList<>();
        listAdapter.context = context;
        // The adapter gets this same list, not a copy, which is why addItems can update the
        // display just by notifying.
        ArrayList itemList = this.items;
        listAdapter.items = itemList;
        listAdapter.scrollListener = listener;
        listAdapter.layoutResId = R.layout.view_properties_layout_res_id;
        listAdapter.regularFont = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");
        listAdapter.mediumFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        // itemCount is the size at this point, before the clear below, and it also sizes
        // animatedPositions.
        if (itemList != null) {
            listAdapter.itemCount = itemList.size();
        }
        listAdapter.lastAnimatedPosition = -1;
        listAdapter.animatedPositions = new SparseBooleanArray(listAdapter.itemCount);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        windowManager.getDefaultDisplay().getWidth();
        listAdapter.translationOffset = windowManager.getDefaultDisplay().getHeight();
        listAdapter.interpolator = new DecelerateInterpolator();
        adapter = listAdapter;
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setDivider(getResources().getDrawable(android.R.color.transparent));
        listView.setDividerHeight(getResources().getInteger(R.integer.property_list_divider_height));
        // Shows the progress bar and empties the list before any loader delivers.
        setListVisible(false);
        items.clear();

        // Category 0x65 skips the category load and goes straight to loader 1. Any other id starts
        // with loader 2, and its finish starts loader 1.
        if (categoryId == 0x65) {
            LoaderManager.getInstance(this).initLoader(loaderId, null, this);
        }
        else {
            LoaderManager.getInstance(this).initLoader(otherLoaderId, null, this);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getResources().getInteger(R.integer.bank_search_flag);
        Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(R.layout.fragment_mvisa_dashboard, container, false);
        listView = rootView.findViewById(android.R.id.list);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Fills app if onActivityCreated has not already set it.
        if (app == null)
            app = (MyApplication)getActivity().getApplication();
    }


    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List result = (List)data;
        // Loader 1 turned the spinner on in onCreateLoader, so it is turned off here whatever the
        // result. An empty batch leaves the progress bar up and loaded false.
        if (loader.getId() == loaderId) {
            swipeRefresh.setRefreshing(false);
            if (result.size() > 0) {
                addItems(result);
                if (isResumed()) {

                    setListVisible(true);
                }
                else {
                    setListVisible(true);
                }

                loaded = true;
                // ScreenTask receives the same result list just delivered.
                new ScreenTask(this, result).execute(new String[] {});
            }
        }
        else {
            if (result.size() > 0) {
                addItems(result);
                if (isResumed()) {

                    setListVisible(true);
                }
                else {
                    setListVisible(true);
                }

            }
            // Runs whether or not loader 2 found anything. initLoader reuses an existing loader
            // with that id instead of creating a new one, so repeated calls do not reload.
            if (!loaded)
                LoaderManager.getInstance(this).initLoader(loaderId, null, this);
        }
    }


    @Override
    public void onRefresh() {
        // restartLoader drops the old data and asks onCreateLoader for a fresh DestinationLoader,
        // which turns the spinner back on. Items already listed are kept, because addItems only
        // adds new ones.
        LoaderManager.getInstance(this).restartLoader(loaderId, null, this);
    }


    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (id == otherLoaderId) {
            CategoryLoader categoryLoader = new CategoryLoader(getActivity());
            categoryLoader.categoryId = this.categoryId;
            return categoryLoader;
        }
        else {
            // Every id other than otherLoaderId gets a DestinationLoader. The spinner is turned on
            // here and off in onLoadFinished.
            swipeRefresh.setRefreshing(true);
            // The static query may be null, in which case an empty string is passed. The
            // coordinates are read from HomeActivity's statics at the moment the loader is made.
            String query = MortgageTabbedActivity.sharedQuery;
            if (query == null)
                query = "";
            DestinationLoader destinationLoader = new DestinationLoader(getActivity());
            destinationLoader.categoryId = this.categoryId;
            destinationLoader.mode = 1;
            destinationLoader.latitude = HomeActivity.latitude;
            destinationLoader.longitude = HomeActivity.longitude;
            destinationLoader.search = query;
            return destinationLoader;
        }
    }


    @Override
    public void onLoaderReset(Loader loader) {
        // Passing null only refreshes the adapter; the items already shown stay in the list.
        addItems(null);
    }

    public void addItems(List newItems)
    {
        if(newItems != null)
        {
            Iterator iterator = newItems.iterator();

            while(true)
            {
                if(!iterator.hasNext())
                {
                    break;
                }

                // Every element must be a Destination, or the cast throws. contains uses equals,
                // so items equal to one already listed are skipped, including repeats within the
                // same batch. The cost grows with list length times batch size.
                Destination destination = (Destination) iterator.next();

                if(this.items.contains(destination))
                {
                    continue;
                }

                this.items.add(destination);
            }
        }

        // Runs even when nothing was added or newItems is null.
        adapter.notifyDataSetChanged();
    }


    public void setListVisible(boolean listIsVisible)
    {
        try
        {
            // Any exception, such as getView() returning null before the view exists or after it
            // is destroyed, is caught below and leaves visibility unchanged.
            View progressView = (ProgressBar) getView().findViewById(R.id.progressBar);

            if (listIsVisible)
            {
                listView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
            else
            {
                listView.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e)
        {
        }
    }
}
