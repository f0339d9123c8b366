/*
 * Shows the spending categories from AppUtils.getSpendingCategories in a grid, with the static
 * selectedCategory highlighted. onCreateView binds the grid and search box, and onCreate loads the
 * light typeface. Only when selectedCategory is set, onActivityCreated fills items, configures an
 * IconListAdapter over it, attaches the item-click and search-text listeners and hides the soft
 * keyboard. The static fields are shared by every instance.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import app.tasks.ListItemClickHandler;

import java.util.ArrayList;

public class ItemGridFragment extends Fragment
{
	/**
	 * Static and shared by every instance. It must be set before onActivityCreated runs, or the
	 * grid gets no adapter and no listeners.
	 */
	public static MenuItemModel selectedCategory;
	public static String pendingValue;
	public static String pendingTitle;
	public static boolean pendingReset;
	public IconListAdapter adapter;
	public MyApplication app;
	public GridView gridView;	
	public EditText searchBox;	
	public Typeface lightFont;
	/**
	 * Passed to the adapter by reference, so refilling it in place changes what the grid shows.
	 */
	public final ArrayList items;		

	static {
		ItemGridFragment.pendingValue = "";
		ItemGridFragment.pendingTitle = "";
		ItemGridFragment.pendingReset = false;
	}	

	public ItemGridFragment(){
		this.items = new ArrayList();	
	}	

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Returning here leaves app null, the grid without an adapter and the search box without a
		// watcher; onResume later fills in app.
		if (selectedCategory == null){
			return;
		}

		app = (MyApplication) getActivity().getApplication();
		this.searchBox.setTypeface(this.lightFont);

		// Cleared first so that repeated onActivityCreated() calls do not duplicate items.
		this.items.clear();
		// SparseArray.valueAt walks entries in ascending key order, so the grid follows category
		// key order. Each value must be a MenuItemModel, or the cast below throws.
		SparseArray categories = AppUtils.getSpendingCategories(this.app);	
		for (int i = 0; i < categories.size(); i++)
			this.items.add((MenuItemModel) categories.valueAt(i));

		// - Set adapter.
		FragmentActivity activity = getActivity();
		IconListAdapter iconAdapter = new IconListAdapter();
		new ArrayList<>();
		// -1 means no selection until the selected category's code replaces it a few lines below.
		iconAdapter.selectedId = -1;
		iconAdapter.context = activity;
		iconAdapter.items = this.items;
		iconAdapter.layoutResId = R.layout.category_grid_item;
		iconAdapter.typeface = FieldUtils.loadFont(activity, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");
		Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf");
		if (this.items != null) {
			this.items.size();
		}
		this.adapter = iconAdapter;
		// The adapter marks the item whose code equals the selected category's code, and
		// notifyDataSetChanged redraws with that selection.
		iconAdapter.selectedId = selectedCategory.code;
		iconAdapter.notifyDataSetChanged();
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener(new ListItemClickHandler(12, this));	

		this.searchBox.addTextChangedListener(new IndexedTextWatcher(1, this));	
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		
		// The keyboard is hidden only when some view has focus, because the window token comes
		// from that view; focus is then cleared from it.
		if (getActivity().getCurrentFocus() != null){
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
			getActivity().getCurrentFocus().clearFocus();
		}
	}	

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		Typeface mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
	}	

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.icon_grid_fragment, container, false);
		this.gridView = (GridView) root.findViewById(R.id.iconGrid);
		this.searchBox = (EditText) root.findViewById(R.id.searchField);
		return root;
	}	

	@Override
	public final void onResume() {
		super.onResume();

		// Needed because the early return in onActivityCreated can leave app unset.
		if (this.app == null)
			this.app = (MyApplication) getActivity().getApplication();

	}

}
