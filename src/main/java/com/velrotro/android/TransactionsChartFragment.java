package com.velrotro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.ScreenTask;
import app.task.ApiTask;
import app.tasks.ListItemClickHandler;
import sorting.SyncLock;

/**
 * Screen that lists the transactions of the current account and draws their amounts as a line
 * chart in a list header. The list adapter only ever sees visibleEntries, which updateChart
 * refills from entries.
 */
public class TransactionsChartFragment extends Fragment {
    /**
     * Read by loadEntries and updateChart, so it must be set before either runs; a null value
     * there throws. A code of -1 selects the "MMM dd, yyyy" date path and the passcode path in
     * onActivityCreated.
     */
    public static MenuItemModel selectedCategory;
    public static HashMap cachedTransactions;
    public static DealItem selectedTransaction;
    public static final SyncLock dateComparator = new SyncLock(11);
    public static boolean refreshPending = false;
    /**
     * Parsed rows in response order. visibleEntries is the list handed to the adapter, so changes
     * reach the screen only after updateChart copies them across and notifies.
     */
    public final ArrayList entries = new ArrayList();
    public final ArrayList visibleEntries = new ArrayList();
    public View headerView;
    public MyApplication app;
    public Typeface regularFont, mediumFont, lightFont;
    public DecimalFormat amountFormat;
    public String token;
    public TransactionHistoryAdapter adapter;
    public LineChart chart;
    public ListView listView;
    public AlertDialog errorDialog;
    /**
     * Maps the trimmed field "1" of each saved merchant to its trimmed field "3". It is filled
     * once in onActivityCreated and passed to the adapter.
     */
    public final HashMap merchantNames = new HashMap();

    public TransactionsChartFragment() {
        new Stack();
        this.token = "";
    }

    /**
     * Rebuilds both lists from a newline-separated response, one transaction per line. A null or
     * empty response, or a detached fragment, leaves the current lists and chart untouched.
     */
    public static void loadEntries(TransactionsChartFragment fragment, String response) {
        if (fragment.getActivity() != null) {
            if (response != null && !response.equals("")) {
                String[] parts;
                // Both lists are cleared here because updateChart appends entries to
                // visibleEntries rather than replacing it; without this, rows would appear twice
                // on each reload.
                fragment.entries.clear();
                fragment.visibleEntries.clear();
                String[] lines = response.split("\n");
                int count = lines.length;
                int i;
                for (i = 0; i < count; ++i) {
                    String line = lines[i];
                    // A line with fewer than three tokens or with a non-numeric next-to-last token
                    // throws and is dropped silently, so blank or malformed lines never stop the
                    // rest from loading.
                    try {
                        // First three tokens form the date, the last two are amount and account
                        parts = line.split(" ");
                        String dateText = parts[0].trim() + " " + parts[1].trim()
                                + " " + parts[2].trim();
                        double amount = Double
                                .parseDouble(parts[parts.length - 2].trim());
                        String account = parts[parts.length - 1].trim();
                        // Strips one trailing comma from the date, so "Jan 05, 2020," becomes "Jan
                        // 05, 2020", the form the "MMM dd, yyyy" parser in updateChart expects.
                        if (dateText.endsWith(",")) {
                            dateText = dateText.substring(0,
                                    dateText.length() - 1);
                        }
                        // The whole raw line is kept as one of the item's fields alongside the
                        // parsed date, amount and account.
                        DealItem dealItem = new DealItem(1L, selectedCategory.code,
                            amount, "", "", "", line, "", dateText, account);
                        fragment.entries.add(dealItem);
                    }
                    catch (Exception e) {
                    }
                }

                // Runs even when every line failed to parse, which clears the chart and empties
                // the list.
                fragment.updateChart();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.app = (MyApplication) this.getActivity().getApplication();
        // Starts from a US-locale number format and forces ',' as the grouping separator, so
        // amounts are grouped the same way whatever the device locale.
        this.amountFormat = (DecimalFormat) NumberFormat
            .getInstance(Locale.US);
        DecimalFormatSymbols symbols = this.amountFormat.getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        this.amountFormat.setDecimalFormatSymbols(symbols);
        SharedPreferences settings = this.getActivity()
            .getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        String merchants = settings.getString("PS_MERCHANTS", "");
        // A missing preference gives "" and skips the merchant map. Invalid JSON is ignored, so
        // the loop can stop partway and keep the merchants already added.
        if (!merchants.equals("")) {
            try {
                JSONObject merchantMap = new JSONObject(merchants)
                    .getJSONObject("2");
                Iterator iterator = merchantMap.keys();
                while (iterator.hasNext()) {
                    JSONObject item = merchantMap.getJSONObject((String) iterator.next());
                    String merchantCode = item.getString("1").trim();
                    String name = item.getString("3").trim();
                    this.merchantNames.put(merchantCode, name);
                }
            }
            catch (JSONException e) {
              
            }
        }

        this.adapter = new TransactionHistoryAdapter(this.getActivity(), this.app,
            this.visibleEntries, this.merchantNames, this.amountFormat);
        this.headerView = ((LayoutInflater)this.getActivity()
            .getSystemService("layout_inflater")).inflate(R.layout.chart, null, false);
        LinearLayout headerLayout = (LinearLayout) this.headerView.findViewById(R.id.screenDisplay);
        this.chart = (LineChart)this.headerView
            .findViewById(R.id.chart);
        // listView is set in onCreateView, which runs before this callback. The header must be
        // added before setAdapter so the chart sits on top of the list.
        this.listView.addHeaderView(this.headerView);
        this.listView.setAdapter(this.adapter);
        this.listView
            .setOnItemClickListener(new ListItemClickHandler(3, this));
        // Only a session with code -1 that already has cached transactions goes through
        // authenticateThenLoad; every other case shows the spinner and starts loading right away.
        if (TransactionsChartFragment.selectedCategory != null
                && TransactionsChartFragment.selectedCategory.code == -1
                && TransactionsChartFragment.cachedTransactions != null) {
            this.authenticateThenLoad();
        }
        else {
            this.setLoading(true);
            new ScreenTask(1, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[0]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 522: result of PasscodeActivity started from authenticateThenLoad()
        if (requestCode == 522) {
            if (this.app == null) {
                this.app = (MyApplication) this.getActivity()
                    .getApplication();
            }

            // Cancelling, or coming back without a non-empty passcode,
            // closes the whole activity rather than showing an empty list.
            if (resultCode == Activity.RESULT_OK && this.app != null && this.app.passcode != null
                    && this.app.passcode.length() > 0) {
                this.token = this.app.passcode;
                new ApiTask(this, this.token).execute(new Integer[0]);
            }
            else {
                this.getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getResources().getInteger(R.integer.bank_search_flag);
        this.lightFont = Typeface.createFromAsset(this.getActivity()
            .getAssets(), "fonts/Roboto-Light.ttf");
        this.regularFont = Typeface.createFromAsset(this.getActivity()
            .getAssets(), "fonts/Roboto-Regular.ttf");
        this.mediumFont = Typeface.createFromAsset(this.getActivity()
            .getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        View rootView = ((ViewGroup)inflater.inflate(R.layout.list_screen, container,
            false));
        this.listView = (ListView) rootView.findViewById(android.R.id.list);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.app == null) {
            this.app = (MyApplication) this.getActivity().getApplication();
        }

        // The flag is cleared before the reload starts, so several resumes trigger only one reload
        // per request.
        if (TransactionsChartFragment.refreshPending) {
            TransactionsChartFragment.refreshPending = false;
            new ScreenTask(1, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                new String[0]);
        }
    }

    /**
     * Must run on the main thread because it touches views and the adapter. It needs entries
     * already filled and chart already created in onActivityCreated.
     */
    public void updateChart() {
        // Appends without clearing; callers must clear visibleEntries first, as loadEntries does.
        this.visibleEntries.addAll(this.entries);
        
        this.chart.getAxisLeft().setEnabled(true);
        this.chart.getAxisRight().setEnabled(false);
        this.chart.getXAxis().setEnabled(true);
        this.chart.setBackgroundColor(Color.TRANSPARENT);
        this.chart.setDrawGridBackground(false);
        
        int axisColor = ContextCompat.getColor(this.getActivity(), R.color.font_color_large);
        this.chart.getXAxis().setAxisLineColor(axisColor);
        this.chart.getXAxis().setTextColor(axisColor);
        this.chart.getAxisLeft().setAxisLineColor(axisColor);
        this.chart.getAxisLeft().setTextColor(axisColor);
        this.chart.getAxisLeft().setGridColor(ContextCompat.getColor(this.getActivity(), R.color.font_color_large));
        this.chart.getXAxis().setDrawGridLines(false);
        this.chart.setDescription("");
        this.chart.setNoDataTextDescription("");
        this.chart.setDrawMarkerViews(false);
        this.chart.getXAxis().setDrawLabels(true);
        this.chart.getXAxis().setDrawAxisLine(true);
        this.chart.getXAxis().setAxisLineColor(ContextCompat.getColor(this.getActivity(), R.color.font_color_large));
        this.chart.getXAxis().setAxisLineColor(ContextCompat.getColor(this.getActivity(), R.color.font_color_large));
        this.chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        this.chart.setTouchEnabled(true);
        this.chart.setDragEnabled(true);
        this.chart.setScaleEnabled(true);
        this.chart.setPinchZoom(true);
        this.chart.getLegend().setEnabled(false);
        ArrayList xLabels = new ArrayList();
        ArrayList values = new ArrayList();
        ArrayList monthArrayList = new ArrayList();
        // Entries are stored newest first; the chart is drawn oldest first
        int xIndex = 0;
        int position;
        // Walks backwards so the oldest entry gets x index 0. With three entries, position 2 gets
        // x 0 and position 0 gets x 2.
        for (position = this.entries.size()-1; position >= 0; --position) {
            String dateLabel;
            if (TransactionsChartFragment.selectedCategory.code != -1) {
                dateLabel = com.google.android.gms.internal.measurement.AppUtils.formatDayMonth(((DealItem) this.entries.get(position)).phone);
            }
            else {
                Date parsedDate = new Date();
                SimpleDateFormat dateParser = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
                try {
                    parsedDate = dateParser.parse(((DealItem) this.entries.get(position)).phone);
                    Calendar c = Calendar.getInstance();
                    c.setTime(parsedDate);
                    // The label is the day of the month followed by the text AppUtils.dayOrdinalSuffix returns for
                    // that day, quoted in the pattern so it is printed literally.
                    CharSequence dayLabel = android.text.format.DateFormat.format("d'"
                            + com.google.android.gms.internal.measurement.AppUtils.dayOrdinalSuffix(c.get(Calendar.DATE)) + "'",
                            parsedDate.getTime());
                    CharSequence monthName = android.text.format.DateFormat.format("MMMM", parsedDate.getTime());
                    dateLabel = dayLabel.toString();
                }
                catch(ParseException e) {
                    e.toString();
                    dateLabel = ((DealItem) this.entries.get(position)).phone;
                }
            }

            // Amounts are narrowed to float for the chart, so very large values lose precision on
            // the chart only; the list still uses the double.
            float value = (float)((DealItem) this.entries.get(position)).rating;
            xLabels.add(dateLabel);
            values.add(new Entry(value, xIndex));
            xIndex++;
        }

        LineDataSet chartData = new LineDataSet(values, "");
        int lineColor = ContextCompat.getColor(this.getActivity(), R.color.font_color_large);
        ArrayList colors = new ArrayList();
        chartData.setColors(colors);
        colors.add(lineColor);
        lineColor = ContextCompat.getColor(this.getActivity(), R.color.font_color_large);
        colors = new ArrayList();
        chartData.setCircleColors(colors);
        colors.add(lineColor);
        chartData.setLineWidth(0.5f);
        chartData.setCircleRadius(2f);
        chartData.setDrawValues(false);
        ArrayList chartContents = new ArrayList();
        chartContents.add(chartData);
        LineData lineData = new LineData(xLabels, chartContents);
        this.chart.setData(lineData);
        this.chart.fitScreen();
        this.chart.invalidate();
        this.adapter.notifyDataSetChanged();
    }

    public void authenticateThenLoad() {
        // A saved passcode loads at once with no prompt; otherwise the passcode screen opens and
        // its result comes back in onActivityResult as request 522.
        if (!this.app.settings.postalCode.equals("")) {
            this.token = this.app.settings.postalCode;
            new ApiTask(this, this.token).execute(new Integer[0]);
        }
        else {
            this.startActivityForResult(new Intent(this.getActivity(),
                    PasscodeActivity.class), 522);
            this.getActivity().overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
        }
    }

    /**
     * Needs the fragment attached to an activity. The dialog cannot be dismissed by back or an
     * outside touch, so only RETRY (0) or CANCEL (1), handled by TransactionsErrorDialogClickListener, close it.
     */
    public static void showErrorDialog(TransactionsChartFragment fragment, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        View errorLayout = fragment.getActivity().getLayoutInflater()
                .inflate(R.layout.error_ambush, null);
        TextView messageView = (TextView)errorLayout.findViewById(R.id.error_label);
        TextView title = (TextView)errorLayout.findViewById(R.id.download_button);
        TextView errorBtn = (TextView)errorLayout.findViewById(R.id.login_button_sign_in);
        TextView cancelBtn = (TextView)errorLayout.findViewById(R.id.dialog_negative_button);
        DialogHelper.setTitleAndMessage(message, messageView, title, "Sorry");
        errorBtn.setText("RETRY");
        cancelBtn.setText("CANCEL");
        title.setTypeface(fragment.regularFont);
        messageView.setTypeface(fragment.lightFont);
        errorBtn.setTypeface(fragment.mediumFont);
        cancelBtn.setTypeface(fragment.mediumFont);
        fragment.errorDialog = DialogHelper.createDialog(messageView, 0.0f, 1.3f, builder, errorLayout);
        Window dialogWindow = fragment.errorDialog.getWindow();
        WindowManager.LayoutParams params = fragment.errorDialog
            .getWindow().getAttributes();
        params.gravity = android.view.Gravity.CENTER;
        dialogWindow.setAttributes(params);
        // Clears the dim flag so the screen behind stays undimmed while the dialog is shown.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        fragment.errorDialog.setCancelable(false);
        fragment.errorDialog.setCanceledOnTouchOutside(false);
               
        errorBtn.setOnClickListener(new TransactionsErrorDialogClickListener(fragment, 0));
        cancelBtn.setOnClickListener(new TransactionsErrorDialogClickListener(fragment, 1));
        fragment.errorDialog.show();
    }

    /**
     * When true, shows the list and hides the spinner, and shows the retry link only if there are
     * visible rows. When false, shows only the spinner. Any failure, such as a missing view, is
     * ignored.
     */
    public void setLoading(boolean loaded) {
        try {
            ProgressBar progressBar = (ProgressBar)this.getView()
                .findViewById(R.id.progress_bar);
            if (loaded) {
                this.listView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                if (!this.visibleEntries.isEmpty()) {
                    this.getView().findViewById(R.id.retrylink)
                        .setVisibility(View.VISIBLE);
                }
                else {
                    this.getView().findViewById(R.id.retrylink)
                        .setVisibility(View.GONE);
                }
            }
            else {
                this.listView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                this.getView().findViewById(R.id.retrylink)
                    .setVisibility(View.GONE);
            }
        }
        catch(Exception e) {
        }
    }
}
