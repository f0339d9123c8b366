/*
 * Shows one category's news events in a list whose header card is the top story, fed by two
 * NewsLoader loaders. onActivityCreated picks the category from a static list by headlinesType,
 * builds the adapter and header, and starts either the refresh loader (search types 3 and 4) or
 * the more loader. When the more loader finishes before any refresh has delivered events, it
 * starts a refresh. onLoadFinished binds the first event as the top story and merges the rest into
 * adapter.items. showFullEvent hands that list to FullEventActivity through its static fields, and
 * swiping down restarts the refresh loader.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import app.async.ScreenTask;
import app.loader.NewsLoader;
import app.tasks.ListItemClickHandler;

import app.scroll.ScrollListener;
import androidx.loader.content.Loader;

public class HeadlinesFragment extends Fragment implements LoaderManager.LoaderCallbacks, SwipeRefreshLayout.OnRefreshListener {

    public ListView listView;
    public MyApplication app;
    public HeadlinesAdapter adapter;
    public RecordItem category;
    public int categoryPosition;
    public int itemLayoutRes;
    public Typeface regularTypeface;
    public Typeface lightTypeface;
    public Typeface mediumTypeface;
    public int headlinesType;
    public FirebaseAnalytics analytics;
    /**
     * Loader id whose NewsLoader gets mode 1 and drives the swipe spinner; its results are
     * prepended to the list.
     */
    public final int refreshLoaderId = 1;
    /**
     * Loader id whose NewsLoader gets mode 0; its results go through adapter.appendItems.
     */
    public final int moreLoaderId = 2;
    /**
     * Becomes true only after a refresh returns at least one event; while it is false, each
     * finished more load starts a refresh.
     */
    public boolean loaded = false;

    public View headerView;
    public TextView topStoryLabel;
    public TextView headlineTitle;
    public TextView headlineSubtitle;
    public ImageView headerImage;
    /**
     * Event shown in the header card; it is also placed first in the list handed to
     * FullEventActivity.
     */
    public HistoryEntry topStory;
    public ScrollListener scrollListener;
    public SwipeRefreshLayout swipeRefresh;

    public final ArrayList headlines = new ArrayList();
    public static final int defaultValue = 0;

    /**
     * Stores the two arguments that onActivityCreated reads back to choose the category source and
     * the item layout.
     */
    public static HeadlinesFragment newInstance(int position, int headlinesType) {
        HeadlinesFragment fragment = new HeadlinesFragment();
        Bundle args = new Bundle();
        args.putInt("CATEGORYPOSITION", position);
        args.putInt("HEADLINESTYPE", headlinesType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();
        res.getInteger(R.integer.types_int_default);

        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Medium.ttf");
        regularTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Regular.ttf");
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Roboto-Light.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_news, container, false);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(getActivity());
        app = ((MyApplication) getActivity().getApplication());
        scrollListener = new ScrollListener();

        // Setup refresh listener which triggers new data loading
        swipeRefresh.setColorSchemeResources(R.color.swipe_color_1,
                R.color.swipe_color_2, R.color.swipe_color_3,
                R.color.swipe_color_4);
        swipeRefresh.setOnRefreshListener(this);

        categoryPosition = getArguments().getInt("CATEGORYPOSITION");
        headlinesType = getArguments().getInt("HEADLINESTYPE");

        int layoutRes;
        // Type 2 reads MortgageTabbedActivity.pendingItems. Types 3 and 4 read
        // NewsActivity.searchResultTabs and reset the tab's value to 0. Any other type reads
        // NewsActivity.visibleCategories and uses the plain item layout. categoryPosition must be
        // a valid index into the chosen list.
        if (headlinesType == 2) {
            category = MortgageTabbedActivity.pendingItems.get(categoryPosition);
            itemLayoutRes = R.layout.news_father_story_item;
        } else if (headlinesType == 3) {
            category = (RecordItem) NewsActivity.searchResultTabs.get(categoryPosition);
            category.value = 0;
            itemLayoutRes = R.layout.news_father_story_item;
        } else if (headlinesType == 4) {
            category = (RecordItem) NewsActivity.searchResultTabs.get(categoryPosition);
            category.value = 0;
            itemLayoutRes = R.layout.news_father_story_item;
        } else {
            category = (RecordItem) NewsActivity.visibleCategories.get(categoryPosition);
            itemLayoutRes = R.layout.news_father_item;
        }

        if (listView != null) {
            layoutRes = itemLayoutRes;
        } else
            layoutRes = R.layout.news_list_item;

        adapter = new HeadlinesAdapter(getActivity(), headlines, scrollListener, layoutRes);

        listView.setScrollingCacheEnabled(false);
        headerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.news_word_header_item, null, false);
        headerImage = (ImageView) headerView.findViewById(R.id.imageview);
        headlineTitle = (TextView) headerView.findViewById(R.id.textview1);
        headlineSubtitle = (TextView) headerView.findViewById(R.id.textview2);
        topStoryLabel = (TextView) headerView.findViewById(R.id.textview7);

        headlineTitle.setTypeface(mediumTypeface);
        headlineSubtitle.setTypeface(lightTypeface);
        topStoryLabel.setTypeface(regularTypeface);

        // The header is added before the adapter, so it sits at list position 0 and adapter rows
        // start at position 1.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickHandler(6, HeadlinesFragment.this));
        listView.setOnScrollListener(scrollListener);

        // Hides the list and shows the spinner until a load finishes, and empties the list before
        // the first loader starts.
        showProgress(false);
        headlines.clear();
        // Search types start with a refresh directly; other types start with the more loader,
        // whose completion then starts a refresh.
        if (headlinesType == 3 || headlinesType == 4)
            LoaderManager.getInstance(HeadlinesFragment.this).restartLoader(refreshLoaderId, null, HeadlinesFragment.this);
        else
            LoaderManager.getInstance(HeadlinesFragment.this).restartLoader(moreLoaderId, null, HeadlinesFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (app == null) {
            app = ((MyApplication) getActivity().getApplication());
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The id alone picks the mode. Any id other than moreLoaderId is treated as a refresh and
        // turns the swipe spinner on, which onLoadFinished turns off again.
        if (id == moreLoaderId) {
            return new NewsLoader(getActivity(), category, 0);
        } else {
            swipeRefresh.setRefreshing(true);

            return new NewsLoader(getActivity(), category, 1);
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List eventList = (List) data;

        // Refresh results stop the spinner, bind the top story and prepend the remaining events.
        if (loader.getId() == refreshLoaderId) {
            swipeRefresh.setRefreshing(false);

            if (eventList.size() > 0) {
                bindTopStory((HistoryEntry) eventList.get(0));

                // The first event is the top story; the rest go to the top of the list in their order
                for (int i = eventList.size() - 1; i >= 1; i--) {
                    HistoryEntry item = (HistoryEntry) eventList.get(i);
                    if (!adapter.items.contains(item)) {
                        adapter.items.add(0, item);
                    }
                }
                adapter.refreshState();
                adapter.notifyDataSetChanged();

                if (isResumed()) {
                    showProgress(true);
                } else {
                    showProgress(true);
                }

                // Captured before loaded is set, so the type 4 auto-open below runs only on the
                // first refresh that returns events.
                boolean firstLoad = !loaded;
                loaded = true;

                if (headlinesType != 3 && headlinesType != 4) {
                    // ScreenTask gets the whole result, top story included, for non-search types
                    // only.
                    new ScreenTask(this, eventList).execute(new String[0]);
                }

                if (headlinesType == 4 && firstLoad) {
                    // Position 0 opens the top story, because showFullEvent puts it first.
                    showFullEvent(0);
                }

            } else {
                showProgress(true);
            }
        } else {
            // More results also make their first event the top story; an empty result leaves both
            // the list and the header unchanged.
            if (eventList.size() > 0) {
                bindTopStory((HistoryEntry) eventList.get(0));
                adapter.appendItems(1, eventList);

                if (isResumed()) {
                    showProgress(true);
                } else {
                    showProgress(true);
                }
            }

            // Keeps starting the refresh loader until a refresh has delivered events.
            if (!loaded) {
                LoaderManager.getInstance(HeadlinesFragment.this).restartLoader(refreshLoaderId, null, HeadlinesFragment.this);
            }
        }

        // The header is hidden whenever the adapter has no items, even if a top story was bound.
        if (adapter.items.size() == 0) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.appendItems(0, null);
    }

    @Override
    public void onRefresh() {
        // Restarting discards the previous refresh load; onCreateLoader then turns the spinner on.
        LoaderManager.getInstance(HeadlinesFragment.this).restartLoader(refreshLoaderId, null, HeadlinesFragment.this);
    }

    /**
     * The detail screen gets the adapter items with the top story placed first. The event itself
     * is read from that same list at the given position. Any exception stops the rest of the method,
     * including the analytics log.
     */
    public void showFullEvent(int position) {
        try {
            FullEventActivity.events = new ArrayList(adapter.items);

            // With the top story first, event indices match ListView positions: the header takes
            // position 0, and adapter item i sits at i + 1.
            if (topStory != null) {
                FullEventActivity.events.add(0, topStory);
            }

            HistoryEntry item = FullEventActivity.events.get(position);
            FullEventActivity.currentEvent = item;
            FullEventActivity.currentIndex = position;

            Intent intent = new Intent(HeadlinesFragment.this.getActivity(),
                    FullEventActivity.class);
            startActivity(intent);

            listView.setItemChecked(position, true);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(item.id));
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.text);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, item.type);
            bundle.putString("item_opened_from", "Section");
            analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
        } catch (Exception e) {
            e.toString();
        }
    }

    public void bindTopStory(HistoryEntry item) {
        topStory = item;
        // The image loads only for a non-empty code; otherwise the header keeps whatever image it
        // showed before.
        if (topStory.code != null && !topStory.code.equals(""))
            Glide.with(getActivity()).load(topStory.code).into(headerImage);

        String[] words = topStory.text.split(" ");
        String title = "";
        String subtitle = "";

        // The title takes the first two words only when the text has at least three. The subtitle
        // takes words 2 through 7, each preceded by a space, only when there are at least four.
        // Example: ten words give the title "W0 W1" and the subtitle " W2 W3 W4 W5 W6 W7". Three
        // words give a title and an empty subtitle, and two words leave both empty.
        if (words.length > 2) {
            title += words[0].trim();
            title += " ";
            title += words[1].trim();
        }

        if (words.length > 3) {
            for (int i = 2; i < words.length; i++) {
                subtitle += " ";
                subtitle += words[i].trim();

                // The check comes after the append, so index 7 is still added before the loop
                // stops.
                if (i > 6) {
                    break;
                }
            }
        }

        // Upper-casing happens before Html.fromHtml parses the text.
        headlineTitle.setText(Html.fromHtml(title.toUpperCase()));
        headlineSubtitle.setText(Html.fromHtml(subtitle.toUpperCase()));
        topStoryLabel.setText("TOP STORY");

        // The listener is replaced on every bind and reads the field only when clicked, so it
        // opens the current top story at position 0.
        headerView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (topStory != null)
                    showFullEvent(0);
            }
        });
    }

    /**
     * true shows the list and hides the loading spinner, and false does the reverse. Any
     * exception, such as getView() returning null before the view exists, is caught and leaves
     * visibility unchanged.
     */
    public void showProgress(boolean show) {
        try {
            ProgressBar spinner = (ProgressBar) getView().findViewById(R.id.loading_spinner);
            if (show) {
                listView.setVisibility(View.VISIBLE);
                spinner.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                spinner.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }
}
