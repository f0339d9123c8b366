/*
 * Shows a searchable list of stock items. onCreateView binds the list, the search field, the clear
 * and search icons and the progress bar. onActivityCreated loads the home cards and fills
 * itemsCopy with the parsed payees. It then builds a HomeCardsAdapter over filteredItems and
 * itemsCopy, starts a DataLoadTask and wires up the text watcher and the clear button.
 * filterRecipients rebuilds filteredItems from allItems for each query, and setLoadingState
 * switches between the list, the progress bar and the search layout. Both are static and take the
 * fragment, so other classes can drive them.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.insurance.ui.DispatchClickListener;
import app.tasks.MaxLengthWatcher;

public class PayeeSearchFragment extends Fragment {

    public ListView listView;
    public ImageView clearButton, searchIcon;

    public HomeCardsAdapter adapter;
    public MyApplication app;
    public EditText searchField;
    /**
     * Source of the search matches; filterRecipients reads it but never changes it.
     */
    public final ArrayList<StockItem> allItems = new ArrayList<>();
    /**
     * The list handed to the adapter; it is cleared and refilled in place rather than replaced.
     */
    public final ArrayList<StockItem> filteredItems = new ArrayList<>();
    public final ArrayList<StockItem> itemsCopy = new ArrayList<>();
    public AlertDialog dialog;
    /** The list's loading indicator; the load hides it when nothing came back. */
    public View progressView;
    public CardSettings homeCards;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_reg_list_items2, container, false);

        listView = (ListView) rootView.findViewById(android.R.id.list);
        searchField = rootView.findViewById(R.id.searchField);
        clearButton = rootView.findViewById(R.id.closeBtn2);
        searchIcon = rootView.findViewById(R.id.searchIcon);
        progressView = rootView.findViewById(R.id.fragment_items_list_progress_bar);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restores the application reference if it is still missing when the fragment resumes.
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        app = (MyApplication) getActivity().getApplication();
        homeCards = com.google.android.gms.internal.measurement.ServiceUtils.getHomeCards(getActivity());
        itemsCopy.clear();
        // itemsCopy is cleared first, so a repeated onActivityCreated does not add the payees
        // twice.
        itemsCopy.addAll(com.google.android.gms.internal.measurement.AppUtils.parsePayees(homeCards.records));
        adapter = new HomeCardsAdapter(getActivity(), filteredItems, itemsCopy, 1);
        new DataLoadTask(this).execute();
        listView.setAdapter(adapter);

        searchField.addTextChangedListener(new MaxLengthWatcher(26, this));
        clearButton.setOnClickListener(new DispatchClickListener(24, this));
    }

    /**
     * Matches case-insensitively on title or subtitle. An empty query restores the full list
     * and shows the list, without changing visibility of the buttons.
     */
    public static void filterRecipients(PayeeSearchFragment fragment) {
        // The query and the fields are both lowercased, so "ab" matches a name "Abc"; an empty
        // query skips matching altogether.
        String searchText = fragment.searchField.getText().toString().toLowerCase();
        ArrayList<StockItem> filteredList = fragment.filteredItems;
        filteredList.clear();

        if (!searchText.equals("")) {
            for (StockItem item : fragment.allItems) {
                if (item.name.toLowerCase().contains(searchText) ||
                        item.code.toLowerCase().contains(searchText)) {
                    filteredList.add(item);
                }
            }

            // Show/hide the list view based on whether there are matched items
            if (!filteredList.isEmpty()) {
                fragment.listView.setVisibility(View.VISIBLE);
            } else {
                fragment.listView.setVisibility(View.GONE);
            }
            // Once a query is typed, the clear button takes the place of the search icon; the
            // empty-query branch leaves both icons as they are.
            fragment.clearButton.setVisibility(View.VISIBLE);
            fragment.searchIcon.setVisibility(View.GONE);
        } else {
            // With an empty query, every item in allItems is shown again.
            filteredList.addAll(fragment.allItems);
            fragment.listView.setVisibility(View.VISIBLE);
        }

        // Notify the adapter of changes in data
        fragment.adapter.notifyDataSetChanged();
    }

    // Switches between the list and the progress bar; failures are ignored
    public static void setLoadingState(PayeeSearchFragment fragment, boolean loaded) {
        try {
            // getView() is null once the view is destroyed; the exception that follows lands in
            // the empty catch, so late calls do nothing.
            ProgressBar progressBar = (ProgressBar) fragment.getView().findViewById(R.id.fragment_items_list_progress_bar);
            if (loaded) {
                fragment.listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                // The search layout shows only when there are items to search; for example, an
                // empty result after loading hides it.
                if (!fragment.filteredItems.isEmpty()) {
                    fragment.getView().findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
                } else {
                    fragment.getView().findViewById(R.id.search_layout).setVisibility(View.GONE);
                }
            } else {
                // While loading, both the list and the search layout are hidden, so only the
                // progress bar shows.
                fragment.listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                fragment.getView().findViewById(R.id.search_layout).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getResources().getInteger(R.integer.invoice_selector_icon_size);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }
}
