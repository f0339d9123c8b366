/*
 * Runs the insurance quotes screen: a three-page ViewPager with custom tab headers, a toolbar
 * titled by InsuranceDetailsFragment.insuranceType, and user details taken from shared preferences
 * and the application settings. onCreate must look up all six tab views before calling
 * highlightTab(0), because every branch of highlightTab sets all of them. Tab clicks and page
 * changes go to ViewClickListener and SharedTabPageChangeListener, each handed this activity. The
 * static logAnalyticsEvent reads the activity's application and analytics fields, so it can only
 * run after onCreate has set them.
 */
package com.velrotro.android.Insuarance.Activities;


import app.cardcontrol.RequestTask;

import listeners.ViewClickListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import animation.PageTransition;

import app.insurance.ui.InsuranceDetailsFragment;
import app.insurance.ui.QuotesFragment;
import app.insurance.ui.InsurancePoliciesFragment;
import app.insurance.ui.QuotesListFragment;

import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velrotro.android.MyApplication;
import com.velrotro.android.R;
import com.velrotro.android.SharedTabPageChangeListener;
import com.velrotro.android.FixedTabPagerAdapter;
import com.velrotro.android.TransactionStatusActivity;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import util.BundleFactory;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;

public class QuotesActivity extends AppCompatActivity {

    /**
     * Static, so these lists belong to the class rather than one screen and keep their contents
     * across instances of this activity.
     */
    public static final ArrayList firstList = new ArrayList<>();
    public static final ArrayList secondList = new ArrayList<>();
    public static final ArrayList thirdList = new ArrayList<>();
    /**
     * Static like the lists above, so a value set here is seen by every instance.
     */
    public static int selectedType;
    public static String selectedTitle;
    public final int defaultType = 1;
    /**
     * Passed to RequestTask as its second argument when onCreate finishes.
     */
    public final String placeholder = "";
    /**
     * These three keep their empty default unless onCreate finds a stored preference for them.
     */
    public String insuranceEmail = "";
    public String kraPin = "";
    public String idNumber = "";
    /**
     * Set in onCreate from application.settings.customerName; each stays "" if splitting the name
     * fails before reaching it.
     */
    public String firstName = "";
    public String lastName = "";
    public ActionBar supportActionBar;
    public Typeface robotoLight;
    public FixedTabPagerAdapter pagerAdapter;
    /**
     * The tab views are assigned once in onCreate; highlightTab uses all six, so it cannot run
     * before they are found.
     */
    public LinearLayout tab2Layout;
    public TextView tab2Label;
    public LinearLayout tab1Layout;
    public LinearLayout tab3Layout;
    public ViewPager viewPager;
    public TextView tab1Label;
    public TextView tab3Label;
    public SharedPreferences preferences;
    public QuotesFragment personalFragment;
    public InsurancePoliciesFragment motorFragment;
    public QuotesListFragment claimFragment;
    /**
     * Both are set in onCreate and read by logAnalyticsEvent through the activity it is passed.
     */
    public MyApplication application;
    public FirebaseAnalytics analytics;

    /**
     * Builds the screen in this order: layout and window colours, toolbar and up arrow, title,
     * pager and tabs, stored user details, tab click listeners, and finally RequestTask.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below, or they return null.
        setContentView(R.layout.activity_quotes);
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // the flag is added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.color_primary_dark));
        robotoLight = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Typeface mediumFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Medium.ttf");
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Light.ttf");
        Typeface regularFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface semiBoldFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-SemiBold.ttf");
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
        Typeface blackFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Black.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setTypeface(robotoLight);
        toolbarTitle.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        toolbar.setBackgroundResource(android.R.color.white);
        // getSupportActionBar reflects the toolbar only after setSupportActionBar; the up arrow
        // enabled next reports its press as android.R.id.home.
        setSupportActionBar(toolbar);
        supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);

        AppUtils.setUpArrowColor(this, supportActionBar, toolbar, R.color.colorPrimaryDark);
        application = (MyApplication) getApplication();
        analytics = FirebaseAnalytics.getInstance(this);
        // The settings object belongs to the application and outlives this screen, so the postal
        // code is reset to empty every time the screen is created.
        application.settings.postalCode = "";
        // Type 1 gives the personal accident title; any other value, including 0, gives the motor
        // vehicle title.
        if (InsuranceDetailsFragment.insuranceType == 1) {
            toolbarTitle.setText("PERSONAL ACCIDENT");
        } else {
            toolbarTitle.setText("MOTOR VEHICLE");
        }
        viewPager = findViewById(R.id.tab_insuranceViewPager);
        tab2Layout = findViewById(R.id.tab_2LinearLayout);
        tab1Layout = findViewById(R.id.tab_1LinearLayout);
        tab3Layout = findViewById(R.id.tab_3LinearLayout);
        tab2Label = findViewById(R.id.tab_2_label);
        tab1Label = findViewById(R.id.tab_1_label);
        tab3Label = findViewById(R.id.tab_3_label);

        // getSupportFragmentManager() supplies the fragment manager that the pager adapter needs to host its pages.
        FragmentManager fragmentManager = getSupportFragmentManager();
        pagerAdapter = new FixedTabPagerAdapter(QuotesActivity.this, fragmentManager, 1);
        viewPager = findViewById(R.id.tab_insuranceViewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new PageTransition());
        // A limit of 3 covers more than the two neighbours a three-page pager can have, so every
        // page stays created while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        // The page and the header highlight are both set to index 0 so they agree before the
        // listener below starts tracking changes.
        viewPager.setCurrentItem(0);
        highlightTab(0);
        viewPager.addOnPageChangeListener(new SharedTabPageChangeListener(4, QuotesActivity.this));
        preferences = getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // getString returns the given default "" when a key has never been stored.
        insuranceEmail = preferences.getString("PS_USER_INSURANCE_EMAIL", "");
        kraPin = preferences.getString("PS_USER_KRA_PIN", "");
        idNumber = preferences.getString("PS_USER_ID_NUMBER", "");

        // The full name is split on runs of whitespace after trimming: "Jane Wanjiru Doe" gives
        // first "Jane" and last "Doe". A single word throws on words[1]; that is caught, so
        // firstName is already set while lastName stays "". A null name also lands in the catch
        // and leaves both fields unchanged.
        String mainFullName = application.settings.customerName;
        try {
            String[] words = mainFullName.trim().split("\\s+");
            firstName = words[0];
            lastName = words[Math.max(1, words.length - 1)];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Tabs are numbered 0, 1 and 2 from left to right, the same numbering highlightTab and the
        // pager pages use.
        tab1Layout.setOnClickListener(
                new ViewClickListener(QuotesActivity.this, 0)
        );
        tab2Layout.setOnClickListener(
                new ViewClickListener(QuotesActivity.this, 1)
        );
        tab3Layout.setOnClickListener(
                new ViewClickListener(QuotesActivity.this, 2)
        );
        // Started last, after the views, preferences and name fields of this activity have been
        // set.
        new RequestTask(QuotesActivity.this, placeholder).execute();
    }

    /**
     * The toolbar up arrow closes this screen; any other item goes to the default handling.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks one tab as selected: its background switches to the checked drawable and its label
     * turns white, while the other two get plain drawables and the quaternary text colour.
     * Positions 0 and 1 select the first two tabs; any other value, such as 2, 5 or -1, selects
     * the third.
     */
    public final void highlightTab(int position) {
        if (position == 0) {
            tab1Layout.setBackgroundResource(R.drawable.tab_light_background_left_checked);
            tab2Layout.setBackgroundResource(R.drawable.tab_light_background_middle);
            tab3Layout.setBackgroundResource(R.drawable.tab_light_background_right);
            tab1Label.setTextColor(getResources().getColor(android.R.color.white));
            tab2Label.setTextColor(getResources().getColor(R.color.text_color_quaternary));
            tab3Label.setTextColor(getResources().getColor(R.color.text_color_quaternary));
        } else if (position == 1) {
            tab1Layout.setBackgroundResource(R.drawable.tab_light_background_left);
            tab2Layout.setBackgroundResource(R.drawable.tab_light_background_middle_checked);
            tab3Layout.setBackgroundResource(R.drawable.tab_light_background_right);
            tab1Label.setTextColor(getResources().getColor(R.color.text_color_quaternary));
            tab2Label.setTextColor(getResources().getColor(android.R.color.white));
            tab3Label.setTextColor(getResources().getColor(R.color.text_color_quaternary));
        } else {
            tab1Layout.setBackgroundResource(R.drawable.tab_light_background_left);
            tab2Layout.setBackgroundResource(R.drawable.tab_light_background_middle);
            tab3Layout.setBackgroundResource(R.drawable.tab_light_background_right_checked);
            tab1Label.setTextColor(getResources().getColor(R.color.text_color_quaternary));
            tab2Label.setTextColor(getResources().getColor(R.color.text_color_quaternary));
            tab3Label.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    /**
     * Hands the transaction details over through static fields of TransactionStatusActivity rather
     * than Intent extras, so all of them are assigned before startActivity. The policy id fills
     * both the detail and the reference, and the amount is fixed at 0.0.
     */
    public static void openTransactionStatus(QuotesActivity insuranceQuotesActivity, String policy_ID) {
        TransactionStatusActivity.transactionType = 4;
        TransactionStatusActivity.transactionDetail = policy_ID;
        TransactionStatusActivity.transactionReference = policy_ID;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "INSURE";
        TransactionStatusActivity.transactionAmount = 0.0;
        TransactionStatusActivity.operationCode = "MLS";
        TransactionStatusActivity.categoryId = 1;
        Intent intent = new Intent(insuranceQuotesActivity, TransactionStatusActivity.class);
        insuranceQuotesActivity.startActivity(intent);
    }

    /**
     * Status 1 logs a "mobiloan_status" event whose value is "0.0" along with the country
     * currency; every other status logs "transaction_failed" with errorMessage under the "service"
     * key.
     */
    public static void logAnalyticsEvent(
            QuotesActivity insuranceQuotesActivity,
            int transactionStatus,
            String errorMessage) {

        if (transactionStatus == 1) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.VALUE, String.valueOf(0.0));
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, AppUtils.getCountryCurrency(insuranceQuotesActivity.application));
            insuranceQuotesActivity.analytics.logEvent("mobiloan_status", bundle);
        } else {
            Bundle bundle = BundleFactory.bundleOf("service", errorMessage);
            insuranceQuotesActivity.analytics.logEvent("transaction_failed", bundle);
        }
    }
}
