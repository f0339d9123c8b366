/*
 * Shows one tab of a social events feed, with pull-to-refresh. The FRAGMENTPOSITION argument sets
 * the tab position. Tab 0 uses feed type 201 and the config's primary source, and any other tab
 * uses 202 and the secondary source. onActivityCreated builds an EventFeedAdapter over the
 * eventItems list and a ScrollListener, starts a MultiModeAsyncTask in mode 0 to load events, and
 * a refresh swipe starts the same task again. setContentVisible switches between the list and a
 * progress view.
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
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import app.scroll.ScrollListener;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class SocialEventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The adapter holds a reference to this same list, not a copy, so changes made to it appear
     * once the adapter is notified.
     */
    public final ArrayList eventItems = new ArrayList();
    public ListView listView;
    public MyApplication app;
    public SwipeRefreshLayout refreshLayout;
    public EventFeedAdapter feedAdapter;
    public ScrollListener eventsLoader;
    /**
     * 201 for tab 0 and 202 for any other tab; set in onActivityCreated.
     */
    public int tabPosition;
    public int feedType;
    public String feedSource;
    public TextView emptyText;


    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate; a missing FRAGMENTPOSITION key reads as 0, which
        // selects the primary feed.
        this.tabPosition = getArguments().getInt("FRAGMENTPOSITION");

        int animDuration = this.getResources().getInteger(R.integer.bank_search_flag);

        Typeface roboto_light = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface roboto_medium = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /* Inflate main layout */
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.fragment_social_events, container, false);

        listView = parent.findViewById(android.R.id.list);

        emptyText = parent.findViewById(R.id.fragment_empty_text);
        refreshLayout = parent.findViewById(R.id.refresh_layout);

        return parent;

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();

        AppConfig appConfig = com.google.android.gms.internal.measurement.ServiceUtils.getConfig(this.getActivity());

        int initialTab = SocialEventsActivity.initialTab;
        // Example: position 0 gives type 201 with primaryFeedSource, and position 1 or higher
        // gives 202 with secondaryFeedSource.
        if (tabPosition == 0) {
            feedType = 201;
            feedSource = appConfig.primaryFeedSource;
        } else {
            feedType = 202;
            feedSource = appConfig.secondaryFeedSource;
        }

        refreshLayout.setColorScheme(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);

        /* Allow refreshing of the event list */
        refreshLayout.setOnRefreshListener(this);

        // The adapter reads this object's scrollSpeed to time its row animations.
        eventsLoader = new ScrollListener();
        FragmentActivity activity = getActivity();
        ScrollListener loader = this.eventsLoader;
        ArrayList items = this.eventItems;
        EventFeedAdapter adapter = new EventFeedAdapter();
        new ArrayList();
        adapter.context = activity;
        adapter.items = items;
        adapter.scrollListener = loader;
        adapter.session = com.google.android.gms.internal.measurement.ServiceUtils.getConfig(activity);
        adapter.itemLayoutRes = R.layout.view_social_events_item_layout_res;
        adapter.bodyTypeface = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(activity, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");
        adapter.titleTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
        // This is the list size before any loading, and it only sets the starting capacity of
        // animatedPositions.
        if (items != null) {
            adapter.itemCount = items.size();
        }
        // Starting at -1 lets row 0 pass the adapter's position > lastAnimatedPosition check and
        // animate.
        adapter.lastAnimatedPosition = -1;
        adapter.animatedPositions = new SparseBooleanArray(adapter.itemCount);
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        windowManager.getDefaultDisplay().getWidth();
        // Animated rows start one display height below their slot.
        adapter.screenHeight = windowManager.getDefaultDisplay().getHeight();
        adapter.interpolator = new DecelerateInterpolator();
        feedAdapter = adapter;

        /* Refresh the list of events */
        (new MultiModeAsyncTask(this, 0)).execute(new String[0]);

        // The list shows feedAdapter, whose items field is the same eventItems list.
        listView.setAdapter(feedAdapter);

    }

    @Override
    public final void onResume() {
        super.onResume();

        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }


    }

    @Override
    public final void onRefresh() {
        /* Reload the events */
        (new MultiModeAsyncTask(this, 0)).execute(new String[0]);
    }

    public final void setContentVisible(boolean visible) {
        try {
            // getView() is null before onCreateView and after the view is destroyed. The catch
            // swallows that error and any other, so the call then does nothing.
            View listViewProgress = getView().findViewById(R.id.list_view_progress);

            // true shows the list and hides the progress view; false does the reverse.
            if (visible) {
                listView.setVisibility(View.VISIBLE);
                listViewProgress.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                listViewProgress.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            /* Ignore an exception at this point */
        }
    }

}
