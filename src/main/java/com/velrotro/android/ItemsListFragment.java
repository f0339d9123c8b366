/*
 * Shows a list of AlertEvent items in a ListFragment, with a progress bar while they load.
 * onActivityCreated opens the app's private shared preferences and sets a NotificationListAdapter
 * over the items list. It then hides the list and starts a LoadAlertEventsTask on the thread pool
 * executor. setContentShown swaps visibility between the list and the progress bar and ignores any
 * exception, for example one raised before the view exists.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.ListFragment;

import java.util.ArrayList;

public class ItemsListFragment extends ListFragment {
    public MyApplication app;

    public NotificationListAdapter adapter;

    /**
     * Created empty in the constructor and passed to the adapter as the list it shows.
     */
    public ArrayList<AlertEvent> items;

    public RelativeLayout rootLayout;

    public SharedPreferences prefs;

    public ItemsListFragment(){
        items = new ArrayList();
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        this.app = (MyApplication)this.getActivity().getApplication();
        // MODE_PRIVATE limits the preferences file to this app.
        this.prefs = this.getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.prefs.edit();
        this.adapter = new NotificationListAdapter(this.getActivity(), this.items);
        this.getListView();
        // The list view must exist before it is used, since that call comes first each time.
        this.getListView().setScrollingCacheEnabled(false);
        this.setListAdapter(this.adapter);
        // The list stays hidden behind the progress bar until setContentShown(true) is called.
        this.setContentShown(false);
        // Runs on the thread pool instead of the default serial executor, so it does not wait
        // behind other AsyncTasks.
        new LoadAlertEventsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.getResources().getInteger(R.integer.bank_search_flag);
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, ViewGroup container, final Bundle bundle) {
        // The container parameter is reused to hold the inflated layout, which is returned;
        // rootLayout is the RelativeLayout found inside it.
        this.rootLayout = (RelativeLayout)(container = (ViewGroup)layoutInflater.inflate(R.layout.fragment_items_list, container, false)).findViewById(R.id.fragment_items_list_root_layout);
        return container;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.app == null) {
            this.app = (MyApplication)this.getActivity().getApplication();
        }
    }

    /**
     * If getView is null or the progress bar id is missing from the layout, the exception is
     * caught and the visibility stays as it was.
     */
    public final void setContentShown(final boolean shown) {
        try {
            final ProgressBar progressBar = this.getView().findViewById(R.id.fragment_items_list_progress_bar);
            if (shown) {
                this.getListView();
                this.getListView().setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            else {
                this.getListView();
                this.getListView().setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex) {}
    }
}
