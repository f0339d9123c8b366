/*
 * Shows a pull-to-refresh list backed by a TariffAdapter over the items list. onCreateView binds
 * the list and the refresh layout. onActivityCreated attaches the adapter, places the refresh
 * spinner and starts a BankLoadTask, and each swipe refresh starts another BankLoadTask.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;



import java.util.ArrayList;

public class SwipeListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public MyApplication app;
    public ListView itemList;
    public SwipeRefreshLayout swipeRefresh;
    public TariffAdapter listAdapter;
    /**
     * Final, so the field always refers to the list the adapter was built with.
     */
    public final ArrayList items = new ArrayList();

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.swipeRefresh.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
        this.swipeRefresh.setOnRefreshListener(this);
        this.app = (MyApplication) getActivity().getApplication();
        getActivity().getSharedPreferences("sampleAppPrefs", Context.MODE_PRIVATE).edit();
        this.listAdapter = new TariffAdapter(getActivity(), this.items);
        this.itemList.setAdapter(this.listAdapter);
        // The theme's actionBarSize attribute is resolved to a dimension resource, and its pixel
        // size becomes the spinner's end offset, so the spinner stops one action-bar height down.
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, typedValue, true);
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        int dimensionPixelSize = this.getResources().getDimensionPixelSize(typedValue.resourceId);
        // Moves the refresh spinner's end offset to the resolved theme dimension.
        swipeRefreshLayout.setProgressViewOffset(false, 0, dimensionPixelSize);
        // Initial load; onRefresh repeats it.
        new BankLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_swipe_list, container, false);
        this.itemList = (ListView) rootView.findViewById(android.R.id.list);
        this.swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sets the app reference again if it was not set before this resume.
        if (this.app == null) {
            this.app = (MyApplication) getActivity().getApplication();
        }
    }

    @Override
    public final void onRefresh() {
        new BankLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
