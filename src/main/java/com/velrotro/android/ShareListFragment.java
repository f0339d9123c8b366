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

/**
 * Lists items through HomeCardsAdapter, with the selection state taken from the saved
 * comma-separated preference.
 */
public class ShareListFragment extends androidx.fragment.app.w_2 {
	public ListView listView;
	public HomeCardsAdapter adapter;
	public MyApplication app;
	public CardSettings userPrefs;
	public final ArrayList items = new ArrayList();
	public final ArrayList selectedItems = new ArrayList();
	public AlertDialog loadingDialog;

	/**
	 * When show is true the list is shown and the spinner hidden; when false the opposite. Any
	 * failure, such as the view not being created yet, is ignored.
	 */
	public static void toggleProgress(ShareListFragment sii, boolean show) {
		try {
			ProgressBar progressBar = (ProgressBar) sii.X.findViewById(R.id.progress_bar);
			if (show) {
				sii.listView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);

			} else {
				sii.listView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);

			}
		} catch (Exception e) {
			return;
		}
	}

	@Override
	public final void J(Bundle savedInstanceState) {
		super.J(savedInstanceState);
        // The value and typefaces fetched here are not stored anywhere.
        y().getInteger(R.integer.loading_animation_style);
        Typeface.createFromAsset(s().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(s().getAssets(), "fonts/Roboto-Medium.ttf");
	}

	@Override
	public final View L(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.share_list, container, false);
        listView = (ListView) contentView.findViewById(android.R.id.list);        
		return contentView;
	}

	@Override
	public final void F(Bundle savedInstanceState) {
		super.F(savedInstanceState);
        app = (MyApplication) s().getApplication();
        userPrefs = com.google.android.gms.internal.measurement.M1_2.A(s());
        
        // Cleared first so that repeated activity creation does not add duplicate entries. An
        // empty CSV leaves no selections, and each entry is trimmed, so "a, b" gives "a" and "b".
        selectedItems.clear();
        if (!userPrefs.selectedCsv.equals("")) {
            String[] parts = userPrefs.selectedCsv.split(",");
            for (String part : parts) {
                selectedItems.add(part.trim());
            }
        }
        adapter = new HomeCardsAdapter(s(), items, selectedItems, 0);
        // The task fills items in the background while the adapter is set straight away on the
        // shared list.
        new DataLoadTask(this).execute();
		listView.setAdapter(adapter);
	}

	@Override
	public final void W() {
		super.W();
        if (app == null) {
            app = (MyApplication) s().getApplication();
        }
	}

}
