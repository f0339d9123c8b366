/*
 * Shows one card's spending limit and lets the user change it. When its activity is created, it
 * loads cached amount categories from preferences and the card's details from the starting intent,
 * then picks a limit code from the card scheme. It then starts a CardActionTask in mode 0, which
 * fills the static limitItems and calls back into buildSpinnerItems and updateSummary. Both action
 * callbacks either reuse a PIN already held in app settings or open the passcode screen and
 * continue in onActivityResult. Either way, submitLimitRequest starts the task in mode 1. The
 * static status, message and lists are shared with the task and with every instance of this
 * fragment.
 */
package app.cardcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.AppUtils;
import com.velrotro.android.ActionCallback;
import com.velrotro.android.AmountTextWatcher;
import com.velrotro.android.HomeActivity;
import com.velrotro.android.MyApplication;
import com.velrotro.android.PasscodeActivity;
import com.velrotro.android.R;
import com.velrotro.android.TransactionStatusActivity;

import androidx.fragment.app.Fragment;

import app.view.SelectionListener;

import timers.ProgressRunnable;

import com.velrotro.android.DialogHelper;


import app.cards.model.CardLimitItem;

import app.cards.model.CategoryItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardLimitFragment extends Fragment implements ActionCallback {
    /**
     * Matches the passcode screen's result to this fragment in onActivityResult.
     */
    final private static int REQUEST_CODE = 522;
    /**
     * Written by CardActionTask in the background and read once it finishes: 1 or 3 means success,
     * 404 an expired session, 4 a failure.
     */
    public static int status;
    public static String message;
    /**
     * Sent as the channel in both the fetch and the submit request.
     */
    public final int channel = 1;
    public MyApplication app;
    public Spinner limitSpinner;
    public TextView limitNameText;
    public TextView percentText;
    public TextView limitAmountText;
    public TextView spentLabel;
    public ProgressBar progressBar;
    public SharedPreferences prefs;
    public LinearLayout cancelLayout;
    public LinearLayout callLayout;
    public TextView panSegment1;
    public TextView panSegment2;
    public TextView panSegment3;
    public TextView panSegment4;
    public TextView cardNameText;
    public TextView expiryText;
    public RelativeLayout limitLayout;
    public EditText amountInput;
    public RelativeLayout whiteListLayout;
    public RelativeLayout resetLayout;
    public LinearLayout loadingLayout;
    public ImageView cardImage;
    public EditText confirmInput;
    public String cachedId = "";
    public String limitType = "";
    public String pin = "";
    public String cardUid = "";
    public String cardPan = "";
    public String expiryDate = "";
    public String cardName = "";
    public String pendingNote = "";
    public String pendingValue = "";
    public String cardScheme = "";
    public String fullPan = "";
    public String cardMember = "";
    public String maxValue = "";
    public String currentValue = "";
    public String limitName = "";
    public int cardStatus;
    /**
     * Spinner rows built by buildSpinnerItems. Rows are only ever appended here, never removed.
     */
    public final ArrayList limitOptions = new ArrayList();
    /**
     * Filled from preferences in onActivityCreated, and cleared first each time.
     */
    public static final ArrayList categories = new ArrayList();
    /**
     * Static, so the task can fill it and every instance reads the same list. The task's fetch
     * mode clears it before each fetch.
     */
    public static final ArrayList limitItems = new ArrayList();

    /**
     * Hands the outcome to TransactionStatusActivity through its static fields, all of which are
     * set before startActivity. The message fills both detail and reference, and cardAmount is the
     * int cardStatus widened to double.
     */
    public static void showTransactionStatus(CardLimitFragment fragment, int status, String message, double cardAmount) {

        TransactionStatusActivity.transactionType = status;
        TransactionStatusActivity.transactionDetail = message;
        TransactionStatusActivity.transactionReference = message;
        TransactionStatusActivity.tagCategory = "";
        TransactionStatusActivity.statusText = "UPDATE CARD LIMIT";
        TransactionStatusActivity.transactionAmount = cardAmount;
        HomeActivity.pendingBillCount = 1;
        TransactionStatusActivity.operationCode = "OCP_CARDLIMIT";
        TransactionStatusActivity.categoryId = 1;
        fragment.startActivity(new Intent(fragment.getActivity(), TransactionStatusActivity.class));
        // Only status 1 or 901 also closes this screen. A status-3 success or the status 4 passed
        // on failure leaves the activity to the caller.
        if (status == 1 || status == 901) {
            fragment.getActivity().finish();
        }
    }

    /**
     * The first row added is the "Select Limit Type" prompt with "3" set to "0". Each fetched
     * limit then adds a row holding its name under "2", id under "3", maximum under "4" and
     * current value under "5", in list order. Nothing is removed first, so a second call appends
     * another prompt and another copy of every limit.
     */
    public static void buildSpinnerItems(CardLimitFragment fragment) {
        HashMap<String, String> defaultMap = DialogHelper.newMap("1", "1", "2", "Select Limit Type");
        defaultMap.put("3", "0");
        fragment.limitOptions.add(defaultMap);

        for (int i = 0; i < limitItems.size(); i++) {

            HashMap<String, String> spinnerMap = DialogHelper.newMap("1", "1");
            spinnerMap.put("2", ((CardLimitItem) limitItems.get(i)).name);
            spinnerMap.put("3", ((CardLimitItem) limitItems.get(i)).id);
            spinnerMap.put("4", ((CardLimitItem) limitItems.get(i)).maxValue);
            spinnerMap.put("5", ((CardLimitItem) limitItems.get(i)).currentValue);
            fragment.limitOptions.add(spinnerMap);

        }
    }

    public static void updateSummary(CardLimitFragment fragment, String limitName, String maxValue, String currentValue) {

        // A null value and the text "null" both count as "0" before any parsing.
        if (currentValue == null) {
            currentValue = "0";
        }

        if (maxValue == null) {
            maxValue = "0";
        }

        if (currentValue.equalsIgnoreCase("null")) {
            currentValue = "0";
        }

        if (maxValue.equalsIgnoreCase("null")) {
            maxValue = "0";
        }

        int percent;
        // Commas are stripped before parsing. For example, current "2,500" and maximum "10,000"
        // give 2500 × 100 / 10000 = 25, shown as "25%". A zero maximum gives 0, and unparseable
        // text also falls back to 0.
        if (currentValue.equalsIgnoreCase("0") && maxValue.equalsIgnoreCase("0")) {
            percent = 0;
        } else {
            try {
                double maxPct = Double.parseDouble(maxValue.replaceAll(",", ""));
                percent = maxPct == 0 ? 0 : (int) (Double.parseDouble(currentValue.replaceAll(",", "")) * 100 / maxPct);
            } catch (NumberFormatException e) {
                percent = 0;
            }
        }
        fragment.percentText.setText(percent + "%");
        fragment.limitNameText.setText(limitName);
        // The labels format the raw strings through AppUtils.formatAmount, not the parsed numbers.
        fragment.spentLabel.setText( "KES "+ AppUtils.formatAmount(currentValue) + " spent of " +"KES "+ AppUtils.formatAmount(maxValue));
        fragment.limitAmountText.setText("KES "+ AppUtils.formatAmount(maxValue));

        // The bar value truncates both amounts to int before dividing, so it can differ from the
        // label. For current "0.5" and maximum "1.5", the label shows 33% but the bar gets 0 / 1 →
        // 0. Spending above the maximum gives a value over 100.
        try {
            double maxDbl = Double.parseDouble(maxValue.replaceAll(",", ""));
            double currentDbl = Double.parseDouble(currentValue.replaceAll(",", ""));
            final int current = ((int) currentDbl);
            final int maximum = ((int) maxDbl);

            String currentText = String.valueOf(current);
            String maximumText = String.valueOf(maximum);

            double progressDbl;
            if (maximum != 0) {
                progressDbl = (current / Double.valueOf(maximum));

                String progressDblS = String.valueOf(progressDbl);
                progressDbl = progressDbl * 100;
            } else {
                progressDbl = 0.0;
            }
            final int progressInt = (int) progressDbl;
            // runOnUiThread runs the runnable at once, since handleResult already calls this on
            // the UI thread. The runnable receives the computed value, the constant 4 and the
            // fragment.
            fragment.getActivity().runOnUiThread(new ProgressRunnable(progressInt, 4, fragment));

        } catch (Exception e) {
            // A parse failure leaves the progress bar unchanged, while the text labels set above
            // stay.
            String errorText = e.toString();
            e.printStackTrace();
        }
    }

    @Override
    public final void onSecondaryAction() {


        //show pin prompt here
        Intent intent;
        // A PIN already held in app.settings.postalCode is reused and submitted at once. Otherwise
        // the passcode screen is opened for a result, and the flow resumes in onActivityResult.
        if (app.settings.postalCode != null && !app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            submitLimitRequest();
        } else {


            intent = new Intent(getActivity(), PasscodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }

    }

    @Override
    public final void onPrimaryAction() {
        //show pin prompt here
        Intent intent;

        // Same path as onSecondaryAction, so both actions submit the same request.
        if (app.settings.postalCode != null && !app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            submitLimitRequest();

        } else {


            intent = new Intent(getActivity(), PasscodeActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
            getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }


    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();

        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefs.edit();
        // Categories are cleared before reloading. An empty or invalid stored string makes the
        // JSONArray constructor throw, leaving the list empty, and a failure midway keeps the
        // entries already added.
        CardLimitFragment.categories.clear();
        String categoryPref = prefs.getString("PS_USER_CARD_LIMIT_AMOUNT_CATEGORIES", "");
        try {
            JSONArray categoryJson = new JSONArray(categoryPref);
            for (int i = 0; i < categoryJson.length(); i++) {
                JSONObject category = categoryJson.getJSONObject(i);
                CategoryItem categoryBean = new CategoryItem();
                if (category.has("id")) {
                    categoryBean.id = category.getString("id");
                }
                if (category.has("name")) {
                    categoryBean.name = category.getString("name");
                }
                CardLimitFragment.categories.add(categoryBean);

            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        // Card details come from the starting intent's extras, and a missing extra yields null.
        cardUid = getActivity().getIntent().getStringExtra("cardUID");
        cardPan = getActivity().getIntent().getStringExtra("cardPan");
        cardScheme = getActivity().getIntent().getStringExtra("cardScheme");
        cardName = getActivity().getIntent().getStringExtra("cardName");
        cardMember = getActivity().getIntent().getStringExtra("cardmbr");
        expiryDate = getActivity().getIntent().getStringExtra("expiryDate");
        getActivity().getIntent().getStringExtra("cardType");


        // The scheme is matched ignoring case: "virtual-prepaid-card", "debit-card" and
        // "prepaid-card" each map to their own limit code. Any other scheme leaves limitType
        // empty, and the fetch then sends an empty code.
        if (cardScheme.equalsIgnoreCase("virtual-prepaid-card")) {
            limitType = "OCP_PREPAID_VIRTUAL_LIMIT_AMT";
        } else if (cardScheme.equalsIgnoreCase("debit-card")) {
            limitType = "OCP_PHY_DEBIT_LIMIT_AMT";
        } else if (cardScheme.equalsIgnoreCase("prepaid-card")) {
            limitType = "OCP_PREPAID_LIMIT_AMT";
        }

        // The fetch starts with PIN "0" before the card views below are filled. Its results arrive
        // later through the task's handleResult.
        CardActionTask task = new CardActionTask(this, limitType, "0", 0);

        task.execute();
        cardNameText.setVisibility(View.VISIBLE);
        // The loading layout is hidden at once rather than after the fetch; the task's progress
        // dialog covers the wait.
        loadingLayout.setVisibility(View.GONE);
        String panSegmentString = cardPan;
        // The logo is chosen from the untrimmed PAN. The grouping below uses the trimmed copy.
        AppUtils.setCardBrandLogo(cardPan, cardImage);
        String cardPan = panSegmentString.trim();
        if (panSegmentString.isEmpty() || panSegmentString == null) {

        } else {

            // split the PAN into groups of four digits
            ArrayList<String> segments = new ArrayList<String>();
            // For example, "4111111111111111" shows as 4111 / 1111 / 1111 / 1111. A 19-character
            // PAN yields five groups and the fifth is not shown. "4111111111" fills three fields
            // ("4111", "1111", "11") and leaves the fourth empty.
            int segmentLength = cardPan.length();
            int start = 0;
            while (start < segmentLength) {
                int end = start + 4;
                segments.add(cardPan.substring(start, Math.min(end, segmentLength)));
                start = end;
            }
            panSegment1.setText(segments.size() > 0 ? segments.get(0) : "");
            panSegment2.setText(segments.size() > 1 ? segments.get(1) : "");
            panSegment3.setText(segments.size() > 2 ? segments.get(2) : "");
            panSegment4.setText(segments.size() > 3 ? segments.get(3) : "");
        }

        expiryText.setText(AppUtils.formatCardExpiry(expiryDate));

        // The name is upper-cased before AppUtils formats it.
        cardNameText.setText(AppUtils.formatCardName(cardName.toUpperCase()));

        amountInput.addTextChangedListener(new AmountTextWatcher(this));

        // Each control gets its own ViewClickListener code, 0 to 4, and the spinner a
        // SelectionListener with code 7. All of them receive this fragment.
        whiteListLayout.setOnClickListener(new ViewClickListener(this, 0));

        resetLayout.setOnClickListener(new ViewClickListener(this, 1));

        cancelLayout.setOnClickListener(new ViewClickListener(this, 2));
        callLayout.setOnClickListener(new ViewClickListener(this, 3));
        limitSpinner.setOnItemSelectedListener(new SelectionListener(7, this));
        limitLayout.setOnClickListener(new ViewClickListener(this, 4));


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored. A non-OK result or an empty app.passcode
        // submits nothing.
        if (requestCode == REQUEST_CODE) {

            if (app == null) {
                // app is read from the activity here in case onActivityCreated has not set it yet.
                app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK && app != null && app.passcode != null && app.passcode.length() > 0) {
                pin = app.passcode;
                submitLimitRequest();
            }
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds the views. Text and listeners are set in onActivityCreated, which runs after
        // this, so the fields are filled by then.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_card_limit, container, false);
        cancelLayout = rootView.findViewById(R.id.cancel_limit_layout);
        callLayout = rootView.findViewById(R.id.cards_call_layout);
        panSegment1 = rootView.findViewById(R.id.card_pan_seg_1);
        panSegment2 = rootView.findViewById(R.id.card_pan_seg_2);
        panSegment3 = rootView.findViewById(R.id.card_pan_seg_3);
        panSegment4 = rootView.findViewById(R.id.card_pan_seg_4);
        cardNameText = rootView.findViewById(R.id.cards_card_name);
        TextView limitTypeLabel = rootView.findViewById(R.id.card_limit_option_label);
        expiryText = rootView.findViewById(R.id.cards_card_expiry_text);
        whiteListLayout = rootView.findViewById(R.id.cards_whitelist_layout);
        loadingLayout = rootView.findViewById(R.id.card_loading_layout);
        amountInput = rootView.findViewById(R.id.card_amount_field);
        limitSpinner = rootView.findViewById(R.id.card_limit_type_field);
        limitLayout = rootView.findViewById(R.id.cards_limit_layout);
        confirmInput = rootView.findViewById(R.id.card_confirm_field);
        resetLayout = rootView.findViewById(R.id.cards_reset_layout);
        cardImage = rootView.findViewById(R.id.cards_item_image);
        progressBar = rootView.findViewById(R.id.card_usage_bar);
        limitNameText = rootView.findViewById(R.id.cards_limit_label);
        limitAmountText = rootView.findViewById(R.id.cards_transaction_amount);
        spentLabel = rootView.findViewById(R.id.card_spent_amount_text);
        percentText = rootView.findViewById(R.id.card_percent_used_label);


        return rootView;
    }

    public final void submitLimitRequest() {
        // An empty PIN only shows a toast. Otherwise the task runs in mode 1 with "OCP_CARDLIMIT"
        // and the held PIN, and handleResult clears pin afterwards.
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();
        } else {
            CardActionTask task = new CardActionTask(CardLimitFragment.this, "OCP_CARDLIMIT", pin, 1);
            task.execute();
        }
    }
}
