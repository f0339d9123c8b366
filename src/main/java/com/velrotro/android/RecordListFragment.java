/*
 * Shows recent records in a list fed by a RecentLoader through LoaderManager. onCreateView binds
 * the views, and onActivityCreated builds the adapter, shows the progress bar and restarts the
 * loader. When loading ends the progress bar is swapped for the list. Records go to the adapter,
 * or the empty layout appears when there are none.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import app.loader.RecentLoader;


import androidx.loader.content.Loader;

import app.scroll.ScrollListener;


import java.util.ArrayList;
import java.util.List;

public class RecordListFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    /**
     * The loader id is always 1, and onCreateLoader ignores it, so this fragment only ever has
     * this one loader.
     */
    public final int loaderId;
    /**
     * The list starts empty and backs the adapter at creation; loaded records reach the adapter
     * later through setItems.
     */
    public final ArrayList items;
    public MyApplication app;
    public ScrollListener scrollListener;
    public ItemHandler adapter;
    public ListView listView;
    public Typeface robotoTypeface;
    public RelativeLayout emptyLayout;
    public TextView emptyText;
    public TextView countText;

    public RecordListFragment() {
        super();
        this.loaderId = 1;
        this.items = new ArrayList();
    }

    public final void setListShown(boolean isShown) {
        try {
            // The progress bar is looked up on each call. If the view does not exist yet, the
            // exception is caught and visibility stays as it was.
            ProgressBar progressBar = (ProgressBar) this.getView().findViewById(R.id.progress_container);
            if(isShown){
                this.listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                this.listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) this.getActivity().getApplication();
        this.scrollListener = new ScrollListener();
        // The adapter needs the activity, so it is built here rather than in the constructor.
        this.adapter = new ItemHandler(this.getActivity(), this.items);
        this.listView.setScrollingCacheEnabled(false);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnScrollListener(this.scrollListener);
        // robotoTypeface comes from onCreate, which runs before this method.
        this.emptyText.setTypeface(this.robotoTypeface);
        // The progress bar stays up until onLoadFinished calls this with true.
        this.setListShown(false);
        // restartLoader drops any earlier loader with this id, so each recreation of the activity
        // starts a fresh load.
        LoaderManager.getInstance(this).restartLoader(this.loaderId, null, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getResources().getInteger(R.integer.render_delay_short);
        this.robotoTypeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_recent_list, container, false);
        this.listView = root.findViewById(android.R.id.list);
        this.emptyLayout = root.findViewById(R.id.empty_layout);
        this.emptyText = root.findViewById(R.id.empty_text);
        this.countText = root.findViewById(R.id.list_count_text);
        return root;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if(this.app == null) {
            this.app = (MyApplication)this.getActivity().getApplication();
        }
    }

    @Override
    public final void onLoadFinished(Loader loader, Object newItems) {

        List records = (List)newItems;
        this.setListShown(true);

        // An empty result leaves the adapter's earlier items untouched and only shows the empty
        // layout.
        if(records.size() > 0) {
            this.adapter.setItems(records);
            this.emptyLayout.setVisibility(View.GONE);
            this.countText.setVisibility(View.VISIBLE);
            return;
        } else {
            this.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // When the loader's data is reset, null is handed to the adapter in place of the old
        // records.
        this.adapter.setItems((List) null);

    }

    @Override
    public final Loader onCreateLoader(int loaderId, Bundle args) {
        // The id and args are ignored; every request gets a new RecentLoader tied to the current
        // activity.
        return new RecentLoader(this.getActivity());
    }
}
