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

import androidx.fragment.app.w_2;
import androidx.fragment.app.z_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.LoaderHelper;
import app.loader.CategoryLoader;
import app.loader.DestinationLoader;
import app.scroll.ScrollListener;
import tasks.InitAccountsTask;

public class PropertiesFragment extends w_2 implements B0.a_2, W0.j_2 {
    public AnimatedListAdapter adapter;
    public int categoryId;
    public MyApplication app;
    public boolean loaded;
    public final int loaderId;
    public ListView listView;
    public SwipeRefreshLayout swipeRefresh;
    public final int otherLoaderId;
    public ScrollListener scrollListener;
    public final ArrayList items;


    public PropertiesFragment() {
        loaderId = 1;
        otherLoaderId = 2;
        loaded = false;
        items = new ArrayList<>();
    }


    public static PropertiesFragment newInstance(int categoryId) {
        Bundle bundle = new Bundle();
        bundle.putInt("CATEGORYID", categoryId);
        PropertiesFragment fragment = new PropertiesFragment();
        fragment.i0(bundle);
        return fragment;
    }


    @Override
    public void F(Bundle savedInstanceState) {
        V = true;
        app = (MyApplication)s().getApplication();
        scrollListener = new ScrollListener();
        swipeRefresh.setColorScheme(2131100951, 2131100952, 2131100953, 2131100954);
        swipeRefresh.setOnRefreshListener(this);
        categoryId = v_2.getInt("CATEGORYID");
        z_2 context = s();
        ScrollListener listener = scrollListener;
        AnimatedListAdapter listAdapter = new AnimatedListAdapter();
        new ArrayList<>();
        listAdapter.context = context;
        ArrayList itemList = this.items;
        listAdapter.items = itemList;
        listAdapter.scrollListener = listener;
        listAdapter.layoutResId = 2131558685;
        listAdapter.regularTypeface = com.google.android.gms.internal.clearcut.f0_2.f(context, 2131427347, 2131427347, "fonts/Roboto-Regular.ttf");
        listAdapter.lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        if (itemList != null) {
            listAdapter.itemCount = itemList.size();
        }
        listAdapter.lastPosition = -1;
        listAdapter.animatedPositions = new SparseBooleanArray(listAdapter.itemCount);
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        windowManager.getDefaultDisplay().getWidth();
        listAdapter.screenHeight = windowManager.getDefaultDisplay().getHeight();
        listAdapter.interpolator = new DecelerateInterpolator();
        adapter = listAdapter;
        listView.setScrollingCacheEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setDivider(y().getDrawable(android.R.color.transparent));
        listView.setDividerHeight(y().getInteger(2131427362));
        setListVisible(false);
        items.clear();

        if (categoryId == 0x65) {
            LoaderHelper.getLifecycleAdapter(this).P(loaderId, this);
        }
        else {
            LoaderHelper.getLifecycleAdapter(this).P(otherLoaderId, this);
        }
    }


    @Override
    public void J(Bundle savedInstanceState) {
        super.J(savedInstanceState);

        y().getInteger(2131427354);
        Typeface regularTypeface = Typeface.createFromAsset(s().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface lightTypeface = Typeface.createFromAsset(s().getAssets(), "fonts/Roboto-Light.ttf");


    }



    @Override
    public View L(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup)inflater.inflate(2131558898, container, false);
        listView = rootView.findViewById(android.R.id.list);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        return rootView;
    }


    @Override
    public void W() {
        V = true;
        if (app == null)
            app = (MyApplication)s().getApplication();
    }


    @Override
    public void d(C0.e_2 loader, Object data) {
        List result = (List)data;
        if (loader.a == loaderId) {
            swipeRefresh.setRefreshing(false);
            if (result.size() > 0) {
                addItems((List)result);
                if (p >= 7) {

                    setListVisible(true);
                }
                else {
                    setListVisible(true);
                }

                loaded = true;
                new InitAccountsTask(this, result).execute(new String[] {});
            }
        }
        else {
            if (result.size() > 0) {
                addItems((List)result);
                if (p >= 7) {

                    setListVisible(true);
                }
                else {
                    setListVisible(true);
                }

            }
            if (!loaded)
                LoaderHelper.getLifecycleAdapter(this).P(loaderId, this);
        }
    }


    @Override
    public void f() {
        LoaderHelper.getLifecycleAdapter(this).Q(loaderId, this);
    }


    @Override
    public C0.e_2 i(int id) {
        if (id == otherLoaderId) {
            CategoryLoader categoryLoader = new CategoryLoader(s());
            categoryLoader.categoryId = this.categoryId;
            return categoryLoader;
        }
        else {
            swipeRefresh.setRefreshing(true);
            String query = MortgageTabbedActivity.sharedQuery;
            if (query == null)
                query = "";
            DestinationLoader destinationLoader = new DestinationLoader(s());
            destinationLoader.categoryId = this.categoryId;
            destinationLoader.page = 1;
            destinationLoader.latitude = HomeActivity.currentLatitude;
            destinationLoader.longitude = HomeActivity.currentLongitude;
            destinationLoader.query = query;
            return destinationLoader;
        }
    }


    @Override
    public void n(C0.e_2 loader) {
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

                Destination destination = (Destination) iterator.next();

                if(this.items.contains(destination))
                {
                    continue;
                }

                this.items.add(destination);
            }
        }

        adapter.notifyDataSetChanged();
    }


    public void setListVisible(boolean listIsVisible)
    {
        try
        {
            View progressView = (ProgressBar) X.findViewById(R.id.progressBar);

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
