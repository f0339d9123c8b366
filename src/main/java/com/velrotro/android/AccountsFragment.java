/*
 * Shows the user's accounts and cards in two lists, with per-currency totals of the account
 * balances in the heading. onActivityCreated sets up performance traces and a US grouping format,
 * starts a ScreenTask and attaches click listeners. Loading goes through requestPasscodeOrLoad,
 * which either reuses settings.postalCode as the passcode or opens PasscodeActivity and continues
 * in onActivityResult; fetchAccounts then starts a TaskRunner. The static renderAccounts and
 * applyLabels take the fragment and read the shared DashboardActivity.accountsList. When the
 * static pendingRefresh flag is true, onResume clears it and requests the net worth.
 */
package com.velrotro.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.async.ScreenTask;
import com.google.firebase.perf.FirebasePerformance;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.Trace;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import widget.BezelImageView;
import app.util2.DeviceInfo;

/**
 * The view fields are bound in onCreateView and the typefaces in onCreate, so renderAccounts,
 * applyLabels and the add...View methods only work after both have run.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AccountsFragment extends Fragment {
    public static HashMap selectedCard;
    /**
     * Read and cleared in onResume; while it is true, the next resume starts a net worth request,
     * which may open the passcode screen.
     */
    public static boolean pendingRefresh;
    public LinearLayout errorLayout;
    public LinearLayout accountNumberList;
    public AlertDialog progressDialog;
    public TextView totalBalance;
    public Typeface lightTypeface;
    public Typeface mediumTypeface;
    public Typeface accountTypeface;
    public Typeface boldTypeface;
    /**
     * All three traces are created in onActivityCreated; of them, only endToEndTrace is started
     * here, in fetchAccounts.
     */
    public Trace serverRequestTrace;
    public Trace renderTrace;
    public Trace endToEndTrace;

    /**
     * Assigned in onActivityCreated, and fetched again from the activity in onActivityResult and
     * onResume when still null.
     */
    public MyApplication app;

    public TextView errorMessage;
    public TextView retryButton;
    public TextView accountsHeader;
    public TextView cardsHeader;
    public TextView accountsEmptyHint;
    public TextView cardsEmptyHint;
    public LinearLayout loadingLayout;
    public TextView netWorthLabel;
    public LinearLayout cardList;
    public RelativeLayout bottomBar;
    /**
     * Starts empty; it is set from settings.postalCode, or from app.passcode after
     * PasscodeActivity returns RESULT_OK, before each fetchAccounts call.
     */
    public String passcode = "";
    public String transactionType;
    public LinearLayout viewStatementButton;
    /**
     * Locale.US format with ',' grouping, built in onActivityCreated and used only for card
     * balances: 1234567.5 formats as 1,234,567.5.
     */
    public DecimalFormat numberFormat;

    // Fills the account and card lists from the accounts loaded by the dashboard.
    public static void renderAccounts(AccountsFragment fragment) {
        // Clears the account rows and hides the loading state, both headers and the bottom bar up
        // front, so the checks below only need to show what the loaded data supports.
        fragment.accountNumberList.removeAllViews();
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.accountsHeader.setVisibility(View.GONE);
        fragment.cardsHeader.setVisibility(View.GONE);
        fragment.bottomBar.setVisibility(View.INVISIBLE);
        // The heading's total: the available balances of the accounts drawn, by currency.
        java.util.LinkedHashMap<String, Double> totals = new java.util.LinkedHashMap<>();
        boolean hasAccounts;
        boolean hasCards;
        // An empty accountsList shows the error layout and draws no rows.
        if (!DashboardActivity.accountsList.isEmpty()) {
            // For reference "254" the fragment-level statement button is hidden, and
            // addAccountView adds a ledger balance line to each account row.
            if (fragment.app.settings.reference.equals("254")) {
                fragment.viewStatementButton.setVisibility(View.GONE);
            }
            fragment.errorLayout.setVisibility(View.GONE);
            // Both lists are cleared before rebuilding, so a repeated call does not duplicate
            // rows.
            fragment.accountNumberList.removeAllViews();
            fragment.cardList.removeAllViews();
            // Stores settings.name as the current session id; it is compared with
            // accountsSessionId just below.
            Objects.toString(DashboardActivity.currentSessionId = fragment.app.settings.name);
            Objects.toString(DashboardActivity.accountsSessionId);
            // The loaded accounts belong to another session
            if (!Arrays.deepEquals(new Object[]{DashboardActivity.currentSessionId},
                    new Object[]{DashboardActivity.accountsSessionId})) {
                // Returns with only the error layout visible: the headers, the bottom bar and the
                // empty total label stay hidden as set above.
                fragment.errorLayout.setVisibility(View.VISIBLE);
                return;
            }
            hasAccounts = false;
            hasCards = false;
            // Each entry whose trimmed accType is ACCOUNTNUM becomes an account row and adds its
            // avbal to the total for its currency; any other type becomes a card row.
            for (HashMap account : (ArrayList<HashMap>) DashboardActivity.accountsList) {
                // An exception stops only the current entry. For example, with an empty avbal,
                // addAccountView has already drawn the row and set hasAccounts, but parseDouble
                // throws, so that account adds nothing to the total.
                try {
                    if (((String) account.get("accType")).trim().equals("ACCOUNTNUM")) {
                        fragment.addAccountView(account);
                        hasAccounts = true;
                        // merge starts a currency at its first balance and adds later ones: USD
                        // "100" then USD "50.5" give USD 150.5. LinkedHashMap keeps the currencies
                        // in first-seen order.
                        totals.merge((String) account.get("accCur"), Double.parseDouble((String) account.get("avbal")), Double::sum);
                        continue;
                    }
                    fragment.addCardView(account);
                    hasCards = true;
                } catch (Exception e) {
                }
            }
        } else {
            fragment.errorLayout.setVisibility(View.VISIBLE);
            hasAccounts = false;
            hasCards = false;
        }
        // Builds one line per currency, so {USD=150.5, EUR=20.0} gives "USD 150.50\nEUR 20.00".
        // With no account rows the label gets empty text. %.2f follows the default locale's
        // decimal separator.
        StringBuilder total = new StringBuilder();
        for (java.util.Map.Entry<String, Double> entry : totals.entrySet()) {
            total.append(total.length() == 0 ? "" : "\n").append(entry.getKey()).append(" ").append(String.format("%.2f", entry.getValue()));
        }
        fragment.netWorthLabel.setText(total);
        // The accounts header is shown only when at least one account row was added.
        if (hasAccounts) {
            fragment.accountsHeader.setVisibility(View.VISIBLE);
            fragment.accountsEmptyHint.setVisibility(View.GONE);
        }
        if (hasCards) {
            // The refresh (TaskRunner type 2) hid the card list while it loaded.
            fragment.cardList.setVisibility(View.VISIBLE);
            fragment.cardsHeader.setVisibility(View.VISIBLE);
            fragment.cardsEmptyHint.setVisibility(View.GONE);
            // The bottom bar appears only when there are cards, even if accounts exist.
            fragment.bottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the error, retry and accounts-header texts from French resources when settings.language
     * is "FR", otherwise to fixed English text, then applies the typefaces. It reads resources
     * through getActivity(), so the fragment must be attached.
     */
    public static void applyLabels(AccountsFragment fragment) {
        TextView errorMessage = fragment.errorMessage;
        Context context = fragment.getActivity();
        errorMessage.setText(fragment.app.settings.language.equals("FR") ? context.getResources().getString(R.string.accounts_fetch_error_fr)
                : "Unable to fetch account info");
        TextView retryButton = fragment.retryButton;
        Context retryContext = fragment.getActivity();
        retryButton.setText(fragment.app.settings.language.equals("FR") ? retryContext.getResources().getString(R.string.accounts_retry_fr)
                : "Retry");
        TextView accountsHeader = fragment.accountsHeader;
        Context headerContext = fragment.getActivity();
        accountsHeader.setText(fragment.app.settings.language.equals("FR") ? headerContext.getResources().getString(R.string.accounts_header_fr)
                : "ACCOUNTS");
        // Uses the same DeviceInfo.balanceLabel text that addAccountView puts on each account row.
        fragment.totalBalance.setText(DeviceInfo.balanceLabel(fragment.getActivity(), fragment.app));
        fragment.accountsHeader.setTypeface(fragment.accountTypeface);
        fragment.cardsHeader.setTypeface(fragment.accountTypeface);
        fragment.netWorthLabel.setTypeface(fragment.mediumTypeface);
        fragment.errorMessage.setTypeface(fragment.mediumTypeface);
        fragment.retryButton.setTypeface(fragment.lightTypeface);
        DashboardActivity.accountsList.isEmpty();
    }

    /**
     * Runs after onCreateView, so the view fields used below are already bound.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        serverRequestTrace = FirebasePerformance.getInstance().newTrace("accounts_tab_server_request_trace");
        renderTrace = FirebasePerformance.getInstance().newTrace("accounts_tab_render_trace");
        endToEndTrace = FirebasePerformance.getInstance().newTrace("accounts_tab_end_to_end_trace");

        // The msisdn attribute is attached only when app, its settings and settings.accountNumber
        // are all present.
        if (app != null && app.settings != null && app.settings.accountNumber != null) {
            serverRequestTrace.putAttribute("msisdn", app.settings.accountNumber);
            renderTrace.putAttribute("msisdn", app.settings.accountNumber);
            endToEndTrace.putAttribute("msisdn", app.settings.accountNumber);
        }
        FirebaseAnalytics.getInstance(getActivity());
        SharedPreferences prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The cast needs NumberFormat.getInstance to return a DecimalFormat for Locale.US.
        // getDecimalFormatSymbols returns a copy, so the changed symbols must be set back to take
        // effect.
        numberFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols = numberFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        numberFormat.setDecimalFormatSymbols(symbols);
        accountsEmptyHint.setVisibility(View.GONE);
        cardsEmptyHint.setVisibility(View.GONE);
        // Uses the thread-pool executor, so this task runs in parallel with other AsyncTasks
        // instead of queuing on the default serial executor.
        new ScreenTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        errorLayout.setOnClickListener(new AccountsClickListener(this, 1));
        viewStatementButton.setOnClickListener(new AccountsClickListener(this, 2));
    }

    /**
     * Acts only on request 522, the code requestPasscodeOrLoad uses for PasscodeActivity. Accounts
     * are fetched only on RESULT_OK with a non-empty app.passcode; in every other case nothing is
     * loaded.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 522) {
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }
            if (resultCode == Activity.RESULT_OK &&
                    app != null &&
                    app.passcode != null &&
                    app.passcode.length() > 0) {
                passcode = app.passcode;
                fetchAccounts();
            }
        }
    }

    /**
     * Loads each typeface once per fragment instance; accountTypeface and mediumTypeface come from
     * the same font file.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lightTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        mediumTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        accountTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }

    /**
     * Binds every view field from fragment_accounts. attachToRoot is false because the fragment
     * manager adds the returned view itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_accounts, container, false);
        totalBalance = (TextView) view.findViewById(R.id.title);
        cardsHeader = (TextView) view.findViewById(R.id.dt_bt_na2);
        accountsHeader = (TextView) view.findViewById(R.id.dt_bt_na);
        accountsEmptyHint = (TextView) view.findViewById(R.id.oppss_df1);
        cardsEmptyHint = (TextView) view.findViewById(R.id.oppss_df2);
        accountNumberList = (LinearLayout) view.findViewById(R.id.dt_holder_na);
        cardList = (LinearLayout) view.findViewById(R.id.dt_holder_na2);
        viewStatementButton = (LinearLayout) view.findViewById(R.id.view_statement_btn);
        netWorthLabel = (TextView) view.findViewById(R.id.currency_title);
        bottomBar = (RelativeLayout) view.findViewById(R.id.dtlh_bottom_bar);
        loadingLayout = (LinearLayout) view.findViewById(R.id.empty_state_dt);
        errorLayout = (LinearLayout) view.findViewById(R.id.ose_dt);
        errorMessage = (TextView) view.findViewById(R.id.ose_1_dt);
        retryButton = (TextView) view.findViewById(R.id.btn_ose_dt);
        return view;
    }

    /**
     * pendingRefresh is cleared before requestNetWorth runs. That way each setting of the flag
     * starts at most one request, even when the passcode screen causes another resume.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        if (pendingRefresh) {
            pendingRefresh = false;
            requestNetWorth();
        }
    }

    /**
     * Inflates an account row without attaching it, fills it and only then adds it to
     * accountNumberList. A missing accName throws a NullPointerException, which renderAccounts
     * catches, so that row is not added.
     */
    public final void addAccountView(HashMap account) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.item_dt_ongoing, accountNumberList, false);
        RelativeLayout bottomLine = (RelativeLayout) v.findViewById(R.id.dt_bottomline);
        TextView accountNameText = (TextView) v.findViewById(R.id.acc_name);
        TextView balanceText = (TextView) v.findViewById(R.id.dt_text_am);
        TextView balanceLabel = (TextView) v.findViewById(R.id.dt_text_na);
        TextView ledgerBalanceText = (TextView) v.findViewById(R.id.dt_text_nal);
        TextView ledgerLabel = (TextView) v.findViewById(R.id.dt_text_nal1);
        TextView accountNumberText = (TextView) v.findViewById(R.id.dt_text_na3);
        BezelImageView profileImage = (BezelImageView) v.findViewById(R.id.main_image_place_holder_26);
        RelativeLayout viewStatementBtn = (RelativeLayout) v.findViewById(R.id.viewstatement_dt_btn);
        TextView statementText = (TextView) v.findViewById(R.id.viewstatemnt);
        Context context = getContext();
        statementText.setText((app.settings.language.equals("FR") ? context.getResources().getString(R.string.view_statement_label_fr) : "STATEMENT"));
        // A non-empty settings.imagePath replaces the placeholder with the image decoded from that
        // path and removes the placeholder's padding.
        if (!app.settings.imagePath.equals("")) {
            profileImage.setImageBitmap(AppUtils.decodeScaledImage(200, 200, app.settings.imagePath));
            profileImage.setPadding(0, 0, 0, 0);
        }
        balanceText.setTypeface(boldTypeface);
        accountNumberText.setTypeface(mediumTypeface);
        balanceLabel.setTypeface(mediumTypeface);
        accountNameText.setTypeface(mediumTypeface);
        statementText.setTypeface(mediumTypeface);
        ledgerBalanceText.setTypeface(mediumTypeface);
        ledgerLabel.setTypeface(mediumTypeface);
        accountNameText.setText(((String) account.get("accName")).toUpperCase());
        accountNumberText.setText((CharSequence) account.get("accNum"));
        balanceLabel.setText(DeviceInfo.balanceLabel(getContext(), app));
        // An absent or empty avbal leaves the layout's default text. Otherwise it shows the
        // currency and two decimals: accCur "USD" with avbal "1234.5" gives "USD 1234.50".
        if (account.get("avbal") != null && !((String) account.get("avbal")).equals("")) {
            balanceText.setText((String) account.get("accCur") + " " + String.format("%.2f", Double.parseDouble((String) account.get("avbal"))));
        }

        // For reference "254" the row's bottom line becomes visible and shows lgbal in the same
        // currency-plus-two-decimals form.
        if (app.settings.reference.equals("254")) {
            bottomLine.setVisibility(View.VISIBLE);
            Context ledgerContext = getContext();
            ledgerLabel.setText(app.settings.language.equals("FR") ? ledgerContext.getResources().getString(R.string.ledger_balance_label_fr) : "LEDGER BALANCE");
            if (account.get("lgbal") != null && !((String) account.get("lgbal")).equals("")) {
                ledgerBalanceText.setText((String) account.get("accCur") + " " + String.format("%.2f", Double.parseDouble((String) account.get("lgbal"))));
            }
        }

        // Account rows use click kind 0; card rows use kinds 1 and 2.
        v.setOnClickListener(new AccountClickListener(this, account, 0));

        accountNumberList.addView(v);
    }

    /**
     * Builds one card row in cardList. It shows a masked number, the balance with a FieldUtils
     * currency prefix and numberFormat grouping, and a background and logo chosen from the card
     * number. It attaches listeners for the row, its bottom line and the reload button.
     */
    public final void addCardView(HashMap account) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.item_dt_offer, cardList, false);
        TextView maskedNumberText = (TextView) v.findViewById(R.id.dt_comingsoon);
        TextView balanceText = (TextView) v.findViewById(R.id.dt_text_am);
        TextView balanceLabel = (TextView) v.findViewById(R.id.dt_text_na);
        LinearLayout cardInfoLayout = (LinearLayout) v.findViewById(R.id.card_info_layout);
        TextView cardTitleText = (TextView) v.findViewById(R.id.cardNum);
        TextView cardNumberText = (TextView) v.findViewById(R.id.cardNumber);
        LinearLayout linearLayout3 = (LinearLayout) v.findViewById(R.id.item_dt_offer_linear_layout);
        LinearLayout linearLayout4 = (LinearLayout) v.findViewById(R.id.item_dt_offer_linear_layout_2);
        LinearLayout bottomLine = (LinearLayout) v.findViewById(R.id.bottom_line);
        LinearLayout reloadButton = (LinearLayout) v.findViewById(R.id.reload_button);
        RelativeLayout imageViewCardBg = (RelativeLayout) v.findViewById(R.id.image_view);
        ImageView logoView = (ImageView) v.findViewById(R.id.logoView);
        TextView cardLabel1 = (TextView) v.findViewById(R.id.card_label1);
        TextView cardLabel2 = (TextView) v.findViewById(R.id.card_label2);
        TextView cardLabel3 = (TextView) v.findViewById(R.id.card_label3);
        TextView cardAvailableBalance = (TextView) v.findViewById(R.id.card_available_balance);
        TextView cardName = (TextView) v.findViewById(R.id.cardAccName);
        balanceText.setTypeface(boldTypeface);
        maskedNumberText.setTypeface(lightTypeface);
        balanceLabel.setTypeface(mediumTypeface);
        cardAvailableBalance.setTypeface(mediumTypeface);
        cardName.setTypeface(boldTypeface);
        cardLabel1.setTypeface(lightTypeface);
        cardLabel2.setTypeface(lightTypeface);
        cardLabel3.setTypeface(lightTypeface);
        // Show only the last four digits of the card number
        String number = (String) account.get("accNum");
        // A longer number keeps its last four characters, so 5412345678901234 gives "x-1234".
        // Numbers of four or fewer characters appear whole, and null appends as "null".
        maskedNumberText.setText(new StringBuilder("x-").append(number != null && number.length() > 4 ? number.substring(number.length() - 4) : number)
                .toString());
        // Without avbal, both balance views become INVISIBLE rather than GONE, so the row keeps
        // its height.
        if (account.get("avbal") != null && !((String) account.get("avbal")).equals("")) {
            StringBuilder bal = new StringBuilder();
            FieldUtils.appendCurrency(app, bal, " ");
            // Unlike account rows, this uses numberFormat: "1234567.5" shows as 1,234,567.5 after
            // the prefix.
            bal.append(numberFormat.format(Double.parseDouble((String) account.get("avbal"))));
            balanceText.setText(bal.toString());
            balanceLabel.setVisibility(View.VISIBLE);
            balanceText.setVisibility(View.VISIBLE);
        } else {
            balanceLabel.setVisibility(View.INVISIBLE);
            balanceText.setVisibility(View.INVISIBLE);
        }
        cardNumberText.setText((CharSequence) account.get("accNum"));
        cardName.setText(((String) account.get("accName")).toUpperCase());
        ArrayList bankResources = BankLogoHelper.getBankResources((String) account.get("accNum"));
        String iconName = BankLogoHelper.getBankLabel((String) account.get("accNum"));
        // The first element of the list is used as the background resource id and the second as
        // the logo id, so the list needs at least two Integer entries.
        imageViewCardBg.setBackgroundResource((Integer) bankResources.get(0));
        logoView.setImageResource((Integer) bankResources.get(1));
        cardTitleText.setText(iconName + " (" + (String) account.get("accName") + ")");
        v.setOnClickListener(new AccountClickListener(this, account, 1));
        bottomLine.setOnClickListener(new AccountClickListener(this, account, 2));
        // The reload listener also receives the bank label shown in the card title.
        reloadButton.setOnClickListener(new DialogClickListener(this, account, iconName, 0));
        cardList.addView(v);
    }

    /**
     * A non-empty settings.postalCode, which ServerRequestTask stores after a status-1 card
     * request, is used as the passcode and fetches at once. Otherwise PasscodeActivity opens with
     * request code 522, and onActivityResult continues the load.
     */
    public final void requestPasscodeOrLoad() {
        if (!app.settings.postalCode.equals("")) {
            passcode = app.settings.postalCode;
            fetchAccounts();
        } else {
            Intent intent = new Intent(getActivity(), PasscodeActivity.class);
            startActivityForResult(intent, 522);
            // Called right after startActivityForResult so the slide animations apply to that
            // activity transition.
            getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_from_top);
        }
    }

    /**
     * Sets transactionType before loading; the passcode step may then delay the fetch until
     * onActivityResult.
     */
    public final void requestNetWorth() {
        transactionType = "NETWTH";
        String accountNumber = (String) app.settings.accountDetails.get("accNum");
        requestPasscodeOrLoad();
    }

    /**
     * Starts the end-to-end trace and runs TaskRunner type 0 on the thread pool; both callers set
     * passcode before this.
     */
    public final void fetchAccounts() {
        endToEndTrace.start();
        new TaskRunner(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}
