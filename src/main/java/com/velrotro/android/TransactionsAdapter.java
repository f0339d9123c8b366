/*
 * Feeds an expandable list in which each group is a StatementMonthSummary and its children are
 * that summary's transactions. Group rows show the upper-cased name and the credit and debit
 * totals with a currency. They also show two ring charts, built by setupPieChart, giving each
 * total's share of credit plus debit. Child rows show a transaction's description, reformatted
 * date, sign icon and amount. Both kinds of row reuse inflated views through holder objects stored
 * in the view tag, and openTransactions passes a summary to TransactionsActivity through a static
 * field.
 */
package com.velrotro.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public final class TransactionsAdapter extends BaseExpandableListAdapter {
    public final MyApplication app;
    public final Typeface lightFont;
    /**
     * The adapter's own copy of the caller's list: later adds or removes on the caller's list do
     * not reach the adapter, but the summaries inside are shared.
     */
    public final ArrayList groups = new ArrayList();
    public final DecimalFormat amountFormat;
    public final Context context;
    public final Typeface regularFont;

    /**
     * Both fonts are loaded once here and reused on every bind. The regular font comes from a
     * helper, while the light font is read straight from assets.
     */
    public TransactionsAdapter(FragmentActivity context, MyApplication myApplication, ArrayList groups, DecimalFormat decimalFormat) {
        this.context = context;
        this.groups.addAll(groups);
        this.app = myApplication;
        this.regularFont = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.groups.size();
        this.amountFormat = decimalFormat;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are addressed by group index, then by index within that group's transactions; a
        // position out of range throws IndexOutOfBoundsException.
        return ((StatementMonthSummary) this.groups.get(groupPosition)).transactions.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a child id is unique only inside its own group.
        return (long) childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        StatementTransactionViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_home_cards_3, viewGroup, false);
            holder = new StatementTransactionViewHolder();
            TextView itemAmountView = (TextView) view.findViewById(R.id.item_amount);
            holder.amountView = (TextView) view.findViewById(R.id.item_amount);
            holder.titleView = (TextView) view.findViewById(R.id.day_label);
            TextView monthTextView = (TextView) view.findViewById(R.id.month_text);
            holder.subtitleView = (TextView) view.findViewById(R.id.amount_input);
            TextView amountLabelView = (TextView) view.findViewById(R.id.amount_label_view);
            holder.iconView = (ImageView) view.findViewById(R.id.item_icon_view);
            view.setTag(holder);
        } else {
            holder = (StatementTransactionViewHolder) view.getTag();
        }
        holder.amountView.setTypeface(this.regularFont);
        holder.titleView.setTypeface(this.regularFont);
        holder.subtitleView.setTypeface(this.regularFont);
        Transaction transaction = ((StatementMonthSummary) this.groups.get(groupPosition)).transactions.get(childPosition);
        // Only a sign of exactly "+" picks the first icon; any other sign, including "-", gets the
        // second.
        holder.iconView.setImageResource(transaction.sign.equals("+") ? R.drawable.ic_homecardsadapter : R.drawable.ic_homecardsadapter_2);
        // The view held as amountView shows the description, not the amount.
        holder.amountView.setText(transaction.description);
        StringBuilder dateBuilder = new StringBuilder("");
        String date = transaction.date;
        // Dates are read as eight-digit year, month and day strings and shown as full weekday,
        // short month and day, then upper-cased. If parsing fails, the raw string is kept and
        // still upper-cased.
        DateFormat format = com.google.android.gms.internal.clearcut.FieldUtils.dateFormat("yyyyMMdd");
        try {
            date = android.text.format.DateFormat.format("EEEE MMM dd", format.parse(date).getTime()).toString();
        } catch (ParseException e) {
            // The raw date is shown when it cannot be parsed.
        }
        holder.titleView.setText(dateBuilder.append(date.toUpperCase()).toString());
        // The amount text starts with the transaction's own currency and a space; the helper gets
        // the format, the amount, this prefix and the target view.
        StringBuilder amountBuilder = new StringBuilder().append(transaction.currency).append(" ");
        com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(this.amountFormat, transaction.amount, amountBuilder, holder.subtitleView);
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return ((StatementMonthSummary) this.groups.get(groupPosition)).transactions.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return (StatementMonthSummary) this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ChartViews chartViews;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_transactions, viewGroup, false);
            chartViews = new ChartViews();
            chartViews.labelView = (TextView) view.findViewById(R.id.label_view);
            chartViews.amountView = (TextView) view.findViewById(R.id.amount_view);
            chartViews.percentView = (TextView) view.findViewById(R.id.percent_view);
            chartViews.firstChart = (PieChart) view.findViewById(R.id.first_chart);
            chartViews.secondChart = (PieChart) view.findViewById(R.id.second_chart);
            view.setTag(chartViews);
        } else {
            chartViews = (ChartViews) view.getTag();
        }
        chartViews.labelView.setTypeface(this.lightFont);
        chartViews.amountView.setTypeface(this.regularFont);
        chartViews.percentView.setTypeface(this.regularFont);
        StatementMonthSummary accountSummary = (StatementMonthSummary) this.groups.get(groupPosition);
        chartViews.labelView.setText(accountSummary.name.toUpperCase());
        StringBuilder creditBuilder = new StringBuilder();
        // The credit prefix comes from appendCurrency with the app, while the debit prefix uses
        // the app's settings currency through currencyOrDefault, so the two are built on separate
        // paths.
        com.google.android.gms.internal.clearcut.FieldUtils.appendCurrency(this.app, creditBuilder, " ");
        com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(this.amountFormat, accountSummary.creditTotal, creditBuilder, chartViews.amountView);
        StringBuilder debitBuilder = new StringBuilder().append(com.google.android.gms.internal.measurement.AppUtils.currencyOrDefault(this.app.settings.currency))
                .append(" ");
        com.google.android.gms.internal.clearcut.FieldUtils.appendAmountAndShow(this.amountFormat, accountSummary.debitTotal, debitBuilder, chartViews.percentView);
        // The first chart shows the credit share and the second shows the debit share.
        setupPieChart(chartViews.firstChart, accountSummary, true);
        setupPieChart(chartViews.secondChart, accountSummary, false);
        // Listeners are recreated on each bind, so a recycled row never keeps an earlier group's
        // summary. Codes 0 to 3 mark the first chart, second chart, credit total and debit total.
        chartViews.firstChart.setOnClickListener(new SummaryClickListener(this, accountSummary, 0));
        chartViews.secondChart.setOnClickListener(new SummaryClickListener(this, accountSummary, 1));
        chartViews.amountView.setOnClickListener(new SummaryClickListener(this, accountSummary, 2));
        chartViews.percentView.setOnClickListener(new SummaryClickListener(this, accountSummary, 3));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Hands the summary over through the static AccountSummaryFragment.account field, then starts
     * TransactionsActivity with a plain intent. The field must be set before startActivity, and it
     * stays set afterwards.
     */
    public static void openTransactions(TransactionsAdapter adapter, StatementMonthSummary accountSummary) {
        adapter.getClass();
        AccountSummaryFragment.account = accountSummary;
        adapter.context.startActivity(new Intent(adapter.context, TransactionsActivity.class));
    }

    // Draws a two-slice chart: the credit (or debit) share against the rest of the total.
    public final void setupPieChart(PieChart pieChart, StatementMonthSummary accountSummary, boolean showCredit) {
        pieChart.setUsePercentValues(false);
        pieChart.setDrawSliceText(false);
        pieChart.setCenterTextSize(20.0f);
        pieChart.setDrawCenterText(true);
        Context context = this.context;
        int i;
        double shownAmount;
        double total;
        // The percentage is the shown total over credit plus debit. Credit 300 and debit 100 give
        // 300 / 400 * 100 = 75, so the credit chart shows "75%" and the debit chart "25%". With
        // both totals at 0 the division yields NaN, and Math.round(NaN) is 0, so "0%" is shown.
        if (showCredit) {
            i = ContextCompat.getColor(context, R.color.field_highlight_background);
            shownAmount = accountSummary.creditTotal;
            total = accountSummary.debitTotal + shownAmount;
        } else {
            i = ContextCompat.getColor(context, R.color.field_error_background);
            shownAmount = accountSummary.debitTotal;
            total = accountSummary.creditTotal + shownAmount;
        }
        pieChart.setCenterText(Math.round(shownAmount / total * 100.0d) + "%");
        pieChart.setCenterTextColor(i);
        pieChart.setCenterTextTypeface(this.lightFont);
        // A 96 percent hole leaves only a thin ring around the centre text.
        pieChart.setHoleRadius(96.0f);
        pieChart.getLegend().setEnabled(false);
        pieChart.setDescription("");
        pieChart.setRotationEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.setOnChartValueSelectedListener(new MarkerClickCallback(7, this));
        ArrayList entries = new ArrayList();
        ArrayList labels = new ArrayList();
        ArrayList colors = new ArrayList();
        colors.clear();
        double credit = accountSummary.creditTotal;
        double debit = accountSummary.debitTotal;
        // The slice total is recomputed as a float, separately from the double total used for the
        // percentage.
        float sliceTotal = (float) (credit + debit);
        float value;
        String label;
        if (showCredit) {
            value = (float) credit;
            colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.field_highlight_background)));
            label = "CREDIT";
        } else {
            value = (float) debit;
            colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.field_error_background)));
            label = "DEBIT";
        }
        // The second colour belongs to the remainder slice in both charts.
        colors.add(Integer.valueOf(ContextCompat.getColor(context, R.color.transaction_chart_color)));
        labels.add(label);
        labels.add("NaN");
        // Two entries at indexes 0 and 1 hold the shown total and the remainder; in the example
        // above, the credit chart gets 300 and 100.
        entries.add(new Entry(value, 0));
        entries.add(new Entry(sliceTotal - value, 1));
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0.0f);
        dataSet.setColors(colors);
        PieData pieData = new PieData(labels, dataSet);
        // setData, notifyDataChanged, clearing highlights with null and invalidate run in this
        // order, so the chart redraws from the new entries with nothing selected.
        pieChart.setData(pieData);
        pieData.notifyDataChanged();
        pieChart.highlightValues(null);
        pieChart.invalidate();
        Legend legend = pieChart.getLegend();
        legend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormToTextSpace(15.0f);
        legend.setFormSize(12.0f);
        pieChart.invalidate();
    }
}
