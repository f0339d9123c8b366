/*
 * A Fragment that shows an account statement for a chosen period, kept in the static
 * statementPeriod, with 5 and 2 highlighting the six- and three-month tabs and any other value the
 * one-month tab. onCreate loads typefaces, onCreateView binds the views, and onActivityCreated
 * then sets up Firebase Performance traces, preferences, the amount format and click listeners,
 * and loads the statement when none is held. loadStatement uses a stored PIN when app settings
 * carry one. Otherwise it opens PasscodeActivity and resumes in onActivityResult under request
 * code 522. Both paths reach requestStatementWithPin, which starts the end-to-end trace and runs
 * BillerSearchTask. The static helpers at the end let listener and task classes read and change
 * this fragment's state.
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
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.Trace;

import app.async.ScreenTask;
import com.google.firebase.perf.FirebasePerformance;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;
import androidx.core.content.ContextCompat;
import util.BundleFactory;
import app.util2.DeviceInfo;

public class StatementFragment extends Fragment {
   
    public TransactionsAdapter statementAdapter;
    public TextView balanceText, openingBalanceText, closingBalanceText, dateText, descriptionText, oneMonthTab, threeMonthTab, sixMonthTab, titleText, accountNumberText;
    public LinearLayout oneMonthLayout, emptyLayout, periodLayout;
    RelativeLayout headerLayout;
    public Typeface lightFont, mediumFont, boldFont;
    public MyApplication app;
    /**
     * Written through setSelectedTab.
     */
    public int selectedTab;
    public DecimalFormat amountFormat;
    public ExpandableListView statementList;
    /**
     * Whether this list is empty decides whether onActivityCreated and fetchStatement trigger a
     * load, and whether a cancelled passcode screen closes the activity.
     */
    public final ArrayList<StatementMonthSummary> statementItems = new ArrayList<>();
    /**
     * Static, so it outlives a single fragment instance. It is filled from app settings only while
     * it is empty.
     */
    public static HashMap accountDetails = new HashMap<>();
    public SparseArray<StatementMonthSummary> groups = new SparseArray<>();
    /**
     * These fields are static and shared by every instance. statementPeriod is restored from the
     * PS_STATEMENT_PERIOD preference, defaulting to 1, each time onActivityCreated runs.
     */
    public static int statementPeriod = 1, selectedIndex = 0, lastPeriod = -1;
    /**
     * totalDebit and totalCredit sum the amounts passed to addDebit and addCredit.
     */
    public double totalDebit = 0, totalCredit = 0, pendingTotal, pendingAmount;
    public SharedPreferences.Editor prefsEditor;
    public SharedPreferences prefs;
    public FirebaseAnalytics analytics;
    /**
     * When set, the next onResume clears it and reloads the statement.
     */
    public static boolean refreshPending;
    /**
     * The PIN comes from settings.postalCode or from the passcode screen, and it must be non-empty
     * before a request is sent.
     */
    public String pin = "", accountNumber = "";
    Stack<HashMap<String, String>> transactionItems = new Stack<>();
    public AlertDialog pinDialog;
    /**
     * Created in onActivityCreated. They must exist before requestStatementWithPin starts
     * endToEndTrace.
     */
    public Trace serverRequestTrace, renderTrace, endToEndTrace;
    /**
     * Cleared at the start of every loadStatement.
     */
    public final HashMap statementCache = new HashMap();


    /**
     * This relies on onCreateView having bound the views and on onCreate having loaded the
     * typefaces, because it sets fonts and listeners on both.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        analytics = FirebaseAnalytics.getInstance(getActivity());
        app = (MyApplication) getActivity().getApplication();
        serverRequestTrace = FirebasePerformance.getInstance().newTrace("statement_server_request_trace");
        renderTrace = FirebasePerformance.getInstance().newTrace("statement_render_trace");
        endToEndTrace = FirebasePerformance.getInstance().newTrace("statement_end_to_end_trace");

        // The msisdn attribute is added to each trace only when the account number is present.
        if (app != null && app.settings != null && app.settings.accountNumber != null) {
            serverRequestTrace.putAttribute("msisdn", app.settings.accountNumber);
            renderTrace.putAttribute("msisdn", app.settings.accountNumber);
            endToEndTrace.putAttribute("msisdn", app.settings.accountNumber);
        }

        prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // A US-locale DecimalFormat with a comma grouping separator, so 1234567.5 formats as
        // "1,234,567.5".
        amountFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols formatSymbols = amountFormat.getDecimalFormatSymbols();
        formatSymbols.setGroupingSeparator(',');
        amountFormat.setDecimalFormatSymbols(formatSymbols);

        if (accountDetails.isEmpty()) {
            accountDetails = app.settings.accountDetails;
        }

        emptyLayout.setVisibility(View.GONE);
        // The saved period overrides any value left in the static field by an earlier instance.
        statementPeriod = prefs.getInt("PS_STATEMENT_PERIOD", 1);
        selectedIndex = 0;

        // The integer passed to each StatementClickListener, from 0 to 6 across this class, tells
        // apart which action the listener performs.
        periodLayout.setOnClickListener(new StatementClickListener(this, 0));

        // Runs on the thread-pool executor, so this task does not queue behind other AsyncTasks on
        // the serial default executor.
        new ScreenTask(this, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

        titleText.setTypeface(lightFont);
        balanceText.setTypeface(lightFont);
        closingBalanceText.setTypeface(mediumFont);
        openingBalanceText.setTypeface(lightFont);
        balanceText.setTypeface(lightFont);
        accountNumberText.setTypeface(lightFont);
        dateText.setTypeface(lightFont);
        descriptionText.setTypeface(mediumFont);

        oneMonthTab.setTypeface(lightFont);
        threeMonthTab.setTypeface(lightFont);
        sixMonthTab.setTypeface(lightFont);

        if (statementPeriod == 5) {
            highlightPeriod(sixMonthTab);

        } else if (statementPeriod == 2) {
            highlightPeriod(threeMonthTab);

        } else {
            highlightPeriod(oneMonthTab);

        }

        oneMonthLayout.setOnClickListener(new StatementClickListener(this, 1));

        oneMonthTab.setOnClickListener(new StatementClickListener(this, 2));

        threeMonthTab.setOnClickListener(new StatementClickListener(this, 3));


        sixMonthTab.setOnClickListener(new StatementClickListener(this, 4));

        // A fragment that already holds statement items skips the request.
        if (statementItems.isEmpty()) {
            loadStatement();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522: result of the passcode screen
        if (requestCode == 522) {

            // Fetches app again in case this result arrives while the field is still unset.
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }

            // A statement is requested only for RESULT_OK with a non-empty passcode. A cancel
            // while items are already shown keeps the current statement, and a cancel with nothing
            // shown finishes the activity.
            if (resultCode == Activity.RESULT_OK && app != null && app.passcode != null && app.passcode.length() > 0) {
                pin = app.passcode;

                requestStatementWithPin();

            } else if (statementItems.isEmpty()) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lightFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        mediumFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        // boldFont is loaded from the same Roboto-Medium file as mediumFont.
        boldFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface regularFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(
                R.layout.fragment_transactions, container, false);

        statementList = (ExpandableListView) root.findViewById(R.id.statement_list);

        balanceText = (TextView) root.findViewById(R.id.statement_padding);
        accountNumberText = (TextView) root.findViewById(R.id.stm_sub_text);
        openingBalanceText = (TextView) root.findViewById(R.id.opening_balance_value);
        closingBalanceText = (TextView) root.findViewById(R.id.balance_text);
        dateText = (TextView) root.findViewById(R.id.stm_text);
        descriptionText = (TextView) root.findViewById(R.id.item_number);
        TextView openingBalanceLabel = (TextView) root.findViewById(R.id.account_text);

        emptyLayout = (LinearLayout) root.findViewById(R.id.empty_statement);

        TextView summary = (TextView) root.findViewById(R.id.summary);
        headerLayout = (RelativeLayout) root.findViewById(R.id.footer_view_wrapper);

        oneMonthLayout = (LinearLayout) root.findViewById(R.id.one_month_layout);
        oneMonthTab = (TextView) root.findViewById(R.id.one_month_button);
        threeMonthTab = (TextView) root.findViewById(R.id.three_month_button);
        sixMonthTab = (TextView) root.findViewById(R.id.six_month_button);
        titleText = (TextView) root.findViewById(R.id.stmt_period);
        periodLayout = (LinearLayout) root.findViewById(R.id.period_layout);


        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }

        if (refreshPending) {
            refreshPending = false;
            loadStatement();
        }
    }


    /**
     * All three tabs are reset to the primary text color and the light font first, so exactly one
     * tab ends up highlighted.
     */
    public final void highlightPeriod(TextView tab) {
        oneMonthTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryTextColor));
        threeMonthTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryTextColor));
        sixMonthTab.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryTextColor));

        oneMonthTab.setTypeface(lightFont);
        threeMonthTab.setTypeface(lightFont);
        sixMonthTab.setTypeface(lightFont);

        tab.setTextColor(ContextCompat.getColor(getActivity(), R.color.primaryColor));
        tab.setTypeface(mediumFont);
    }


    /**
     * settings.postalCode must be non-null. When it is non-empty it serves as the PIN, and the
     * request goes out without showing the passcode screen.
     */
    public final void loadStatement() {
        statementCache.clear();
        if (!app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            requestStatementWithPin();

        } else {

            String accountName = (String) app.settings.accountDetails.get("accNum");

            Intent requestPasscode = new Intent(getActivity(), PasscodeActivity.class);
            // The result comes back to onActivityResult under request code 522.
            startActivityForResult(requestPasscode, 522);
            getActivity().overridePendingTransition(R.anim.slide_up_anim, R.anim.anim_nothing);
        }
    }

    public final void requestStatementWithPin() {

        // An empty PIN only shows a toast, and no request is sent.
        if (pin.equals("")) {
            Toast.makeText(getActivity(), "Please enter pin", Toast.LENGTH_LONG).show();

        } else {
            BillerSearchTask task = new BillerSearchTask(this, 0);
            // The end-to-end trace starts before the task is queued, so it covers the whole
            // request.
            endToEndTrace.start();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

        }

    }

    /**
     * Builds a centered confirmation dialog with no dim behind it, and stores it in pinDialog for
     * the listeners to reach.
     */
    void showRetryDialog(String title, String message) {


        ContextThemeWrapper ctw = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        final AlertDialog.Builder builder = new AlertDialog.Builder(ctw);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.confirmation_dialog, null);
        TextView header = (TextView) dialogView.findViewById(R.id.title_text);
        final TextView dialog_message = (TextView) dialogView.findViewById(R.id.dialog_message);
        TextView retryButton = (TextView) dialogView.findViewById(R.id.confirm_button);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancel_button);

        dialog_message.setText(MyApplication.formatHtml(message));
        header.setText(title);

        // Shows the localized retry string when the language is "FR" and the literal "RETRY"
        // otherwise.
        retryButton.setText(app.settings.language.equals("FR") ? getActivity().getResources().getString(R.string.str_retry) : "RETRY");
        cancelButton.setText(DeviceInfo.cancelLabel(getActivity(), app));

        header.setTypeface(mediumFont);
        dialog_message.setTypeface(lightFont);
        retryButton.setTypeface(boldFont);
        cancelButton.setTypeface(boldFont);

        pinDialog = DialogHelper.createDialog(dialog_message, 0, 1.3f, builder, dialogView);

        Window dialogWindow = pinDialog.getWindow();
        WindowManager.LayoutParams lp = pinDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialogWindow.clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The user cannot dismiss the dialog by back or by an outside tap, so one of the two
        // buttons, with listener indexes 5 and 6, must close it.
        pinDialog.setCancelable(false);
        pinDialog.setCanceledOnTouchOutside(false);

        retryButton.setOnClickListener(new StatementClickListener(this, 5));

        cancelButton.setOnClickListener(new StatementClickListener(this, 6));

        pinDialog.show();

    }

    public static MyApplication getApp(StatementFragment fragment) {
        return fragment.app;
    }

    public static void displayRetryDialog(StatementFragment fragment, String title, String message) {
        fragment.showRetryDialog(title, message);
    }

    /**
     * For the same period, it reloads only when nothing is held. For a different period, it stores
     * the new value and reloads. For example, with statementPeriod at 1, a call with 2 sets it to
     * 2 and reloads, while a call with 1 and items present does nothing.
     */
    public static void fetchStatement(StatementFragment fragment, int period) {
        if (period == statementPeriod) {
            if (fragment.statementItems.isEmpty()) {
                fragment.loadStatement();
                return;
            }
            return;
        }
        statementPeriod = period;
        fragment.loadStatement();
    }

    /**
     * FindUsTask runs through execute, on the serial executor. The analytics label maps 5 to "6
     * Months", 2 to "3 Months" and any other value to "2 Months".
     */
    public static void setPeriod(StatementFragment fragment, int period) {
        new FindUsTask(period, 2, fragment).execute(new String[0]);
        Bundle bundle = BundleFactory.bundleOf("statement_period", period == 5 ? "6 Months" : period == 2 ? "3 Months" : "2 Months");
        fragment.analytics.logEvent("view_full_statement", bundle);
    }

    public static void addCredit(StatementFragment fragment, double amount) {
        fragment.totalCredit += amount;
    }

    public static void addDebit(StatementFragment fragment, double amount) {
        fragment.totalDebit += amount;
    }

    public static void setSelectedTab(StatementFragment fragment, int tab) {
        fragment.selectedTab = tab;
    }
}
