/*
 * Lists saved merchant payments, read as a JSON array from the app's shared preferences, as one
 * tappable row per entry under a section header. onCreate loads typefaces and onCreateView finds
 * the views. onActivityCreated opens the preferences, styles the views, wires three views to
 * LoanClickListener codes 0 to 2 and calls loadMerchants, which needs prefs and the section
 * layouts set. The static needsRefresh flag makes the next onResume reload the list once.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tasks.ClickHandler;
import widget.BezelImageView;
import androidx.fragment.app.Fragment;

public class SavedMerchantsFragment extends Fragment
{
    /**
     * Static, so one flag serves every instance; onResume clears it before reloading, so each time
     * it is set causes one reload.
     */
    public static boolean needsRefresh;

    /**
     * Filled only by loadMerchants, which clears it first. Each entry backs one row and is passed
     * to that row's click handler.
     */
    public final ArrayList<TransactionRecord> merchants = new ArrayList<>();
    public Typeface lightTypeface;
    public Typeface regularTypeface;
    public Typeface headerTypeface;
    public LinearLayout merchantPaymentsLayout;
    public TextView paymentTypeView;
    public TextView headerView;
    public TextView whatIsThisTitle;
    public TextView paymentInfoText;
    public TextView accountButton;
    public TextView secondAccountButton;
    public RelativeLayout whatIsThisLayout;
    public SharedPreferences prefs;
    public DecimalFormat amountFormat;
    public MyApplication app;
    public LinearLayout sectionHeader;
    public LinearLayout sectionItemsLayout;
    public TextView secondHeaderView;


    /**
     * Only inflates the layout and keeps view references. onActivityCreated applies typefaces and
     * listeners later and depends on these fields being set.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                       final Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.my_merchants_layout, container, false);
        paymentTypeView = (TextView) rootView.findViewById(R.id.payment_type_display);
        whatIsThisTitle = (TextView) rootView.findViewById(R.id.what_is_this_title);
        paymentInfoText = (TextView) rootView.findViewById(R.id.payment_info_text);
        whatIsThisLayout = (RelativeLayout) rootView.findViewById(R.id.what_is_this_layout);
        headerView = (TextView) rootView.findViewById(R.id.general_header);
        merchantPaymentsLayout = (LinearLayout) rootView.findViewById(R.id.merchant_payments_layout);
        LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);
        LinearLayout rightheadarea = (LinearLayout) rootView.findViewById(R.id.reightheadearea);
        accountButton = (TextView) rootView.findViewById(R.id.account_button);
        secondAccountButton = (TextView) rootView.findViewById(R.id.account_button1);
        sectionHeader = (LinearLayout) rootView.findViewById(R.id.section_header);
        sectionItemsLayout = (LinearLayout) rootView.findViewById(R.id.section_items_layout);
        secondHeaderView = (TextView) rootView.findViewById(R.id.general_header2);


        return rootView;
    }


    /**
     * Replaces the shared static selectedCategory with a new MenuItemModel before starting
     * AccountActivityListActivity, so the value is already set when that activity is created.
     */
    public static void openAccountActivityList(SavedMerchantsFragment fragment) {
        TransactionsChartFragment.selectedCategory = new MenuItemModel(
                0, 0, 0, "", R.color.field_highlight_background, R.drawable.bg_icon_text);
        Intent intent = new Intent(fragment.getActivity(), AccountActivityListActivity.class);
        fragment.startActivity(intent);

    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Everything below uses the views from onCreateView and the typefaces from onCreate, both
        // of which the lifecycle has run by this point.
        app = (MyApplication) getActivity().getApplication();
        int columnCount = getResources().getInteger(R.integer.tiles_columns);
        // Opened in private mode. loadMerchants reads this same prefs object, so it must be set
        // before that call.
        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // US-style grouping. The separator is set back explicitly because getDecimalFormatSymbols
        // returns a copy.
        this.amountFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols =  amountFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        amountFormat.setDecimalFormatSymbols(symbols);
        this.paymentTypeView.setTypeface(headerTypeface);
        this.headerView.setTypeface(headerTypeface);
        secondHeaderView.setTypeface(headerTypeface);
        this.accountButton.setTypeface(headerTypeface);
        this.whatIsThisTitle.setTypeface(lightTypeface);
        this.paymentInfoText.setTypeface(regularTypeface);
        // Line spacing becomes 1.3 times the normal height, with no extra pixels added.
        whatIsThisTitle.setLineSpacing(0, 1.3f);
        // One listener class serves three views, and the second argument picks the action: 0 for
        // the first account button, 1 for the second, 2 for the what-is-this area.
        accountButton.setOnClickListener(new LoanClickListener(this, 0));

        secondAccountButton.setOnClickListener(new LoanClickListener(this, 1));
        whatIsThisLayout.setOnClickListener(new LoanClickListener(this, 2));
        // Called last, once prefs and the layouts are set, because loadMerchants reads both.
        loadMerchants();



    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fontPath = "fonts/Roboto-Light.ttf";
        this.lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        // fontPath is reassigned before both remaining loads, so regularTypeface and
        // headerTypeface both come from Roboto-Regular.
        fontPath = "fonts/Roboto-Regular.ttf";
        this.regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
        this.headerTypeface = Typeface.createFromAsset(getActivity().getAssets(), fontPath);
    }



    @Override
    public final void onResume() {
        super.onResume();

        // app is normally set in onActivityCreated; it is only restored here if still null.
        if (app == null)
            app = (MyApplication) getActivity()
                    .getApplication();

        // The flag is cleared before the reload, so one set yields exactly one reload.
        if (needsRefresh) {
            needsRefresh = false;

            loadMerchants();
        }
    }

    /**
     * Rebuilds the rows from the PS_MERCHANTS preference. Both the record list and the row layout
     * are emptied first, so repeated calls never duplicate rows.
     */
    public final void loadMerchants() {

        merchants.clear();
        // An absent key reads as the empty default and skips parsing, which leaves no records and
        // hides the header.
        String merchantsJson = prefs.getString("PS_MERCHANTS", "");
        if (!merchantsJson.equals("")) {
            try {
                // A JSONException on any entry, such as a missing required key or malformed text,
                // ends the loop. Entries already added stay and are still shown.
                JSONArray arr = new JSONArray(merchantsJson);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject merchantJson = arr.getJSONObject(i);
                    long bid = merchantJson.getLong("BID");
                    String name = merchantJson.getString("1").trim();
                    String account = merchantJson.getString("2").trim();
                    String bank = merchantJson.getString("3").trim();
                    String description = merchantJson.getString("4").trim();
                    String type = merchantJson.getString("5").trim();
                    int fee = merchantJson.getInt("6");
                    double amount = merchantJson.getDouble("8");
                    // deleteable is false when key 11 is absent or equals "0", and true for any
                    // other text.
                    boolean deleteable = !(merchantJson.has("11") ? merchantJson.getString("11") : "0").equals("0");
                    TransactionRecord record = new TransactionRecord(bid, name, account, bank, description, type, fee, 1, amount, 0);
                    // Entries lacking any of keys 7, 8 or 9 are skipped without error. Key 8 is
                    // read twice: as a number for the amount given to the constructor, and as text
                    // for errorMessage. Key 9 then sets the rounded amount.
                    if (merchantJson.has("7") && merchantJson.has("8")&& merchantJson.has("9")) {
                        long time = merchantJson.getLong("7");
                        String status = merchantJson.getString("8");
                        amount = merchantJson.getDouble("9");
                        record.lastUpdated = time;
                        record.errorMessage = status;
                        record.setRoundedAmount(amount);
                        merchants.add(record);
                    }
                }

            } catch (JSONException e) {
            }

        }

        sectionItemsLayout.removeAllViews();

        if (!merchants.isEmpty()) {
            // only display section header if at least one entry exists
            sectionHeader.setVisibility(View.VISIBLE);
            for (TransactionRecord merchant : merchants) {

                // Both views are inflated fresh for each merchant without attaching. The divider
                // is added before its row, so the first row also has a divider above it.
                View line = LayoutInflater.from(getActivity()).inflate(R.layout.merchant_payment_list_item, sectionItemsLayout, false);
                View divider = LayoutInflater.from(getActivity()).inflate(R.layout.divider_item_layout, merchantPaymentsLayout, false);

                BezelImageView itemImage = (BezelImageView) line.findViewById(R.id.item_image);
                TextView titleTextView = (TextView) line.findViewById(R.id.line_header);
                TextView tel = (TextView) line.findViewById(R.id.line_header2);
                TextView amount = (TextView) line.findViewById(R.id.amount);
                titleTextView.setTypeface(regularTypeface);
                tel.setTypeface(lightTypeface);
                amount.setTypeface(regularTypeface);
                // The title shows accountNumber, the second line Acc: plus errorMessage, and the
                // amount KES plus roundedAmount, all by plain string concatenation.
                titleTextView.setText(merchant.accountNumber);
                tel.setText("Acc: " + merchant.errorMessage);
                amount.setText("KES " + merchant.roundedAmount);
                // bankCode is used as the image URL; Glide loads it into the row's image only when
                // it is neither null nor empty.
                String url = merchant.bankCode;
                if (url != null && !url.equals("")) {
                    Glide
                            .with(getActivity())
                            .load(url)
                            .into(itemImage);
                }

                // Code 3 together with the merchant tells the shared ClickHandler which row was
                // tapped.
                line.setOnClickListener(new ClickHandler(this, 3, merchant));
                sectionItemsLayout.addView(divider);
                sectionItemsLayout.addView(line);
            }

        } else
            sectionHeader.setVisibility(View.GONE);


    }
}
