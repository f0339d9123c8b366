/*
 * Shows a list of schools restored from shared preferences, with a search box and an empty-state
 * message. onCreate loads the font, onCreateView binds the views, and onActivityCreated restores
 * the saved list, attaches a NotificationListAdapter, and wires the search input, search button
 * and item clicks to helper listeners built with a code and this fragment. updateEmptyState
 * switches between the message and the result list, and it is only called once the adapter exists.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.insurance.ui.DispatchClickListener;
import app.tasks.ListItemClickHandler;
import app.tasks.MaxLengthWatcher;

import com.google.android.gms.internal.measurement.AppUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class SchoolSearchFragment extends Fragment {
    public NotificationListAdapter schoolAdapter;
    public MyApplication app;
    public Typeface font;
    public ListView schoolsList;
    public ListView searchResults;
    public RelativeLayout searchLayout;
    public TextView emptyView;
    public SharedPreferences prefs;
    public DecimalFormat numberFormat;
    public EditText searchInput;
    public ImageView searchButton;
    public ImageView clearButton;
    public ProgressBar loadingBar;
    /**
     * Backing list for schoolAdapter; it is refilled in place rather than replaced.
     */
    public final ArrayList schools = new ArrayList();

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.prefs = getActivity().getSharedPreferences("sampleAppPrefs", Context.MODE_PRIVATE);
        this.prefs.edit();
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        this.numberFormat = decimalFormat;
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        this.numberFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        this.emptyView.setTypeface(this.font);
        this.searchInput.setHint("SEARCH FOR A SCHOOL");
        this.app = (MyApplication) getActivity().getApplication();
        // A saved list replaces the current one only when it parses to at least one school;
        // otherwise the list keeps what it already held.
        ArrayList savedSchools = AppUtils.parseSchools(this.prefs.getString("PS_SCHOOLS", ""));
        if (!savedSchools.isEmpty()) {
            this.schools.clear();
            this.schools.addAll(savedSchools);
        }
        this.schoolAdapter = new NotificationListAdapter(getActivity(), this.schools, this.numberFormat);
        // The adapter is attached to searchResults; schoolsList is only made visible.
        this.searchResults.setAdapter(this.schoolAdapter);
        this.searchLayout.setVisibility(View.VISIBLE);
        this.schoolsList.setVisibility(View.VISIBLE);
        // Runs after the adapter is created because the non-empty branch calls
        // notifyDataSetChanged on it.
        updateEmptyState();
        this.searchInput.addTextChangedListener(new MaxLengthWatcher(29, this));
        this.searchButton.setOnClickListener(new DispatchClickListener(29, this));
        this.searchResults.setOnItemClickListener(new ListItemClickHandler(9, this));
        getActivity().getWindow().setSoftInputMode(3);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getResources().getInteger(R.integer.bank_search_flag);
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        this.font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup rootView = (ViewGroup) layoutInflater.inflate(R.layout.fragment_school_search2, viewGroup, false);
        this.schoolsList = (ListView) rootView.findViewById(android.R.id.list);
        this.searchResults = (ListView) rootView.findViewById(R.id.empty_view);
        this.searchInput = (EditText) rootView.findViewById(R.id.search_edit);
        this.searchButton = (ImageView) rootView.findViewById(R.id.clear_image);
        this.clearButton = (ImageView) rootView.findViewById(R.id.fragment_bank_search_search_icon);
        this.loadingBar = (ProgressBar) rootView.findViewById(R.id.loader);
        this.emptyView = (TextView) rootView.findViewById(R.id.fragment_title_text);
        this.searchLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_bank_search_empty_layout);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sets the app reference again if it was not set before this resume.
        if (this.app == null) {
            this.app = (MyApplication) getActivity().getApplication();
        }
    }

    public final void updateEmptyState() {
        // An empty list shows emptyView and hides the results; otherwise the adapter is refreshed,
        // emptyView is hidden and the results are shown.
        if (this.schools.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.searchResults.setVisibility(View.GONE);
        } else {
            this.schoolAdapter.notifyDataSetChanged();
            this.emptyView.setVisibility(View.GONE);
            this.searchResults.setVisibility(View.VISIBLE);
        }
    }
}
