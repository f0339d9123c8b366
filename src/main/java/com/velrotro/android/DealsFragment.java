/*
 * Shows a deals screen with an amount heading and three pagers, filled from static deal lists that
 * every instance shares. A BankLoadTask is started in onActivityCreated and again on each swipe
 * refresh. The static bindDeals takes a fragment, copies the source lists into display lists,
 * builds one adapter per pager and attaches page listeners. The lifecycle order matters: onCreate
 * loads the fonts that onCreateView applies, and onActivityCreated wires views that onCreateView
 * found.
 */
package com.velrotro.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.DataSetObservable;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;



import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DealsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Source lists read by bindDeals: allDeals feeds the top pager, featuredDeals the middle card
     * pager and recentDeals the bottom pager. Because they are static, every instance shares them.
     */
    public static final ArrayList allDeals = new ArrayList();
    public static final ArrayList featuredDeals = new ArrayList();
    public static final ArrayList recentDeals = new ArrayList();
    /**
     * Display lists given to the pager adapters; bindDeals clears and refills them, so each rebind
     * reuses the same list objects.
     */
    public static final ArrayList topDealsList = new ArrayList();
    public static final ArrayList secondaryDealsList = new ArrayList();
    public static final ArrayList tertiaryDealsList = new ArrayList();
    /**
     * Total shown in amountView; bindDeals truncates it to int before formatting.
     */
    public double amount;
    public TextView amountView;
    /**
     * US-locale number format with ',' as the grouping separator, built in onCreateView.
     */
    public DecimalFormat amountFormat;
    public DealsPagerAdapter bottomPagerAdapter;
    public LinearLayout contentLayout;
    public AlertDialog dialog;
    public Typeface fontBold;
    public Typeface fontLight;
    public Typeface fontMedium;
    public ImageView mapButton;
    public TextView nameView;
    public String reference;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView callButton;
    public RelativeLayout bannerLayout;
    public ImagePagerAdapter cardPagerAdapter;
    public Typeface fontRegular;
    public LinearLayout footerLayout;
    public ViewPager middlePager;
    public TextView titleView;
    public ImageView shareButton;
    public ScrollView scrollView;
    public TextView labelView;
    public TextView valueView;
    public ViewPager bottomPager;
    public ViewPager topPager;
    public DealsPagerAdapter topPagerAdapter;
    public MyApplication app;
    public ProgressDialog progressDialog;
    public int currentPage = 1;
    public String searchText = "";

    static {
        new ArrayList();
        new ArrayList();
    }

    /**
     * Makes the content visible and fills it from the static lists. Everything runs inside one
     * try, so an exception at any step, such as a host activity that is not a NewDealsActivity, is
     * printed and the steps after it are skipped.
     */
    public static void bindDeals(DealsFragment dealsFragment) {
        try {
            dealsFragment.scrollView.setVisibility(View.VISIBLE);
            ((NewDealsActivity) dealsFragment.getActivity()).rootLayout.setVisibility(View.VISIBLE);
            // The amount is truncated toward zero and grouped with commas, so 1234567.89 becomes
            // "1,234,567"; doubles outside the int range clamp to the int limits.
            dealsFragment.amountView.setText(String.format(Locale.CANADA, "%,d", Integer.valueOf((int) dealsFragment.amount)));
            ArrayList topDeals = topDealsList;
            topDeals.clear();
            topDeals.addAll(allDeals);
            ArrayList secondaryDeals = secondaryDealsList;
            secondaryDeals.clear();
            secondaryDeals.addAll(featuredDeals);
            ArrayList tertiaryDeals = tertiaryDealsList;
            tertiaryDeals.clear();
            tertiaryDeals.addAll(recentDeals);
            dealsFragment.getChildFragmentManager();
            new DataSetObservable();
            new ArrayList();
            new ArrayList();
            dealsFragment.getChildFragmentManager();
            new DataSetObservable();
            new ArrayList();
            new ArrayList();
            dealsFragment.getChildFragmentManager();
            new DataSetObservable();
            new ArrayList();
            new ArrayList();
            FragmentActivity topPagerActivity = dealsFragment.getActivity();
            // The top and bottom pagers share DealsPagerAdapter, told apart by the last argument:
            // 0 for the top and 1 for the bottom.
            dealsFragment.topPagerAdapter = new DealsPagerAdapter(topPagerActivity, topDeals, 0);
            dealsFragment.topPager.setAdapter(dealsFragment.topPagerAdapter);
            // A single secondary deal gets page width 1.0; any other count, zero included, gets
            // 0.85.
            float pageWidth = secondaryDeals.size() == 1 ? 1.0f : 0.85f;
            FragmentActivity cardPagerActivity = dealsFragment.getActivity();
            // The card adapter is set up through its fields rather than a constructor, and all
            // three are set before it is attached to the middle pager.
            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();
            imagePagerAdapter.context = cardPagerActivity;
            imagePagerAdapter.items = secondaryDeals;
            imagePagerAdapter.pageWidth = pageWidth;
            dealsFragment.cardPagerAdapter = imagePagerAdapter;
            dealsFragment.middlePager.setAdapter(imagePagerAdapter);
            FragmentActivity bottomPagerActivity = dealsFragment.getActivity();
            dealsFragment.bottomPagerAdapter = new DealsPagerAdapter(bottomPagerActivity, tertiaryDeals, 1);
            dealsFragment.bottomPager.setAdapter(dealsFragment.bottomPagerAdapter);
            dealsFragment.topPagerAdapter.notifyDataSetChanged();
            dealsFragment.cardPagerAdapter.notifyDataSetChanged();
            dealsFragment.bottomPagerAdapter.notifyDataSetChanged();
            // Each pager gets a DealsPageListener whose second argument, 0, 1 or 2, marks it as
            // top, middle or bottom.
            dealsFragment.topPager.addOnPageChangeListener(new DealsPageListener(dealsFragment, 0));
            dealsFragment.middlePager.addOnPageChangeListener(new DealsPageListener(dealsFragment, 1));
            dealsFragment.bottomPager.addOnPageChangeListener(new DealsPageListener(dealsFragment, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.progressDialog = new ProgressDialog(getActivity());
        this.swipeRefresh.setColorSchemeResources(R.color.refresh_color_1, R.color.refresh_color_2, R.color.refresh_color_3, R.color.refresh_color_4);
        this.swipeRefresh.setOnRefreshListener(this);
        // Initial load; onRefresh starts the same task again.
        new BankLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        // The share, call, map and banner views each get a RedeemOptionClickListener, told apart
        // by the codes 1 to 4.
        this.shareButton.setOnClickListener(new RedeemOptionClickListener(this, 1));
        this.callButton.setOnClickListener(new RedeemOptionClickListener(this, 2));
        this.mapButton.setOnClickListener(new RedeemOptionClickListener(this, 3));
        this.bannerLayout.setOnClickListener(new RedeemOptionClickListener(this, 4));
        // ViewPager page margins are given in pixels, so the gap is 2 px whatever the screen
        // density.
        this.topPager.setPageMargin(2);
        this.bottomPager.setPageMargin(2);
        this.middlePager.setPageMargin(2);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fonts are loaded here because onCreateView, which runs after onCreate, applies them
        // to the text views.
        this.fontLight = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Light.ttf");
        this.fontRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Regular.ttf");
        this.fontMedium = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Medium.ttf");
        this.fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat-Bold.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.fragment_deals, viewGroup, false);
        this.scrollView = (ScrollView) root.findViewById(R.id.content_scroll);
        this.topPager = (ViewPager) root.findViewById(R.id.top_pager);
        this.middlePager = (ViewPager) root.findViewById(R.id.middle_pager);
        this.bottomPager = (ViewPager) root.findViewById(R.id.fragment_bottom_pager);
        this.contentLayout = (LinearLayout) root.findViewById(R.id.fragment_content_layout);
        this.footerLayout = (LinearLayout) root.findViewById(R.id.fragment_footer_layout);
        this.bannerLayout = (RelativeLayout) root.findViewById(R.id.fragment_banner_layout);
        this.titleView = (TextView) root.findViewById(R.id.fragment_deals_title_view);
        this.shareButton = (ImageView) root.findViewById(R.id.share_button);
        this.callButton = (ImageView) root.findViewById(R.id.fragment_call_button);
        this.mapButton = (ImageView) root.findViewById(R.id.map_button);
        this.swipeRefresh = (SwipeRefreshLayout) root.findViewById(R.id.refresh_layout);
        this.labelView = (TextView) root.findViewById(R.id.fragment_deals_label_view);
        this.valueView = (TextView) root.findViewById(R.id.fragment_value_view);
        this.nameView = (TextView) root.findViewById(R.id.fragment_name_view);
        this.amountView = (TextView) root.findViewById(R.id.fragment_amount_view);
        this.labelView.setTypeface(this.fontMedium);
        this.valueView.setTypeface(this.fontMedium);
        this.nameView.setTypeface(this.fontLight);
        this.amountView.setTypeface(this.fontBold);
        this.titleView.setTypeface(this.fontRegular);
        Float.parseFloat(getResources().getString(R.string.avatar_scale_factor));
        this.app = (MyApplication) getActivity().getApplication();
        // NumberFormat.getInstance is cast to DecimalFormat so its symbols can be edited.
        // getDecimalFormatSymbols returns a copy, so the changed symbols are set back on the
        // format.
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        this.amountFormat = decimalFormat;
        DecimalFormatSymbols decimalFormatSymbols = decimalFormat.getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        this.amountFormat.setDecimalFormatSymbols(decimalFormatSymbols);
        getActivity().getSharedPreferences("sampleAppPrefs", Context.MODE_PRIVATE).edit();
        return root;
    }

    @Override
    public final void onRefresh() {
        // Each swipe refresh starts a new BankLoadTask.
        new BankLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
