/*
 * Lists the insurance quotes for a vehicle that the hosting activity passes in. onCreateView binds
 * the list, its container and the empty view. onActivityCreated reads the vehicle details from the
 * intent extras, copies them into QuotesAdapter's static fields and starts a RequestTask with an
 * empty search string. refreshResultsView shows either the quotes list or the empty view,
 * depending on whether quotes holds entries. The static helpers start the status screen and log
 * analytics for a given fragment.
 */
package app.insurance.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.adapters.QuotesAdapter;
import app.cardcontrol.RequestTask;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;
import util.BundleFactory;

import java.util.ArrayList;

public class VehicleQuotesFragment extends Fragment {

    public static String statusMessage;
    public static int lastStatusCode;
    public final int STEP = 1;
    public ListView listView;
    public RelativeLayout relativeLayout;
    public LinearLayout linearLayout;
    public MyApplication app;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Always "", so the RequestTask started in onActivityCreated receives an empty search string.
     */
    public final String search = "";
    public SharedPreferences prefs;
    public String email = "";
    public QuotesAdapter quotesAdapter;
    /**
     * Final, so refreshResultsView hands the same list object to each new adapter.
     */
    public final ArrayList quotes = new ArrayList();
    /**
     * These "" defaults hold only until onActivityCreated, which replaces each with its extra, or
     * with null when the intent lacks that extra.
     */
    public String productID = "";
    public String yom = "";
    public String vehicleModel = "";
    public String vehicleValue = "";
    public String registration = "";
    public String vehicleMake = "";
    public String vehicleUsage = "";
    public String vehicleExpiry = "";
    public String vehicleMakeName = "";
    public String vehicleModelName = "";
    public String vehicleTonnage = "";
    public String numberPassengers = "";
    public String vehicleAge = "";

    /**
     * Follows MotorInsuranceFragment.startInsureTransaction: the static status fields are set
     * first and TransactionStatusActivity is started after them. message is both the detail and
     * the reference, and the amount is zero.
     */
    public static void startPolicyFetch(VehicleQuotesFragment fragment, String message) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "FETCH POLICIES";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }

    /**
     * Status 1 logs mobiloan_status with value "0.0" and the currency for fragment.app. Any other
     * status logs transaction_failed with the service name. Both fields it reads are set in
     * onActivityCreated.
     */
    public static void logTransactionResult(VehicleQuotesFragment fragment, int status, String service) {
        if (status == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(0.0));
            bundle.putString("currency", AppUtils.getCountryCurrency(fragment.app));
            fragment.mFirebaseAnalytics.logEvent("mobiloan_status", bundle);
        } else {
            Bundle bundle = BundleFactory.bundleOf("service", service);
            fragment.mFirebaseAnalytics.logEvent("transaction_failed", bundle);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 522) {

            String pin;
            if (app == null)
                app = (MyApplication) 
getActivity().getApplication();
            if (resultCode == Activity.RESULT_OK) {

                if (app != null) {
                    pin = app.passcode;
                    if (pin != null && pin.length() > 0) {

                    }
                }

            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_vehicle_quotes, container, false);
        listView = (ListView) rootView.findViewById(R.id.ex_listview);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.listview);
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.empty_listview);
        return rootView;

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // getActivity() is called many times here and must be non-null, which holds while
        // onActivityCreated runs.
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) 
getActivity().getApplication();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(
getActivity());
        prefs = 
getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs",
                android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        this.email = prefs.getString("PS_USER_INSURANCE_EMAIL", "");
        this.productID = this. getActivity().getIntent().getStringExtra("productID");
        this.vehicleModel = this. getActivity().getIntent().getStringExtra("vehicleModel");
        this.vehicleMake = this. getActivity().getIntent().getStringExtra("vehicleMake");
        this.yom = this. getActivity().getIntent().getStringExtra("yom");
        this.vehicleValue = this. getActivity().getIntent().getStringExtra("vehicleValue");
        this.registration = this. getActivity().getIntent().getStringExtra("registration");
        this.vehicleUsage =this. getActivity().getIntent().getStringExtra("vehicleUsage");
        this.vehicleExpiry = this. getActivity().getIntent().getStringExtra("expiryDate");
        this.vehicleExpiry =  this.getActivity().getIntent().getStringExtra("expiryDate");
        this.vehicleModelName = this. getActivity().getIntent().getStringExtra("vehicleModelName");
        this.vehicleMakeName = this. getActivity().getIntent().getStringExtra("vehicleMakeName");
        this.vehicleAge = this. getActivity().getIntent().getStringExtra("vehicleAge");
        this.numberPassengers = this. getActivity().getIntent().getStringExtra("numberPassengers");
        this.vehicleTonnage = this. getActivity().getIntent().getStringExtra("tonnage");

        // QuotesAdapter keeps the vehicle details in static fields, shared by every adapter
        // instance and overwritten each time this runs. They are set before the request starts and
        // before this fragment builds any adapter.
        QuotesAdapter.vehicleModel = this.vehicleModel;
        QuotesAdapter.vehicleMake = this.vehicleMake;
        QuotesAdapter.yearOfManufacture = this.yom ;
        QuotesAdapter.vehicleValue = this.vehicleValue ;
        QuotesAdapter.registration = this.registration;
        QuotesAdapter.vehicleUsage = this.vehicleUsage;
        QuotesAdapter.vehicleExpiry= this.vehicleExpiry ;
        QuotesAdapter.vehicleMakeName = this.vehicleMakeName ;
        QuotesAdapter.vehicleModelName = this.vehicleModelName;
        QuotesAdapter.vehicleAge =this.vehicleAge;
        QuotesAdapter.numberPassengers = this.numberPassengers ;
        QuotesAdapter.vehicleTonnage = this.vehicleTonnage ;
        // Started last, after every field and every QuotesAdapter static is assigned.
        new RequestTask(this, search).execute();

    }

    /**
     * When quotes holds, for example, 3 entries, the empty view is hidden, the container is shown
     * and a fresh adapter over the same list is set. With 0 entries only the visibilities change,
     * and the list keeps its previous adapter out of sight. getActivity() must be non-null for the
     * adapter's context.
     */
    public final void refreshResultsView() {


        if (quotes.size() > 0) {
            relativeLayout.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
            FragmentActivity context = 
getActivity();
            quotesAdapter = new QuotesAdapter(context,
                    quotes);
            listView.setAdapter(quotesAdapter);
            quotesAdapter.notifyDataSetChanged();

        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        }

    }

}
