/*
 * Shows a searchable list of billers parsed from a string kept in shared preferences. onCreateView
 * binds the views, then onActivityCreated opens the preferences, attaches the adapter to the
 * static displayedBillers list and calls loadBillers, which fills allBillers and displayedBillers.
 * filterBillers rebuilds displayedBillers from allBillers for each query and starts a
 * BillerSearchTask when nothing matches. With no stored billers the user sees a toast and the
 * activity is finished.
 */
package com.velrotro.android;

import com.google.android.gms.internal.measurement.AppUtils;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import app.loader.TypeLoader;
import app.tasks.ListTouchListener;
import app.tasks.MaxLengthWatcher;
import app.view.ClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BillerListFragment extends Fragment implements LoaderManager.LoaderCallbacks{
    /**
     * Static, so every instance of this fragment shares it and it outlives each one. The adapter
     * holds this same list, so the list is changed in place and each change is followed by
     * notifyDataSetChanged.
     */
    public static final ArrayList displayedBillers = new ArrayList();
    /**
     * Every parsed biller. filterBillers searches this list and copies matches into
     * displayedBillers.
     */
    public final ArrayList allBillers = new ArrayList();
    public MyApplication application;
    public EditText searchField;
    public ImageView filterButton;
    public ListView billerList;
    public ImageView clearSearchButton;
    public PaymentOptionsAdapter billerAdapter;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    public BillerListFragment() {
    }

    /**
     * Hides the soft keyboard and clears focus only when the activity has a focused view. The
     * fragment must be attached, since getActivity() is used without a check.
     */
    public static void hideKeyboard(BillerListFragment fragment) {
        InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (fragment.getActivity().getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
            fragment.getActivity().getCurrentFocus().clearFocus();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.preferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.preferencesEditor = this.preferences.edit();
        this.application = (MyApplication) getActivity().getApplication();
        // Sorts whatever the static list still holds, possibly from an earlier instance, before
        // the adapter is attached. loadBillers below then replaces the contents.
        Collections.sort(displayedBillers, new BillerNameComparator(0));
        this.billerAdapter = new PaymentOptionsAdapter(2, getActivity(), this.application, displayedBillers);
        this.billerList.setAdapter(this.billerAdapter);
        getActivity().getWindow().setSoftInputMode(3);
        hideProgressBar();
        // Must come after preferences and billerAdapter are set above, since loadBillers reads the
        // first and notifies the second.
        this.loadBillers();
        this.searchField.addTextChangedListener(new MaxLengthWatcher(6, this));
        this.clearSearchButton.setOnClickListener(new ClickListener(11, this));
        this.billerList.setOnTouchListener(new ListTouchListener(1, this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found here are used in onActivityCreated, which runs after onCreateView, so
        // those fields are set by then.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_biller_list, container, false);
        this.billerList = (ListView) view.findViewById(android.R.id.list);
        this.searchField = (EditText) view.findViewById(R.id.search);
        this.clearSearchButton = (ImageView) view.findViewById(R.id.clear_search);
        this.filterButton = (ImageView) view.findViewById(R.id.filter);
        RelativeLayout buttonsPanel = (RelativeLayout) view.findViewById(R.id.buttons_panel);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.application == null) {
            this.application = (MyApplication) getActivity().getApplication();
        }
        getActivity().getWindow().setSoftInputMode(3);
    }

    /**
     * Runs when the TypeLoader delivers its list. The billers are reloaded from preferences
     * instead of being taken from that list, and then the progress bar is hidden.
     */
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        List list = (List)data;
        list.size();
        this.loadBillers();
        this.hideProgressBar();
    }

    /**
     * The id and args are not used. Each call makes a new TypeLoader with code 2 for the current
     * activity.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new TypeLoader(this.getActivity(), 2);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    /**
     * A null or empty query shows every biller; otherwise a biller is kept when its name or
     * account number contains the query. Example: query "Water" keeps a biller named "City Water
     * Board". Both name and accountNumber must be non-null.
     */
    public void filterBillers(String query) {
        displayedBillers.clear();
        // The query is lowercased and matched against lowercased name and account number, so
        // case does not matter locally.
        if(query != null && !query.equals("")) {
            Iterator iterator = this.allBillers.iterator();

            while(iterator.hasNext()) {
                TransactionRecord biller = (TransactionRecord)iterator.next();
                if(biller.name.toLowerCase().contains(query.toLowerCase()) || biller.accountNumber.toLowerCase().contains(query.toLowerCase())) {
                    displayedBillers.add(biller);
                }
            }

            if (!displayedBillers.isEmpty()) {
                this.billerList.setVisibility(View.VISIBLE);
            } else {
                this.billerList.setVisibility(View.GONE);
                // With no local match the list is hidden and a BillerSearchTask for the same query
                // runs on the shared thread pool, so quick typing can start several tasks at once.
                new BillerSearchTask(this, query).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        } else {
            this.allBillers.size();
            displayedBillers.addAll(this.allBillers);
            this.billerList.setVisibility(View.VISIBLE);
        }
        displayedBillers.size();
        this.billerAdapter.notifyDataSetChanged();
    }

    /**
     * Clears both lists and refills them from the preference key PS_SCHOOLS_BILLERS, read with an
     * empty default. If parsing yields nothing, the toast shown depends on network availability
     * and the activity is finished, though the method still copies the lists and notifies the
     * adapter.
     */
    public void loadBillers() {
        this.allBillers.clear();
        displayedBillers.clear();
        ArrayList billers = AppUtils.parseBillers(this.preferences.getString("PS_SCHOOLS_BILLERS", ""));
        displayedBillers.addAll(billers);
        if (!displayedBillers.isEmpty()) {
            Collections.sort(displayedBillers, new BillerNameComparator(2));
        } else {
            boolean initialized = InitializeLipaKaroActivity.lipaReady;
            if (!AppUtils.isNetworkAvailable(this.getActivity())) {
                Toast.makeText(this.getActivity(), "Sorry, we could not process your request. Kindly check your internet connection", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.getActivity(), "Sorry an error occurred while loading billers.", Toast.LENGTH_LONG).show();
            }

            this.getActivity().finish();
        }

        // allBillers is copied after displayedBillers is sorted and is then sorted with a
        // different comparator mode, so the two lists may differ in order.
        this.allBillers.addAll(displayedBillers);
        Collections.sort(this.allBillers, new BillerNameComparator(1));
        this.billerAdapter.notifyDataSetChanged();
    }

    /**
     * Any exception, such as one from a null getView() before the view exists, is caught, so a
     * call at any point returns without throwing.
     */
    public void hideProgressBar() {
        try {
            ProgressBar progressBar = (ProgressBar)this.getView().findViewById(R.id.progress);
            this.billerList.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }
}
