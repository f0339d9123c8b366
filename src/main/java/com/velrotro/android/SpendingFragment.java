/*
 * Shows spending per category for one period as a list with a pie chart header, built from data
 * that DashboardActivity shares through static fields. newInstance puts the period id in the
 * arguments, onCreate reads it back, and onCreateView finds the list. onActivityCreated does the
 * work: it zeroes every category's totals, adds the period's DealItem ratings into them, keeps the
 * categories with a non-zero sum in transactions, and feeds that array to both the adapter and the
 * chart. The grand total is also written back to DashboardActivity.dateRange.amount.
 */
package com.velrotro.android;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;

import com.google.android.gms.internal.clearcut.FieldUtils;
import app.tasks.ListItemClickHandler;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class SpendingFragment extends Fragment {
    public MyApplication app;
    /**
     * entries, labels and accountIds are filled in the same loop, so position i in each list
     * refers to the same category.
     */
    public final ArrayList entries = new ArrayList();
    public final ArrayList labels = new ArrayList();
    public final ArrayList accountIds = new ArrayList();
    public PieChart pieChart;
    public ListView listView;
    public TextView totalText;
    public TransactionListAdapter adapter;
    public DecimalFormat amountFormat;

    /**
     * Holds the categories with a non-zero sum, keyed by category code. It is passed to the
     * adapter and rebuilt on each onActivityCreated.
     */
    public final SparseArray transactions = new SparseArray();
    /**
     * 1 selects the first period key, 2 the second, and any other value sums every period.
     */
    public long periodid;
    public double totalAmount;

    public Typeface mediumTypeface;


    /**
     * selectedCategory is static and must be set before the activity starts. Any failure is dropped
     * and nothing opens.
     */
    public static void openAccountList(SpendingFragment spendingFragment) {
        try {
            TransactionsChartFragment.selectedCategory = new MenuItemModel(0, 0, 0, "", R.color.field_highlight_background, R.drawable.bg_icon_text);
            spendingFragment.startActivity(new Intent(spendingFragment.getActivity(), AccountActivityListActivity.class));
            // overridePendingTransition comes right after startActivity so the slide applies to
            // that launch.
            spendingFragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        } catch (Exception e) {
            e.toString();
        }

    }

    /**
     * The period id travels in the arguments bundle under "PERIODID" and is read back in onCreate.
     */
    public static SpendingFragment newInstance(long periodId) {
        SpendingFragment fragment = new SpendingFragment();
        Bundle args = new Bundle();
        args.putLong("PERIODID", periodId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Uses US symbols with ',' grouping, so 1234.5 formats as "1,234.5" whatever the device
        // locale.
        DecimalFormatSymbols symbols = (this.amountFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US)).getDecimalFormatSymbols();
        symbols.setGroupingSeparator(',');
        this.amountFormat.setDecimalFormatSymbols(symbols);
        this.app = (MyApplication) this.getActivity().getApplication();
        this.adapter = new TransactionListAdapter(this.getActivity(), this.app, this.transactions, this.amountFormat);
        LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService("layout_inflater");
        View header = inflater.inflate(R.layout.view_spending_header, null, false);
        this.pieChart = (PieChart) header.findViewById(R.id.chart);
        this.totalText = (TextView) header.findViewById(R.id.total_spending);
        this.totalText.setTypeface(this.mediumTypeface);
        // The header holding the chart and the total is added before setAdapter, which older
        // Android versions require for header views.
        this.listView.addHeaderView(header);
        Set periodKeySet = DashboardActivity.reverseSortedMap.keySet();
        ArrayList periodKeys = new ArrayList(periodKeySet);
        this.totalAmount = 0.0D;

        int index;
        // The category models are shared static objects, so rate and lastUpdated are zeroed first.
        // Without this, each run would add onto the sums left by the previous one.
        for (index = 0; index < DashboardActivity.sparseTransactions.size(); ++index) {
            MenuItemModel category = (MenuItemModel) DashboardActivity.sparseTransactions.get(DashboardActivity.sparseTransactions.keyAt(index));
            category.rate = 0;
            category.lastUpdated = 0;
        }

        // Each item's kind must have a model in sparseTransactions. Example: ratings 20 and 5 of
        // kind 3 and 10 of kind 7 give totalAmount 35, category 3 rate 25 with lastUpdated 2, and
        // category 7 rate 10 with lastUpdated 1.
        if (this.periodid == 1L) {
            index = 0;
            for (DealItem item : (ArrayList<DealItem>) DashboardActivity.reverseSortedMap.get(periodKeys.get(index))) {
                this.totalAmount += item.rating;
                MenuItemModel categoryTotal = (MenuItemModel) DashboardActivity.sparseTransactions.get(item.kind);
                categoryTotal.rate += item.rating;
                categoryTotal.lastUpdated += 1;
            }

            TextView spendingTotalValue = this.totalText;
            StringBuilder sb = new StringBuilder();
            FieldUtils.appendCurrency(this.app, sb, " ");
            Object firstPeriodTotal = DashboardActivity.reverseSortedMapSecond.get(periodKeys.get(0));
            spendingTotalValue.setText(sb.append(firstPeriodTotal).toString());
        } else if (this.periodid == 2L && DashboardActivity.reverseSortedMap.size() > 1) {
            index = 1;
            for (DealItem item : (ArrayList<DealItem>) DashboardActivity.reverseSortedMap.get(periodKeys.get(index))) {
                this.totalAmount += item.rating;
                MenuItemModel categoryTotal = (MenuItemModel) DashboardActivity.sparseTransactions.get(item.kind);
                categoryTotal.rate += item.rating;
                categoryTotal.lastUpdated += 1;
            }
            TextView spendingTotalValue = this.totalText;
            StringBuilder sb = new StringBuilder();
            FieldUtils.appendCurrency(this.app, sb, " ");
            Object secondPeriodTotal = DashboardActivity.reverseSortedMapSecond.get(periodKeys.get(1));
            spendingTotalValue.setText(sb.append(secondPeriodTotal).toString());
        } else {
            for (Object key : periodKeys) {
                String periodKey = (String) key;
                ArrayList<DealItem> periodItems = (ArrayList<DealItem>) DashboardActivity.reverseSortedMap.get(periodKey);
                Iterator iter = periodItems.iterator();

                while (iter.hasNext()) {
                    DealItem item = (DealItem) iter.next();
                    this.totalAmount += item.rating;

                    MenuItemModel model = (MenuItemModel) DashboardActivity.sparseTransactions.get(item.kind);
                    model.rate += item.rating;
                    model.lastUpdated += 1;
                }
            }
        }

        // Cleared before refilling so that categories from an earlier call do not remain.
        this.transactions.clear();

        for (int i = 0; i < DashboardActivity.sparseTransactions.size(); ++i) {
            int k = DashboardActivity.sparseTransactions.keyAt(i);
            MenuItemModel category = (MenuItemModel) DashboardActivity.sparseTransactions.get(k);
            // Only categories with a non-zero sum get a list row and a slice. The key used is the
            // category's code, not its sparseTransactions key.
            if (category.rate != 0.0D) {
                this.transactions.put(category.code, category);
            }
        }


        this.listView.setAdapter(this.adapter);
        TextView totalView = this.totalText;
        StringBuilder totalBuilder = new StringBuilder();
        FieldUtils.appendCurrency(this.app, totalBuilder, " ");
        FieldUtils.appendAmountAndShow(this.amountFormat, this.totalAmount, totalBuilder, totalView);
        // This setText runs after the amount calls above, so the header label ends as "Spending".
        // The formatted total appears as the chart's center text.
        this.totalText.setText("Spending");
        DashboardActivity.dateRange.amount = this.totalAmount;
        this.pieChart.setUsePercentValues(false);
        this.pieChart.setCenterTextSize(20.0F);
        this.pieChart.setDrawCenterText(true);
        PieChart dashboardPieChart = this.pieChart;
        StringBuilder centerText = new StringBuilder();
        String formattedTotal = this.amountFormat.format(this.totalAmount);
        dashboardPieChart.setCenterText(centerText.append(formattedTotal).toString());
        this.pieChart.setHoleRadius(54.0F);
        this.pieChart.setDescription("");
        this.pieChart.setDrawHoleEnabled(true);
        this.pieChart.setRotationAngle(0.0F);
        this.pieChart.setRotationEnabled(true);
        this.pieChart.setOnChartValueSelectedListener(new MarkerClickCallback(14, this));
        this.entries.clear();
        this.labels.clear();
        this.accountIds.clear();

        int entryIndex = 0;
        // SparseArray iterates keys in ascending order, so slices, labels and accountIds follow
        // ascending category code, and entryIndex always equals j.
        for (int j = 0; j < this.transactions.size(); ++j) {
            MenuItemModel category = (MenuItemModel) this.transactions.get(this.transactions.keyAt(j));
            this.labels.add(category.label);
            float value = (float) category.rate;
            this.entries.add(new Entry(value, entryIndex));
            this.accountIds.add(category.code);
            ++entryIndex;
        }

        PieDataSet dataSet = new PieDataSet(this.entries, "");
        dataSet.setSliceSpace(8.0F);
        ArrayList colors = new ArrayList();
        // The library's color array is boxed into a list for setColors.
        for (int c : ColorTemplate.COLORFUL_COLORS) {
            colors.add(c);
        }

        dataSet.setColors(colors);
        PieData pieData = new PieData(this.labels, dataSet);
        this.pieChart.setData(pieData);
        // Clears any highlight left from earlier data before the chart redraws with the new data
        // set.
        this.pieChart.highlightValues(null);
        this.pieChart.invalidate();
        this.pieChart.notifyDataSetChanged();
        this.pieChart.invalidate();
        this.listView.setOnItemClickListener(new ListItemClickHandler(10, this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Reads the id that newInstance stored. If the key is missing, getLong returns 0, which
        // sums every period.
        this.periodid = getArguments().getLong("PERIODID");
        Typeface.createFromAsset(this.getActivity().getAssets(),"fonts/Roboto-Light.ttf");
        Typeface.createFromAsset(this.getActivity().getAssets(),"fonts/Roboto-Medium.ttf");
        // Set here so it is ready when onActivityCreated styles the total text.
        this.mediumTypeface = Typeface.createFromAsset(this.getActivity().getAssets(),"fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.fragment_spending, container, false);
        // listView must be set here, because onActivityCreated adds the header to it.
        this.listView = (ListView) container.findViewById(android.R.id.list);
        return container;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Fetches app again only if onActivityCreated has not already set it.
        if (this.app == null) {
            this.app = (MyApplication) this.getActivity().getApplication();
        }

    }
}
