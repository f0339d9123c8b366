/*
 * Shows a list of transactions loaded in the background, switching between the list and a progress
 * bar. onCreateView finds the ListView. onActivityCreated then builds a TransactionAdapter over
 * the items list, starts a DataLoadTask and attaches the adapter. setListShown is static and takes
 * the fragment, so code outside the instance can switch the visibility.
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

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class ArchiveListFragment extends Fragment {
    public MyApplication app;

    public AlertDialog dialog;

    public ListView listView;

    public TransactionAdapter adapter;

    /**
     * Starts empty and is the one list passed to the TransactionAdapter.
     */
    public final ArrayList items = new ArrayList();

    /**
     * If getView returns null because no view exists yet, the exception is caught and nothing
     * changes.
     */
    public static void setListShown(ArchiveListFragment fragment, boolean shown) {
        try {
            final ProgressBar progressBar = (ProgressBar) fragment.getView().findViewById(R.id.fragment_items_list_progress_bar);
            if (shown) {
                fragment.listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                return;
            }
            fragment.listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            return;
        }
    }

    @Override
    public final void onActivityCreated(final Bundle bundle) {
        super.onActivityCreated(bundle);
        this.app = (MyApplication)this.getActivity().getApplication();
        this.adapter = new TransactionAdapter(this.getActivity(), this.app, this.items);
        // Both calls run on the UI thread, and the task's result is posted back only after this
        // method returns, so the adapter is attached first.
        new DataLoadTask(this).execute(new String[0]);
        this.listView.setAdapter(this.adapter);
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.getResources().getInteger(R.integer.bank_search_flag);
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final ViewGroup rootView = (ViewGroup)layoutInflater.inflate(R.layout.fragment_archive_list, viewGroup, false);
        this.listView = (ListView)rootView.findViewById(android.R.id.list);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Covers an onResume that runs while app is still unset.
        if (this.app == null) {
            this.app = (MyApplication)this.getActivity().getApplication();
        }
    }
}
