/*
 * Shows a ListView-based screen whose data comes from a BillerSearchTask. onCreateView inflates
 * fragment_list and keeps its ListView. The fragment lifecycle runs onActivityCreated afterwards;
 * it stores the application, copies the agreementId extra into a static field, reads the saved
 * insurance email and then starts the task with this fragment. launchInsureTransaction passes a
 * reference to TransactionStatusActivity through that activity's static fields.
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
import com.velrotro.android.BillerSearchTask;
import com.velrotro.android.TransactionStatusActivity;

import app.adapters.ProductListAdapter;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;

public class AgreementListFragment extends Fragment {
    public final int initialPage = 1;
    /**
     * Static, so one value is shared by every instance and outlives a recreated fragment; no code
     * here assigns it.
     */
    public static int listPosition;
    public String email = "";
    public SharedPreferences preferences;
    public ListView agreementList;
    public final ArrayList items = new ArrayList();
    public ProductListAdapter adapter;
    public MyApplication application;
    public static String agreementId = "";
    public static String selectedAgreement;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        application = (MyApplication) getActivity().getApplication();
        // Overwritten each time onActivityCreated runs; if the intent has no agreementId extra,
        // the static field becomes null rather than keeping the empty default.
        agreementId = getActivity().getIntent().getStringExtra("agreementId");
        preferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        preferences.edit();
        // Gives an empty string, not null, when nothing is stored under this key.
        email = preferences.getString("PS_USER_INSURANCE_EMAIL", "");
        // Started last, once application, agreementId and email are set, since the task receives
        // this fragment; the empty Integer array means it is given no parameters.
        new BillerSearchTask(this).execute(new Integer[0]);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_list, container, false);
        // findViewById returns null if the layout lacks this id, and the cast needs the view to be
        // a ListView.
        agreementList = (ListView) root.findViewById(R.id.mListView);

        return root;
    }

    public static void sendServiceEvent(AgreementListFragment fragment, int eventType, String service) {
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

    /**
     * Passes data to TransactionStatusActivity through its static fields, so every one is written
     * before startActivity. The reference fills both detail and reference, with type 4, label
     * INSURE, amount 0.0, code MLS and category 1.
     */
    public static void launchInsureTransaction(AgreementListFragment fragment, String reference) {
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
}
