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

/**
 * Portfolio list fragment. The adapter is bound to the static sharedItems, not to items.
 */
public class StocksFragment2 extends androidx.fragment.app.w_2
{
	public PortfolioListAdapter adapter;
	public AlertDialog progressDialog;
	public ListView listView;
	public MyApplication app;
	public final ArrayList items = new ArrayList<>();
	/**
	 * Static, so it outlives any one instance. It is cleared and refilled from items when cached
	 * data exists.
	 */
	public static final ArrayList sharedItems = new ArrayList<>();
	
	@Override
	public final void F(Bundle b)
	{
		V = true;
		app = (MyApplication) s().getApplication();
		adapter = new PortfolioListAdapter(0, s(), app, sharedItems);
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
		// listView is assigned in L, so L must have run before this point.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ListItemClickHandler(11, this));
	}
	
	@Override
	public final void J(Bundle b)
	{
		super.J(b);
		y().getInteger(2131427354);
		Typeface.createFromAsset(s().getAssets(), "fonts/Roboto-Light.ttf");
		Typeface.createFromAsset(s().getAssets(), "fonts/Roboto-Medium.ttf");
		Typeface.createFromAsset(s().getAssets(), "fonts/Roboto-Regular.ttf");
	}
	
	@Override
	public final View L(LayoutInflater inflater, ViewGroup container, Bundle b)
	{
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.menu_layout_base, container, false);
		listView = (ListView) root.findViewById(android.R.id.list);
		return root;
	}
	
	@Override
	public final void W()
	{
		V = true;
		if (app == null) app = (MyApplication) s().getApplication();
	}
	
	// true shows the list, false shows the progress bar
	public final void setLoading(boolean showList)
	{
		try
		{
			ProgressBar progressBar = (ProgressBar) X.findViewById(R.id.menuLoadingProgress);
			if (showList)
			{
				listView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				if (!sharedItems.isEmpty()) X.findViewById(R.id.providerInfoLayout).setVisibility(View.VISIBLE);
				else X.findViewById(R.id.providerInfoLayout).setVisibility(View.GONE);
			}
			else
			{
				listView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				X.findViewById(R.id.providerInfoLayout).setVisibility(View.GONE);
			}
		}
		catch (Exception e){}
	}
}
