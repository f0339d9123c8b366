/*
 * Shows the mVisa dashboard as a list view whose header holds an avatar, a title, a masked number
 * and three option rows, with TransactionHistoryAdapter over dashboardItems below it. onCreateView
 * finds the list and refresh layout. onActivityCreated then inflates and wires the header, builds
 * the adapter and starts a ScreenTask. setupViews attaches the option listeners and calls
 * loadDashboard. loadDashboard either starts a BackgroundTask at once with the stored code, or
 * asks PasscodeActivity for one under request 522, which onActivityResult answers. Pull-to-refresh
 * repeats the load, and saveOnboarding writes the onboarding keys through the editor that
 * onActivityCreated sets up.
 */
package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import widget.BezelImageView;

import app.async.ScreenTask;
import com.google.android.gms.internal.measurement.AppUtils;


public class MvisaDashboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public static boolean dashboardVisible;
    public TextView titleText = null;
    public TextView numberText = null;
    public LinearLayout firstOptionLayout = null;
    public LinearLayout secondOptionLayout = null;
    public LinearLayout thirdOptionLayout = null;
    public TextView labelOneText = null;
    public TextView labelTwoText = null;
    public TextView labelThreeText = null;
    public SwipeRefreshLayout refreshLayout = null;
    public BezelImageView avatarImage = null;
    public View headerView = null;
    public ListView listView = null;
    public Typeface lightTypeface = null;
    public SharedPreferences.Editor prefsEditor = null;
    public DecimalFormat amountFormat = null;
    public MyApplication app = null;
    public TransactionHistoryAdapter adapter = null;
    public String selectedNumber;
    /**
     * Reset to this same value by setupViews and onRefresh just before each load, so every load
     * they start uses it.
     */
    public String dashboardType = "MVISADASHB";
    /**
     * Filled from settings.postalCode or from app.passcode right before each BackgroundTask start.
     */
    public String passcode = "";
    public AlertDialog dialog = null;
    /**
     * Passed to the adapter in onActivityCreated; being final, this field always refers to that
     * one list.
     */
    public final ArrayList dashboardItems = new ArrayList();
    public static final ArrayList sharedItems = new ArrayList();
    public static String selectedAccount;
    /**
     * Static, so every instance of this fragment shares it; updateHeader masks and shows it.
     */
    public static String maskedNumber;

    public MvisaDashboardFragment() {
        new Stack();
    }

    /**
     * Needs prefsEditor, which is only set in onActivityCreated, so calling this earlier fails on
     * null. commit() writes synchronously and its boolean result is ignored here.
     */
    public static void saveOnboarding(MvisaDashboardFragment mvisaDashboardFragment, String mvisaNumber, String primaryAccount) {
        mvisaDashboardFragment.prefsEditor.putBoolean("PS_MVISA_ONBOARDED", true);
        mvisaDashboardFragment.prefsEditor.putString("PS_MVISA_NUMBER", mvisaNumber);
        mvisaDashboardFragment.prefsEditor.putString("PS_MVISA_PRIMARY_ACCOUNT", primaryAccount);
        mvisaDashboardFragment.prefsEditor.commit();
    }

    /**
     * Sets up the header and pull-to-refresh, then starts a dashboard load. It assumes the view
     * fields assigned in onActivityCreated are already set.
     */
    public static void setupViews(MvisaDashboardFragment mvisaDashboardFragment) {
        // An empty imagePath keeps the layout's default avatar and padding; otherwise the stored
        // image is decoded at 200 by 200 and the padding removed so it fills the frame.
        if (!mvisaDashboardFragment.app.settings.imagePath.equals("")) {
            mvisaDashboardFragment.avatarImage.setImageBitmap(AppUtils.decodeScaledImage(200, 200, mvisaDashboardFragment.app.settings.imagePath));
            mvisaDashboardFragment.avatarImage.setPadding(0, 0, 0, 0);
        }
        mvisaDashboardFragment.updateHeader();
        // Each option row gets its own listener, told apart only by the index 0, 1 or 2.
        mvisaDashboardFragment.firstOptionLayout.setOnClickListener(new MvisaOptionClickListener(mvisaDashboardFragment, 0));
        mvisaDashboardFragment.secondOptionLayout.setOnClickListener(new MvisaOptionClickListener(mvisaDashboardFragment, 1));
        mvisaDashboardFragment.thirdOptionLayout.setOnClickListener(new MvisaOptionClickListener(mvisaDashboardFragment, 2));
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's action bar size attribute so its resource id can be read as a pixel
        // size below.
        mvisaDashboardFragment.getActivity().getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, typedValue, true);
        SwipeRefreshLayout swipeRefreshLayout = mvisaDashboardFragment.refreshLayout;
        int dimensionPixelSize = mvisaDashboardFragment.getResources().getDimensionPixelSize(typedValue.resourceId);
        // Sets the spinner's end offset to the theme dimension resolved above, so the spinner sits
        // below that height.
        swipeRefreshLayout.setProgressViewOffset(false, 0, dimensionPixelSize);
        mvisaDashboardFragment.dashboardType = "MVISADASHB";
        mvisaDashboardFragment.loadDashboard();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Only the light face is kept in a field; onActivityCreated applies it to every header
        // text view.
        this.lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override // SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        this.dashboardType = "MVISADASHB";
        loadDashboard();
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = layoutInflater.inflate(R.layout.fragment_mvisa_dashboard, viewGroup, false);
        // The list uses the platform id android.R.id.list in the layout.
        this.listView = (ListView) ((ViewGroup) rootView).findViewById(android.R.id.list);
        this.refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        return rootView;
    }

    public final void openMvisaPayment() {
        // Clears the static input kept by the payment screen, then chooses the mode through a
        // static field, as the intent carries no extras.
        MvisaPaymentFragment.lastInput = "";
        try {
            MvisaServiceActivity.serviceType = "MVISAPAY";
            startActivity(new Intent(getActivity(), MvisaServiceActivity.class));
        } catch (Exception unused) {
            // Any failure to start the activity shows a toast instead of ending the screen.
            Toast.makeText(getActivity(), "Sorry, a problem occurred while opening...", Toast.LENGTH_LONG).show();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the passcode request started by loadDashboard with code 522 is handled; every other
        // result is ignored.
        if (requestCode != 522) {
            return;
        }
        if (this.app == null) {
            this.app = (MyApplication) getActivity().getApplication();
        }
        // A cancelled prompt, a missing app or an empty or null passcode all end the host
        // activity; for example, backing out of PasscodeActivity returns RESULT_CANCELED and
        // closes the screen.
        if (resultCode != Activity.RESULT_OK || this.app == null || this.app.passcode == null || this.app.passcode.length() <= 0) {
            getActivity().finish();
        } else {
            this.passcode = this.app.passcode;
            // Same start as the stored-code path in loadDashboard, now with the code just entered.
            new BackgroundTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.app = (MyApplication) getActivity().getApplication();
        // The editor is kept in a field for later use by saveOnboarding.
        this.prefsEditor = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();
        this.amountFormat = AppUtils.getAmountFormat();
        this.refreshLayout.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
        this.refreshLayout.setOnRefreshListener(this);
        // Inflated with no parent because the list view, not a container, will host it as a
        // header.
        View header = ((LayoutInflater) getActivity().getSystemService("layout_inflater")).inflate(R.layout.view_mvisa_dashboard, (ViewGroup) null, false);
        this.headerView = header;
        this.avatarImage = (BezelImageView) header.findViewById(R.id.fragment_logo_image);
        this.titleText = (TextView) this.headerView.findViewById(R.id.view_title_text);
        this.numberText = (TextView) this.headerView.findViewById(R.id.number_text);
        this.labelThreeText = (TextView) this.headerView.findViewById(R.id.label_three_text);
        this.labelOneText = (TextView) this.headerView.findViewById(R.id.label_one_text);
        this.labelTwoText = (TextView) this.headerView.findViewById(R.id.label_two_text);
        this.firstOptionLayout = (LinearLayout) this.headerView.findViewById(R.id.view_first_option_layout);
        this.thirdOptionLayout = (LinearLayout) this.headerView.findViewById(R.id.view_third_option_layout);
        this.secondOptionLayout = (LinearLayout) this.headerView.findViewById(R.id.view_second_option_layout);
        this.numberText.setTypeface(this.lightTypeface);
        this.titleText.setTypeface(this.lightTypeface);
        this.labelOneText.setTypeface(this.lightTypeface);
        this.labelTwoText.setTypeface(this.lightTypeface);
        this.labelThreeText.setTypeface(this.lightTypeface);
        // The header is added before setAdapter, the order older ListView versions require.
        this.listView.addHeaderView(this.headerView);
        // The adapter gets the shared dashboardItems list, an empty HashMap and the amount format.
        TransactionHistoryAdapter transactionHistoryAdapter = new TransactionHistoryAdapter(getActivity(), this.app, this.dashboardItems, new HashMap(), this.amountFormat);
        this.adapter = transactionHistoryAdapter;
        this.listView.setAdapter(transactionHistoryAdapter);
        // Started last, once the header, adapter and refresh listener are all in place.
        new ScreenTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // Restores app if it was lost, since loadDashboard and updateHeader dereference it.
        if (this.app == null) {
            this.app = (MyApplication) getActivity().getApplication();
        }
    }

    public final void loadDashboard() {
        // A non-empty stored code skips the prompt. If it is empty, PasscodeActivity is opened for
        // result 522 and the load continues in onActivityResult.
        if (!this.app.settings.postalCode.equals("")) {
            this.passcode = this.app.settings.postalCode;
            new BackgroundTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            return;
        }
        startActivityForResult(new Intent(getActivity(), PasscodeActivity.class), 522);
        // Plays the slide animation for the passcode screen.
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public final void updateHeader() {
        // The placeholder name "Me" shows the generic title; any other name is shown as the title.
        // Both branches show the same masked number.
        if (this.app.settings.customerName.equals("Me")) {
            this.titleText.setText("mVisa Number");
            this.numberText.setText(AppUtils.maskAccountNumber(maskedNumber));
            return;
        }
        this.titleText.setText(this.app.settings.customerName);
        this.numberText.setText(AppUtils.maskAccountNumber(maskedNumber));
    }
}
