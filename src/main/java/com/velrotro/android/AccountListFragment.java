/*
 * Shows an account's spending over a chosen month range as a pie chart and a list of per-category
 * totals, behind a pin step. onCreate and onCreateView load the fonts and bind the views, and
 * onActivityCreated builds the amount format and the performance traces and starts a DataLoadTask.
 * setupMonthLabels derives the yyyyMM keys and display names for this month and last month, then
 * loadAccount gets a pin from settings or from the passcode screen, and verifyPin starts a
 * TaskRunner. setupView, refreshData and drawChart then work on static DashboardActivity state:
 * reverseSortedMap holds DealItem lists by month key, and sparseTransactions holds one
 * MenuItemModel per category key, whose rate and lastUpdated refreshData overwrites.
 */
package com.velrotro.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.DashPathEffect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.metrics.Trace;

import androidx.fragment.app.Fragment;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import listeners.LayoutListener;
import com.google.firebase.perf.FirebasePerformance;
import ui.AccountClickListener;
import app.tasks.OptionsHolder;
import app.util2.DeviceInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;
import java.util.TreeMap;
import androidx.core.content.ContextCompat;

/**
 * Implementing OnChartValueSelectedListener lets drawChart register the fragment itself for
 * pie-slice taps, which onValueSelected handles.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AccountListFragment extends Fragment implements OnChartValueSelectedListener {
    /**
     * Public static so code outside this class can request a redraw. onResume() reads it once and clears
     * it.
     */
    public static boolean needsRefresh;
    /**
     * Filled by drawChart: the pie chart for any type other than 2, and the line chart only for
     * type 2.
     */
    public PieChart pieChart;
    public LineChart lineChart;
    public LinearLayout chartContainer;
    public ImageView nextMonthButton;
    public ImageView previousMonthButton;
    public LinearLayout legendContainer;
    public LinearLayout statementButtonContainer;
    public TextView currentMonthText;
    public TextView previousMonthText;
    public RelativeLayout chartLayout;
    public TextView accountNameText;
    /**
     * Built in onActivityCreated() as a US-locale DecimalFormat with ',' grouping, so 1234.5 formats as "1,234.5"
     * whatever the device locale is.
     */
    public DecimalFormat amountFormat;
    /**
     * Set each time showErrorDialog runs, so it always holds the most recently shown error popup.
     */
    public AlertDialog errorDialog;
    /**
     * Month keys in yyyyMM form for this month and last month, set by setupMonthLabels;
     * refreshData uses them to look up a month's DealItem list in reverseSortedMap.
     */
    public String currentMonthKey;
    public String previousMonthKey;
    /** The statement's content, the loading indicator and the no-transactions note (TaskRunner type 5). */
    public View contentView;
    public View progressView;
    public View emptyView;
    /**
     * onActivityCreated only creates these traces; endToEndTrace is started by verifyPin just
     * before the TaskRunner is queued.
     */
    public Trace endToEndTrace;
    public Trace renderTrace;
    public Trace serverRequestTrace;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Sum of DealItem.rating over the selected range, reset to zero and rebuilt on every
     * refreshData call.
     */
    public double totalAmount;
    public MyApplication app;
    public Typeface fontLight;
    public Typeface fontMedium;
    public Typeface fontMediumAlt;
    public Typeface fontBold;
    public LinearLayout categoryContainer;
    public TextView monthLabel;
    public TextView totalText;
    public TextView balanceText;
    public RelativeLayout monthNavRow;
    public RelativeLayout monthFilterRow;

    /**
     * Set by loadAccount from settings or by onActivityResult from the passcode screen; verifyPin
     * starts nothing while it is empty.
     */
    public String pin = "";

    // Collections
    public final ArrayList chartLabels = new ArrayList();
    public final ArrayList chartEntries = new ArrayList();
    public final ArrayList chartSpendingItems = new ArrayList();
    public final ArrayList chartColors = new ArrayList();
    /**
     * setupView replaces this with three RequestParams: this month, last month and the range
     * label, in that order.
     */
    public ArrayList statementFilters = new ArrayList();

    public AccountListFragment() {
        new Stack<>();
    }

    /**
     * Fills the header and the month controls, then redraws. It reads
     * StatementFilterActivity.thisMonthLabel and the fragment's month keys, so setupMonthLabels
     * must have run first; a null label throws on toUpperCase(), and accountDetails must hold a
     * String under "accName".
     */
    public static void setupView(AccountListFragment fragment) {
        TreeMap monthMap = DashboardActivity.reverseSortedMap;
        new ArrayList(monthMap.keySet());
        monthMap.size();
        monthMap.size();
        // The header gets this month's name in upper case, e.g. "MARCH" on an English locale.
        fragment.monthLabel.setText(StatementFilterActivity.thisMonthLabel.toUpperCase());
        // The statement is in: the account's name takes the place of the "Loading..." label.
        fragment.accountNameText.setText(((String) fragment.app.settings.accountDetails.get("accName")).toUpperCase());
        fragment.statementFilters = new ArrayList();
        fragment.statementFilters.add(new RequestParams(StatementFilterActivity.thisMonthLabel, 1, 0));
        fragment.statementFilters.add(new RequestParams(StatementFilterActivity.lastMonthLabel, 2, 0));
        fragment.statementFilters.add(new RequestParams(StatementFilterActivity.threeMonthsLabel, 3, 0));
        OptionsHolder optionsAdapter = new OptionsHolder(2, fragment);
        optionsAdapter.notifyDataSetChanged();
        // DashboardClickListener's action depends on its mode number. This class uses 0, 3 and 4
        // for the two month buttons and the month row, 1 and 2 for the popup buttons, and 5 and 6
        // in setupMonthLabels.
        fragment.previousMonthButton.setOnClickListener(new DashboardClickListener(fragment, 0));
        fragment.nextMonthButton.setOnClickListener(new DashboardClickListener(fragment, 3));
        fragment.monthNavRow.setOnClickListener(new DashboardClickListener(fragment, 4));
        // Redraws with the new labels; for ranges 1 and 2 refreshData needs currentMonthKey or
        // previousMonthKey to be a key in reverseSortedMap.
        fragment.refreshData();
    }

    /**
     * Shows a centred, undimmed popup with a title, a message passed through formatHtml, and Retry
     * and Cancel buttons, and keeps the popup in errorDialog. The back key and taps outside don't
     * close it, so the user has to pick one of the two buttons.
     */
    public static void showErrorDialog(AccountListFragment fragment, String title, String message) {

        // The wrapper gives the dialog builder the Holo light no-action-bar dialog theme, whatever
        // theme the host activity uses.
        Context context =
                new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        // header_popup is inflated without a parent because the dialog supplies the window that
        // holds it.
        View header = inflater.inflate(R.layout.header_popup, null);
        TextView titleText = (TextView) header.findViewById(R.id.titleText);
        TextView messageText = (TextView) header.findViewById(R.id.messageText);
        TextView retryText = (TextView) header.findViewById(R.id.retryButton);
        TextView cancelText = (TextView) header.findViewById(R.id.cancelButton);

        messageText.setText(MyApplication.formatHtml(message));
        titleText.setText(title);
        Context activityContext = fragment.getActivity();

        // For language "FR" the label comes from the string resource; any other language gets the
        // fixed English "RETRY".
        String retryLabel = fragment.app.settings.language.equals("FR") ? activityContext.getResources().getString(R.string.retryButton) : "RETRY";
        retryText.setText(retryLabel);
        cancelText.setText(DeviceInfo.cancelLabel(fragment.getActivity(), fragment.app));

        titleText.setTypeface(fragment.fontMedium);
        messageText.setTypeface(fragment.fontLight);
        retryText.setTypeface(fragment.fontMediumAlt);
        cancelText.setTypeface(fragment.fontMediumAlt);

        fragment.errorDialog = DialogHelper.createDialog(messageText, 0, 1.3F, builder, header);
        Window window = fragment.errorDialog.getWindow();

        WindowManager.LayoutParams layoutParams =
                fragment.errorDialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        // Clearing FLAG_DIM_BEHIND leaves the content behind the popup undimmed.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.errorDialog.setCancelable(false);
        fragment.errorDialog.setCanceledOnTouchOutside(false);
        retryText.setOnClickListener(new DashboardClickListener(fragment, 1));
        cancelText.setOnClickListener(new DashboardClickListener(fragment, 2));

        fragment.errorDialog.show();
    }

    /**
     * Derives this month's and last month's keys and names from the device clock and publishes the
     * names as StatementFilterActivity's static labels. It then styles the header texts, wires the
     * filter and statement rows and starts the pin step through loadAccount. Until setupView runs,
     * the account name field shows a loading label.
     */
    public static void setupMonthLabels(AccountListFragment fragment) {

        fragment.accountNameText.setText(DeviceInfo.loadingLabel(fragment.getActivity(), fragment.app));

        // Built in a fixed order: 0 and 1 hold the yyyyMM keys, 2 and 3 the full month names, 4
        // the short range text. In March on an English locale that is March's key, February's key,
        // "March", "February" and "Feb - Mar".
        ArrayList labels = new ArrayList();

        Date now = new Date();
        labels.add(
                DateFormat.format("yyyyMM", now.getTime()).toString());

        String thisMonth =
                DateFormat.format("MMMM", now.getTime()).toString();
        String thisMonthShort =
                DateFormat.format("MMM", now.getTime()).toString();

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // Calendar rolls the year back when needed, so in January last month is December and its
        // key carries the previous year.
        cal.add(Calendar.MONTH, -1);
        Date lastMonthDate = cal.getTime();

        labels.add(
                DateFormat.format("yyyyMM", lastMonthDate.getTime()).toString());

        String lastMonth =
                DateFormat.format("MMMM", lastMonthDate.getTime()).toString();
        String lastMonthShort =
                DateFormat.format("MMM", lastMonthDate.getTime()).toString();

        labels.add(thisMonth);
        labels.add(lastMonth);
        labels.add(lastMonthShort + " - " + thisMonthShort);

        fragment.currentMonthKey = labels.get(0).toString();
        fragment.previousMonthKey = labels.get(1).toString();
        // setupView reads these statics to label the header and the three filters.
        StatementFilterActivity.thisMonthLabel = labels.get(2).toString();
        StatementFilterActivity.lastMonthLabel = labels.get(3).toString();
        StatementFilterActivity.threeMonthsLabel = labels.get(4).toString();

        // Runs after onCreate has loaded the fonts and onCreateView has bound these views; any of
        // them still null would throw here.
        fragment.monthLabel.setTypeface(fragment.fontLight);
        fragment.balanceText.setTypeface(fragment.fontLight);
        fragment.totalText.setTypeface(fragment.fontBold);
        fragment.currentMonthText.setTypeface(fragment.fontMedium);
        fragment.previousMonthText.setTypeface(fragment.fontMedium);

        fragment.monthFilterRow.setOnClickListener(new DashboardClickListener(fragment, 5));
        fragment.statementButtonContainer.setOnClickListener(new DashboardClickListener(fragment, 6));
        // Runs last, so the keys and labels are in place before the pin step leads on to the
        // TaskRunner.
        fragment.loadAccount();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        app = (MyApplication) getActivity().getApplication();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE).edit();

        // NumberFormat.getInstance keeps at most three fraction digits by default, so 1234.5678
        // shows as "1,234.568".
        amountFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols symbols =
                amountFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        amountFormat.setDecimalFormatSymbols(symbols);

        // newTrace only creates a trace; it measures nothing until start() is called.
        endToEndTrace = FirebasePerformance.getInstance().newTrace("account_end_to_end_trace");

        renderTrace = FirebasePerformance.getInstance().newTrace("account_render_trace");

        serverRequestTrace = FirebasePerformance.getInstance().newTrace("account_server_request_trace");

        // Each check guards one link of the chain, so a missing application, settings object or
        // account number only skips the tagging.
        if (app != null
                && app.settings != null
                && app.settings.accountNumber != null) {
            endToEndTrace.putAttribute("msisdn", app.settings.accountNumber);
            renderTrace.putAttribute("msisdn", app.settings.accountNumber);
            serverRequestTrace.putAttribute("msisdn", app.settings.accountNumber);
        }

        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run alongside other
        // AsyncTasks instead of queuing behind them as execute() would.
        DataLoadTask dataLoadTask = new DataLoadTask(this);
        dataLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522: result of the passcode screen started by loadAccount()
        if (requestCode == 522) {
            // app is read just below, so it is fetched again if the field is still null.
            if (app == null) {
                app = (MyApplication) getActivity().getApplication();
            }
            // Only a non-empty passcode goes on to verifyPin(). Cancelling, or a
            // null or empty passcode, calls finish().
            if (resultCode == Activity.RESULT_OK
                    && app != null
                    && app.passcode != null
                    && app.passcode.length() > 0) {
                // The passcode left in the application object becomes the pin that verifyPin
                // checks.
                pin = app.passcode;
                verifyPin();
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontLight =
                Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        fontMedium =
                Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        fontMediumAlt =
                Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
        fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Bold.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.dashboard, container, false);
        LinearLayout contentLayout = rootView.findViewById(R.id.contentLayout);
        TextView headerText = rootView.findViewById(R.id.headerText);
        TextView subHeaderText = rootView.findViewById(R.id.subHeaderText);
        accountNameText = rootView.findViewById(R.id.accountNameText);
        monthNavRow = rootView.findViewById(R.id.monthNavRow);
        monthFilterRow = rootView.findViewById(R.id.monthFilterRow);
        chartLayout = rootView.findViewById(R.id.chartLabel);
        LinearLayout summaryLayout = rootView.findViewById(R.id.summaryLayout);
        chartContainer = rootView.findViewById(R.id.chartContainer);
        pieChart = rootView.findViewById(R.id.pieChart);
        lineChart = rootView.findViewById(R.id.lineChart);
        monthLabel = rootView.findViewById(R.id.monthLabel);
        totalText = rootView.findViewById(R.id.totalText);
        categoryContainer = rootView.findViewById(R.id.categoryContainer);
        nextMonthButton = rootView.findViewById(R.id.nextMonthButton);
        previousMonthButton = rootView.findViewById(R.id.previousMonthButton);
        legendContainer = rootView.findViewById(R.id.legend);
        statementButtonContainer = rootView.findViewById(R.id.statementButtonContainer);
        currentMonthText = rootView.findViewById(R.id.currentMonthText);
        previousMonthText = rootView.findViewById(R.id.previousMonthText);
        balanceText = rootView.findViewById(R.id.balanceText);
        contentView = contentLayout;
        progressView = rootView.findViewById(R.id.progressBar);
        emptyView = rootView.findViewById(R.id.emptyView);
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
        // The flag is cleared before refreshing, so a later onResume() redraws only if the flag is set
        // again.
        if (needsRefresh) {
            needsRefresh = false;
            refreshData();
        }
    }

    /**
     * Picks where the pin comes from. A non-empty settings.postalCode is used directly and
     * verifyPin runs at once; otherwise PasscodeActivity opens with request code 522 and
     * onActivityResult carries on from there.
     */
    public final void loadAccount() {
        if (!app.settings.postalCode.equals("")) {
            pin = app.settings.postalCode;
            verifyPin();
        } else {
            // No stored pin: ask for the passcode first
            String accountNumber = (String) app.settings.accountDetails.get("accNum");
            Intent intent = new Intent(getActivity(), PasscodeActivity.class);
            startActivityForResult(intent, 522);
            // The slide-down animation pair is applied to the transition into the passcode screen.
            getActivity(
                    ).overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
        }
    }

    /**
     * Type 2 fills the line chart with one dashed series per category over all loaded months; any
     * other type fills the pie chart with one slice per category. Both read the category totals
     * that refreshData computes, so refreshData has to run first.
     */
    public final void drawChart(int type) {
        String monthKey;
        MenuItemModel spending;
        HashMap accountDetails = DashboardActivity.accountDetails;

        int categoryKey;
        if (type == 2) {
            lineChart.setDescription("");
            lineChart.setNoDataTextDescription("No data");
            lineChart.setTouchEnabled(true);
            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);
            lineChart.setPinchZoom(true);
            xAxisGradientView xAxisGradientView = new xAxisGradientView(getActivity());
            xAxisGradientView.titleView = xAxisGradientView.findViewById(R.id.yAxisLabel);
            // keys becomes the x-axis labels: the month keys in reverseSortedMap's own key order,
            // which is also the order of the x indices below.
            ArrayList keys = new ArrayList();
            ArrayList entries = new ArrayList();
            ArrayList monthKeys =
                    new ArrayList(
                            DashboardActivity.reverseSortedMap.keySet());
            for (int i = 0; i < monthKeys.size(); i++) {
                keys.add((String) monthKeys.get(i));
            }
            for (int i = 0; i < DashboardActivity.sparseTransactions.size(); i++) {
                categoryKey = DashboardActivity.sparseTransactions.keyAt(i);
                MenuItemModel category = (MenuItemModel) DashboardActivity.sparseTransactions.get(categoryKey);
                // Categories with a zero total for the selected range get no series. A kept
                // category gets one point per month: x is the month's position and y is the sum of
                // that category's ratings. For example, ratings 100 and 50 in the first month and
                // none in the second give y 150 at x 0 and y 0 at x 1.
                if (category.rate != 0) {
                    ArrayList monthEntries = new ArrayList();
                    for (int j = 0; j < monthKeys.size(); j++) {
                        monthKey = (String) monthKeys.get(j);
                        double monthTotal = 0;
                        // Each month's list is scanned once per category, so the work grows with
                        // the number of categories times the number of items.
                        for (DealItem item : (ArrayList<DealItem>) DashboardActivity.reverseSortedMap.get(monthKey)) {
                            double amount = item.rating;
                            if (item.kind == categoryKey) {
                                monthTotal += amount;
                            }
                        }
                        monthEntries.add(new Entry((float) monthTotal, j));
                    }
                    LineDataSet lineDataSet = new LineDataSet(monthEntries, "Stock price (Ksh)");
                    lineDataSet.enableDashedLine(10.0F, 5.0F, 0);
                    ArrayList colors = new ArrayList();
                    lineDataSet.setColors(colors);
                    colors.add(Integer.valueOf(R.color.change_down_text));
                    lineDataSet.setCircleColors(new ArrayList());
                    lineDataSet.setCircleColor(R.color.change_down_text);
                    lineDataSet.setLineWidth(2.5F);
                    lineDataSet.setCircleRadius(4.0F);
                    int[] templateColors = ColorTemplate.VORDIPLOM_COLORS;
                    ArrayList circleColors = new ArrayList();
                    for (int color : templateColors) {
                        circleColors.add(Integer.valueOf(color));
                    }
                    lineDataSet.setCircleColors(circleColors);
                    entries.add(lineDataSet);
                }
            }
            LineData data = new LineData(keys, entries);
            lineChart.setData(data);
            lineChart.invalidate();
            // animateY(1400) replays the drawing over 1.4 seconds each time the chart is filled.
            lineChart.animateY(1400);
            lineChart.getLegend().setForm(Legend.LegendForm.LINE);
        } else {
            chartLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(5, this));
            pieChart.setUsePercentValues(false);
            pieChart.setDrawSliceText(false);
            pieChart.setCenterTextSize(20.0F);
            pieChart.setDrawCenterText(false);
            // The center text shows DashboardActivity.dateRange.amount, so refreshData must store
            // the total before calling this.
            PieChart pieChart = this.pieChart;
            // The hole shows whatever appendCurrency adds, followed by the formatted total; a
            // total of 1234.5 ends in "1,234.5".
            StringBuilder centerText = new StringBuilder();
            com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(app, centerText, "\n");
            pieChart.setCenterText(
                    centerText.append(amountFormat.format(DashboardActivity.dateRange.amount)).toString());
            pieChart.setHoleRadius(90.0F);
            pieChart.getLegend().setEnabled(true);
            pieChart.setDescription("");
            pieChart.setRotationAngle(0.0F);
            pieChart.setRotationEnabled(false);
            pieChart.getLegend().setXEntrySpace(20.0F);
            pieChart.setTouchEnabled(true);
            pieChart.setOnChartValueSelectedListener(this);
            // All four lists are cleared before refilling, so a redraw doesn't keep slices from
            // the previous range.
            chartLabels.clear();
            chartEntries.clear();
            chartSpendingItems.clear();
            chartColors.clear();
            int index = 0;
            int count = 0;
            // index walks every category, but count advances only for non-zero ones, so the slice
            // x indices have no gaps. Categories A (0), B (30) and C (20) give B x 0 and C x 1,
            // which matches their positions in chartSpendingItems.
            for (; index < DashboardActivity.sparseTransactions.size(); index++) {
                categoryKey = DashboardActivity.sparseTransactions.keyAt(index);
                spending = (MenuItemModel) DashboardActivity.sparseTransactions.get(categoryKey);
                if (spending.rate != 0) {
                    // colorRes is a resource id; ContextCompat resolves it to an actual colour
                    // value before it is stored.
                    chartColors.add(Integer.valueOf(ContextCompat.getColor(getActivity(), spending.colorRes)));
                    chartLabels.add(spending.label.toUpperCase());
                    float rate = (float) spending.rate;
                    chartEntries.add(new Entry(rate, count));
                    chartSpendingItems.add(spending);
                    count++;
                }
            }
            // The dataset takes the shared lists, so its values and colours line up, index by
            // index, with chartLabels.
            PieDataSet pieDataSet = new PieDataSet(this.chartEntries, "");
            pieDataSet.setSliceSpace(8.0F);
            pieDataSet.setColors(this.chartColors);
            PieData pieData = new PieData(this.chartLabels, pieDataSet);
            pieChart.setData(pieData);
            pieData.notifyDataChanged();
            // Clearing highlights drops any selected slice, because its index may now point at a
            // different category.
            pieChart.highlightValues(null);
            pieChart.invalidate();
            pieChart.notifyDataSetChanged();
            pieChart.animateY(1400);
            // The legend shows one circle per slice below the chart and wraps onto more lines when
            // the labels don't fit.
            Legend legend = this.pieChart.getLegend();
            legend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
            legend.setForm(Legend.LegendForm.CIRCLE);
            legend.setFormToTextSpace(5.0F);
            legend.setFormSize(12.0F);
            legend.setWordWrapEnabled(true);
            legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.axisTextColor));
            legend.setTypeface(fontLight);
            legend.setYEntrySpace(10.0F);
            this.pieChart.invalidate();
        }
    }

    /**
     * Recomputes every category's total and item count for the range in
     * DashboardActivity.dateRange. It then publishes the overall total, redraws the pie and
     * rebuilds the list of category rows. All of these read the same shared MenuItemModel objects,
     * so the chart and the list always show the same figures.
     */
    public final void refreshData() {

        TreeMap reverseSortedMap = DashboardActivity.reverseSortedMap;
        ArrayList dateKeys = new ArrayList(reverseSortedMap.keySet());
        totalAmount = 0;
        SparseArray sparseArray = DashboardActivity.sparseTransactions;
        // Zeroing rate and lastUpdated first keeps totals from piling up across repeated
        // refreshes.
        for (int i = 0; i < sparseArray.size(); i++) {
            int keyIndex = sparseArray.keyAt(i);
            MenuItemModel item = (MenuItemModel) sparseArray.get(keyIndex);
            item.rate = 0.0D;
            item.lastUpdated = 0L;
        }
        // 1 = this month, 2 = last month, 3 = all loaded months
        long rangeType = DashboardActivity.dateRange.timestamp;
        MenuItemModel category;
        // A rangeType other than 1, 2 or 3 sums nothing, which leaves a total of 0, no slices and
        // no rows.
        if (rangeType == 1) {
            // Needs a list under currentMonthKey in reverseSortedMap; a missing key gives a null
            // list here.
            for (Iterator it =
                 ((ArrayList) reverseSortedMap.get(currentMonthKey)).iterator();
                 it.hasNext(); ) {
                DealItem item = (DealItem) it.next();
                totalAmount += item.rating;
                MenuItemModel itemCategory =
                        (MenuItemModel) DashboardActivity.sparseTransactions.get(item.kind);
                // Items whose kind has no category still count toward totalAmount, so the total
                // can exceed the sum of the category rows.
                if (itemCategory != null) {
                    itemCategory.rate += item.rating;
                    // lastUpdated works as an item counter here: each matching item adds 1.
                    itemCategory.lastUpdated += 1L;
                }
            }
        } else {
            if (rangeType == 2) {
                // With only one loaded month there is no last month to sum, so the total stays 0.
                if (reverseSortedMap.size() > 1) {
                    for (Iterator<DealItem> it = ((ArrayList) reverseSortedMap.get(previousMonthKey)).iterator(); it.hasNext(); ) {
                        DealItem item = it.next();
                        totalAmount += item.rating;
                        category = (MenuItemModel) DashboardActivity.sparseTransactions.get(item.kind);
                        if (category != null) {
                            category.rate += item.rating;
                            ++category.lastUpdated;
                        }
                    }
                }
            } else {
                if (DashboardActivity.dateRange.timestamp == 3L) {
                    // Range 3 sums every month held in reverseSortedMap.
                    for (Iterator keyIterator = dateKeys.iterator(); keyIterator.hasNext(); ) {
                        String entryKey = (String) keyIterator.next();
                        for (Iterator it =
                             ((ArrayList) DashboardActivity.reverseSortedMap.get(entryKey)).iterator();
                             it.hasNext(); ) {
                            DealItem item = (DealItem) it.next();
                            totalAmount += item.rating;
                            MenuItemModel itemCategory =
                                    (MenuItemModel) DashboardActivity.sparseTransactions.get(item.kind);
                            if (itemCategory != null) {
                                itemCategory.rate += item.rating;
                                itemCategory.lastUpdated += 1L;
                            }
                        }
                    }
                }
            }
        }
        DashboardActivity.dateRange.amount = totalAmount;
        balanceText.setText(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(app));
        // The header shows the currency next to the total; 1234.5 appears as "1,234.5".
        totalText.setText(amountFormat.format(totalAmount));
        monthLabel.setText(DashboardActivity.dateRange.label.toUpperCase());

        // Type 1 takes the pie branch of drawChart.
        drawChart(1);

        // Existing rows are removed first, so each refresh shows only the current range.
        categoryContainer.removeAllViews();
        for (int i = 0; i < DashboardActivity.sparseTransactions.size(); i++) {
            int keyIndex = DashboardActivity.sparseTransactions.keyAt(i);
            MenuItemModel item = (MenuItemModel) DashboardActivity.sparseTransactions.get(keyIndex);
            if (item.rate != 0.0D) {
                // Each non-zero category adds two views, a card_header divider and then its row.
                // Both are inflated without attaching, so the addView calls below place them in
                // that order.
                View itemView = LayoutInflater.from(this.getActivity()).inflate(R.layout.recharge_dialog, this.categoryContainer, false);
                View dividerLabel = LayoutInflater.from(this.getActivity()).inflate(R.layout.card_header, this.categoryContainer, false);
                TextView titleText = itemView.findViewById(R.id.titleText);
                TextView subtitleText = itemView.findViewById(R.id.subtitleText);
                TextView valueText = itemView.findViewById(R.id.valueText);
                valueText.setTypeface(this.fontMedium);
                // The later call wins, so the value text ends up in fontLight.
                valueText.setTypeface(this.fontLight);
                titleText.setTypeface(this.fontMedium);

                String titleLabel = item.label.toUpperCase();
                titleText.setText(titleLabel);

                // valueText shows the currency and subtitleText the amount; a rate of 1234.5 gives
                // "1,234.5".
                String currencyLabel = com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(app);
                valueText.setText(currencyLabel);

                String amount = amountFormat.format(item.rate);
                subtitleText.setText(amount);

                // Mode 10 with this category is the same action onValueSelected takes when the
                // category's slice is tapped.
                itemView.setOnClickListener(new AccountClickListener(this, 10, item));

                categoryContainer.addView(dividerLabel);
                categoryContainer.addView(itemView);
            }
        }
    }

    /**
     * Checks that a pin is present and, if so, starts the end-to-end trace and the TaskRunner in
     * mode 0. An empty pin shows a long toast and starts nothing.
     */
    public final void verifyPin() {

        if (pin.equals("")) {
            Toast.makeText(this.getActivity(), "Please enter pin", Toast.LENGTH_LONG)
                    .show();
            return;
        }
        AsyncTask asyncTask = new TaskRunner(this, 0);
        // The trace starts before the task is queued, so its timing covers the whole background
        // run.
        endToEndTrace.start();
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /** A tapped pie slice opens its category's transactions, as the category row below the chart does. */
    @Override
    public final void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
        if (entry == null) {
            return;
        }
        // entry.getXIndex() is the slice's position, which drawChart assigned in the same order as
        // chartSpendingItems, so it picks the tapped category.
        new AccountClickListener(this, 10, (MenuItemModel) chartSpendingItems.get(entry.getXIndex())).onClick(pieChart);
    }

    /** A tap beside the slices selects nothing. */
    @Override
    public final void onNothingSelected() {
    }
}
