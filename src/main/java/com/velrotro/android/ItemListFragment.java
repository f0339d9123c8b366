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

import app.tasks.ListItemClickHandler;
import androidx.fragment.app.Fragment;

/**
 * Portfolio list fragment. The adapter is bound to the static sharedItems, not to items.
 */
public class ItemListFragment extends Fragment
{
	public PortfolioListAdapter adapter;
	public AlertDialog dialog;
	public ListView listView;
	/** The progress bar shown while the stocks load (setLoading switches it with the list). */
	public View progressView;
	public MyApplication app;
	public final ArrayList items = new ArrayList<>();
	/**
	 * Static, so it outlives any one instance. It is cleared and refilled from items when cached
	 * data exists.
	 */
	public static final ArrayList sharedItems = new ArrayList<>();
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		app = (MyApplication) getActivity().getApplication();
		adapter = new PortfolioListAdapter(0, getActivity(), app, sharedItems);
		// Empty items means a fresh load. Otherwise the cached items are copied into the shared
		// list and shown without a request.
		if (items.isEmpty()) new DataLoadTask(this).execute(new String[0]);
		else
		{
			setLoading(true);
			sharedItems.clear();
			sharedItems.addAll(items);
			adapter.notifyDataSetChanged();
		}
		// listView is assigned in onCreateView, so onCreateView must have run before this point.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickHandler(11, this));
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getResources().getInteger(R.integer.bank_search_flag);
		Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
		Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.menu_layout_base, container, false);
		listView = (ListView) root.findViewById(android.R.id.list);
		progressView = root.findViewById(R.id.menuLoadingProgress);
		return root;
	}
	
	@Override
	public final void onResume()
	{
		super.onResume();
		if (app == null) app = (MyApplication) getActivity().getApplication();
	}
	
	/**
	 * Shows the stocks whose name or code holds the search text (any case); a null text shows them
	 * all again. items keeps the full list the load produced.
	 */
	public final void filterItem(String query)
	{
		sharedItems.clear();
		for (Object item : items)
		{
			StockItem stock = (StockItem) item;
			if (query == null || stock.name.toLowerCase().contains(query.toLowerCase())
					|| stock.code.toLowerCase().contains(query.toLowerCase())) sharedItems.add(stock);
		}
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	// true shows the list, false shows the progress bar
	public final void setLoading(boolean showList)
	{
		try
		{
			ProgressBar progressBar = (ProgressBar) getView().findViewById(R.id.menuLoadingProgress);
			if (showList)
			{
				listView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				if (!sharedItems.isEmpty()) getView().findViewById(R.id.providerInfoLayout).setVisibility(View.VISIBLE);
				else getView().findViewById(R.id.providerInfoLayout).setVisibility(View.GONE);
			}
			else
			{
				listView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				getView().findViewById(R.id.providerInfoLayout).setVisibility(View.GONE);
			}
		}
		catch (Exception e){}
	}
}
