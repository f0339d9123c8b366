/*
 * Shows one month's statement summary as a transaction list under a header with the account name,
 * credit and debit totals and two pie charts. The summary comes from the static account field,
 * which must be set before the fragment's activity is created; if it is null the hosting activity
 * is finished. The static filterMode decides which transactions reach the adapter.
 * onActivityCreated formats amounts, fills the header and calls drawPieChart once for credits and
 * once for debits before attaching the adapter.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

public class AccountSummaryFragment extends ListFragment {

    /**
     * US-locale formatter with a comma grouping separator, built in onActivityCreated and handed
     * to the adapter.
     */
    public DecimalFormat amountFormat;
    public MyApplication app;

    public HomeCardsAdapter adapter;

    public View headerView;

    /**
     * Filtered copy of the summary's transactions; it is cleared before each refill, so running
     * onActivityCreated again does not duplicate rows.
     */
    public final ArrayList<Transaction> transactions = new ArrayList<Transaction>();
    public ListView listView;

    /**
     * "+" keeps only credits and "-" only debits; any other value, including the default "+-",
     * keeps every transaction.
     */
    public static String filterMode = "+-";

    public Typeface lightTypeface;
    public Typeface regularTypeface;
    /**
     * Must be non-null when onActivityCreated runs, otherwise the host activity is finished.
     */
    public static StatementMonthSummary account;

    public AccountSummaryFragment() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded here because both the header text views and the chart center text in drawPieChart
        // use these typefaces.
        lightTypeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        regularTypeface = Typeface.createFromAsset(this.getActivity().getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The layout must hold a ListView with android.R.id.list, which ListFragment looks up as
        // its list.
        View v = (ViewGroup) inflater.inflate(R.layout.fragment_account_summary, container, false);

        listView = (ListView) v.findViewById(android.R.id.list);

        return v;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        app = (MyApplication) getActivity().getApplication();
        SharedPreferences prefs = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();

        // Example: 1234567.5 formats as "1,234,567.5", since the default NumberFormat keeps up to
        // three fraction digits.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);
        DecimalFormatSymbols decimalFormatSymbols = df.getDecimalFormatSymbols();
        decimalFormatSymbols.setGroupingSeparator(',');
        df.setDecimalFormatSymbols(decimalFormatSymbols);
        amountFormat = df;

        // Without a summary there is nothing to show, so the activity closes and the rest of setup
        // is skipped.
        if (account == null) {
            getActivity().finish();
            return;
        }

        transactions.clear();

        // Each transaction's sign must be non-null for these equals calls.
        if (filterMode.equals("+")) {
            for (Transaction transaction : account.transactions) {
                if (transaction.sign.equals("+")) {
                    transactions.add(transaction);
                }
            }
        } else if (filterMode.equals("-")) {
            for (Transaction transaction : account.transactions) {
                if (transaction.sign.equals("-")) {
                    transactions.add(transaction);
                }
            }
        } else {
            transactions.addAll(account.transactions);
        }

        adapter = new HomeCardsAdapter(getActivity(), transactions, amountFormat);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, because the header goes into the list through addHeaderView
        // rather than into a container.
        headerView = inflater.inflate(R.layout.account_summary_header, null, false);

        TextView accountTitle = (TextView) headerView.findViewById(R.id.account_title);
        TextView creditAmount = (TextView) headerView.findViewById(R.id.credit_amount);
        TextView debitAmount = (TextView) headerView.findViewById(R.id.debit_amount);

        PieChart creditChart = (PieChart) headerView.findViewById(R.id.credit_chart);
        PieChart debitChart = (PieChart) headerView.findViewById(R.id.debit_chart);

        accountTitle.setTypeface(lightTypeface);
        creditAmount.setTypeface(regularTypeface);
        debitAmount.setTypeface(regularTypeface);

        accountTitle.setText(account.name.toUpperCase());
        // Both totals are prefixed with the country currency from AppUtils and a space.
        creditAmount.setText(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(app) + " " + amountFormat.format(account.creditTotal));
        debitAmount.setText(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(app) + " " + amountFormat.format(account.debitTotal));

        drawPieChart(creditChart, account, true);
        drawPieChart(debitChart, account, false);

        this.getListView();

        // The header is added before setAdapter; on API levels below 19, ListView throws
        // IllegalStateException if this order is reversed.
        getListView().addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (app == null) {
            app = (MyApplication) getActivity().getApplication();
        }
    }

    /**
     * Draws a two-slice ring: this side's total in green for credit or red for debit, set against
     * the rest of credit plus debit in white, with this side's share as center text. Touch,
     * rotation, slice text and legend are all turned off.
     */
    public final void drawPieChart(PieChart chart, StatementMonthSummary acctSummary, boolean isCredit) {

        chart.setUsePercentValues(false);
        chart.setDrawSliceText(false);

        int centerColor;
        double centerColorValue;
        double centerValuesTotal;
        if (isCredit) {
            centerColor = ContextCompat.getColor(this.getActivity(), R.color.sc_green);
            centerColorValue = acctSummary.creditTotal;
            centerValuesTotal = acctSummary.debitTotal + centerColorValue;
        } else {
            centerColor = ContextCompat.getColor(this.getActivity(), R.color.sc_red);
            centerColorValue = acctSummary.debitTotal;
            centerValuesTotal = acctSummary.creditTotal + centerColorValue;
        }

        // Example: credit 300 and debit 100 give 300 / 400 = 0.75, shown as "75%" on the credit
        // chart and "25%" on the debit chart; if both totals are 0 the division gives NaN, and
        // Math.round returns 0, so "0%".
        double centerColorValuePercent = centerColorValue / centerValuesTotal;
        centerColorValuePercent = centerColorValuePercent * 100;

        chart.setCenterTextSize(20f);
        chart.setCenterText("" + Math.round(centerColorValuePercent) + "%");
        chart.setDrawCenterText(true);
        chart.setCenterTextColor(centerColor);
        chart.setCenterTextTypeface(lightTypeface);

        // Hole radius is a percent of the chart radius, so 96 leaves a thin ring.
        chart.setHoleRadius(96f); //hole radius

        Legend legend = chart.getLegend();
        legend.setEnabled(false);


        chart.setDescription("");

        chart.setRotationEnabled(false); //disable rotation via touch
        chart.setTouchEnabled(false);

        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {
            }

            @Override
            public void onNothingSelected() {

            }
        });

        List<Entry> entries = new ArrayList<Entry>();
        List<String> labels = new ArrayList<String>();

        List<Integer> colors = new ArrayList<Integer>(); //color setting
        colors.clear();

        float totalValues;
        float value;
        // Totals are narrowed to float for the entries; the second slice is the total minus this
        // side, which equals the other side's total.
        totalValues = (float) (acctSummary.creditTotal + acctSummary.debitTotal);

        if (isCredit) {
            value = (float) acctSummary.creditTotal;
            colors.add(ContextCompat.getColor(this.getActivity(), R.color.sc_green));

            labels.add("CREDIT");
        } else {
            value = (float) acctSummary.debitTotal;
            colors.add(ContextCompat.getColor(this.getActivity(), R.color.sc_red));

            labels.add("DEBIT");
        }

        colors.add(ContextCompat.getColor(this.getActivity(), R.color.white));
        // Labels pair with the entries' x indices 0 and 1; the second label is never drawn,
        // because slice text and the legend are disabled.
        labels.add("NaN");


        entries.add(new Entry(value, 0));
        entries.add(new Entry(totalValues - value, 1));

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0f);

        dataSet.setColors(colors);

        PieData pieData = new PieData(labels, dataSet);
        chart.setData(pieData);
        pieData.notifyDataChanged();
        // Passing null clears any highlighted slice.
        chart.highlightValues(null);

        chart.invalidate();

        Legend chartLegend = chart.getLegend();
        chartLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        chartLegend.setForm(Legend.LegendForm.SQUARE);
        chartLegend.setFormToTextSpace(15.0f);
        chartLegend.setFormSize(12f);

        chart.invalidate();
    }

}
