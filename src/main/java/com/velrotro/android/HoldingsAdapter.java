/*
 * Feeds a two-level list of stock positions: each group row sums up one StockItem, and each child
 * row shows the trade of one of its holdings. Rows are inflated once and then recycled through a
 * holder kept in the view's tag, so each bind sets the row's typefaces, texts, colors and
 * visibilities again. The group row works out a gain percent from shares, buy price and current
 * price, and colors it by its sign. Child rows attach click listeners that carry the trade and a
 * section index. The public fields are never set in this class, yet binding reads them, so whoever
 * builds the adapter must fill them before the list shows any row.
 */
package com.velrotro.android;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.clearcut.FieldUtils;
import com.google.android.gms.internal.measurement.AppUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adapter for an expandable list with one group per StockItem in groups and one child row per
 * entry in that item's holdings list.
 */
public final class HoldingsAdapter extends BaseExpandableListAdapter {
    /**
     * Used to inflate rows and to resolve the gain, loss and neutral colors.
     */
    public Context context;
    /**
     * Raw list whose elements are cast to StockItem on every access, and group positions index
     * straight into it.
     */
    public ArrayList groups;
    /**
     * Passed to FieldUtils.appendCurrency ahead of each amount in group and child rows.
     */
    public MyApplication app;
    /**
     * Formats both the current price and the buy price.
     */
    public DecimalFormat priceFormat;
    /**
     * Formats share counts in group and child rows.
     */
    public DecimalFormat sharesFormat;
    /**
     * headerTypeface styles the group's name, value and percent texts, and typeface styles every
     * other text in both row kinds.
     */
    public Typeface headerTypeface;
    public Typeface typeface;

    /**
     * The id is the child's position within its group, so children of different groups share ids.
     */
    public final long getChildId(int groupPosition, int childPosition) {
        return (long)childPosition;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return ((StockItem)this.groups.get(groupPosition)).holdings.get(childPosition);
    }

    /**
     * The group id is its position in groups.
     */
    public final long getGroupId(int groupPosition) {
        return (long)groupPosition;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public final int getChildrenCount(int groupPosition) {
        return ((StockItem)this.groups.get(groupPosition)).holdings.size();
    }

    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = convertView;
        Context context = this.context;
        GroupViewHolder holder;
        // A null convertView leaves no row to recycle: inflate with attachToRoot false, since the
        // list attaches the row itself, and cache the view lookups in a holder on the tag.
        if (groupView == null) {
            groupView = LayoutInflater.from(context).inflate(R.layout.portfolio_group_item, parent, false);
            holder = new GroupViewHolder();

            holder.icon = (ImageView)groupView.findViewById(R.id.group_arrow);
            holder.titleText = (TextView)groupView.findViewById(R.id.category_name);
            holder.valueText = (TextView)groupView.findViewById(R.id.market_value);
            holder.percentText = (TextView)groupView.findViewById(R.id.gain_percent);
            holder.sharesText = (TextView)groupView.findViewById(R.id.market_value_per_share);
            holder.tagText = (TextView)groupView.findViewById(R.id.last);
            holder.subtitleText = (TextView)groupView.findViewById(R.id.number_of_shares);
            holder.dividerView = (TextView)groupView.findViewById(R.id.divider_bottom);
            groupView.setTag(holder);
        } else {
            // A recycled row's holder, made at its first inflation, gives the same views without
            // new findViewById lookups.
            holder = (GroupViewHolder)groupView.getTag();
        }

        holder.titleText.setTypeface(this.headerTypeface);
        holder.valueText.setTypeface(this.headerTypeface);
        holder.percentText.setTypeface(this.headerTypeface);
        holder.sharesText.setTypeface(this.typeface);
        holder.tagText.setTypeface(this.typeface);
        holder.subtitleText.setTypeface(this.typeface);
        StockItem group = (StockItem)this.groups.get(groupPosition);
        long shares = group.shares;
        // Cost basis is shares times buy price, e.g. 10 shares at 5.0 give 50.0.
        double cost = shares * group.buyPrice;
        // Continuing the example, a price of 6.0 makes the value 60.0 and the gain (60 - 50) / 50
        // * 100 = 20.0, shown as "20.00%". With a zero cost the result is infinite, or NaN when
        // the value is zero too, and NaN passes neither sign test below, so it gets the neutral
        // color.
        double marketPrice = group.price;
        // Gain of the current market value over the purchase cost, in percent
        double changePercent = (shares * marketPrice - cost) / cost * 100.0D;

        holder.titleText.setText(group.name);
        // When subtitle is null the text view is cleared, so a recycled row never keeps the
        // subtitle of its earlier group.
        if (group.code != null) {
            holder.subtitleText.setText(group.code);
        } else {
            holder.subtitleText.setText("");
        }

        // The labeled block lets a note that is shown break out early, so only a note that is
        // empty or the literal text "null" reaches the line that hides the tag.
        noteBlock: {
            TextView valueText = holder.valueText;
            StringBuilder valueBuilder = new StringBuilder();
            MyApplication app = this.app;
            FieldUtils.appendCurrency(app, valueBuilder, " ");
            // valueText gets the current price of one share, not shares times price.
            FieldUtils.appendAmountAndShow(this.priceFormat, marketPrice, valueBuilder, valueText);
            holder.percentText.setText(String.format("%.2f", new Object[]{changePercent}) + "%");
            TextView sharesText = holder.sharesText;
            StringBuilder sharesBuilder = new StringBuilder();
            // Builds text such as "10 SHARES @ " followed by the currency and the formatted buy
            // price.
            sharesBuilder.append(this.sharesFormat.format(group.shares));
            sharesBuilder.append(" SHARES @ ");
            FieldUtils.appendCurrency(app, sharesBuilder, " ");
            FieldUtils.appendAmountAndShow(this.priceFormat, group.buyPrice, sharesBuilder, sharesText);
            if (!group.note.equals("")) {
                String note = group.note;
                if (!note.equals("null")) {
                    holder.tagText.setVisibility(View.VISIBLE);
                    holder.tagText.setText(AppUtils.capitalizeWords(group.note));
                    break noteBlock;
                }
            }

            holder.tagText.setVisibility(View.GONE);
        }

        // Positive gains get green, negative ones red, and exactly zero the neutral color.
        if (changePercent > 0.0D) {
            FieldUtils.setTextColor(context, R.color.gains_green, holder.percentText);
        } else if (changePercent < 0.0D) {
            FieldUtils.setTextColor(context, R.color.loss_red, holder.percentText);
        } else {
            FieldUtils.setTextColor(context, R.color.flat_neutral, holder.percentText);
        }

        // The icon is set on every bind because a recycled row may move between expanded and
        // collapsed groups.
        holder.icon.setImageResource(isExpanded ? R.drawable.group_collapsed : R.drawable.group_expand);
        // The divider is hidden under an expanded group, whose children follow it, and under the
        // last group. With 3 groups, for example, a collapsed group at position 2 shows none.
        if (isExpanded) {
            holder.dividerView.setVisibility(View.GONE);
        } else if (groupPosition == this.groups.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        return groupView;
    }

    /**
     * Binds a child row and wires its header, body and footer to click listeners. All three carry
     * the row's trade, and the index 0, 1 or 2 tells the sections apart.
     */
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PortfolioTradeViewHolder holder;
        View detailsView = convertView;
        Context context = this.context;

        if (detailsView == null) {
            detailsView = LayoutInflater.from(context).inflate(R.layout.portfolio_details_item, parent, false);
            holder = new PortfolioTradeViewHolder();

            holder.titleText = (TextView)detailsView.findViewById(R.id.portfolio_title_text);
            holder.subtitleText = (TextView)detailsView.findViewById(R.id.key);
            holder.valueText = (TextView)detailsView.findViewById(R.id.value);
            holder.headerLayout = (LinearLayout)detailsView.findViewById(R.id.header);
            holder.bodyLayout = (LinearLayout)detailsView.findViewById(R.id.body);
            holder.footerLayout = (LinearLayout)detailsView.findViewById(R.id.footer);

            detailsView.setTag(holder);
        } else {
            holder = (PortfolioTradeViewHolder)detailsView.getTag();
        }

        holder.titleText.setTypeface(this.typeface);
        holder.subtitleText.setTypeface(this.typeface);
        holder.valueText.setTypeface(this.typeface);
        // The row shows its trade: the shares and the price paid a share.
        Holding holding = ((StockItem)this.groups.get(groupPosition)).holdings.get(childPosition);
        StringBuilder tradeBuilder = new StringBuilder(this.sharesFormat.format(holding.trade.shares)).append(" SHARES @ ");
        FieldUtils.appendCurrency(this.app, tradeBuilder, " ");
        FieldUtils.appendAmountAndShow(this.priceFormat, holding.trade.buyPrice, tradeBuilder, holder.titleText);

        // New listeners are attached on every bind, so a recycled row always reports the trade it
        // now shows.
        PortfolioItemClickListener listener0 = new PortfolioItemClickListener(this, holding.trade, 0);
        holder.headerLayout.setOnClickListener(listener0);
        PortfolioItemClickListener listener1 = new PortfolioItemClickListener(this, holding.trade, 1);
        holder.bodyLayout.setOnClickListener(listener1);
        PortfolioItemClickListener listener2 = new PortfolioItemClickListener(this, holding.trade, 2);
        holder.footerLayout.setOnClickListener(listener2);
        return detailsView;
    }

    /**
     * Returns the StockItem at that position, the same object getChild and getChildrenCount read
     * from.
     */
    public final Object getGroup(int groupPosition) {
        return (StockItem)this.groups.get(groupPosition);
    }

    public final int getGroupCount() {
        return this.groups.size();
    }
}
