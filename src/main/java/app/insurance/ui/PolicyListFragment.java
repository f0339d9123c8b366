/*
 * Shows a ListView-based screen with an InsuranceListAdapter field and a RequestTask. onCreateView
 * inflates fragment_listing and keeps its ListView. onActivityCreated runs afterwards; it stores
 * the application, reads the saved insurance email and starts the task with this fragment.
 * openTransactionStatus hands a reference to TransactionStatusActivity through that activity's
 * static fields.
 */
package app.insurance.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import app.adapters.InsuranceListAdapter;
import app.cardcontrol.RequestTask;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;

public class PolicyListFragment extends Fragment {
    public final int requestType = 1;
    /**
     * Static, so it is shared by every instance and kept across recreation; nothing here assigns
     * it.
     */
    public static int listPosition;
    public SharedPreferences preferences;
    public String email = "";
    public ListView listView;
    public final ArrayList items = new ArrayList();
    public InsuranceListAdapter adapter;
    public MyApplication application;
    public static String selectedPolicy;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        application = (MyApplication) getActivity().getApplication();
        preferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        preferences.edit();
        // Gives an empty string, not null, when nothing is stored under this key.
        email = preferences.getString("PS_USER_INSURANCE_EMAIL", "");
        // Started last so that application and email are already set, since the task is given this
        // fragment.
        new RequestTask(this).execute();

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_listing, container, false);
        // findViewById returns null if the layout lacks this id, and the cast needs the view to be
        // a ListView.
        listView = (ListView) root.findViewById(R.id.fragment_listing_list_view);

        return root;
    }

    /**
     * Every static field is written before startActivity, so the values are in place when the
     * activity is created. The reference fills both detail and reference, with type 4, label
     * INSURE, amount 0.0, code MLS and category 1.
     */
    public static void openTransactionStatus(PolicyListFragment fragment, String reference) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = reference;
        TransactionStatusActivity.transactionReference = reference;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "INSURE";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
    }


    public static void sendServiceEvent(PolicyListFragment fragment, int eventType, String service) {
        Bundle bundle;
        if (eventType == 1) {
            bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(0.0));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.getCountryCurrency(fragment.application));
            // no analytics instance is available here
            throw new NullPointerException();
        } else {
            bundle = new Bundle();
            bundle.putString("service", service);
            throw new NullPointerException();
        }
    }
}
