/*
 * Lists the insurance products of one category. onCreateView binds the list, the list container
 * and the empty-state layout. onActivityCreated then loads the application object, analytics, the
 * stored insurance email and the category ID from the launch intent, and starts a RequestTask with
 * this fragment. refreshList switches between the list and the empty layout depending on the items
 * list. The two static helpers take the fragment explicitly: one fills TransactionStatusActivity's
 * static fields and opens it, the other logs a success or failure analytics event.
 */
package app.insurance.ui;

import android.content.Context;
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

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;
import app.adapters.ProductListAdapter;
import app.cardcontrol.RequestTask;

import java.util.ArrayList;

public class InsuranceListFragment extends Fragment {
    public ProductListAdapter adapter;
    public FirebaseAnalytics analytics;
    /**
     * Static, so the category of the most recently created fragment is the value every instance
     * sees.
     */
    public static String categoryId;
    public RelativeLayout emptyLayout;
    public ListView itemList;
    public LinearLayout listLayout;
    public MyApplication application;
    public SharedPreferences preferences;
    public static int pendingStatus;
    /**
     * refreshList reads this list. While it is empty the empty layout is shown instead of the
     * list.
     */
    public final ArrayList items = new ArrayList();
    public static String pendingMessage;
    public String userEmail = "";
    public final int mode = 1;

    public static void startInsuranceTransaction(InsuranceListFragment insuranceListFragment, String reference) {
        insuranceListFragment.getClass();
        // Every field here is static on TransactionStatusActivity, so all are assigned before
        // startActivity and overwrite any earlier transaction's values. The reference fills both
        // the detail and the reference slot, and the amount is zero.
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = reference;
        TransactionStatusActivity.transactionReference = reference;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "INSURE";
        TransactionStatusActivity.transactionAmount = 0.0d;
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        insuranceListFragment.startActivity(new Intent(insuranceListFragment.getActivity(), TransactionStatusActivity.class));
    }

    public static void logQuoteEvent(InsuranceListFragment insuranceListFragment, int status, String service) {
        insuranceListFragment.getClass();
        // Status 1 logs a success event with value 0.0 and the country currency. Any other status
        // logs transaction_failed with the given service; status 0 with service insurance gives
        // service=insurance. Both paths need application and analytics, which onActivityCreated
        // sets.
        if (status == 1) {
            Bundle bundle = new Bundle();
            bundle.putString("value", String.valueOf(0.0d));
            bundle.putString("currency", AppUtils.getCountryCurrency(insuranceListFragment.application));
            insuranceListFragment.analytics.logEvent("personal_accident_quotes", bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("service", service);
            insuranceListFragment.analytics.logEvent("transaction_failed", bundle);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.application = (MyApplication) getActivity().getApplication();
        this.analytics = FirebaseAnalytics.getInstance(getActivity());
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        this.preferences = sharedPreferences;
        sharedPreferences.edit();
        // Falls back to an empty string when no insurance email was saved.
        this.userEmail = this.preferences.getString("PS_USER_INSURANCE_EMAIL", "");
        categoryId = getActivity().getIntent().getStringExtra("categoryID");
        // The task starts last, after application, analytics, userEmail and categoryId are in
        // place.
        new RequestTask(this).execute(new Integer[0]);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.fragment_insurance_list, viewGroup, false);
        this.itemList = (ListView) root.findViewById(R.id.itemList);
        this.listLayout = (LinearLayout) root.findViewById(R.id.listLayout);
        this.emptyLayout = (RelativeLayout) root.findViewById(R.id.emptyLayout);
        return root;
    }

    public final void refreshList() {
        // A new adapter is built on every call rather than updating the old one. The views must
        // already be bound by onCreateView.
        if (this.items.size() > 0) {
            this.listLayout.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.GONE);
            ProductListAdapter listAdapter = new ProductListAdapter(getActivity(), this.items, 1);
            this.adapter = listAdapter;
            this.itemList.setAdapter(listAdapter);
            this.adapter.notifyDataSetChanged();
            return;
        }
        this.listLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
    }
}
