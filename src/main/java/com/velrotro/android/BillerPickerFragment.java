/*
 * Shows a searchable list of billers parsed from a string stored in shared preferences.
 * onCreateView binds the views, then onActivityCreated opens the preferences, attaches the
 * adapter, hides the progress bar and fills the lists, so it relies on both having run in that
 * order. merchants keeps the full parsed set, and filteredMerchants is the subset the adapter
 * draws; loadMerchants and filterMerchants change the contents of that list in place and then
 * notify the adapter. The search box and clear button are handed to helper objects that hold this
 * fragment, and a finished TypeLoader triggers another reload from preferences.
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
import androidx.loader.app.LoaderManager;

import androidx.loader.content.Loader;
import app.loader.TypeLoader;
import app.tasks.MaxLengthWatcher;
import app.view.ClickListener;

import com.google.android.gms.internal.measurement.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BillerPickerFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    /**
     * Full parsed set that filterMerchants searches; it is refilled only by loadMerchants.
     */
    public final ArrayList<TransactionRecord> merchants = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares one list. The adapter is built over this
     * same object, which is why it is cleared and refilled rather than replaced.
     */
    public final static ArrayList<TransactionRecord> filteredMerchants = new ArrayList<>();
    public PaymentOptionsAdapter adapter;
    public SharedPreferences prefs;
    public MyApplication app;
    public ListView merchantList;
    public EditText searchInput;
    public ImageView clearSearchButton, backButton;

    /**
     * Factory that attaches an empty arguments bundle.
     */
    public static BillerPickerFragment newInstance(){
        BillerPickerFragment fragment = new BillerPickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefs.edit();

        app = (MyApplication)
                getActivity().getApplication();

        // The adapter draws filteredMerchants directly, so later changes to that list show up only
        // after notifyDataSetChanged.
        adapter = new PaymentOptionsAdapter(1, getActivity(), app, filteredMerchants);
        merchantList.setAdapter(adapter);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The progress bar is hidden before loading, because loadMerchants may finish the host
        // activity when nothing parses.
        hideProgress();
        loadMerchants();

        searchInput.addTextChangedListener(new MaxLengthWatcher(5, this));
        clearSearchButton.setOnClickListener(new ClickListener(10, this));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.merchants_fragment, container, false);
        merchantList = (ListView) root.findViewById(android.R.id.list);
        searchInput = (EditText) root.findViewById(R.id.searchInput);
        clearSearchButton = (ImageView) root.findViewById(R.id.clearBtn);
        backButton = (ImageView) root.findViewById(R.id.backButton);
        RelativeLayout searchLayout = (RelativeLayout) root.findViewById(R.id.searchLayout);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        if(app == null){
            app = (MyApplication)
                    getActivity().getApplication();
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // data must be a List, or this cast throws ClassCastException.
        int size = ((List<?>) data).size();

        // Rebuilds from the stored PS_MERCHANTS string rather than from data.
        loadMerchants();
        hideProgress();
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // The id and args are ignored; every loader is a TypeLoader in mode 2.
        return new TypeLoader(getActivity(), 2);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    /**
     * Matches case-insensitively as a substring of the name or the account number. Example: "WAT"
     * matches the name "Water Co", and "23" matches account "0123". Every record needs non-null
     * name and accountNumber, and the adapter and list must already be set by onActivityCreated.
     */
    public final void filterMerchants(String searchText){
        filteredMerchants.clear();

        // Null or empty text shows every merchant. The text is lowercased like the names and
        // numbers, so case does not matter.
        if (searchText != null && !searchText.equals("")) {
            for (TransactionRecord merchant : merchants) {
                if (merchant.name.toLowerCase().contains(searchText.toLowerCase()) || merchant.accountNumber.toLowerCase().contains(searchText.toLowerCase())) {
                    filteredMerchants.add(merchant);
                }
            }
            // When nothing matches, the list is hidden instead of showing as an empty list.
            if (!filteredMerchants.isEmpty()) {
                merchantList.setVisibility(View.VISIBLE);
            } else {
                merchantList.setVisibility(View.GONE);
            }
        } else {
            filteredMerchants.addAll(merchants);
            merchantList.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Parses the stored biller string into filteredMerchants, then copies it into merchants so
     * both start out equal. A missing key passes "" to parseBillers.
     */
    public final void loadMerchants(){
        merchants.clear();
        filteredMerchants.clear();
        filteredMerchants.addAll(AppUtils.parseBillers(prefs.getString("PS_MERCHANTS", "")));
        // An empty result shows an error and ends the host activity, but the lines below still
        // run.
        if (filteredMerchants.isEmpty()) {
            Toast.makeText(getActivity(), "Sorry an error occurred", Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
        merchants.addAll(filteredMerchants);
        adapter.notifyDataSetChanged();
    }

    /**
     * Any exception is swallowed, for example when getView() is still null. If the lookup fails,
     * neither the list nor the bar changes.
     */
    public final void hideProgress(){
        try {
            ProgressBar progress = (ProgressBar) getView().findViewById(R.id.progressBar);
            merchantList.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

}
