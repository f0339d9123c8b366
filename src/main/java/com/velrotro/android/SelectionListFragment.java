/*
 * Shows a list of two-line rows copied from the static sharedItems list when the activity is
 * created. The layout is inflated in onCreateView, and the adapter is wired in onActivityCreated,
 * which runs afterwards. Taps go to ListItemClickHandler with mode 4 and this fragment. onResume
 * restores the application reference if it is null.
 */
package com.velrotro.android;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import app.tasks.ListItemClickHandler;
import androidx.fragment.app.Fragment;

public class SelectionListFragment extends Fragment {
    public static int defaultCount = 1;
    /**
     * Shared by all instances of this fragment. It is read only in onActivityCreated, so changes
     * made to it afterwards do not reach the adapter's copy until that callback runs again.
     */
    public static ArrayList sharedItems = new ArrayList();
    public final ArrayList items = new ArrayList();
    public ListView listView;
    public MyApplication app;

    public TwoLineAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        int animDuration = this.getResources().getInteger(R.integer.bank_search_flag);

        Typeface roboto_light = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface roboto_medium = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface roboto_regular = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /* Inflate main layout */
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.fragment_selection_list, container, false);

        // The layout must contain android.R.id.list, because onActivityCreated sets the adapter on
        // this field without a null check.
        listView = parent.findViewById(android.R.id.list);

        return parent;

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        app = (MyApplication) getActivity().getApplication();

        /* Show a copy of the shared items */
        items.clear();
        // Clearing first keeps a repeat of this callback from duplicating rows.
        items.addAll(sharedItems);

        adapter = new TwoLineAdapter(getActivity(), items);

        // The adapter holds the fragment's own items list, not sharedItems.
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ListItemClickHandler(4, this));

    }

    @Override
    public final void onResume() {
        super.onResume();

        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
    }


}
