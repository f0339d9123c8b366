package com.velrotro.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.google.android.gms.internal.measurement.AppUtils;

import java.util.ArrayList;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.ListFragment;

/**
 * Shows a line chart of the prices in history as the header row of this fragment's list. The data
 * is loaded by the MultiModeAsyncTask started at the end of onActivityCreated.
 */
public class StockDetailsFragment extends ListFragment
{
    public static final int DEFAULT_COUNT = 0;

    public View rootView;
    public AlertDialog errorDialog;
    public LineChart chart;
    public MyApplication app;
    public PortfolioListAdapter chartAdapter;
    public final ArrayList filteredItems = new ArrayList<>();
    /**
     * showHistory reads the date and price of every item here, in list order.
     */
    public final ArrayList<StockItem> history = new ArrayList<>();

    /**
     * Entry i pairs with label i, so xVals and yVals always have as many items as history. An
     * empty history gives a data set with no entries. The view is made visible before the chart
     * data is built.
     */
    public static void showHistory(final StockDetailsFragment self)
    {
        self.rootView.setVisibility(View.VISIBLE);

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList yVals = new ArrayList<>();
        for (int i = 0; i < self.history.size(); i++)
        {
            String date = AppUtils.formatDayMonth(self.history.get(i).date);

            // The cast to float keeps about seven significant digits. For example, 1234567.89 is
            // plotted as 1234567.875.
            float closingPrice = (float) self.history.get(i).price;
            xVals.add(date);

            yVals.add(new Entry(closingPrice, i));
        }

        LineDataSet lineDataSet = new LineDataSet(yVals, "Stock price (Ksh)");
        int white = ContextCompat.getColor(self.getActivity(), android.R.color.white);
        ArrayList colors = new ArrayList<>();
        lineDataSet.setColors(colors);
        colors.add(Integer.valueOf(white));
        int circleColor = ContextCompat.getColor(self.getActivity(), android.R.color.white);
        lineDataSet.setCircleColor(circleColor);
        lineDataSet.setLineWidth(.5f);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.setDrawValues(false);

        ArrayList dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        LineData chartData = new LineData(xVals, dataSets);

        // The new data is set before invalidate, so the redraw uses it.
        self.chart.setData(chartData);

        self.chart.fitScreen();
        self.chart.getLegend().setEnabled(false);
        self.chart.invalidate();
    }

    @Override
    public final void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);

        app = (MyApplication) getActivity().getApplication();
        SharedPreferences settings = getActivity().getSharedPreferences("lukalaKOCELAKCBMeBankPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        chartAdapter = new PortfolioListAdapter(1, getActivity(), app, filteredItems);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // There is no parent at inflation because this view is added as a list header below, not
        // into a container.
        rootView = inflater.inflate(R.layout.view_chart, null, false);

        chart = (LineChart) rootView.findViewById(R.id.view_chart);
        chart.getAxisLeft().setEnabled(true);
        chart.getAxisRight().setEnabled(false);
        chart.getXAxis().setEnabled(true);

        chart.setBackgroundColor(0x00000000);

        chart.setDrawGridBackground(false);
        chart.getXAxis().setAxisLineColor(Color.WHITE);
        chart.getXAxis().setTextColor(Color.WHITE);
        chart.getAxisLeft().setAxisLineColor(Color.WHITE);
        chart.getAxisLeft().setTextColor(Color.WHITE);
        chart.getAxisLeft().setGridColor(Color.WHITE);
        chart.getXAxis().setDrawGridLines(false);
        chart.setDescription("");
        chart.setNoDataTextDescription("No data");
        chart.setDrawMarkerViews(false);
        chart.getXAxis().setDrawLabels(true);
        chart.getXAxis().setDrawAxisLine(true);

        chart.getXAxis().setAxisLineColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        chart.getXAxis().setAxisLineColor(ContextCompat.getColor(getActivity(), android.R.color.white));

        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(true);

        chart.getAxisLeft().setStartAtZero(false);

        chart.getLegend().setEnabled(false);

        // The chart is shown as the header of the list
        getListView().addHeaderView(rootView);
        setListAdapter(chartAdapter);

        // The load starts only after the chart and list header exist.
        new MultiModeAsyncTask(this, 0).execute(new String[0]);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Light.ttf");
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // This local rootView hides the field of the same name. The chart view is a separate
        // inflation, made in onActivityCreated.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_chart, container, false);
        return rootView;
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        if (app == null) app = ((MyApplication) getActivity().getApplication());
    }
}
