/*
 * Lists spending categories, one row per MenuItemModel in a SparseArray, showing its label, a
 * currency-prefixed sum, a transaction count and an icon background. The constructor replaces the
 * static transactions array, so every instance reads whatever array the most recent constructor
 * received. Rows are looked up by index with valueAt, not by key, so they follow the array's key
 * order.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.internal.clearcut.FieldUtils;

import java.text.DecimalFormat;

public final class TransactionListAdapter extends BaseAdapter {
    // Transactions shown by this adapter, shared by all instances.
    public static SparseArray transactions = new SparseArray();

    public Context context;

    /**
     * Row layout, set to spending_category_item by the constructor.
     */
    public int layoutRes;
    public MyApplication app;
    /**
     * The light font is used for the count line, and the regular font for the label and the sum.
     */
    public Typeface countFont;
    public Typeface labelFont;
    public DecimalFormat amountFormat;

    /**
     * The spending screen's category list: the categories (MenuItemModel by code) become the shared
     * list this adapter shows, and each row formats its sum with the app's currency and the format.
     */
    public TransactionListAdapter(Context context, MyApplication app, SparseArray categories, DecimalFormat amountFormat) {
        this.context = context;
        this.app = app;
        transactions = categories;
        this.amountFormat = amountFormat;
        this.layoutRes = R.layout.spending_category_item;
        this.countFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        this.labelFont = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    @Override
    public int getCount() {
        return transactions.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem reads by index, as getView does.
        return transactions.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the shared array changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        QuadViewHolder quadViewHolder;
        // New rows look up four views once and cache them in the tag; recycled rows take them back
        // from the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, viewGroup, false);
            quadViewHolder = new QuadViewHolder();
            quadViewHolder.fourthText = view.findViewById(R.id.thumbnail);
            quadViewHolder.firstText = view.findViewById(R.id.dialog_message_text);
            quadViewHolder.secondText = view.findViewById(R.id.amount_input);
            quadViewHolder.thirdText = view.findViewById(R.id.dialog_title_text);
            view.setTag(quadViewHolder);
        } else {
            quadViewHolder = (QuadViewHolder) view.getTag();
        }
        quadViewHolder.secondText.setTypeface(labelFont);
        quadViewHolder.firstText.setTypeface(countFont);
        quadViewHolder.thirdText.setTypeface(labelFont);
        // The cast fails with ClassCastException if the array holds anything other than
        // MenuItemModel.
        MenuItemModel menuItemModel = (MenuItemModel) transactions.valueAt(position);
        quadViewHolder.thirdText.setText(menuItemModel.label);
        StringBuilder amountBuilder = new StringBuilder();
        FieldUtils.appendCurrency(app, amountBuilder, " ");
        // rate holds the category's sum and is shown after the currency prefix.
        FieldUtils.appendAmountAndShow(amountFormat, menuItemModel.rate, amountBuilder, quadViewHolder.secondText);
        // lastUpdated holds the count, and only exactly 1 takes the singular, e.g. 1 gives "1
        // transaction", 1200 gives "1,200 transactions" in a comma-grouping locale, and 0 gives "0
        // transactions".
        if (menuItemModel.lastUpdated == 1) {
            quadViewHolder.firstText.setText(String.format("%,d", new Object[]{Long.valueOf(menuItemModel.lastUpdated)}) + " transaction");
        } else {
            quadViewHolder.firstText.setText(String.format("%,d", new Object[]{Long.valueOf(menuItemModel.lastUpdated)}) + " transactions");
        }
        // iconRes is set as the thumbnail's background rather than as an image source.
        quadViewHolder.fourthText.setBackgroundResource(menuItemModel.iconRes);
        return view;
    }
}
