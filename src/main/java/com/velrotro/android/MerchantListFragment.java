/*
 * Lists merchants parsed from the PS_MERCHANTS string in the app's SharedPreferences, with a
 * search box that narrows them. Two static lists hold the data: allMerchants keeps the full parsed
 * set, and visibleMerchants backs the adapter. onActivityCreated opens the preferences, sets the
 * adapter, loads the lists and attaches the search and clear listeners. filterMerchants rebuilds
 * the visible list from the full one, and a finished loader calls loadMerchants again. With no
 * stored merchants the activity shows an error toast and finishes.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import com.google.android.gms.internal.measurement.AppUtils;
import app.loader.TypeLoader;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import app.tasks.MaxLengthWatcher;
import app.insurance.ui.DispatchClickListener;

import java.util.ArrayList;
import java.util.List;

public class MerchantListFragment extends Fragment implements LoaderManager.LoaderCallbacks {
	/**
	 * Both lists are static, so they outlive a single fragment and are shared by every instance;
	 * visibleMerchants is always rebuilt from allMerchants or from the stored string.
	 */
	public static final ArrayList allMerchants;
	public static final ArrayList visibleMerchants; 
	public MultiTypeAdapter adapter;	
	public MyApplication app;
	public ImageView clearIcon;
	public EditText searchBox;
	public ImageView searchIcon;
	public ListView listView;
	public SharedPreferences prefs;

	static {
		allMerchants = new ArrayList<>();
		visibleMerchants = new ArrayList<>();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// prefs must be assigned before loadMerchants, which reads the merchant string from it.
		this.prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor prefseditor = prefs.edit();
		app = (MyApplication) getActivity().getApplication();

		//Set adapter.
		this.adapter = new MultiTypeAdapter(0, getActivity(), visibleMerchants);
		// The adapter wraps the static visibleMerchants list, so later clear and addAll calls on
		// that list change what it shows.
		this.listView.setAdapter(this.adapter);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		//Load data.
		this.hideProgressBar();
		// Runs after the adapter is set, because loadMerchants ends with
		// adapter.notifyDataSetChanged.
		this.loadMerchants();
		this.searchBox.addTextChangedListener(new MaxLengthWatcher(27, this));
		this.clearIcon.setOnClickListener(new DispatchClickListener(25, this));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.kcb_fragment_item_list, container, false);
		this.listView = root.findViewById(android.R.id.list);
		this.searchBox = root.findViewById(R.id.searchBox);
		this.clearIcon = root.findViewById(R.id.backIcon);
		this.searchIcon = root.findViewById(R.id.seachIcon);
		RelativeLayout filterBar = (RelativeLayout) root.findViewById(R.id.filterBar);
		return root;
	}

	@Override
	public final void onLoadFinished(Loader loader, Object data) {
		((List) data).size();
		// Rereads the stored preference string instead of using the loader's data argument.
		this.loadMerchants();
		this.hideProgressBar();
	}

	@Override
	public final void onLoaderReset(Loader loader) {}


	@Override
	public final Loader onCreateLoader(int id, Bundle args) {
		// A new TypeLoader is returned whatever id is requested.
		return new TypeLoader(getActivity(), 2);
	}


	@Override
	public final void onResume() {
		super.onResume();
		if(this.app == null){
			this.app = (MyApplication) getActivity().getApplication();
		}
		// Keeps the keyboard hidden when the screen returns, matching onActivityCreated().
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Matching is a case-insensitive substring test on account number or description. An empty key
	 * restores every merchant and shows the list. A key matching nothing, such as "zzz", hides the
	 * list view entirely.
	 */
	public final void filterMerchants(String key){
		visibleMerchants.clear();

		if(key == null || key.equals("")){
			visibleMerchants.addAll(allMerchants);
			this.listView.setVisibility(View.VISIBLE);
		}
		else{
			// Every merchant must be a TransactionRecord, or this cast throws ClassCastException.
			for (TransactionRecord entry : (ArrayList<TransactionRecord>) allMerchants) {
				if(entry.accountNumber.toLowerCase().contains(key.toLowerCase()) || entry.description.toLowerCase().contains(key.toLowerCase())){
					visibleMerchants.add(entry);
				}
			}
			if(visibleMerchants.isEmpty()){
				this.listView.setVisibility(View.GONE);
			}else{
				this.listView.setVisibility(View.VISIBLE);
			}
		}
		this.adapter.notifyDataSetChanged();
	}

	public final void loadMerchants() {
		allMerchants.clear();
		visibleMerchants.clear();
		// Parsed into visibleMerchants first, so the emptiness test below sees the fresh result;
		// allMerchants is filled from it afterwards.
		visibleMerchants.addAll(AppUtils.parseBillers(this.prefs.getString("PS_MERCHANTS", "")));
		// No stored merchants means the screen cannot be used
		if(!!visibleMerchants.isEmpty()){
			// finish() does not end this method, so the copy and notify below still run on the
			// empty lists.
			Toast.makeText(getActivity(), "Sorry an error occurred", Toast.LENGTH_LONG).show();
			getActivity().finish();
		}

		// allMerchants receives the same records, so the full and visible lists start identical
		// until a search narrows the visible one.
		allMerchants.addAll(visibleMerchants);
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * Shows the list and hides the progress bar. Any exception, such as getView() returning null
	 * when no view exists, is ignored, and both visibilities stay as they were.
	 */
	public final void hideProgressBar() {
		try {
			View progressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
			this.listView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} catch (Exception ex) {

		}
	}
}
