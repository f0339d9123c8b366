/*
 * Shows a list of countries fetched in the background. onCreateView binds the list, the
 * empty-state layout and the refresh button. onActivityCreated, which runs after it, starts a
 * RequestTask on this fragment and wires the refresh button. refreshCountries renders whatever the
 * countries list holds when it is called, and launchStatusScreen opens TransactionStatusActivity
 * with values passed through its static fields.
 */
package app.syvodex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import adapters.CountryLoadTask;
import app.cardcontrol.RequestTask;
import app.insurance.ui.DispatchClickListener;

import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;


import sorting.ItemNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import app.util.LoaderHelper;

public class CountriesFragment extends Fragment {
    public static int pageCount;
    public static String lastStatus;
    /** The status of the last country fetch (RequestTask mode 23). */
    public static int statusCode;
    public CountryLoadTask adapter;
    public MyApplication app;
    public String countryCode;
    public LinearLayout emptyLayout;
    public final int layoutId = 1;
    public ListView countryList;
    /**
     * This is the list refreshCountries reads; it is never reassigned, so it has to be changed in
     * place.
     */
    public final ArrayList countries;
    public LinearLayout refreshButton;

    public CountriesFragment() {
        this.countries = new ArrayList();
    }

    /**
     * With at least one country, shows the list, attaches a CountryLoadTask adapter in mode 2 and
     * sorts the list in place with ItemNameComparator mode 13. It then notifies the adapter and
     * sizes the list view last. An empty list shows the empty layout instead and hides the list.
     */
    public static void refreshCountries(CountriesFragment fragment) {
        if (fragment.countries.size() > 0) {
            fragment.emptyLayout.setVisibility(View.GONE);
            fragment.countryList.setVisibility(View.VISIBLE);
            fragment.adapter = new CountryLoadTask(fragment.getActivity(), fragment.countries, 2);
            fragment.countryList.setAdapter(fragment.adapter);
            Collections.sort(fragment.countries, new ItemNameComparator(13, fragment));
            fragment.adapter.notifyDataSetChanged();
            LoaderHelper.setListViewHeightBasedOnChildren(fragment.countryList);
            return;
        }
        fragment.emptyLayout.setVisibility(View.VISIBLE);
        fragment.countryList.setVisibility(View.GONE);
    }

    /**
     * The operation string fills both detail and reference, message becomes the operation code and
     * the amount is 0. Every value is written to the TransactionStatusActivity statics before
     * startActivity.
     */
    public static void launchStatusScreen(CountriesFragment fragment, String operation, String message) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = operation;
        TransactionStatusActivity.transactionReference = operation;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "PAPPS FETCH COUNTRIES";
        TransactionStatusActivity.transactionAmount = 0.0d;
        HomeActivity.pendingBillCount = 1;
        TransactionStatusActivity.operationCode = message;
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) getActivity().getApplication();
        // Starts the country fetch on every onActivityCreated call; its result is expected to fill countries
        // before refreshCountries is called.
        new RequestTask(this).execute(new Integer[0]);
        this.refreshButton.setOnClickListener(new DispatchClickListener(22, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_countries, container, false);
        // These lookups must happen before onActivityCreated uses refreshButton; the fragment
        // lifecycle calls onCreateView first.
        this.refreshButton = (LinearLayout) rootView.findViewById(R.id.refresh_button);
        this.emptyLayout = (LinearLayout) rootView.findViewById(R.id.fragment_empty_layout);
        this.countryList = (ListView) rootView.findViewById(R.id.fragment_country_list);
        return rootView;
    }
}
