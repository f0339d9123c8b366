/*
 * Shows a searchable copy of MvisaDashboardFragment.sharedItems in a list. onCreateView binds the
 * views and onCreate loads three Roboto typefaces from assets. onActivityCreated then builds the
 * adapter over filteredItems, fills it with the whole shared list, and attaches the search-box
 * watcher and the clear-icon listener. applySearchFilter rebuilds filteredItems from the shared
 * list for a search key, and onResume refills it from the shared list when the static needsRefresh
 * flag is set.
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
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import app.tasks.MaxLengthWatcher;

import java.util.ArrayList;

public class AccountSearchFragment extends Fragment
{
	/**
	 * Static, so it is shared by every instance. When set, the next onResume() reloads the full shared
	 * list once and then clears the flag.
	 */
	public static boolean needsRefresh;
	public TransactionAdapter adapter;
	public MyApplication app;
	public ImageView clearIcon;
	public EditText searchBox;
	public ImageView searchIcon;
	public RelativeLayout filterBar;
	public ListView listView;
	public AlertDialog confirmDialog;
	public AlertDialog infoDialog;
	public AlertDialog optionsDialog;
	public Typeface lightFont;
	public Typeface mediumFont;
	public Typeface regularFont;
	/**
	 * The adapter holds this same list, so it is always cleared and refilled in place, never
	 * reassigned, and each refill ends with notifyDataSetChanged so the list view redraws.
	 */
	public final ArrayList filteredItems;

	public AccountSearchFragment(){
		this.filteredItems = new ArrayList();
	}

	/**
	 * Matching is a case-insensitive substring test on each record's description or key. For
	 * example, "Sav" becomes "sav" and keeps a record whose description is "Savings Plus". An
	 * empty key copies the whole shared list back.
	 */
	public final void applySearchFilter(String key){
		key = key.toLowerCase();
		this.filteredItems.clear();

		if(key == null || key.equals("")){
			this.filteredItems.addAll(MvisaDashboardFragment.sharedItems);
		}
		else{
			// The cast assumes every shared item is a SavedAccountRecord; any other element type
			// throws ClassCastException while iterating.
			for (SavedAccountRecord entry : (ArrayList<SavedAccountRecord>) MvisaDashboardFragment.sharedItems) {
				if(entry.description.toLowerCase().contains(key) || entry.key.toLowerCase().contains(key)){
					this.filteredItems.add(entry);
				}
			}

			this.filteredItems.isEmpty();
		}

		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		// The adapter is created over filteredItems before the list is filled below, so the later
		// clear and addAll reach it through the shared reference.
		this.adapter = new TransactionAdapter(this, app, this.filteredItems);

		// The filter bar appears only for more than five shared items: six items show it, five or
		// fewer hide it.
		if(MvisaDashboardFragment.sharedItems.size() > 5){
			this.filterBar.setVisibility(View.VISIBLE);
		}else{
			this.filterBar.setVisibility(View.GONE);
		}

		this.listView.setAdapter(this.adapter);
		this.searchBox.addTextChangedListener(new MaxLengthWatcher(21, this));
		this.clearIcon.setOnClickListener(new AccountSearchClickListener(this, 0));
		// Starts the screen with the full, unfiltered shared list, as an empty search would.
		this.filteredItems.clear();
		this.filteredItems.addAll(MvisaDashboardFragment.sharedItems);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		this.mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
		this.regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// onCreateView runs before onActivityCreated in the fragment lifecycle, so the view fields
		// bound here are set before that method uses them.
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_item_list, container, false);
		this.listView = root.findViewById(android.R.id.list);
		this.searchBox = root.findViewById(R.id.searchBox);
		this.clearIcon = root.findViewById(R.id.backIcon);
		this.searchIcon = root.findViewById(R.id.seachIcon);
		this.filterBar = root.findViewById(R.id.filterBar);
		return root;
	}

	@Override
	public final void onResume() {
		super.onResume();
		if(this.app == null){
			app = (MyApplication) getActivity().getApplication();
		}

		// onActivityCreated has already run by the time onResume is called, so the adapter exists
		// when the flag triggers a reload.
		if(AccountSearchFragment.needsRefresh){
			AccountSearchFragment.needsRefresh = false;
			this.filteredItems.clear();
			this.filteredItems.addAll(MvisaDashboardFragment.sharedItems);
			this.adapter.notifyDataSetChanged();
		}
	}
}
