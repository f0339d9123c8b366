package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Serves two row layouts from one list of StockItem: viewType 1 selects the second layout, any
 * other value selects the first. getCount, getItem and getItemId give the same result for both.
 */
public final class PortfolioListAdapter extends BaseAdapter {

    public final Typeface accentTypeface;
    public final MyApplication app;
    public final Context context;
    public final ArrayList items;
    public final int layoutResId;
    public final Typeface lightTypeface;
    public final Typeface regularTypeface;
    public final int viewType;

    /**
     * The items list is kept by reference and never copied, so changes the caller makes show up
     * after notifyDataSetChanged. A null list is accepted here, but getCount would then throw.
     */
    public PortfolioListAdapter(int viewType, androidx.fragment.app.FragmentActivity context, MyApplication app, ArrayList items) {
        super();
        this.viewType = viewType;
        new ArrayList<>();
        this.context = context;
        this.items = items;
        this.app = app;
        // Each branch assigns all three typeface fields and layoutResId, as the final fields
        // require. The roles differ: accentTypeface is Roboto-Thin in the first layout and
        // Roboto-Medium in the second.
        if (viewType != 1) {
            layoutResId = R.layout.item_card_row_alt;
            regularTypeface = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Regular.ttf");
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
            accentTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Thin.ttf");
        } else {
            layoutResId = R.layout.item_portfolio_list;
            accentTypeface = com.google.android.gms.internal.clearcut.FieldUtils.loadFont(context, R.integer.payment_details_dialog_flag, R.integer.payment_details_dialog_flag, "fonts/Roboto-Medium.ttf");
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        }
        if (this.items != null) {
            this.items.size();
        }
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        switch (viewType) {
            case 0: {
                return items.size();
            }
            default: {
                return items.size();
            }
        }
    }

    @Override // android.widget.Adapter
    public final Object getItem(int position) {
        switch (this.viewType) {
            case 0: {
                return items.get(position);
            }
            default: {
                return items.get(position);
            }
        }
    }

    @Override // android.widget.Adapter
    public final long getItemId(int position) {
        switch (this.viewType) {
            case 0: {
                return (long) position;
            }
            default: {
                return (long) position;
            }
        }
    }

    /**
     * Both branches reuse a convertView through the holder stored in its tag. A recycled view must
     * come from this same adapter with the same viewType, or the cast of the tag fails.
     */
    @Override // android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        switch (this.viewType) {
            case 0: {
                StockItemHolder stockItemViewHolder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(layoutResId, viewGroup, false);
                    stockItemViewHolder = new StockItemHolder();
                    stockItemViewHolder.titleText = (TextView) view.findViewById(R.id.stock_worth_label);
                    stockItemViewHolder.subtitleText = (TextView) view.findViewById(R.id.stock_units_text_view);
                    stockItemViewHolder.priceText = (TextView) view.findViewById(R.id.price_label);
                    stockItemViewHolder.valueText = (TextView) view.findViewById(R.id.value_text);
                    stockItemViewHolder.changeValueText = (TextView) view.findViewById(R.id.percent_label);
                    stockItemViewHolder.arrowImageView = (ImageView) view.findViewById(R.id.stock_change_icon);
                    view.setTag(stockItemViewHolder);
                } else {
                    stockItemViewHolder = (StockItemHolder) view.getTag();
                }
                // Typefaces and visibilities are set again on every bind, because a recycled row
                // may still hold the state of the previous item. On a zero change, for example,
                // the arrow is hidden.
                stockItemViewHolder.titleText.setTypeface(lightTypeface);
                stockItemViewHolder.priceText.setTypeface(lightTypeface);
                stockItemViewHolder.changeValueText.setTypeface(lightTypeface);
                stockItemViewHolder.valueText.setTypeface(lightTypeface);
                stockItemViewHolder.subtitleText.setTypeface(accentTypeface);
                // Both branches set the same visibilities, so isSearching has no effect on the
                // result at present.
                if (StocksActivity.isSearching) {
                    stockItemViewHolder.valueText.setVisibility(View.GONE);
                    stockItemViewHolder.priceText.setVisibility(View.VISIBLE);
                    stockItemViewHolder.changeValueText.setVisibility(View.VISIBLE);
                    stockItemViewHolder.arrowImageView.setVisibility(View.VISIBLE);
                } else {
                    stockItemViewHolder.valueText.setVisibility(View.GONE);
                    stockItemViewHolder.priceText.setVisibility(View.VISIBLE);
                    stockItemViewHolder.changeValueText.setVisibility(View.VISIBLE);
                    stockItemViewHolder.arrowImageView.setVisibility(View.VISIBLE);
                }
                StockItem stockData = (StockItem) items.get(position);
                stockItemViewHolder.titleText.setText(stockData.name);
                // A null subtitle leaves the text unchanged, so a recycled row can show the
                // subtitle of an earlier item.
                if (stockData.code != null) {
                    stockItemViewHolder.subtitleText.setText(stockData.code);
                }
                // Concatenating a double gives Java's default formatting, e.g. 12.5 becomes "12.5"
                // and 3.0 becomes "3.0".
                stockItemViewHolder.priceText.setText(stockData.price + "");
                stockItemViewHolder.changeValueText.setText(stockData.value + "%");
                stockItemViewHolder.valueText.setText(com.google.android.gms.internal.measurement.AppUtils.getCountryCurrency(app) + " " + stockData.price);
                // The sign of changePercent selects the colour and arrow. Exactly 0.0 hides the
                // arrow with INVISIBLE, so the row keeps its width.
                if (stockData.value > 0.0d) {
                    com.google.android.gms.internal.clearcut.FieldUtils.setTextColor(context, R.color.change_up_text, stockItemViewHolder.changeValueText);
                    stockItemViewHolder.arrowImageView.setImageResource(R.drawable.ic_arrow_icon_2);
                } else if (stockData.value < 0.0d) {
                    com.google.android.gms.internal.clearcut.FieldUtils.setTextColor(context, R.color.change_down_text, stockItemViewHolder.changeValueText);
                    stockItemViewHolder.arrowImageView.setImageResource(R.drawable.ic_arrow_icon);
                } else {
                    com.google.android.gms.internal.clearcut.FieldUtils.setTextColor(context, R.color.stock_change_text, stockItemViewHolder.changeValueText);
                    // The up and down branches above set no visibility, and this row layout relies
                    // on the earlier line that sets the arrow to VISIBLE before this check.
                    stockItemViewHolder.arrowImageView.setVisibility(View.INVISIBLE);
                }
                return view;
            }
            // Covers every viewType except 0, so it renders dated price rows. The date must be
            // "yyyy-MM-dd HH:mm:ss".
            default: {
                PriceRowHolder rowHolder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(layoutResId, viewGroup, false);
                    rowHolder = new PriceRowHolder();
                    rowHolder.container = (RelativeLayout) view.findViewById(R.id.item_portfolio_list_relative_layout);
                    rowHolder.statusLabel = (TextView) view.findViewById(R.id.item_portfolio_list_title_view);
                    rowHolder.dayText = (TextView) view.findViewById(R.id.day_label);
                    rowHolder.changeText = (TextView) view.findViewById(R.id.dialog_message_text);
                    rowHolder.amountText = (TextView) view.findViewById(R.id.amount_input);
                    rowHolder.monthText = (TextView) view.findViewById(R.id.month_text);
                    rowHolder.arrowImageView = (ImageView) view.findViewById(R.id.arrow_image_view);
                    view.setTag(rowHolder);
                } else {
                    rowHolder = (PriceRowHolder) view.getTag();
                }
                rowHolder.changeText.setTypeface(lightTypeface);
                rowHolder.dayText.setTypeface(lightTypeface);
                rowHolder.amountText.setTypeface(accentTypeface);
                // This overrides the light typeface set on dayText two lines above, so dayText
                // ends up regular.
                rowHolder.dayText.setTypeface(regularTypeface);
                rowHolder.statusLabel.setTypeface(regularTypeface);
                rowHolder.statusLabel.setVisibility(View.VISIBLE);
                StockItem trade = (StockItem) items.get(position);
                String dateValue = trade.date;
                ArrayList date = new ArrayList();
                DateFormat format = com.google.android.gms.internal.clearcut.FieldUtils.dateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date parsed = format.parse(dateValue);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parsed);
                    // Builds the day with a quoted suffix taken from the day of month (Calendar
                    // field 5), e.g. 21 gives "21" followed by that suffix.
                    CharSequence day = android.text.format.DateFormat.format("d'"
                            + com.google.android.gms.internal.measurement.AppUtils.dayOrdinalSuffix(calendar.get(5)) + "'",
                            parsed.getTime());
                    CharSequence month = android.text.format.DateFormat.format("MMMM", parsed.getTime());
                    date.add(day.toString());
                    date.add(month.toString());
                } catch (ParseException e) {
                    e.toString();
                    // Unparseable dates are shown as they are, without a month
                    date.add(dateValue);
                    date.add("");
                }
                rowHolder.dayText.setText(((String) date.get(0)).toUpperCase());
                rowHolder.monthText.setText(((String) date.get(1)).toUpperCase());
                rowHolder.amountText.setText("KES " + trade.price);
                rowHolder.changeText.setText(trade.value + "%");
                // The colour and badge follow the sign of change, while the text shows
                // changePercent. The two can disagree if the data does. A zero change hides the
                // text and arrow with GONE.
                if (trade.change > 0.0d) {
                    rowHolder.changeText.setVisibility(View.VISIBLE);
                    com.google.android.gms.internal.clearcut.FieldUtils.setTextColor(context, R.color.change_up_text, rowHolder.changeText);
                    rowHolder.statusLabel.setBackgroundResource(R.drawable.bg_icon_text);
                    rowHolder.arrowImageView.setImageResource(R.drawable.ic_arrow_image_view);
                    rowHolder.arrowImageView.setVisibility(View.VISIBLE);
                } else if (trade.change < 0.0d) {
                    rowHolder.changeText.setVisibility(View.VISIBLE);
                    com.google.android.gms.internal.clearcut.FieldUtils.setTextColor(context, R.color.field_error_background, rowHolder.changeText);
                    rowHolder.statusLabel.setBackgroundResource(R.drawable.bg_icon_text_2);
                    rowHolder.arrowImageView.setImageResource(R.drawable.ic_arrow_image_view_2);
                    rowHolder.arrowImageView.setVisibility(View.VISIBLE);
                } else {
                    rowHolder.changeText.setVisibility(View.GONE);
                    rowHolder.statusLabel.setBackgroundResource(R.drawable.bg_status_label);
                    rowHolder.arrowImageView.setVisibility(View.GONE);
                }
                return view;
            }
        }
    }
}
