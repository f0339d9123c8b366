/*
 * Lists items through a HomeCardsAdapter whose selection is seeded from the comma-separated
 * homeCards.myForex setting, and loads the items with a DataLoadTask started when the activity is
 * created. toggleProgress swaps between the list and a progress bar.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;

public class ShareListFragment extends Fragment {
	public ListView listView;
	public HomeCardsAdapter adapter;
	public MyApplication app;
	public CardSettings homeCards;
	public final ArrayList items = new ArrayList();
	public final ArrayList selectedItems = new ArrayList();
	public AlertDialog dialog;

	/**
	 * true shows the list and hides the progress bar, and false does the reverse; any exception
	 * while finding or changing the views is swallowed, so the call then does nothing more.
	 */
	public static void toggleProgress(ShareListFragment fragment, boolean show) {
		try {
			ProgressBar progressBar = (ProgressBar) fragment.getView().findViewById(R.id.progress_bar);
			if (show) {
				fragment.listView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);

			} else {
				fragment.listView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        getResources().getInteger(R.integer.loading_animation_style);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.share_list, container, false);
        listView = (ListView) contentView.findViewById(android.R.id.list);        
		return contentView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        homeCards = com.google.android.gms.internal.measurement.ServiceUtils.getHomeCards(getActivity());
        
        // Cleared first so a repeated call does not duplicate entries; an empty setting selects
        // nothing, otherwise each comma-separated part is trimmed, so "A, B" selects A and B.
        selectedItems.clear();
        if (!homeCards.myForex.equals("")) {
            String[] parts = homeCards.myForex.split(",");
            for (String part : parts) {
                selectedItems.add(part.trim());
            }
        }
        // The adapter holds items and selectedItems themselves, not copies.
        adapter = new HomeCardsAdapter(getActivity(), items, selectedItems, 0);
        new DataLoadTask(this).execute();
		listView.setAdapter(adapter);
	}

	@Override
	public final void onResume() {
		super.onResume();
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
	}

}
